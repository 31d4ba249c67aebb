/*
 * Lets the user edit each lift's max, weight increment and rounding step, plus the training-max
 * percentage and the cycle count. onCreate reads each value from the default SharedPreferences
 * (the maxes through WorkoutPrefs.updateMax), fills the EditTexts and keeps a copy of each max in
 * the original* fields. On save, every field is parsed first, and any parse failure shows a
 * snackbar and returns before anything is queued. When parsing succeeds, increments, rounding,
 * percentage and cycles are queued in one shared editor. A max is written only when it differs
 * from its copy, together with the cycle it applies from, and the screen then finishes.
 */
package com.telvirex.es.fivethreeone.InitialSettings;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;

public class AdjustTMActivity extends SnackbarActivity {

    /**
     * Each max has three parts: the working value, the value loaded in onCreate (original*) and
     * its EditText. Save compares the first two with float ==, so saving an unchanged 100.0 writes
     * nothing for that lift.
     */
    private float squatMax;
    private float originalSquatMax;
    private EditText squatWeightEdit;
    private float benchMax;
    private float originalBenchMax;
    private EditText bpWeightEdit;
    private float deadliftMax;
    private float originalDeadliftMax;
    private EditText dlWeightEdit;
    private float militaryMax;
    private float originalMilitaryMax;
    private EditText mpWeightEdit;

    private EditText bpIncEdit;
    /**
     * These initial values are the fallbacks passed to getFloat in onCreate when nothing is stored
     * yet: 5 for bench and military press, 10 for deadlift and squat, 5 for every rounding step,
     * 90 percent and 12 cycles.
     */
    private float bpIncrement = 5;
    private EditText dlIncEdit;
    private float dlIncrement = 10;
    private EditText mpIncEdit;
    private float mpIncrement = 5;
    private EditText squatIncEdit;
    private float squatIncrement = 10;

    private EditText trainingPercentageEdit;
    private int numberOfCycles = 12;
    private EditText cyclesEdit;
    /**
     * One editor is created in onCreate and reused by every save attempt, so puts from an attempt
     * that returns early stay pending in it.
     */
    private SharedPreferences.Editor prefsEditor;
    private EditText squatRoundEdit;
    private EditText dlRoundEdit;
    private EditText bpRoundEdit;
    private EditText mpRoundEdit;
    private float squatRound = 5;
    private float dlRound = 5;
    private float bpRound = 5;
    private float mpRound = 5;
    private int trainingPercentage = 90;


    /**
     * Must be called after onCreate has assigned every EditText field, because the listener reads
     * all of them on each click.
     */
    private void setupSaveButton() {
        final Button saveButton = (Button) findViewById(R.id.initial_setup_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All twelve float fields are parsed in this order. An empty or non-numeric field
                // throws NumberFormatException; fields parsed before it keep their new value in
                // memory, but nothing has been queued or stored yet.
                try {
                    squatIncrement = Float.parseFloat(squatIncEdit.getText().toString());
                    dlIncrement = Float.parseFloat(dlIncEdit.getText().toString());
                    bpIncrement = Float.parseFloat(bpIncEdit.getText().toString());
                    mpIncrement = Float.parseFloat(mpIncEdit.getText().toString());
                    bpRound = Float.parseFloat(bpRoundEdit.getText().toString());
                    dlRound = Float.parseFloat(dlRoundEdit.getText().toString());
                    squatRound = Float.parseFloat(squatRoundEdit.getText().toString());
                    mpRound = Float.parseFloat(mpRoundEdit.getText().toString());
                    squatMax = Float.parseFloat(squatWeightEdit.getText().toString());
                    benchMax = Float.parseFloat(bpWeightEdit.getText().toString());
                    deadliftMax = Float.parseFloat(dlWeightEdit.getText().toString());
                    militaryMax = Float.parseFloat(mpWeightEdit.getText().toString());
                } catch (Exception e) {
                    showSnackbar("Please fix the empty fields", R.color.message_alert);
                    return;
                }

                // The percentage field is parsed even when onCreate hid its row with GONE, since
                // it still holds the text loaded from preferences.
                try {
                    trainingPercentage = Integer.parseInt(trainingPercentageEdit
                            .getText()
                            .toString());
                    numberOfCycles = Integer.parseInt(cyclesEdit
                            .getText()
                            .toString());
                } catch (Exception e) {
                    showSnackbar("Please check the Training percentage and nr of cycle settings", R.color.message_alert);
                    return;
                }

                // Both values are stored as Strings because onCreate reads them back with
                // getString and Integer.parseInt.
                prefsEditor.putString("KEY_PREFS_TRAINING_MAX_PRECENTAGE",
                        String.valueOf(trainingPercentage));
                prefsEditor.putString("KEY_PREFS_NUMBER_OF_CYCLES",
                        String.valueOf(numberOfCycles));

                prefsEditor.putFloat("m_inc_sq", squatIncrement);
                prefsEditor.putFloat("m_inc_dl", dlIncrement);
                prefsEditor.putFloat("m_inc_bp", bpIncrement);
                prefsEditor.putFloat("m_inc_mp", mpIncrement);

                prefsEditor.putFloat("PREFS_KEY_WEIGHT_ROUND_TOSQ", squatRound);
                prefsEditor.putFloat("PREFS_KEY_WEIGHT_ROUND_TODL", dlRound);
                prefsEditor.putFloat("PREFS_KEY_WEIGHT_ROUND_TOBP", bpRound);
                prefsEditor.putFloat("PREFS_KEY_WEIGHT_ROUND_TOMP", mpRound);

                // This check runs after the increment, rounding, percentage and cycle puts. On
                // return those puts remain pending in prefsEditor and are written by its next
                // apply or commit. Only exact zero is rejected here.
                if (squatMax == 0 || benchMax == 0 || deadliftMax == 0 ||
                        militaryMax == 0) {
                    showSnackbar("Please check the 1RM settings", R.color.message_alert);
                    return;
                }

                // Fetched once and shared by the four max branches below.
                WorkoutDatabase db = WorkoutDatabase.getInstance(getApplicationContext());

                // A changed max is stored together with the cycle it applies from
                if (originalSquatMax != squatMax) {
                    // The cycle a changed max applies from is taken from getNextCycle. If that is
                    // under 1, the highest cycle number recorded for the lift is used instead, and
                    // if that is also under 1, cycle 1. Example: both lookups return 0 for a lift
                    // with no cycles, so currentCycle becomes 1.
                    int currentCycle = db.getNextCycle(WorkoutConstants.EXERCISE_SQUAT,
                            getApplicationContext());
                    if (currentCycle < 1) {
                        currentCycle = db.getMaxCycleNrByName(WorkoutConstants.EXERCISE_SQUAT);
                        if (currentCycle < 1) {
                            currentCycle = 1;
                        }
                    }

                    // apply writes every put queued in prefsEditor so far, including the
                    // increments and rounding steps, not only this max.
                    prefsEditor.putFloat("m_squat_max", squatMax).
                            apply();
                    prefsEditor.putInt("cycleNrWhenMaxSetSquat", currentCycle).
                            apply();
                    LiftUtils.writeLog("TM manually updated: SQ:" + squatMax);
                }

                // Same pattern as squat with bench press keys; each lift has its own max key and
                // cycle key.
                if (benchMax != originalBenchMax) {
                    int currentCycle = db.
                            getNextCycle(WorkoutConstants.EXERCISE_BENCH_PRESS, getApplicationContext());
                    if (currentCycle < 1) {
                        currentCycle = db.
                                getMaxCycleNrByName(WorkoutConstants.EXERCISE_BENCH_PRESS);
                        if (currentCycle < 1) {
                            currentCycle = 1;
                        }
                    }
                    prefsEditor.putFloat("m_bench_max", benchMax).
                            apply();
                    prefsEditor.putInt("cycleNrWhenMaxSetBenchPress", currentCycle).
                            apply();
                    LiftUtils.writeLog("TM manually updated: BP " + benchMax);
                }

                if (originalMilitaryMax != militaryMax) {
                    int currentCycle = db.
                            getNextCycle(WorkoutConstants.EXERCISE_MILITARY_PRESS, getApplicationContext());
                    if (currentCycle < 1) {
                        currentCycle = db.
                                getMaxCycleNrByName(WorkoutConstants.EXERCISE_MILITARY_PRESS);
                        if (currentCycle < 1) {
                            currentCycle = 1;
                        }
                    }
                    prefsEditor.putFloat("m_military_press_max", militaryMax).
                            apply();
                    prefsEditor.putInt("cycleNrWhenMaxSetMilitaryPress", currentCycle).
                            apply();
                    LiftUtils.writeLog("TM manually updated: MP " + militaryMax);
                }

                if (originalDeadliftMax != deadliftMax) {
                    int currentCycle = db.
                            getNextCycle(WorkoutConstants.EXERCISE_DEAD_LIFT, getApplicationContext());
                    if (currentCycle < 1) {
                        currentCycle = db.
                                getMaxCycleNrByName(WorkoutConstants.EXERCISE_DEAD_LIFT);
                        if (currentCycle < 1) {
                            currentCycle = 1;
                        }
                    }

                    prefsEditor.putFloat("m_dead_lift_max", deadliftMax).
                            apply();
                    // The key text is used exactly as written, so anything reading this cycle
                    // number needs the same spelling.
                    prefsEditor.putInt("cycleNrWhenMaxSetDeaLift", currentCycle).
                            apply();
                    LiftUtils.writeLog("TM manually updated: Dl" + deadliftMax);
                }

                // commit writes synchronously whatever is still pending, for example the
                // percentage and cycle count when no max changed, before the screen finishes.
                prefsEditor.commit();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adjust_tm);
        // Reads use this SharedPreferences instance, writes go through prefsEditor, and both come
        // from the same default preferences file.
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).edit();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Newer setups edit the training max directly, so the percentage row is hidden
        float version = settings.getFloat(WorkoutConstants.PREF_SETUP_VERSION, 11);
        int titleString;
        // Example: with no stored version the default 11 is used, which is not above 11.2, so the
        // percentage row stays visible and the title is edit_1rm; a stored 12 hides the row and
        // shows edit_tm.
        if (version > 11.2) {
            View layout = findViewById(R.id.tm_percentage_layout);
            layout.setVisibility(View.GONE);
            titleString = R.string.edit_tm;
        } else {
            titleString = R.string.edit_1rm;
        }

        setTitle(getString(titleString));

        squatIncEdit = (EditText) findViewById(R.id.edit_box_squat_weight_inc);
        dlIncEdit = (EditText) findViewById(R.id.edit_box_dl_weight_inc);
        bpIncEdit = (EditText) findViewById(R.id.edit_box_bp_weight_inc);
        mpIncEdit = (EditText) findViewById(R.id.edit_box_mp_weight_inc);

        // Each increment is the stored value or, when absent, the field's initial value.
        squatIncrement = settings.
                getFloat("m_inc_sq", squatIncrement);
        dlIncrement = settings.
                getFloat("m_inc_dl", dlIncrement);
        bpIncrement = settings.
                getFloat("m_inc_bp", bpIncrement);
        mpIncrement = settings.
                getFloat("m_inc_mp", mpIncrement);

        squatIncEdit.setText(String.valueOf(squatIncrement));
        dlIncEdit.setText(String.valueOf(dlIncrement));
        bpIncEdit.setText(String.valueOf(bpIncrement));
        mpIncEdit.setText(String.valueOf(mpIncrement));

        squatRoundEdit = (EditText) findViewById(R.id.edit_box_squat_round_to);
        dlRoundEdit = (EditText) findViewById(R.id.edit_box_dl_round_to);
        bpRoundEdit = (EditText) findViewById(R.id.edit_box_bp_round_to);
        mpRoundEdit = (EditText) findViewById(R.id.edit_box_mp_round_to);

        // Rounding steps load the same way as increments, with 5 as the fallback for each lift.
        squatRound = settings.
                getFloat("PREFS_KEY_WEIGHT_ROUND_TOSQ", squatRound);
        dlRound = settings.
                getFloat("PREFS_KEY_WEIGHT_ROUND_TODL", dlRound);
        bpRound = settings.
                getFloat("PREFS_KEY_WEIGHT_ROUND_TOBP", bpRound);
        mpRound = settings.
                getFloat("PREFS_KEY_WEIGHT_ROUND_TOMP", mpRound);

        squatRoundEdit.setText(String.valueOf(squatRound));
        dlRoundEdit.setText(String.valueOf(dlRound));
        bpRoundEdit.setText(String.valueOf(bpRound));
        mpRoundEdit.setText(String.valueOf(mpRound));

        // Each max comes from WorkoutPrefs.updateMax with the flag true, and the returned float is
        // what the EditText shows.
        squatMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_SQUAT, true);
        benchMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_BENCH_PRESS, true);
        deadliftMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_DEAD_LIFT, true);
        militaryMax = WorkoutPrefs.updateMax(this, WorkoutConstants.EXERCISE_MILITARY_PRESS, true);

        // The copies are taken before the user can edit anything. The save listener compares
        // against them to decide which maxes, and which cycle numbers, to write.
        originalSquatMax = squatMax;
        originalBenchMax = benchMax;
        originalDeadliftMax = deadliftMax;
        originalMilitaryMax = militaryMax;

        squatWeightEdit = (EditText) findViewById(R.id.edit_box_squat_weight);
        bpWeightEdit = (EditText) findViewById(R.id.edit_box_bp_weight);
        dlWeightEdit = (EditText) findViewById(R.id.edit_box_dl_weight);
        mpWeightEdit = (EditText) findViewById(R.id.edit_box_mp_weight);
        squatWeightEdit.setText(String.valueOf(squatMax));
        dlWeightEdit.setText(String.valueOf(deadliftMax));
        bpWeightEdit.setText(String.valueOf(benchMax));
        mpWeightEdit.setText(String.valueOf(militaryMax));

        // Both are stored as Strings. If either stored string is not an integer, the exception is
        // logged, and the value whose parse failed keeps its initial 90 or 12.
        try {
            trainingPercentage = Integer.parseInt(settings
                    .getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));
            numberOfCycles = Integer.parseInt(settings
                    .getString("KEY_PREFS_NUMBER_OF_CYCLES", "12"));
        } catch (Exception e) {
            LiftUtils.writeLog("m_trainingMax, m_nr_of_cycles exception " + e.getMessage());
        }

        trainingPercentageEdit = (EditText) findViewById(R.id.initial_setup_training_percentage_tv);
        cyclesEdit = (EditText) findViewById(R.id.initial_setup_number_of_cycles_et);

        trainingPercentageEdit.setText(String.valueOf(trainingPercentage));
        cyclesEdit.setText(String.valueOf(numberOfCycles));

        // Wired last, after every EditText field has been assigned.
        setupSaveButton();

    }
}
