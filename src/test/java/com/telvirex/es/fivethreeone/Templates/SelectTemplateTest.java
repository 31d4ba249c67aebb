/*
 * Robolectric tests of the template chooser, both sharing the app's default SharedPreferences
 * through prefs. The first walks all eight template buttons after opening the chooser from the
 * home screen's drawer. For each button it checks the stored template number, the set-up screen it
 * launches, and the name the home screen shows after it resumes. The second checks that the 3-day
 * beginner checkbox writes its preset into the 3-day keys only when ticked, and that neither
 * reopening nor unticking writes over a later change.
 */
package com.telvirex.es.fivethreeone.Templates;

import com.telvirex.es.fivethreeone.Installed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectTemplateTest {
    /**
     * Kept in the order of the stored template numbers: BUTTONS[i] is expected to store i + 1, so
     * index 6 stores 7 and index 7 stores 8.
     */
    private static final int[] BUTTONS = {R.id.select_templates_4_day, R.id.select_templates_3_day,
            R.id.select_templates_2_day, R.id.select_templates_monolith,
            R.id.select_templates_forever_strength_condition, R.id.select_templates_aba_bab,
            R.id.select_templates_spinal_tap, R.id.select_templates_leader_anchor};

    /**
     * The chooser and home screen are expected to read and write these same default preferences,
     * so assertions read them straight from here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Returns the class name of the next activity started from the given one, or null if none.
     * Robolectric takes the intent off the shadow's queue, so each call sees only launches made
     * since the last one.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void drawerOpensSelectTemplateAndHomeShowsEachChosenTemplate() {
        ActivityController<MainActivity> home = Installed.home();
        ((NavigationView) home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_templates, 0);
        // The drawer item must have started something; its intent builds the chooser, so the
        // chooser is opened the way the drawer opens it.
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        SelectTemplate select = Robolectric.buildActivity(SelectTemplate.class, open).setup().get();
        // Indexed like BUTTONS, so names[i] is the label expected on the home screen once
        // BUTTONS[i] is chosen.
        String[] names = select.getResources().getStringArray(R.array.template_names);
        // Button 1 is checked on opening, so the walk starts from the last one.
        for (int i = BUTTONS.length - 1; i >= 0; i--) {
            select.findViewById(BUTTONS[i]).performClick();
            // For example, i = 7 clicks the Leader/Anchor button and expects 8 stored; 0 is the
            // default if nothing was written.
            assertEquals(i + 1, prefs.getInt("SELECTED_TEMPLATE_531", 0));
            // Only Spinal tap (7) and Leader/Anchor (8) open their set-up, the first time.
            String setUp = i == 7 ? LeaderAnchorTemplateActivity.class.getName()
                    : i == 6 ? SpinalTemplateActivity.class.getName() : null;
            // For every other button started() must give null, which also shows that no earlier
            // launch is left queued.
            assertEquals(setUp, started(select));
            // The label is only checked after a pause and resume of the home screen, so that the
            // screen reads the new choice.
            home.pause().resume();
            // Comparing against the string array rather than literals keeps the test tied to the
            // same resource the home screen uses.
            assertEquals(names[i], ((TextView) home.get().findViewById(R.id.home_template_tv)).getText().toString());
        }
        // Their set-up screens seed their defaults and set the flags, so neither opens again.
        Robolectric.buildActivity(SpinalTemplateActivity.class).setup();
        Robolectric.buildActivity(LeaderAnchorTemplateActivity.class).setup();
        // Clicking spinal tap and then Leader/Anchor leaves 8 stored; a set-up launch from either
        // click would make started() return non-null.
        select.findViewById(BUTTONS[6]).performClick();
        select.findViewById(BUTTONS[7]).performClick();
        assertEquals(8, prefs.getInt("SELECTED_TEMPLATE_531", 0));
        assertNull(started(select));
    }

    @Test
    public void beginnerPresetOverwritesTheThreeDayTemplateOnlyWhenTicked() {
        // Built without an intent, unlike the drawer path above, so the box starts from whatever
        // the preferences hold.
        SelectTemplate select = Robolectric.buildActivity(SelectTemplate.class).setup().get();
        ((CheckBox) select.findViewById(R.id.beginner_template_3day)).performClick();
        // The flag and the preset keys below are all expected after a single click on the box.
        assertTrue(prefs.getBoolean("PREFS_KEY_BEGINNER_TEMPLATE_3DAY", false));
        assertEquals("Squat", prefs.getString("Three_day_templ_day1_main1", null));
        assertEquals("Military Press", prefs.getString("Three_day_templ_day2_main2", null));
        assertEquals("-", prefs.getString("Three_day_templ_day3_bbb", null));
        // The preset also sets the First Set Last sets count to 5 and turns on their display.
        assertEquals(5, prefs.getInt("m_fsl_sets", 0));
        assertTrue(prefs.getBoolean("m_show_fsl_sets", false));
        // Reopening restores the box without writing the preset again over a later change.
        prefs.edit().putString("Three_day_templ_day1_main1", "Dead Lift").commit();
        select = Robolectric.buildActivity(SelectTemplate.class).setup().get();
        assertTrue(((CheckBox) select.findViewById(R.id.beginner_template_3day)).isChecked());
        // Still "Dead Lift": restoring the ticked box on opening must not run the preset again.
        assertEquals("Dead Lift", prefs.getString("Three_day_templ_day1_main1", null));
        ((CheckBox) select.findViewById(R.id.beginner_template_3day)).performClick();
        // true is passed as the default so that a missing key would fail the assertion; only an
        // explicit false passes.
        assertFalse(prefs.getBoolean("PREFS_KEY_BEGINNER_TEMPLATE_3DAY", true));
        assertEquals("Dead Lift", prefs.getString("Three_day_templ_day1_main1", null));
    }
}
