/*
 * Exercises the screens that change lifting numbers, each reached the way a user reaches it: from
 * the home drawer through fromDrawer, from the settings list through click, or from a workout's
 * menu. installed stores training maxes of 180, 90, 225 and 54, which are 90 % of one-rep maxes of
 * 200, 100, 250 and 60, and marks set-up done so home opens directly. Each test then edits fields,
 * confirms, and reads the stored preferences back.
 */
package com.telvirex.es.fivethreeone.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.InitialSettings.AdjustRMActivity;
import com.telvirex.es.fivethreeone.InitialSettings.AdjustTMActivity;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeone.OneRmCalculator;
import com.telvirex.es.fivethreeone.Templates.FourDayTemplateWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Training maxes, one-rep maxes, per-lift percentages, custom lifts and PRs. */
public class MaxesTest extends SettingsTestBase {
    @Before
    public void installed() {
        prefs().edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).putFloat("m_squat_max", 180)
                .putFloat("m_bench_max", 90).putFloat("m_dead_lift_max", 225).putFloat("m_military_press_max", 54).commit();
    }

    /** The screen that the home screen's drawer item starts. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        // Same route as HistoryTestData.openFromDrawer, but built through SettingsTestBase.start,
        // and it asserts the target class.
        MainActivity main = start(MainActivity.class, null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void adjustTrainingMaxStoresOnlyTheChangedLifts() {
        AdjustTMActivity adjust = fromDrawer(R.id.nav_adjust_tm, AdjustTMActivity.class);
        // Fields open on the stored training max, written with a decimal point.
        assertEquals("180.0", text(adjust, R.id.edit_box_squat_weight));
        type(adjust, R.id.edit_box_squat_weight, "185");
        type(adjust, R.id.initial_setup_number_of_cycles_et, "6");
        adjust.findViewById(R.id.initial_setup_btn).performClick();
        assertTrue(adjust.isFinishing());
        assertEquals(185f, prefs().getFloat("m_squat_max", 0), 0);
        // Only the edited squat gets a cycle marker, here 1; untouched lifts write no marker key
        // at all.
        assertEquals(1, prefs().getInt("cycleNrWhenMaxSetSquat", 0));
        assertFalse(prefs().contains("cycleNrWhenMaxSetBenchPress"));
        // The cycle count is stored as a string.
        assertEquals("6", prefs().getString("KEY_PREFS_NUMBER_OF_CYCLES", ""));
    }

    @Test
    public void adjustOneRepMaxStoresTheTrainingMaxes() {
        AdjustRMActivity adjust = fromDrawer(R.id.nav_adjust_rm, AdjustRMActivity.class);
        // The one-rep-max field is the training max divided back by 0.9: 180 / 0.9 = 200.
        assertEquals("200.0", text(adjust, R.id.edit_box_squat_rpm));
        adjust.findViewById(R.id.inc10percBtnSq).performClick();
        type(adjust, R.id.initial_setup_training_percentage_tv, "85");
        adjust.findViewById(R.id.initial_setup_btn).performClick();
        assertTrue(adjust.isFinishing());
        // The +10 % button raises squat from 200 to 220, and at 85 % that gives 220 × 0.85 = 187;
        // bench is untouched and gives 100 × 0.85 = 85.
        assertEquals(187f, prefs().getFloat("m_squat_max", 0), 0.01);
        assertEquals(85f, prefs().getFloat("m_bench_max", 0), 0.01);
        assertEquals("85", prefs().getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", ""));
    }

    @Test
    public void oneRepMaxCalculator() {
        OneRmCalculator calculator = fromDrawer(R.id.nav_1rm, OneRmCalculator.class);
        assertEquals(calculator.getString(R.string.one_rm_calculator),
                ((androidx.appcompat.widget.Toolbar) calculator.findViewById(R.id.tool_bar)).getTitle().toString());
        type(calculator, R.id.one_rm_weight_et, "100");
        type(calculator, R.id.one_rm_reps_et, "5");
        calculator.findViewById(R.id.one_rm_calculate_btn).performClick();
        // The expected figure matches 100 × (1 + 5 / 30) ≈ 116.7, shown rounded to 117.
        assertEquals("Estimated 1RM: 117", text(calculator, R.id.one_rm_result_tv));
    }

    @Test
    public void theWorkoutMenuOpensTheWorkoutSettingsAndTheCalculator() {
        // Started directly with the exercise extra rather than from home.
        Intent day = new Intent(app(), FourDayTemplateWorkoutActivity.class).putExtra("EXERCISE_NAME", "Dead Lift");
        FourDayTemplateWorkoutActivity workout = start(FourDayTemplateWorkoutActivity.class, day);
        shadowOf(workout).clickMenuItem(R.id.action_workout_settings);
        ShadowActivity.IntentForResult settings = nextForResult(workout);
        assertEquals(SettingsActivityWorkout.class.getName(), settings.intent.getComponent().getClassName());
        // The workout settings screen is started for result with request code 201, while the
        // calculator item starts a plain activity.
        assertEquals(201, settings.requestCode);
        shadowOf(workout).clickMenuItem(R.id.nav_1rm);
        assertEquals(OneRmCalculator.class.getName(), shadowOf(workout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void percentagesPerLift() {
        // A non-default bench value of 60 lets the test see the radio choice overwrite it.
        prefs().edit().putInt("m_week1_set1_valueBP", 60).commit();
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "prefs_advanced_setting");
        PercentagesPreferenceDialogLift percentages = start(PercentagesPreferenceDialogLift.class, shadowOf(settings).getNextStartedActivity());
        // Next moves the dialog from its first lift to Bench Press, so the later edits apply to
        // bench only.
        percentages.findViewById(R.id.custom_lift_next).performClick();
        assertEquals("Bench Press", text(percentages, R.id.custom_main_lifts));
        percentages.findViewById(R.id.prefs_inc_radio_351).performClick();
        // Choosing that rep scheme fills week 1 set 1 with 70.
        assertEquals("70", text(percentages, R.id.edit_box_perc_wk1_set1));
        type(percentages, R.id.edit_box_round_to, "2.5");
        percentages.findViewById(R.id.btn_update_workouts).performClick();
        assertEquals(70, prefs().getInt("m_week1_set1_valueBP", 0));
        assertEquals(1, prefs().getInt("PREFS_KEY_REP_SCHEMEBP", 0));
        assertEquals(2.5f, prefs().getFloat("PREFS_KEY_WEIGHT_ROUND_TOBP", 0), 0);
        // Dead lift keys stay unwritten, which shows the update is per lift.
        assertFalse(prefs().contains("m_week1_set1_valueDL"));
    }

    @Test
    public void customMainLiftsRefuseAnEmptyName() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "prefs_custom_main_lifts");
        CustomMainLifts lifts = start(CustomMainLifts.class, shadowOf(settings).getNextStartedActivity());
        // Saving with an empty name stores nothing.
        lifts.findViewById(R.id.custom_lift_save_btn).performClick();
        assertFalse(prefs().contains("CUSTOM_LIFT_NAMES"));
        for (String name : new String[]{"Front Squat", "Pause Bench", "Front Squat"}) {
            type(lifts, R.id.custom_lift_name_et, name);
            // The training max typed is the name's length followed by 0, so both names get 110.
            type(lifts, R.id.custom_lift_tm_et, name.length() + "0");
            lifts.findViewById(R.id.custom_lift_save_btn).performClick();
        }
        // The second Front Squat is not added again; names are joined with semicolons in save
        // order.
        assertEquals("Front Squat;Pause Bench", prefs().getString("CUSTOM_LIFT_NAMES", ""));
        assertEquals(110f, prefs().getFloat("CUSTOM_LIFT_TM_Front Squat", 0), 0);

        ListView list = lifts.findViewById(R.id.custom_lifts_lv);
        list.performItemClick(null, 0, 0);
        // Confirming the delete removes the name, its training max key and its list row.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pause Bench", prefs().getString("CUSTOM_LIFT_NAMES", ""));
        assertFalse(prefs().contains("CUSTOM_LIFT_TM_Front Squat"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void resetPr() {
        // A custom lift's PR is read under its name with spaces removed, FrontSquatPR, while the
        // reset record key checked below keeps the space.
        prefs().edit().putFloat("SquatPR", 200).putString("CUSTOM_LIFT_NAMES", "Front Squat").putFloat("FrontSquatPR", 120).commit();
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "prefs_reset_pr");
        ResetPr reset = start(ResetPr.class, shadowOf(settings).getNextStartedActivity());
        ListView list = reset.findViewById(R.id.reset_pr_list_view);
        // Rows read as name, space, comma, PR; row 2 is Squat.
        assertEquals("Squat , 200.0", list.getItemAtPosition(2));
        list.performItemClick(null, 2, 2);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0f, prefs().getFloat("SquatPR", -1), 0);
        // Resetting zeroes the PR and also writes a record key for that lift.
        assertTrue(prefs().contains("RESET_PR_RECORD_LIFT_Squat"));
        assertEquals("Squat , 0.0", ((ListView) reset.findViewById(R.id.reset_pr_list_view)).getItemAtPosition(2));
        // A custom lift's row resets the PR stored under its own name.
        ((ListView) reset.findViewById(R.id.reset_pr_list_view)).performItemClick(null, 4, 4);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0f, prefs().getFloat("FrontSquatPR", -1), 0);
        assertTrue(prefs().contains("RESET_PR_RECORD_LIFT_Front Squat"));
    }
}
