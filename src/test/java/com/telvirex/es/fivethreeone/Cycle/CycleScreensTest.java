/*
 * Drives the cycle overview and the cycle pages under Robolectric. setUp empties the workout
 * database and writes two cycles, a 100 % training-max percentage and the four lift maxes to the
 * default preferences. openOverview opens the overview through the home drawer, and openPage taps
 * one cycle row there and finds that cycle's table among the page's fragments. Tests may save
 * finished workouts or change preferences first, then read table cells by row and column. The
 * cycles field must always match the cycles preference, because both helpers assert the started
 * intent and the pager size against it.
 */
package com.telvirex.es.fivethreeone.Cycle;

import com.telvirex.es.fivethreeone.Installed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.lifting.LiftUtils;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;

/** Cycle overview (from the drawer) and the cycle pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class CycleScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Expected cycle count checked by both openers; a test that rewrites the cycles preference
     * must update this before reopening a screen.
     */
    private int cycles = 2;

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty database, so workouts saved by another test cannot mark
        // weeks or fill actual values here.
        app.workout.db.FreshDatabase.reset();
        // commit() writes synchronously, so activities built afterwards read these values; with
        // 100 % the training maxes equal the stored maxes of 200, 100, 150 and 60.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("KEY_PREFS_NUMBER_OF_CYCLES", "2")
                .putString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "100")
                .putFloat("m_dead_lift_max", 200f).putFloat("m_bench_max", 100f)
                .putFloat("m_squat_max", 150f).putFloat("m_military_press_max", 60f).commit();
    }

    private CycleOverViewActivity openOverview() {
        MainActivity main = Installed.home().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_cycle_overview, 0);
        // The drawer action only starts the overview; the started intent is captured and replayed
        // into an activity built with setup().
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cycles, intent.getIntExtra("NR_OF_CYCLES", 0));
        return Robolectric.buildActivity(CycleOverViewActivity.class, intent).setup().get();
    }

    /** Taps the cycle's row in the overview and returns the table of the page that opens. */
    private TableLayout openPage(int cycle) {
        CycleOverViewActivity overview = openOverview();
        ((LinearLayout) overview.findViewById(R.id.cycles_container_layout)).getChildAt(cycle).performClick();
        Intent intent = shadowOf(overview).getNextStartedActivity();
        CyclePageActivity page = Robolectric.buildActivity(CyclePageActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(cycles, pager.getAdapter().getCount());
        // The pager is zero-based, so cycle 2 opens on item 1.
        assertEquals(cycle - 1, pager.getCurrentItem());
        // The page is matched by its cycle_id argument, not by pager position; if no fragment
        // carries the requested cycle the test fails with an AssertionError.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("com.telvirex.es.fivethreeone.cycle_id") == cycle) {
                return fragment.getView().findViewById(R.id.main_table2);
            }
        }
        throw new AssertionError("no page for cycle " + cycle);
    }

    private static TextView cell(TableLayout table, int row, int column) {
        // Row and column are plain child indices: row 0 is the title, each lift then takes six
        // rows, column 0 holds the lift name and columns 1 to 4 the weeks.
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Saves one finished workout for the lift with the given training max and one-rep max, reps
     * 5,3,1, set weights 150/170/190 and all three sets checked; the other constructor and
     * saveWorkout arguments are the same in every test.
     */
    private static void saveWeek3(String lift, float trainingMax, float oneRm) {
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).saveWorkout(new OngoingWorkout(
                "lb", 1, -1, "", 0, 1, 3, -1, 1, lift, "Main", oneRm, trainingMax, new int[]{5, 3, 1},
                new float[]{150, 170, 190}, 0, 0, 5, LiftUtils.parseDate("2024-03-05"),
                new boolean[]{true, true, true}, 45), -1, 1, 1, 1, 0, false);
    }

    @Test
    public void overviewListsEachCycleWithItsTargets() {
        // The 215.5 saved here is shown as 215 below, so the fraction is dropped rather than
        // rounded up.
        saveWeek3("Dead Lift", 200, 215.5f);
        saveWeek3("Bench Press", 100, 95);
        LinearLayout list = openOverview().findViewById(R.id.cycles_container_layout);
        assertEquals(3, list.getChildCount()); // the hidden no-data text and two cycles
        // Child 1 is cycle 1, whose row shows the saved workouts in its actual columns.
        View first = list.getChildAt(1);
        assertTrue(text(first, R.id.cycle_list_item_dateTextView).startsWith("Started on "));
        // week 3 reached the target: green; missed it: accent
        assertEquals("215", text(first, R.id.cycle_list_actual_0));
        assertEquals(context.getColor(R.color.lightgreen),
                ((TextView) first.findViewById(R.id.cycle_list_actual_0)).getCurrentTextColor());
        assertEquals("95", text(first, R.id.cycle_list_actual_1));
        assertEquals(context.getColor(R.color.colorAccent),
                ((TextView) first.findViewById(R.id.cycle_list_actual_1)).getCurrentTextColor());
        // Squat has no saved workout, so its actual cell stays empty.
        assertEquals("", text(first, R.id.cycle_list_actual_2));
        View second = list.getChildAt(2);
        assertEquals("Cycle 2", text(second, R.id.cycle_list_item_titleTextView));
        // Dead lift, bench, squat, military press: each max plus one cycle's increment
        assertEquals("210", text(second, R.id.cycle_list_target_0));
        assertEquals("105", text(second, R.id.cycle_list_target_1));
        assertEquals("160", text(second, R.id.cycle_list_target_2));
        assertEquals("65", text(second, R.id.cycle_list_target_3));
    }

    @Test
    public void cyclePageShowsEveryLiftsWeeksRepsAndSets() {
        TableLayout table = openPage(2);
        // The title cell reads "Cycle n / total".
        assertEquals("Cycle 2 / 2", cell(table, 0, 0).getText().toString());
        // Each lift: spacer, name and weeks, reps, three set rows
        assertEquals(1 + 4 * 6, table.getChildCount());
        assertEquals("Dead Lift", cell(table, 2, 0).getText().toString());
        // Column 4 is the fourth, deload week.
        assertEquals("Week4", cell(table, 2, 4).getText().toString());
        assertEquals("5,3,1+", cell(table, 3, 3).getText().toString());
        // Dead lift TM 210: week 1 at 65/75/85 %, week 3 top set at 95 %, rounded to 5
        assertEquals("135", cell(table, 4, 1).getText().toString());
        assertEquals("160", cell(table, 5, 1).getText().toString());
        assertEquals("180", cell(table, 6, 1).getText().toString());
        assertEquals("200", cell(table, 6, 3).getText().toString());
        // Military press is the fourth lift: 1 + 3 * 6 + 1 = 20 is its name row and 24 its last
        // set row.
        assertEquals("Military Press", cell(table, 20, 0).getText().toString());
        assertEquals("60", cell(table, 24, 3).getText().toString()); // 95 % of 65 = 61.75
    }

    private static boolean struck(TextView view) {
        // Done and skipped weeks are told apart from open ones only by this paint flag bit.
        return (view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void pageMarksDoneAndSkippedWeeksAndFollowsTheRepScheme() {
        // Cycle 1 with the dead lift's week 3 finished, the dead lift switched to rep scheme 2,
        // and the deload week skipped.
        saveWeek3("Dead Lift", 200, 215);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("IS_BASTARD_REPS_SCHEME", true).putInt("PREFS_KEY_REP_SCHEMEDL", 2)
                .putBoolean("PREFS_KEY_SKIP_DELOAD", true).commit();
        TableLayout table = openPage(1);
        assertEquals("3+,6,8", cell(table, 3, 3).getText().toString()); // 8,6,3+ reversed
        // Scheme 2 puts the heaviest set first: 85 % of the cycle 1 training max of 200 = 170.
        assertEquals("170", cell(table, 4, 1).getText().toString()); // heaviest set first
        assertTrue(struck(cell(table, 2, 3))); // week 3 done
        assertEquals(context.getColor(R.color.message_confirm), cell(table, 2, 3).getCurrentTextColor());
        assertFalse(struck(cell(table, 2, 2)));
        assertTrue(struck(cell(table, 2, 4))); // deload skipped
    }

    @Test
    public void weekOpensItsWarmupSetsAndClosesOnTap() {
        TableLayout table = openPage(1);
        // Row 2, column 1 is the dead lift's week 1 header on the cycle 1 page.
        cell(table, 2, 1).performClick(); // dead lift, week 1
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView plates = dialog.findViewById(R.id.plates_to_load);
        // 40/50/60 % of 200 with the warm-up reps 5;5;3
        assertEquals("5 x 80.0\n5 x 100.0\n3 x 120.0", plates.getText().toString());
        // Tapping the plate text dismisses the dialog.
        plates.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pagesAndOverviewFollowAChangeOfUnitsAndCycles() {
        // In pounds the cycle 2 dead lift training max is 210, and 85 % = 178.5 → 180.
        assertEquals("180", cell(openPage(2), 6, 1).getText().toString());
        // Unit "1" switches to kilograms; commit() makes it visible to the next screens opened.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREFS_KEY_WEIGHT_UNIT", "1").commit();
        // Kilograms halve the default increments: dead lift TM 205 in cycle 2, on both screens
        assertEquals("175", cell(openPage(2), 6, 1).getText().toString());
        View second = ((LinearLayout) openOverview().findViewById(R.id.cycles_container_layout)).getChildAt(2);
        assertEquals("205", text(second, R.id.cycle_list_target_0));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("KEY_PREFS_NUMBER_OF_CYCLES", "3").commit();
        // Updated with the preference, or openPage's intent and pager-count checks would fail.
        cycles = 3;
        assertEquals("Cycle 3 / 3", cell(openPage(3), 0, 0).getText().toString());
    }
}
