package com.telvirex.es.fivethreeone.Cycle;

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

import java.lang.reflect.Field;

import workout.cycle.CycleRegistry;

/** Cycle overview (from the drawer) and the cycle pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class CycleScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The registry keeps the cycles of the first screen for the whole process.
        Field registry = CycleRegistry.class.getDeclaredField("instance");
        registry.setAccessible(true);
        registry.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("KEY_PREFS_NUMBER_OF_CYCLES", "2")
                .putString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "100")
                .putFloat("m_dead_lift_max", 200f).putFloat("m_bench_max", 100f)
                .putFloat("m_squat_max", 150f).putFloat("m_military_press_max", 60f).commit();
    }

    private CycleOverViewActivity openOverview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_cycle_overview, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("NR_OF_CYCLES", 0));
        return Robolectric.buildActivity(CycleOverViewActivity.class, intent).setup().get();
    }

    /** Taps the cycle's row in the overview and returns the table of the page that opens. */
    private TableLayout openPage(int cycle) {
        CycleOverViewActivity overview = openOverview();
        ((LinearLayout) overview.findViewById(R.id.cycles_container_layout)).getChildAt(cycle).performClick();
        Intent intent = shadowOf(overview).getNextStartedActivity();
        CyclePageActivity page = Robolectric.buildActivity(CyclePageActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(cycle - 1, pager.getCurrentItem());
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("com.telvirex.es.fivethreeone.cycle_id") == cycle) {
                return fragment.getView().findViewById(R.id.main_table2);
            }
        }
        throw new AssertionError("no page for cycle " + cycle);
    }

    private static TextView cell(TableLayout table, int row, int column) {
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewListsEachCycleWithItsTargets() {
        LinearLayout list = openOverview().findViewById(R.id.cycles_container_layout);
        assertEquals(3, list.getChildCount()); // the hidden no-data text and two cycles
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
        assertEquals("Cycle 2 / 2", cell(table, 0, 0).getText().toString());
        // Each lift: spacer, name and weeks, reps, three set rows
        assertEquals(1 + 4 * 6, table.getChildCount());
        assertEquals("Dead Lift", cell(table, 2, 0).getText().toString());
        assertEquals("Week4", cell(table, 2, 4).getText().toString());
        assertEquals("5,3,1+", cell(table, 3, 3).getText().toString());
        // Dead lift TM 210: week 1 at 65/75/85 %, week 3 top set at 95 %, rounded to 5
        assertEquals("135", cell(table, 4, 1).getText().toString());
        assertEquals("160", cell(table, 5, 1).getText().toString());
        assertEquals("180", cell(table, 6, 1).getText().toString());
        assertEquals("200", cell(table, 6, 3).getText().toString());
        assertEquals("Military Press", cell(table, 20, 0).getText().toString());
        assertEquals("60", cell(table, 24, 3).getText().toString()); // 95 % of 65 = 61.75
    }

    @Test
    public void weekOpensItsWarmupSetsAndClosesOnTap() {
        TableLayout table = openPage(1);
        cell(table, 2, 1).performClick(); // dead lift, week 1
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView plates = dialog.findViewById(R.id.plates_to_load);
        // 40/50/60 % of 200 with the warm-up reps 5;5;3
        assertEquals("5 x 80.0\n5 x 100.0\n3 x 120.0", plates.getText().toString());
        plates.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pagesFollowTheSelectedUnit() {
        // Kilograms halve the default increments: dead lift TM 205 in cycle 2
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("PREFS_KEY_WEIGHT_UNIT", "1").commit();
        assertEquals("175", cell(openPage(2), 6, 1).getText().toString());
    }
}
