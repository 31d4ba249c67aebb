/*
 * Shows a form for creating or editing one additional exercise and writes the entered values to
 * the workout database. onCreate picks the mode from the "WorkOut" extra. The value "-" gives an
 * empty form for a new exercise, and any other value is the name of a stored exercise whose values
 * are loaded into the fields. The save button parses every field, rejects an empty or already used
 * name, converts the weight back when the 5/3/1 scheme is on, then inserts or updates the row and
 * closes. The scheme checkbox switches labels and sets the scheme value that is saved, and the
 * delete button removes the stored row after confirmation.
 */
package com.telvirex.es.fivethreeone.WorkOuts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;
import app.workout2.AdditionalExercise;
import app.lifting.WorkoutPrefs;

public class ManageAdditionalExerciseActivityItem extends SnackbarActivity {

    WorkoutDatabase store;
    String exerciseName;
    /**
     * originalWeight, originalReps and originalSets hold the values loaded in edit mode; after an
     * update they are compared with the saved values to decide whether the per-exercise preference
     * flag is reset.
     */
    float targetWeight, originalWeight, restTime, barWeight;
    int targetReps, addToSq, addToBp, addToDl, addToMp, originalReps;
    float stepSize; //incremental step size
    /**
     * Stays null while adding; set in onCreate when the edited name is found. It decides between
     * insert and update, whether the duplicate-name check runs, and whether the delete button is
     * shown.
     */
    AdditionalExercise existingExercise = null;
    /**
     * Id returned by insert or update; only a value above zero is treated as a successful save.
     */
    long savedId = -1;
    int targetSets, originalSets;

    /**
     * -1 while the 5/3/1 scheme checkbox is checked, 0 otherwise; saved as is and read back
     * through getScheme.
     */
    private int scheme531 = 0;
    /**
     * Read from the "INTENT_KEY_ALLOW_REMOVE" extra; when true the name is locked, the delete
     * button stays hidden and a successful save returns a result to the caller.
     */
    private boolean allowRemove = false;
    // WORKOUT FORM FIELDS

    private EditText barWeightField = null;
    private CheckBox addToBpBox = null;
    private CheckBox addToDlBox = null;
    private Button clearButton = null;
    private CheckBox addToMpBox = null, addToSqBox = null;
    private EditText nameField = null, repsField = null, setsField = null, stepSizeField = null, restTimeField = null,
            targetWeightField = null;

    /**
     * Called at the end of onCreate, so checking the box while loading an existing exercise does
     * not run this listener; that code applies the labels itself.
     */
    private void setup531Listener() {
        CheckBox cb = findViewById(R.id.enable531SchemeCB);
        cb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            scheme531 = isChecked ? -1 : 0;
            if (isChecked) {
                apply531Labels();
            } else {
                restoreStandardLabels();
            }
        });
    }


    /**
     * Clears the text fields and the four add-to checkboxes; the scheme checkbox and scheme531
     * keep their state.
     */
    private void clearFields() {
        nameField.getText().clear();
        targetWeightField.getText().clear();
        repsField.getText().clear();
        stepSizeField.getText().clear();
        restTimeField.getText().clear();
        barWeightField.getText().clear();
        setsField.getText().clear();
        addToSqBox.setChecked(false);
        addToBpBox.setChecked(false);
        addToDlBox.setChecked(false);
        addToMpBox.setChecked(false);
    }

    // true when a new exercise would take a name that is already used;
    // edits of an existing exercise are not checked.
    private boolean isDuplicateName(String candidate) {
        if (existingExercise != null) return false;
        return store.getAdditionalWorkoutNames().contains(candidate);
    }

    /**
     * In 5/3/1 mode the weight field is relabelled and the reps field hidden, but save still
     * parses the hidden reps field, so it must still hold a number.
     */
    private void apply531Labels() {
        ((TextView) findViewById(R.id.target_weight_lbl)).setText("IRM");
        ((TextView) findViewById(R.id.weight_inc_lbl)).setText(
                R.string.increment_weights_percycle);
        findViewById(R.id.target_reps_lbl).setVisibility(View.GONE);
        findViewById(R.id.new_exec_target_Reps).setVisibility(View.GONE);
    }

    private void restoreStandardLabels() {
        ((TextView) findViewById(R.id.target_weight_lbl)).setText(
                R.string.target_weight);
        ((TextView) findViewById(R.id.weight_inc_lbl)).setText(
                R.string.stepsize);
        findViewById(R.id.target_reps_lbl).setVisibility(View.VISIBLE);
        findViewById(R.id.new_exec_target_Reps).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manage_additional_excercise_item);
        if (WorkoutPrefs.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        store = WorkoutDatabase.getInstance(getApplicationContext());

        // The extras must be present and contain "WorkOut", because its value is compared with "-"
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        String workout = bundle.getString("WorkOut");
        final Boolean addDuringWorkout = getIntent().getExtras().getBoolean("AddDuringWorkout");
        allowRemove = getIntent().getExtras().getBoolean("INTENT_KEY_ALLOW_REMOVE");

        nameField = (EditText) findViewById(R.id.new_exec_name);

        // The name is locked while editing or when removal is allowed, because the name is how the
        // stored exercise is looked up.
        if (!workout.equals("-") || allowRemove) {
            nameField.setEnabled(false);
            nameField.setTextColor(getResources().getColor(R.color.text_title_color));
        }

        targetWeightField = (EditText) findViewById(R.id.new_exec_target_weight);
        barWeightField = (EditText) findViewById(R.id.new_exec_bar_weight);
        repsField = (EditText) findViewById(R.id.new_exec_target_Reps);
        setsField = (EditText) findViewById(R.id.new_exec_target_sets);
        stepSizeField = (EditText) findViewById(R.id.new_exec_step_size);
        restTimeField = (EditText) findViewById(R.id.new_exec_rest_time);

        addToSqBox = (CheckBox) findViewById(R.id.new_exe_add_to_sq);
        addToBpBox = (CheckBox) findViewById(R.id.new_exe_add_to_bp);
        addToDlBox = (CheckBox) findViewById(R.id.new_exe_add_to_dl);
        addToMpBox = (CheckBox) findViewById(R.id.new_exe_add_to_mp);

        clearButton = (Button) findViewById(R.id.add_new_exe_cleart_button);
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFields();
                }
            });
        }

        if (workout.equals("-")) {
            setTitle(getString(R.string.add_new));
            clearButton.setVisibility(View.VISIBLE);
        } else {
            setTitle(getString(R.string.edit));
            clearButton.setVisibility(View.GONE);
            nameField.setText(workout);
            // Looked up by name; when nothing is found the form keeps only the name and save takes
            // the insert path.
            existingExercise = store.getAdditionalWorkoutInfo(workout);
            if (existingExercise != null) {
                originalWeight = existingExercise.getWeight();
                originalReps = existingExercise.getReps();
                originalSets = existingExercise.getSetCount();
                targetWeightField.setText(String.valueOf(existingExercise.getWeight()));
                barWeight = existingExercise.getBarWeight();
                // A stored bar weight of -1 is shown as 0.
                if (barWeight == -1) barWeight = 0;
                barWeightField.setText(String.valueOf(barWeight));
                repsField.setText(String.valueOf(existingExercise.getReps()));
                setsField.setText(String.valueOf(existingExercise.getSetCount()));
                stepSizeField.setText(String.valueOf(existingExercise.getStepSize()));
                restTimeField.setText(String.valueOf(existingExercise.getRestTime()));

                CheckBox scheme531CheckBox = (CheckBox) findViewById(R.id.enable531SchemeCB);

                // In 5/3/1 mode the field shows the stored weight plus stepSize × maxCycle − 1.
                // For example, a weight of 100 with step 2.5 and max cycle 4 displays 100 + (10 −
                // 1) = 109.
                float displayedWeight = existingExercise.getWeight();
                if (existingExercise.getScheme() == -1) {
                    scheme531 = -1;
                    scheme531CheckBox.setChecked(true);
                    apply531Labels();
                    int maxCycle = store.getMaxCycleNr();
                    displayedWeight += ((existingExercise.getStepSize()) * maxCycle - 1);
                }

                // Writes the fields a second time; only the weight can differ from the first pass,
                // because it may now include the 5/3/1 adjustment.
                targetWeightField.setText(String.valueOf(displayedWeight));
                repsField.setText(String.valueOf(existingExercise.getReps()));
                setsField.setText(String.valueOf(existingExercise.getSetCount()));
                stepSizeField.setText(String.valueOf(existingExercise.getStepSize()));
                restTimeField.setText(String.valueOf(existingExercise.getRestTime()));
                // Any stored add-to value above zero shows as checked; zero or negative values
                // show as unchecked.
                addToBpBox.setChecked(!(existingExercise.getAddToBp() <= 0));
                addToDlBox.setChecked(!(existingExercise.getAddToDl() <= 0));
                addToMpBox.setChecked(!(existingExercise.getAddToMp() <= 0));
                addToSqBox.setChecked(!(existingExercise.getAddToSq() <= 0));

            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView unitLabel = (TextView) findViewById(R.id.new_exec_unit_tv);
        unitLabel.setText(WorkoutPrefs.getUnitLabel());

        unitLabel = (TextView) findViewById(R.id.new_exec_bar_weight_unit_tv);
        unitLabel.setText(WorkoutPrefs.getUnitLabel());

        unitLabel = (TextView) findViewById(R.id.new_exec_unit_stepzie_tv);
        unitLabel.setText(WorkoutPrefs.getUnitLabel());

        Button exitButton = (Button) findViewById(R.id.add_new_exe_to_list_button);
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    exerciseName = nameField.getText().toString();
                    String temp = targetWeightField.getText().toString();
                    // An empty weight or bar weight is read as 0.0 instead of failing.
                    if (temp.isEmpty()) temp = "0.0";
                    targetWeight = Float.parseFloat(temp);

                    temp = barWeightField.getText().toString();
                    if (temp.isEmpty()) temp = "0.0";
                    barWeight = Float.parseFloat(temp);

                    // An empty sets field gets an error mark, and then Integer.parseInt("")
                    // throws. The catch below logs it and returns, so the form stays open. The
                    // reps, step size and rest time fields behave the same way.
                    String val = setsField.getText().toString();
                    if (val.isEmpty())
                        setsField.setError(getString(R.string.error_empty_fields));
                    targetSets = Integer.parseInt(setsField.getText().toString());

                    val = repsField.getText().toString();
                    if (val.isEmpty())
                        repsField.setError(getString(R.string.error_empty_fields));

                    targetReps = Integer.parseInt(repsField.getText().toString());

                    val = stepSizeField.getText().toString();
                    if (val.isEmpty())
                        stepSizeField.setError(getString(R.string.error_empty_fields));
                    stepSize = Float.parseFloat(stepSizeField.getText().toString());

                    val = restTimeField.getText().toString();
                    if (val.isEmpty())
                        restTimeField.setError(getString(R.string.error_empty_fields));
                    restTime = Float.parseFloat(restTimeField.getText().toString());


                    // Reverses the display adjustment from onCreate using the current max cycle.
                    // With step 2.5 and max cycle 4, an entered 109 is saved as 109 − 9 = 100.
                    if (scheme531 == -1) {
                        int maxCycle = store.getMaxCycleNr();
                        targetWeight = targetWeight - ((stepSize) * maxCycle - 1);
                    }

                    addToSq = addToSqBox.isChecked() ? 1 : 0;
                    addToBp = addToBpBox.isChecked() ? 1 : 0;
                    addToDl = addToDlBox.isChecked() ? 1 : 0;
                    addToMp = addToMpBox.isChecked() ? 1 : 0;

                    // These name checks run only after every field has parsed, so a number error
                    // is logged before an empty name is reported.
                    if (exerciseName.equals("")) {
                        showSnackbar(getString(R.string.name_missing), R.color.message_alert);
                        return;
                    }

                    if (isDuplicateName(exerciseName)) {
                        showSnackbar(getString(R.string.already_exists), R.color.message_alert);
                        return;
                    }

                } catch (Exception exception) {
                    // Any parse failure ends the click here; nothing is written and the activity
                    // stays open.
                    Log.e(WorkoutPrefs.PROGRAM_NAME, exception.getMessage());
                    return;
                }
                if (existingExercise == null)
                    savedId = store.insertAdditionalWorkoutWithFloat(exerciseName, targetWeight, targetReps, stepSize, addToSq, addToBp, addToDl, addToMp, restTime, targetSets, scheme531, barWeight);
                else {
                    savedId = store.updateAdditionalWorkout(existingExercise.getId() ,exerciseName, targetWeight, targetReps, stepSize, addToSq, addToBp, addToDl, addToMp, restTime, targetSets, scheme531, barWeight);
                    // Changing weight, reps or sets clears the "USE_PREVIOUS_ASSISTANT_INFO" flag
                    // kept for this exercise name in default shared preferences. In 5/3/1 mode the
                    // compared weight is the converted-back value.
                    if (targetWeight != originalWeight || targetReps != originalReps || targetSets != originalSets)
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("USE_PREVIOUS_ASSISTANT_INFO" + exerciseName, false).commit();
                }


                if (savedId > 0) {

                    // Returns result code 11 with the exercise name to callers that opened this
                    // form during a workout or with removal allowed; SelectExerciseActivity
                    // forwards that code as 9000.
                    if (addDuringWorkout || allowRemove) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("EXERCISE_NAME", exerciseName);
                        setResult(11, returnIntent);
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), R.string.saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    showSnackbar(getString(R.string.error_saving), R.color.message_alert);

            }
        });


        // Kept so the anonymous click listener can pass the activity to the dialog builder.
        final ManageAdditionalExerciseActivityItem activity = this;
        Button delete = (Button) findViewById(R.id.delete_existing_additional_exercise);
        // The delete button is shown only when editing an existing exercise and removal through
        // the caller is not allowed.
        if (existingExercise != null && !allowRemove) delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(R.string.confirm)
                        .setMessage(R.string.delete)
                        .setIcon(R.drawable.ic_action_action_delete)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the stored row by its id and closes without setting a result.
                        store.deleteAdditionalWorkoutById(existingExercise.getId());
                        dialog.dismiss();
                        finish();
                    }

                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });

        setup531Listener();
    }
}
