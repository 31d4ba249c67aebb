/*
 * Lets the user choose one of eight 5/3/1 templates and open the screens that edit them. The radio
 * group stores the choice under "SELECTED_TEMPLATE_531" as a number from 1 to 8. onCreate reads
 * that number back and checks the matching button before it attaches the listener, so restoring
 * the screen does not count as a new choice. Image buttons and the toolbar icon get listener
 * objects that hold this activity, and each public static method at the end forwards to one
 * private handler. The beginner check box stores its own flag and, when ticked, overwrites the
 * three-day template slots with fixed defaults.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.lifting.WorkoutConstants;
import app.styleables.SnackbarActivity;

import com.telvirex.es.fivethreeonebasic.R;

public class SelectTemplate extends SnackbarActivity {

    /**
     * Default shared preferences of the application, assigned in onCreate. Every handler reads and
     * writes through it, so none may run before onCreate has set it.
     */
    private SharedPreferences prefs;

    /**
     * Fills all three days of the three-day template: day 1 is squat then bench press, day 2 is
     * deadlift then military press, and day 3 is bench press then squat, with each BBB slot set to
     * "-". It also turns on FSL sets at 5 sets of 5 reps. Each value goes through its own editor
     * and asynchronous apply, so the writes are not grouped into one transaction.
     */
    private void saveBeginnerDefaults() {
        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN1, WorkoutConstants.EXERCISE_SQUAT).apply();
        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN2, WorkoutConstants.EXERCISE_BENCH_PRESS).apply();
        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_BBB, "-").apply();

        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN1, WorkoutConstants.EXERCISE_DEAD_LIFT).apply();
        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN2, WorkoutConstants.EXERCISE_MILITARY_PRESS).apply();
        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_BBB, "-").apply();

        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN1, WorkoutConstants.EXERCISE_BENCH_PRESS).apply();
        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN2, WorkoutConstants.EXERCISE_SQUAT).apply();
        prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_BBB, "-").apply();

        prefs.edit().putBoolean("m_show_fsl_sets", true).apply();
        prefs.edit().putInt("m_fsl_reps",5).apply();
        prefs.edit().putInt("m_fsl_sets", 5).apply();

        prefs.edit().apply();

    }

    /**
     * Returns to the previous screen through the normal back handling; the View argument is not
     * read.
     */
    private void goBack(View v) {
        onBackPressed();
    }

    private void openFourDay(View v) {
        startActivity(new Intent(getApplicationContext(), FourDaySplitTemplate.class));
    }

    /**
     * Maps the checked radio button to the stored template number: 4-day 1, 3-day 2, 2-day 3,
     * monolith 4, forever 5, aba_bab 6, spinal tap 7, leader_anchor 8. Any other id leaves the
     * stored number unchanged.
     */
    private void onTemplateChecked(RadioGroup group, int checkedId) {

        if (checkedId == R.id.select_templates_4_day)
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 1).apply();
        else if (checkedId == R.id.select_templates_3_day)
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 2).apply();
        else if (checkedId == R.id.select_templates_2_day)
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 3).apply();
        else if (checkedId == R.id.select_templates_monolith)
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 4).apply();
        else if (checkedId == R.id.select_templates_forever_strength_condition)
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 5).apply();
        else if (checkedId == R.id.select_templates_aba_bab)
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 6).apply();
        else if (checkedId == R.id.select_templates_spinal_tap) {
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 7).apply();
            // The setup screen opens each time this button is chosen until the defaults-set flag
            // is true. This method never sets that flag itself.
            if (prefs.getBoolean(WorkoutConstants.PREF_SPINAL_DEFAULTS_SET, false)) return;
            Intent intent = new Intent(getApplicationContext(), SpinalTemplateActivity.class);
            startActivity(intent);
        } else if (checkedId == R.id.select_templates_leader_anchor) {
            // Same rule as the spinal tap branch, with the flag read under its own key.
            prefs.edit().putInt("SELECTED_TEMPLATE_531", 8).apply();
            if (prefs.getBoolean("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_DEFAULTS_SET", false)) return;
            Intent intent = new Intent(getApplicationContext(), LeaderAnchorTemplateActivity.class);
            startActivity(intent);
        }
    }

    private void openThreeDay(View v) {
        startActivity(new Intent(getApplicationContext(), ThreeDaySplitTemplate.class));
    }

    /**
     * Both two-day entries open TwoDaySplitTemplate. This one passes true under
     * "INTENT_KEY_TEMPLATE_2_DAY" and openTwoDayBasic passes false, which is the only difference
     * between them.
     */
    private void openTwoDay(View v) {
        Intent intent = new Intent(getApplicationContext(), TwoDaySplitTemplate.class);
        intent.putExtra("INTENT_KEY_TEMPLATE_2_DAY", true);
        startActivity(intent);
    }

    private void openMonolith(View v) {
        startActivity(new Intent(getApplicationContext(), MonolithTemplate.class));
    }

    private void openForEver(View v) {
        startActivity(new Intent(getApplicationContext(), ForEverStrengthAndConditionTemplate.class));
    }

    private void openTwoDayBasic(View v) {
        Intent intent = new Intent(getApplicationContext(), TwoDaySplitTemplate.class);
        intent.putExtra("INTENT_KEY_TEMPLATE_2_DAY", false);
        startActivity(intent);
    }

    private void openSpinal(View v){
        startActivity(new Intent(getApplicationContext(), SpinalTemplateActivity.class));
    }

    private void openLeaderAnchor(View v){
        startActivity(new Intent(getApplicationContext(), LeaderAnchorTemplateActivity.class));
    }


    /**
     * Stores the box state on every change. Only ticking writes the beginner defaults, so
     * unticking keeps whatever the three-day slots currently hold.
     */
    private void onBeginnerChanged(CompoundButton buttonView, boolean isChecked) {
        this.prefs.edit().putBoolean("PREFS_KEY_BEGINNER_TEMPLATE_3DAY", isChecked).apply();
        if (isChecked) {
            saveBeginnerDefaults();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_template);
        // Must be assigned before any listener below is attached, because every handler writes
        // through prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.tool_bar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SelectTemplateClickListener(this));

        setTitle(getString(R.string.select_template));
        ImageView image_4day = findViewById(R.id.edit_templates_4_day);
        image_4day.setOnClickListener(new SelectTemplateFirstClickListener(this));
        ImageView image_3day = findViewById(R.id.edit_templates_3_day);
        image_3day.setOnClickListener(new SelectTemplateFirstClickListener(null, this));
        ImageView image_2day = findViewById(R.id.edit_templates_2_day);
        image_2day.setOnClickListener(new SelectTemplateSecondClickListener(this));
        ImageView image_monolith = findViewById(R.id.edit_templates_monolith);
        image_monolith.setOnClickListener(new SelectTemplateSecondClickListener2(this));
        ImageView image_forever = findViewById(R.id.edit_templates_forever_strength_condition);
        image_forever.setOnClickListener(new SelectTemplateThirdClickListener(this));
        ImageView image_abab = findViewById(R.id.edit_templates_aba_bab);
        image_abab.setOnClickListener(new SelectTemplateFourthClickListener(this));
        ImageView image_spinal = findViewById(R.id.edit_templates_spinal_tap);
        image_spinal.setOnClickListener(new SelectTemplateFifthClickListener(this));
        ImageView image_anchor = findViewById(R.id.edit_templates_leader_anchor);
        image_anchor.setOnClickListener(new SelectTemplateSixthClickListener(this));

        CheckBox cb_beginner = findViewById(R.id.beginner_template_3day);

        // The box is restored before its listener is attached below. Otherwise restoring a
        // checked box would call onBeginnerChanged and overwrite the three-day template with the
        // defaults again.
        if (prefs.getBoolean("PREFS_KEY_BEGINNER_TEMPLATE_3DAY", false))
            cb_beginner.setChecked(true);

        cb_beginner.setOnCheckedChangeListener(new SelectTemplateCheckedListener(this));


        RadioGroup templates_radio_group = findViewById(R.id.select_templates_radio_group_531_templates);
        // Restored before the listener at the end is attached, for the same reason as the check
        // box: calling check afterwards would run onTemplateChecked and could open a setup screen.
        // A missing value defaults to 1, the four-day template. A value outside 1 to 8 checks
        // nothing here.
        if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 1) {
            templates_radio_group.check(R.id.select_templates_4_day);
        } else if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 2) {
            templates_radio_group.check(R.id.select_templates_3_day);
        } else if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 3) {
            templates_radio_group.check(R.id.select_templates_2_day);
        } else if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 4) {
            templates_radio_group.check(R.id.select_templates_monolith);
        } else if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 5) {
            templates_radio_group.check(R.id.select_templates_forever_strength_condition);
        } else if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 6) {
            templates_radio_group.check(R.id.select_templates_aba_bab);
        } else if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 7) {
            templates_radio_group.check(R.id.select_templates_spinal_tap);
        } else if (prefs.getInt("SELECTED_TEMPLATE_531", 1) == 8) {
            templates_radio_group.check(R.id.select_templates_leader_anchor);
        }
        templates_radio_group.setOnCheckedChangeListener(new SelectTemplateCheckedChangeListener(this));
    }

    // Static entry points used by the listener classes.
    public static void selectTemplate(SelectTemplate template, View v) { template.goBack(v); }
    public static void onFirstClick(SelectTemplate template, View v) { template.openFourDay(v); }
    public static void handleFirstClick(SelectTemplate template, View v) { template.openThreeDay(v); }
    public static void onSecondClick(SelectTemplate template, View v) { template.openTwoDay(v); }
    public static void handleSecondClick(SelectTemplate template, View v) { template.openMonolith(v); }
    public static void onThirdClick(SelectTemplate template, View v) { template.openForEver(v); }
    public static void onFourthClick(SelectTemplate template, View v) { template.openTwoDayBasic(v); }
    public static void onFifthClick(SelectTemplate template, View v) { template.openSpinal(v); }
    public static void onSixthClick(SelectTemplate template, View v) { template.openLeaderAnchor(v); }

    /**
     * These two entry points pass the widget and its new state straight through. The handlers use
     * only the boolean or the checked id, not the button or the group.
     */
    public static void onCheckedChange(SelectTemplate template, CompoundButton button, boolean checked) {
        template.onBeginnerChanged(button, checked);
    }

    public static void handleCheckedChange(SelectTemplate template, RadioGroup group, int checkedId) {
        template.onTemplateChecked(group, checkedId);
    }
}
