/*
 * Edits a list of sets, each a percentage and a rep count, that is stored as two parallel
 * preference strings. The preference keys and the screen title come from the launching intent's
 * extras. onCreate reads those extras, and loadSets parses both strings into SetEntry rows shown
 * in a ListView. The add and remove controls change the shared sets list in place. The save button
 * then hands that same list to saveSets, which writes whatever it holds at click time back under
 * the same keys.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Objects;

import app.adapters.WeightRepsAdapter;
import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.styleables.SnackbarActivity;
import app.workout2.SetEntry;

public class dynamic_percentages_reps extends SnackbarActivity {

    /**
     * The default shared preferences. This is assigned in onCreate before loadSets or saveSets can
     * run.
     */
    private SharedPreferences preferences;
    private ArrayList<SetEntry> sets = new ArrayList<SetEntry>();

    /**
     * Rebuilds sets from the two stored strings, pairing the i-th percentage with the i-th rep
     * count and numbering sets from 1. The length of the percentage array decides how many rows
     * appear.
     */
    private void loadSets(String key_percentages, String key_reps) {
        sets.clear();
        // If a key has no stored value, its default string is parsed instead: "60" for percentages
        // and "5" for reps.
        String defPercent = String.valueOf(60);
        String defReps = String.valueOf(5);

        String percentroutines = preferences.getString(key_percentages, defPercent);
        String repsroutines = preferences.getString(key_reps, defReps);

        int[] percentvals = LiftUtils.parseIntArray(percentroutines);
        int[] repsvals = LiftUtils.parseIntArray(repsroutines);

        sets.clear();
        for (int i = 0; i < percentvals.length; i++) {
            sets.add(i, new SetEntry(percentvals[i], repsvals[i], i + 1));
        }

        WeightRepsAdapter adapter = new WeightRepsAdapter(this, R.layout.list_item_weight_reps_edit_boxes, sets);
        ListView listView = (ListView) findViewById(R.id.list_weight_reps);
        listView.setAdapter(adapter);
        // Sizes the list view to fit its rows. The add and remove handlers call it again after
        // each change so the height tracks the row count.
        LiftUtils.fitListViewToContent(listView);

        // Remove last set control
        TextView remove = (TextView) findViewById(R.id.remove_set);
        if (remove != null) {
            remove.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Keeps at least one set, which the add handler needs as a row to copy from.
                    // With one set left, this tap does nothing.
                    if (sets.size() < 2) return;
                    sets.remove(sets.size() - 1);
                    adapter.notifyDataSetChanged();
                    LiftUtils.fitListViewToContent(listView);
                }
            });
        }

        // Add set control
        TextView add = (TextView) findViewById(R.id.add_set);
        if (add != null) {
            add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Appends a copy of the last set's weight and reps, numbered one past the
                    // current count. For example, with 3 sets the new entry is set 4.
                    sets.add(sets.size(), new SetEntry(
                        sets.get(sets.size() - 1).weight,
                        sets.get(sets.size() - 1).reps,
                        sets.size() + 1
                    ));
                    adapter.notifyDataSetChanged();
                    LiftUtils.fitListViewToContent(listView);
                }
            });
        }
    }

    /**
     * Writes the sets back as two joined integer strings. The parameters come in the order reps
     * key, then percentages key, which matches the save button's call.
     */
    private void saveSets(String key_reps, String key_percentages) {
        try {
            int numSets = sets.size();
            int[] repsvals = new int[numSets];
            int[] percentvals = new int[numSets];

            for (int i = 0; i < numSets; i++) {
                // The int cast drops any fractional part of weight, so the stored percentages are
                // whole numbers.
                percentvals[i] = (int) sets.get(i).weight;
                repsvals[i] = sets.get(i).reps;
            }

            String percentroutines = LiftUtils.joinInts(percentvals);
            String repsroutines = LiftUtils.joinInts(repsvals);

            // commit writes synchronously, and the two keys are saved in separate edits, one after
            // the other.
            preferences.edit().putString(key_percentages, percentroutines).commit();
            preferences.edit().putString(key_reps, repsroutines).commit();
        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(e.getMessage()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_percentages_reps);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = (Toolbar) findViewById(
                R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(
                R.drawable.ic_action_hardware_keyboard_backspace));
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Without extras, no sets load and the save button gets no listener. The add and remove
        // controls are also never wired.
        if (getIntent().getExtras() != null) {
            final String key_percentages = getIntent().getExtras().getString("KEY_PERCENTAGES");
            final String key_reps = getIntent().getExtras().getString("KEY_REPS");
            setTitle(getIntent().getExtras().getString("KEY_TITLE"));

            loadSets(key_percentages, key_reps);

            Button save = (Button) findViewById(R.id.save);
            save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    saveSets(key_reps, key_percentages);
                    showSnackbar(getResources().getString(R.string.saved), R.color.message_confirm);
                }
            });
        }
    }

}
