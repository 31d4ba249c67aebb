/*
 * Activity that edits a list of set rows, each with a percentage, reps, rest time and AMRAP flag,
 * stored as four strings in the default shared preferences. onCreate reads four preference key
 * names from the intent extras, then loadSets parses the stored strings into SetRow objects and
 * shows them through an AmrapSetAdapter. The add and remove labels grow or shrink that same list,
 * and saveSets joins it back into the four strings. The listener classes reach the private methods
 * through the static entry points, which take the activity as their first argument.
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

import app.adapters.AmrapSetAdapter;
import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.styleables.SnackbarActivity;
import app.workout2.SetRow;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Objects;

public class perc_rep_sets_timer_configurations extends SnackbarActivity {

    /**
     * Backing list shared with the AmrapSetAdapter. Rows are edited in place, and every structural
     * change is followed by notifyDataSetChanged.
     */
    private final ArrayList<SetRow> sets = new ArrayList<SetRow>();
    /**
     * Set in onCreate before loadSets runs, because both loadSets and saveSets read and write
     * through it.
     */
    private SharedPreferences prefs;

    // Static entry points used by the listener classes.
    public static void handleAddSetClick(perc_rep_sets_timer_configurations configurations, AmrapSetAdapter adapter,
            ListView setList, View view) {
        configurations.addSet(adapter, setList, view);
    }

    public static void handleRemoveSetClick(perc_rep_sets_timer_configurations configurations, AmrapSetAdapter adapter,
            ListView setList, View view) {
        configurations.removeLastSet(adapter, setList, view);
    }

    public static void handleBackClick(perc_rep_sets_timer_configurations configurations, View view) {
        configurations.navigateBack(view);
    }

    public static void handleSaveClick(perc_rep_sets_timer_configurations configurations, String repsKey,
            String percentagesKey, String restKey, String amrapKey, View view) {
        configurations.saveAndConfirm(repsKey, percentagesKey, restKey, amrapKey, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_percentages_reps_timer);


        // Must be assigned before loadSets below, which reads the stored strings from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setupToolbar(toolbar);
        // The back arrow goes through PercRepBackClickListener to handleBackClick, then
        // navigateBack, then onBackPressed.
        toolbar.setNavigationOnClickListener(new PercRepBackClickListener(this));

        final Bundle extras = getIntent().getExtras();
        // Without extras no preference keys are known, so no rows are loaded and the add, remove
        // and save controls get no listeners.
        if (extras != null) {
            // These extras are preference key names, not values: they are passed to loadSets and
            // to the save listener as the keys to read and write.
            final String percentages = getIntent().getExtras().getString("KEY_PERCENTAGES");
            final String reps = getIntent().getExtras().getString("KEY_REPS");
            final String restTime = getIntent().getExtras().getString("KEY_REST_TIME");
            final String amrap = getIntent().getExtras().getString("KEY_AMRAP");
            setTitle(getIntent().getExtras().getString("KEY_TITLE"));
            loadSets(reps, percentages, restTime, amrap);
            ((Button) findViewById(R.id.save)).setOnClickListener(
                    new PercRepSaveClickListener(this, reps, percentages, restTime, amrap));

        }

    }

    /**
     * Rebuilds the rows from stored preferences and wires the list, adapter and add/remove labels.
     * The adapter and ListView made here are the ones the add and remove listeners carry.
     */
    private void loadSets(String repsKey, String percentagesKey, String restKey, String amrapKey) {
        sets.clear();
        // Fallbacks used when a key has never been saved: 60 percent, 5 reps, 30 seconds rest, not
        // AMRAP.
        String defaultPercentages =  String.valueOf(60);
        String defaultReps =String.valueOf(5);
        String defaultRest=String.valueOf(30);
        String defaultAmrap=String.valueOf(false);

        String percentages = prefs.getString(percentagesKey, defaultPercentages);
        String reps = prefs.getString(repsKey, defaultReps);
        String restTimes = prefs.getString(restKey, defaultRest);
        String amrapFlags = prefs.getString(amrapKey,defaultAmrap);

        final int[] repSets = LiftUtils.parseIntArray(reps);
        final int[] percentageSets = LiftUtils.parseIntArray(percentages);
        final int[] restTimerSets = LiftUtils.parseIntArray(restTimes);
        final boolean[] amrapSets = LiftUtils.parseBooleans(amrapFlags);

        sets.clear();

        // The number of percentages sets the row count, and the reps, rest and AMRAP arrays are
        // read at the same index, so they need at least as many entries. Rows are numbered from 1:
        // index 0 becomes set 1.
        for (int i = 0; i < percentageSets.length; i++) {
            sets.add(i, new SetRow(percentageSets[i], repSets[i], i + 1, restTimerSets[i],amrapSets[i]));
        }

        final AmrapSetAdapter adapter = new AmrapSetAdapter(this, R.layout.list_item_weight_reps_time_edit_boxes, sets);
        final ListView setList = (ListView) findViewById(R.id.list_weight_reps);
        setList.setAdapter(adapter);
        // Resizes the ListView to its rows' height. It is called again after every add or remove,
        // so the list grows or shrinks with its contents.
        LiftUtils.fitListViewToContent(setList);
        final TextView removeSet = (TextView) findViewById(R.id.remove_set);
        // Each label is wired only if the layout contains it.
        if (removeSet != null) {
            removeSet.setOnClickListener(new PercRepRemoveSetClickListener(this,adapter, setList));
        }
        final TextView addSet = (TextView) findViewById(R.id.add_set);
        if (addSet != null) {
            addSet.setOnClickListener(new PercRepAddSetClickListener(this,adapter,setList));
        }
    }



    /**
     * Writes the current rows back as four joined strings under the given keys, keeping rows in
     * order so index i in each string refers to the same set.
     */
    private void saveSets(String repsKey, String percentagesKey, String restKey, String amrapKey) {
        try {
            final int[] repSets = new int[sets.size()];
            final int[] percentageSets = new int[sets.size()];
            final int[] restTimes = new int[sets.size()];
            final boolean[] amrapsFlag = new boolean[sets.size()];

            for (int i = 0; i < sets.size(); i++) {
                // The row weight is cast to int, so any fractional part is dropped before it is
                // stored as a percentage.
                percentageSets[i] = (int) sets.get(i).weight;
                repSets[i] = sets.get(i).reps;
                restTimes[i] = sets.get(i).restTime;
                amrapsFlag [i]= sets.get(i).amrap;
            }
            final String percentages = LiftUtils.joinInts(percentageSets);
            final String reps = LiftUtils.joinInts(repSets);
            final String restSets = LiftUtils.joinInts(restTimes);
            final String amrapSets = LiftUtils.joinBooleans(amrapsFlag);

            // Each key is written with its own editor; apply commits in the background, so the
            // four strings are written one after another rather than as one atomic change.
            prefs.edit().putString(percentagesKey, percentages).apply();
            prefs.edit().putString(repsKey, reps).apply();
            prefs.edit().putString(restKey, restSets).apply();
            prefs.edit().putString(amrapKey,amrapSets).apply();
        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(e.getMessage()));
        }
    }


    private void removeLastSet(AmrapSetAdapter adapter,ListView setList ,View view) {
        // Keeps at least one row. With one row, a click does nothing. With three rows, set 3 is
        // removed and two remain.
        if (sets.size() < 2) {
            return;
        }
        sets.remove(sets.size() - 1);
        adapter.notifyDataSetChanged();
        LiftUtils.fitListViewToContent(setList);
    }



    private void addSet(AmrapSetAdapter adapter,ListView setList,View view) {
        // The new row copies the last row's weight, reps, rest and AMRAP flag and is numbered size
        // + 1. With three rows, a copy of set 3 is added as set 4. Reading the last row needs a
        // non-empty list, and removeLastSet never drops the final row.
        sets.add(sets.size(), new SetRow(
                sets.get(sets.size() - 1).weight,
                sets.get(sets.size() - 1).reps,
                sets.size() + 1,
                sets.get(sets.size() - 1).restTime,
                sets.get(sets.size() - 1).amrap
        ));
        adapter.notifyDataSetChanged();
        LiftUtils.fitListViewToContent(setList);
    }


    private void navigateBack(View view){
        // Leaves without saving; edits that were not saved are not written to preferences.
        onBackPressed();
    }

    private void saveAndConfirm(String repsKey, String percentagesKey, String restKey,String amrapKey,View view) {
        // Stores the rows first, then confirms with a snackbar using the saved string and the
        // confirm color.
        saveSets(repsKey, percentagesKey, restKey,amrapKey);
        String text = getResources().getString(R.string.saved);
        showSnackbar(text, R.color.message_confirm);
    }
}
