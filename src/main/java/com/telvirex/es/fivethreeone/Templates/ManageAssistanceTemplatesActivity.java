/*
 * Edits a named assistance template. onCreate lists every additional exercise name from
 * WorkoutDatabase as a multiple-choice list. When a TEMPLATE_NAME extra is given, it checks the
 * rows whose stored ids map back to a listed name. saveTemplate turns the checked positions back
 * into ids, keeps the list of all template names under ASSISTANCE_EXERCISES_TEMPLATES and each
 * template's ids under that key plus the name, then closes the screen. originalName links the two
 * steps so that a rename can drop the old entry.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.lifting.LiftUtils;
import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;

/**
 * Creates or edits one assistance template (extra TEMPLATE_NAME): its name and the exercises
 * chosen from WorkoutDatabase, stored as their row ids under ASSISTANCE_EXERCISES_TEMPLATES_<name>.
 */
public class ManageAssistanceTemplatesActivity extends SnackbarActivity {

    private SharedPreferences prefs;
    private WorkoutDatabase database;
    private EditText nameEdit;
    private ListView exerciseList;
    private ArrayList<String> exercises;
    /**
     * Name the screen was opened with, or null for a new template; saveTemplate compares it with
     * the typed name to detect a rename.
     */
    private String originalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_assistance_templates);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        database = WorkoutDatabase.getInstance(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_action_hardware_keyboard_backspace);
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new ManageAssistanceClickListener(this));
        setTitle(R.string.assistance_templates);

        nameEdit = findViewById(R.id.template_name);
        exerciseList = findViewById(R.id.list_view);
        exercises = database.getAdditionalWorkoutNames();
        exerciseList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, exercises));
        exerciseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.save).setOnClickListener(new ManageAssistanceSecondClickListener(this));

        originalName = getIntent().getStringExtra("TEMPLATE_NAME");
        if (originalName != null) {
            nameEdit.setText(originalName);
            String ids = prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES_" + originalName, "");
            // An empty stored string is skipped rather than split, so a template saved with
            // nothing checked loads with nothing checked.
            for (String id : ids.length() > 0 ? LiftUtils.splitList(ids) : new String[0]) {
                // Ids go back to names and then to positions. An id whose name is no longer listed
                // gives -1 and is skipped, and a non-numeric id makes Long.parseLong throw.
                int position = exercises.indexOf(database.getAdditionalWorkoutName(Long.parseLong(id)));
                if (position >= 0) {
                    exerciseList.setItemChecked(position, true);
                }
            }
        }
    }

    public static void forwardBackClick(ManageAssistanceTemplatesActivity activity, View view) {
        activity.onBackPressed();
    }

    /** Stores the template; an empty name is refused. */
    public static void saveTemplate(ManageAssistanceTemplatesActivity activity, View view) {
        String name = activity.nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            activity.showSnackbar(activity.getString(R.string.assistance_template_name_missing), R.color.message_alert);
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        SparseBooleanArray checked = activity.exerciseList.getCheckedItemPositions();
        // Positions never set in the SparseBooleanArray read as false, so unchecked rows add no
        // id.
        for (int i = 0; i < activity.exercises.size(); i++) {
            if (checked.get(i)) {
                ids.add(String.valueOf(activity.database.getAdditionalWorkoutId(activity.exercises.get(i))));
            }
        }
        String stored = activity.prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES", "");
        ArrayList<String> names = new ArrayList<>(stored.length() > 0 ? Arrays.asList(LiftUtils.splitList(stored)) : new ArrayList<String>());
        SharedPreferences.Editor editor = activity.prefs.edit();
        // A renamed template leaves its old entry.
        if (activity.originalName != null && !activity.originalName.equals(name)) {
            // Example: editing Push, renamed to Pull, with stored names Push and Legs, leaves Legs
            // and Pull and removes the Push ids key.
            names.remove(activity.originalName);
            editor.remove("ASSISTANCE_EXERCISES_TEMPLATES_" + activity.originalName);
        }
        // Names are never added twice, so saving a new template under an existing name replaces
        // that template's ids.
        if (!names.contains(name)) {
            names.add(name);
        }
        editor.putString("ASSISTANCE_EXERCISES_TEMPLATES", LiftUtils.joinStrings(names.toArray(new String[0])))
                .putString("ASSISTANCE_EXERCISES_TEMPLATES_" + name, LiftUtils.joinStrings(ids.toArray(new String[0])))
                .apply();
        activity.finish();
    }
}
