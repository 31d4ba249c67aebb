/*
 * Lets the user edit the four one-rep-max values and the training percentage, then saves them as
 * training maxes. onCreate loads the stored training maxes through WorkoutPrefs.updateMax and the
 * percentage from default SharedPreferences, and divides them back into 1RM values for display.
 * The +10% and -10% buttons rewrite a box's text in place through scaleRpm. The save listener
 * parses all five boxes and turns each 1RM into a training max. It stores each one with the next
 * cycle number from WorkoutDatabase, then closes the screen.
 */
package com.telvirex.es.fivethreeone.InitialSettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;

public class AdjustRMActivity extends SnackbarActivity {

    /**
     * prefs is used only for reading. prefsEditor is one editor on the same default preferences,
     * created once and reused across every save attempt.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private float squatMax;
    private float benchMax;
    private float deadliftMax;
    private float militaryPressMax;
    private EditText squatRpmBox;
    private EditText benchRpmBox;
    private EditText deadliftRpmBox;
    private EditText militaryPressRpmBox;
    private EditText percentageBox;
    /**
     * This default stays in effect when the stored percentage string cannot be parsed in onCreate.
     */
    private int trainingPercentage = 90;

    private void setupSaveListener() {

        Button submitButton = (Button) findViewById(R.id.initial_setup_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // Any empty or non-numeric box throws and aborts the save before anything is
                    // stored. Fields parsed before the failing box keep their new values in
                    // memory.
                    trainingPercentage = Integer.parseInt(percentageBox.getText().toString());
                    squatMax = Float.parseFloat(squatRpmBox.getText().toString());
                    benchMax = Float.parseFloat(benchRpmBox.getText().toString());
                    deadliftMax = Float.parseFloat(deadliftRpmBox.getText().toString());
                    militaryPressMax = Float.parseFloat(militaryPressRpmBox.getText().toString());
                } catch (Exception e) {
                    showSnackbar(getString(R.string.setting_error_check_irm), R.color.message_alert);
                    return;
                }

                // The percentage is staged in the shared editor before the zero check. It is only
                // written by the apply calls below or by a later successful save.
                prefsEditor.putString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", String.valueOf(trainingPercentage));

                // Only exact zeros are rejected. Any other parsed value, negative ones included,
                // goes on to be saved.
                if ((squatMax != 0) && (benchMax != 0) && (deadliftMax != 0) && (militaryPressMax != 0) && (trainingPercentage != 0)) {

                    // Store the training max as the given percentage of the entered 1RM
                    squatMax = (squatMax * trainingPercentage) / 100;
                    // Worked example: a 1RM of 120 at 90 percent gives 120 * 90 = 10800, then /
                    // 100 = 108.0. The float field keeps fractions, such as 102.5 * 90 / 100 =
                    // 92.25.
                    benchMax = (benchMax * trainingPercentage) / 100;
                    deadliftMax = (deadliftMax * trainingPercentage) / 100;
                    militaryPressMax = (militaryPressMax * trainingPercentage) / 100;

                    WorkoutDatabase workoutDatabase = WorkoutDatabase.getInstance(getApplicationContext());
                    // Each lift gets its own next cycle number, stored next to its max. Results
                    // below 1, such as 0 or -1, are raised to 1.
                    int cycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_SQUAT, getApplicationContext());
                    if (cycleNr < 1) {
                        cycleNr = 1;
                    }
                    // Each apply queues all changes pending in the editor, including the
                    // percentage staged earlier.
                    prefsEditor.putFloat("m_squat_max", squatMax).apply();
                    prefsEditor.putInt("cycleNrWhenMaxSetSquat", cycleNr).apply();

                    cycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_BENCH_PRESS, getApplicationContext());

                    if (cycleNr < 1) {
                        cycleNr = 1;
                    }

                    prefsEditor.putFloat("m_bench_max", benchMax).apply();
                    prefsEditor.putInt("cycleNrWhenMaxSetBenchPress", cycleNr).apply();

                    cycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_MILITARY_PRESS, getApplicationContext());
                    if (cycleNr < 1) {
                        cycleNr = 1;
                    }

                    prefsEditor.putFloat("m_military_press_max", militaryPressMax).apply();
                    prefsEditor.putInt("cycleNrWhenMaxSetMilitaryPress", cycleNr).apply();

                    cycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_DEAD_LIFT, getApplicationContext());
                    if (cycleNr < 1) {
                        cycleNr = 1;
                    }
                    prefsEditor.putFloat("m_dead_lift_max", deadliftMax).apply();
                    prefsEditor.putInt("cycleNrWhenMaxSetDeaLift", cycleNr).apply();

                    // commit writes synchronously, so the values are stored before finish closes
                    // the screen.
                    prefsEditor.commit();

                    // Logs the converted training maxes, not the 1RM values the user typed.
                    LiftUtils.writeLog("1RM manually updated: Dl:" + deadliftMax + " Ohp: " + militaryPressMax + " SQ:" + squatMax + " BP: " + benchMax);
                    finish();
                } else {
                    showSnackbar("Please check the 1RM settings", R.color.message_alert);
                }
            }
        });
    }

    /**
     * Multiplies the number shown in the box and writes the float result back; 100 with 1.1f shows
     * about 110.0. One increase followed by one decrease does not restore the value: 100 * 1.1 *
     * 0.9 = 99. Unparsable text leaves the box unchanged, and the exception is only logged.
     */
    private void scaleRpm(EditText editText, float scale){
        try {
            float currentRpm = Float.parseFloat(editText.getText().toString());
            currentRpm = currentRpm * scale;
            editText.setText(String.valueOf(currentRpm));
        } catch (Exception e){
            Log.d(WorkoutPrefs.PROGRAM_NAME, e.getLocalizedMessage());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.adjust_1rm);

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // This editor writes to the same default preferences file that prefs reads.
        this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        //noinspection deprecation
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        this.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdjustRMActivity.this.onBackPressed();
                    }
                });
        this.setTitle(R.string.edit_1rm);

        try {
            // The percentage is stored as a string, so it is parsed here. A missing key falls back
            // to "90".
            trainingPercentage = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));

        } catch (Exception e) {
            LiftUtils.writeLog("m_trainingMax, m_nr_of_cycles exception " + e.getMessage());
        }

        percentageBox = (EditText) findViewById(R.id.initial_setup_training_percentage_tv);
        squatRpmBox = (EditText) findViewById(R.id.edit_box_squat_rpm);
        benchRpmBox = (EditText) findViewById(R.id.edit_box_bp_rpm);
        deadliftRpmBox = (EditText) findViewById(R.id.edit_box_dl_rpm);
        militaryPressRpmBox = (EditText) findViewById(R.id.edit_box_mp_rpm);

        // These values are training maxes, already scaled by the percentage at save time, and are
        // converted back to 1RM below.
        squatMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_SQUAT, true);
        benchMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_BENCH_PRESS, true);
        deadliftMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_DEAD_LIFT, true);
        militaryPressMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_MILITARY_PRESS, true);

        // Show the 1RM derived back from the stored training max
        squatRpmBox.setText(String.valueOf((float) (squatMax * (100 / (double) trainingPercentage))));
        // This is the inverse of the save: a training max of 108 at 90 percent gives 108 * (100 /
        // 90.0) = 120.0. The double cast avoids the integer division 100 / 90 = 1.
        deadliftRpmBox.setText(String.valueOf((float) (deadliftMax * (100 / (double) trainingPercentage))));
        benchRpmBox.setText(String.valueOf((float) (benchMax * (100 / (double) trainingPercentage))));
        militaryPressRpmBox.setText(String.valueOf((float) (militaryPressMax * (100 / (double) trainingPercentage))));
        // The box starts with the stored percentage, so saving without edits converts with the
        // same value used here.
        percentageBox.setText(String.valueOf(trainingPercentage));

        ((Button) AdjustRMActivity.this.findViewById(R.id.inc10percBtnSq))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each lift has a +10% and -10% button pair that changes only its own box.
                        // Nothing is stored until the save button is pressed.
                        scaleRpm(squatRpmBox, 1.1f);
                    }
                });

        ((Button) AdjustRMActivity.this.findViewById(R.id.dec10percBtnSq))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scaleRpm(squatRpmBox, 0.9f);
                    }
                });

        ((Button) AdjustRMActivity.this.findViewById(R.id.inc10percBtnDl))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scaleRpm(deadliftRpmBox, 1.1f);
                    }
                });

        ((Button) AdjustRMActivity.this.findViewById(R.id.dec10percBtnDl))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scaleRpm(deadliftRpmBox, 0.9f);
                    }
                });

        ((Button) AdjustRMActivity.this.findViewById(R.id.inc10percBtnBp))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scaleRpm(benchRpmBox, 1.1f);
                    }
                });

        ((Button) AdjustRMActivity.this.findViewById(R.id.dec10percBtnBp))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scaleRpm(benchRpmBox, 0.9f);
                    }
                });

        ((Button) AdjustRMActivity.this.findViewById(R.id.inc10percBtn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The military press pair uses the button ids that have no lift suffix.
                        scaleRpm(militaryPressRpmBox, 1.1f);
                    }
                });

        ((Button) AdjustRMActivity.this.findViewById(R.id.dec10percBtn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scaleRpm(militaryPressRpmBox, 0.9f);
                    }
                });


        // This is attached last, after all the boxes are looked up, because the click handler
        // reads those fields.
        setupSaveListener();

    }

}
