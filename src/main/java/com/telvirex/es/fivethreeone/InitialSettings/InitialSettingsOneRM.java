/*
 * Reads four maxes and a percentage and validates them. It turns each max into a training max (max
 * × percentage / 100) and writes them with cycle 1 in one preferences commit. It then seeds the
 * exercise defaults and returns to the caller. The three arrays are parallel, so index i names the
 * same lift in each. Any parse failure or zero entry stops the flow with a snackbar before
 * anything is written.
 */
package com.telvirex.es.fivethreeone.InitialSettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.strength.WorkoutGenerator;
import app.styleables.SnackbarActivity;

/**
 * The fresh set-up: the four one-rep maxes and the training percentage. The training maxes are
 * stored as AdjustRMActivity stores them, from cycle 1, the default assistance exercises are
 * stored, and the app counts as set up; the result is WorkoutPrefs.versionCode.
 */
public class InitialSettingsOneRM extends SnackbarActivity {
    /**
     * Parallel arrays in one lift order: squat, bench, dead lift, military press. Reordering one
     * without the others would store a max under another lift's key.
     */
    private static final int[] BOX_IDS = {R.id.edit_box_squat_rpm, R.id.edit_box_bp_rpm, R.id.edit_box_dl_rpm, R.id.edit_box_mp_rpm};
    private static final String[] MAX_KEYS = {"m_squat_max", "m_bench_max", "m_dead_lift_max", "m_military_press_max"};
    private static final String[] CYCLE_KEYS = {"cycleNrWhenMaxSetSquat", "cycleNrWhenMaxSetBenchPress", "cycleNrWhenMaxSetDeaLift", "cycleNrWhenMaxSetMilitaryPress"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initial_settings_one_rm);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setTitle(R.string.initial_setup);
        ((EditText) findViewById(R.id.initial_setup_training_percentage_tv)).setText("90");
        findViewById(R.id.initial_setup_btn).setOnClickListener(v -> save());
    }

    private void save() {
        float[] maxes = new float[BOX_IDS.length];
        int percentage;
        try {
            // Integer.parseInt rejects empty or decimal text, such as "90.5", and Float.parseFloat
            // rejects empty text. Either failure lands in the catch below and nothing is saved.
            percentage = Integer.parseInt(((EditText) findViewById(R.id.initial_setup_training_percentage_tv)).getText().toString());
            for (int i = 0; i < maxes.length; i++) {
                maxes[i] = Float.parseFloat(((EditText) findViewById(BOX_IDS[i])).getText().toString());
            }
        } catch (NumberFormatException e) {
            showSnackbar(getString(R.string.setting_error_check_irm), R.color.message_alert);
            return;
        }
        // Only zeros are refused here; negative values pass this check.
        if (percentage == 0 || maxes[0] == 0 || maxes[1] == 0 || maxes[2] == 0 || maxes[3] == 0) {
            showSnackbar(getString(R.string.setting_error_check_irm), R.color.message_alert);
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // The percentage is stored as a String, not an int, under its own key.
        editor.putString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", String.valueOf(percentage));
        for (int i = 0; i < maxes.length; i++) {
            // The float product is divided in float arithmetic. A max of 102.5 at 85% is stored as
            // 102.5 × 85 / 100 = 87.125.
            editor.putFloat(MAX_KEYS[i], maxes[i] * percentage / 100).putInt(CYCLE_KEYS[i], 1);
        }
        // The maxes are stored as training maxes: every reader takes them so above setup version 11.2.
        editor.putFloat(WorkoutConstants.PREF_SETUP_VERSION, 11.3f);
        // commit is synchronous, so every value is written before the defaults are seeded and
        // before MainActivity reads PREFS_KEY_WORKOUTS_CREATED on return.
        editor.putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).commit();
        new WorkoutGenerator().seedExerciseDefaults(this);
        // MainActivity.onActivityResult treats this result code as a finished set-up: it reloads
        // WorkoutPrefs and refreshes the home screen.
        setResult(WorkoutPrefs.versionCode);
        finish();
    }
}
