/*
 * Opens each dialog preference of the settings screen through openDialog and edits its views. It
 * then confirms with ok or dismisses with the negative button, and reads the stored preferences
 * back. Every test starts from a settings screen built in openSettings.
 */
package com.telvirex.es.fivethreeone.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;

/** Each dialog of the settings screen shows the stored values and stores what it shows on OK. */
public class SettingsDialogsTest extends SettingsTestBase {
    private SettingsActivity settings;

    @Before
    public void openSettings() {
        settings = start(SettingsActivity.class, null);
    }

    /**
     * Overload for dialog preferences: finds the view inside the dialog through view and sets its
     * text.
     */
    private static void type(android.preference.DialogPreference dialog, int id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    @Test
    public void unitsAndLanguage() {
        PrefsUnitsDialog units = openDialog(settings, PrefsUnitsDialog.class);
        // Pounds is checked first; choosing kilograms stores the string 1.
        assertEquals(R.id.prefs_inc_unit_lb_radio, ((RadioGroup) view(units, R.id.prefs_inc_unit_radio)).getCheckedRadioButtonId());
        ((RadioGroup) view(units, R.id.prefs_inc_unit_radio)).check(R.id.prefs_inc_unit_kg_radio);
        ok(units);
        assertEquals("1", prefs().getString("PREFS_KEY_WEIGHT_UNIT", ""));

        PrefsLanguageDialog language = openDialog(settings, PrefsLanguageDialog.class);
        ((RadioGroup) view(language, R.id.prefs_rep_scheme_rg)).check(R.id.prefs_radio_french);
        // Confirming a new language is run through expectExit; afterwards the code fr and the
        // locale-changed flag are stored.
        expectExit(() -> ok(language));
        assertEquals("fr", prefs().getString("PREFS_KEY_LANGUAGE", ""));
        assertTrue(prefs().getBoolean("PREFS_LOCALE_CHANGED", false));
    }

    @Test
    public void platesAndBarsAreStoredHeaviestFirstInPairs() {
        AvailableWeightPlatesDialog plates = openDialog(settings, AvailableWeightPlatesDialog.class);
        type(plates, R.id.value_plate_0, "30");
        // An odd count of 3 plates is typed; it is stored as 4, which keeps plates in pairs.
        type(plates, R.id.plate_0, "3");
        ((CompoundButton) view(plates, R.id.check_plate_0)).setChecked(true);
        type(plates, R.id.bar_weight_et, "20");
        ok(plates);
        // 45, 35, then the 30 typed over the 55 of the first row.
        assertEquals(30f, prefs().getFloat("m_weight_plate_2_value", 0), 0);
        assertEquals(4, prefs().getInt("m_weight_plate_2_plates", 0));
        assertTrue(prefs().getBoolean("m_weight_plate_2_checked", false));
        // The bar weight is kept as a string.
        assertEquals("20", prefs().getString("m_bar_weight", ""));
    }

    @Test
    public void boringButBig() {
        BoringButBigPercentageDialog bbb = openDialog(settings, BoringButBigPercentageDialog.class);
        type(bbb, R.id.edit_box_BBB_percentage_1, "60");
        ((RadioGroup) view(bbb, R.id.prefs_bbb_rg)).check(R.id.use_bbb_percentages_per_set);
        view(bbb, R.id.add_set).performClick();
        ok(bbb);
        // Week 1's percentage is stored under a key ending in Dead Lift.
        assertEquals(60, prefs().getInt("m_BBB_PercentageWeek_1Dead Lift", 0));
        // With per-set percentages chosen, one add_set gives six sets, each at 50.
        assertEquals("50;50;50;50;50;50", prefs().getString("BBB_SET_PERCENTAGESDead Lift", ""));
        assertTrue(prefs().getBoolean("m_use_bbb_sets_percentages", false));
    }

    @Test
    public void pyramidAndSimpleStrengths() {
        PyramidDialog pyramid = openDialog(settings, PyramidDialog.class);
        type(pyramid, R.id.edit_box_percentage_1_1, "77");
        ((CompoundButton) view(pyramid, R.id.show_pyramid)).setChecked(true);
        ok(pyramid);
        assertEquals(77, prefs().getInt("m_pyramid_percentage_1_1", 0));
        assertTrue(prefs().getBoolean("m_show_pyramid", false));

        SimpleStrengthPrefereceDialog simple = openDialog(settings, SimpleStrengthPrefereceDialog.class);
        type(simple, R.id.edit_box_perc_wk3_set2, "72");
        ok(simple);
        // The dialog's week 3 set 2 field is stored under the m_bbb_ss key.
        assertEquals(72, prefs().getInt("m_bbb_ss_week3_set2_value", 0));

        SimplestStrenghtDialog simplest = openDialog(settings, SimplestStrenghtDialog.class);
        assertEquals("Front squat", ((TextView) view(simplest, R.id.bbb_simplest_strength_dl_1)).getText().toString());
        type(simplest, R.id.bbb_simplest_strength_dl_1RM, "150");
        ok(simplest);
        assertEquals(150f, prefs().getFloat("m_OneSSRmDl", 0), 0);
        // The default name shown, Front squat, is stored on OK along with the new one-rep max.
        assertEquals("Front squat", prefs().getString("BBB_SIMPLE_STRENGTH_NAME_DL_1", ""));
        simplest = openDialog(settings, SimplestStrenghtDialog.class);
        type(simplest, R.id.bbb_simplest_strength_dl_1RM, "170");
        press((AlertDialog) simplest.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button drops the typed 170, leaving 150 stored.
        assertEquals(150f, prefs().getFloat("m_OneSSRmDl", 0), 0);

        SimplestStrenghtDialog2 simplest2 = openDialog(settings, SimplestStrenghtDialog2.class);
        type(simplest2, R.id.bbb_simplest_strength_bp_1, "Floor press");
        ok(simplest2);
        assertEquals("Floor press", prefs().getString("BBB_SIMPLE_STRENGTH_NAME_BP_II", ""));
        simplest2 = openDialog(settings, SimplestStrenghtDialog2.class);
        type(simplest2, R.id.bbb_simplest_strength_bp_1, "Board press");
        press((AlertDialog) simplest2.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling keeps the earlier name.
        assertEquals("Floor press", prefs().getString("BBB_SIMPLE_STRENGTH_NAME_BP_II", ""));
    }

    @Test
    public void sslSetsFallBackToFiveRepsAndThreeSets() {
        SslSetsPreferenceDialog ssl = openDialog(settings, SslSetsPreferenceDialog.class);
        // Reps open at 8.
        assertEquals("8", ((TextView) view(ssl, R.id.edit_box_fsl_reps)).getText().toString());
        type(ssl, R.id.edit_box_fsl_reps, "0");
        type(ssl, R.id.edit_box_fsl_sets, "0");
        ((RadioGroup) view(ssl, R.id.radio_group_fsl)).check(R.id.radio_fsl_reps_sets);
        ((CompoundButton) view(ssl, R.id.show_fsl)).setChecked(true);
        ok(ssl);
        // Zero reps and zero sets are replaced by 5 reps and 3 sets; the reps-and-sets choice also
        // clears the AMRAP flag.
        assertEquals(5, prefs().getInt("m_ssl_reps", 0));
        assertEquals(3, prefs().getInt("m_ssl_sets", 0));
        assertFalse(prefs().getBoolean("m_is_ssl_AMRAP", true));
        assertTrue(prefs().getBoolean("m_show_ssl_sets", false));
    }

    @Test
    public void supinationTimersAndWarmUp() {
        SupinationPreferenceDialog supination = openDialog(settings, SupinationPreferenceDialog.class);
        ((RadioGroup) view(supination, R.id.radio_group_supination)).check(R.id.radio_supination_alternate_days);
        ((CompoundButton) view(supination, R.id.show_supination)).setChecked(true);
        ok(supination);
        assertTrue(prefs().getBoolean("m_alternate_days", false));
        assertFalse(prefs().getBoolean("m_alternate_sets", true));
        // Alternating by day sets m_alternate_days, clears m_alternate_sets and stores
        // Right_supinated as true.
        assertTrue(prefs().getBoolean("Right_supinated", false));
        assertTrue(prefs().getBoolean("m_show_supination", false));

        TimerValuePrefereceDialog timers = openDialog(settings, TimerValuePrefereceDialog.class);
        type(timers, R.id.edit_box_mp_fsl_set_time, "2.5");
        ok(timers);
        assertEquals(2.5f, prefs().getFloat("m_military_press_fsl_timer", 0), 0);
        // Timers that were not edited are still written on OK, here the squat warm-up at 0.5.
        assertEquals(0.5f, prefs().getFloat("m_squat_warm_up_timer", 0), 0);

        WarmupPercentageDialog warmUp = openDialog(settings, WarmupPercentageDialog.class);
        view(warmUp, R.id.add_set).performClick();
        ((CompoundButton) view(warmUp, R.id.useEmptyBar)).setChecked(true);
        ok(warmUp);
        // The added set repeats the last one, 60 % for 3 reps, giving four entries in each list.
        assertEquals("40;50;60;60", prefs().getString("DYNAMIC_WARMUP_PERCENTAGES", ""));
        assertEquals("5;5;3;3", prefs().getString("DYNAMIC_WARMUP_REPS", ""));
        // The empty-bar box maps to PREFS_USE_MINIMUM_WEIGHT.
        assertTrue(prefs().getBoolean("PREFS_USE_MINIMUM_WEIGHT", false));
    }

    @Test
    public void workoutOrderIsStoredOnEachDrop() {
        WorkOutOrderDialog order = openDialog(settings, WorkOutOrderDialog.class);
        // The asserts match an order of 0, 1, 2, 3 with item 0 moved to position 2, giving 1, 2,
        // 0, 3; the order is stored on the drop itself, with no OK.
        order.drop(0, 2);
        assertEquals(1, prefs().getInt("m_workout_order_1", -1));
        assertEquals(2, prefs().getInt("m_workout_order_2", -1));
        assertEquals(0, prefs().getInt("m_workout_order_3", -1));
        assertEquals(3, prefs().getInt("m_workout_order_4", -1));
    }
}
