/*
 * Tests of the assistance-list editors, each reached from its edit image in SelectTemplate. Every
 * test resets the database and seeds the exercise defaults, opens an editor through open, and
 * edits lifts, lists or per-week sets. It then checks the preference keys the editor wrote and,
 * for several templates, the cards the home screen's day button builds from them. editList applies
 * the same four list edits everywhere, so the expected lists show how each editor loads and stores
 * its days.
 */
package com.telvirex.es.fivethreeone.Templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.strength.WorkoutGenerator;
import app.workout.WorkoutCard;
import app.workout.db.FreshDatabase;

import com.mobeta.android.dslv.DragSortListView;
import com.telvirex.es.fivethreeone.Installed;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeone.WorkOuts.ManageAdditionalExerciseActivityItem;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The assistance-list editors, each opened from its edit image in SelectTemplate. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditorsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        // Seeds the stored exercises the editors offer and the workouts show, for example the
        // T-bar row expected in the 4-day list.
        new WorkoutGenerator().seedExerciseDefaults(RuntimeEnvironment.getApplication());
    }

    /**
     * The caller's variable type fixes T; if the edit image starts a different activity, the cast
     * fails when the result is assigned.
     */
    static <T extends Activity> T open(int editImage) {
        SelectTemplate select = Robolectric.buildActivity(SelectTemplate.class).setup().get();
        select.findViewById(editImage).performClick();
        return start(shadowOf(select).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds "Dips" with the add button, renames row 0 to "Shrugs", moves the last row first and removes row 1. */
    static void editList(Activity editor) {
        // Traced on a list [A, B]: adding gives [A, B, Dips], renaming row 0 gives [Shrugs, B,
        // Dips], dropping the last row first gives [Dips, Shrugs, B], and removing row 1 leaves
        // [Dips, B].
        editor.findViewById(R.id.addfab).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The picker is never built; its answer is faked with 9000 as the result code and the name
        // in EXERCISE_NAME.
        shadowOf(editor).receiveResult(pick, 9000, new Intent().putExtra("EXERCISE_NAME", "Dips"));
        ListView list = editor.findViewById(R.id.list_workout_order);
        // A click on row 0 is expected to open the item editor checked below.
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(ManageAdditionalExerciseActivityItem.class.getName(), edit.getComponent().getClassName());
        // Result code 11 with a new name renames the clicked row.
        shadowOf(editor).receiveResult(edit, 11, new Intent().putExtra("EXERCISE_NAME", "Shrugs"));
        ((DragSortListView.DropListener) editor).drop(list.getCount() - 1, 0);
        ((DragSortListView.RemoveListener) editor).remove(1);
    }

    /** The cards (name/category) of the workout that the home screen's day button opens for the template. */
    private String workout(int template, int dayButton) {
        // commit() so the home screen built next reads the template synchronously.
        prefs.edit().putInt("SELECTED_TEMPLATE_531", template).commit();
        MainActivity home = Installed.home().get();
        home.findViewById(dayButton).performClick();
        Activity workout = start(shadowOf(home).getNextStartedActivity());
        StringBuilder cards = new StringBuilder();
        for (int id : new int[]{R.id.workouts_llv, R.id.assistants_workouts_llv}) {
            ViewGroup list = workout.findViewById(id);
            // The null check lets a screen without one of the two lists add no cards for it.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                WorkoutCard card = (WorkoutCard) list.getChildAt(i);
                // Each card adds "name/category;", so an assistance card with no category reads
                // "Dips/;".
                cards.append(card.getName()).append('/').append(card.getCategory()).append(';');
            }
        }
        return cards.toString();
    }

    /**
     * Selects a spinner position, then idles the looper so the selection listener runs before the
     * caller checks preferences.
     */
    static void pick(Activity editor, int spinnerId, int position) {
        ((Spinner) editor.findViewById(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void threeDayDaysKeepTheirLiftsAndAssistance() {
        ThreeDaySplitTemplate editor = open(R.id.edit_templates_3_day);
        // Edits day 2; the spinner ids keep their day-1 names but act on the day shown.
        editor.findViewById(R.id.radio_three_day_temp_day2).performClick();
        pick(editor, R.id.three_day_temp_day1_main1, 2);
        pick(editor, R.id.three_day_temp_day1_bbb, 4);
        editList(editor);
        assertEquals("Squat", prefs.getString("Three_day_templ_day2_main1", null));
        assertEquals("-", prefs.getString("Three_day_templ_day2_bbb", null));
        // Day 2 started as [A, Dumbbell bench press], so editList leaves "Dips;Dumbbell bench
        // press".
        assertEquals("Dips;Dumbbell bench press", prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_2", null));
        // Day 1 kept what it showed.
        assertEquals("Military Press", prefs.getString("Three_day_templ_day1_main1", null));
        // The day-1 assistance key stays unwritten because only day 2's list was edited.
        assertNull(prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_1", null));
        // The workout of that day shows them.
        assertEquals("Squat/Warm up;Squat/Main;Dips/;Dumbbell bench press/;", workout(2, R.id.home_day_6));
    }

    @Test
    public void twoDayAndAbaBabKeepSeparateDays() {
        TwoDaySplitTemplate twoDay = open(R.id.edit_templates_2_day);
        twoDay.findViewById(R.id.radio_three_day_temp_day2).performClick();
        // Position 0 of the second main lift stores "Dead Lift" for the 2-day day 2.
        pick(twoDay, R.id.three_day_temp_day1_main2, 0);
        editList(twoDay);
        assertEquals("Dead Lift", prefs.getString("Two_day_templ_day2_main2", null));
        assertEquals("Dips;Dumbbell bench press", prefs.getString("TWO_DAY_SPIT_TEMP_ASS_DAY_2", null));
        assertTrue(workout(3, R.id.home_day_9).endsWith("Dead Lift/Main;Dead Lift/Boring but BIG sets;Dips/;Dumbbell bench press/;"));

        // The ABA/BAB editor is the same class, writing to its own ABABAB_ and A_B_A_B_A_B_ keys.
        TwoDaySplitTemplate abab = open(R.id.edit_templates_aba_bab);
        pick(abab, R.id.three_day_temp_day1_main1, 3);
        editList(abab);
        assertEquals("Military Press", prefs.getString("ABABAB_templ_day1_main1", null));
        assertEquals("Dips;Dumbbell bench press", prefs.getString("A_B_A_B_A_B_ASS_DAY_1", null));
        // The 2-day day 2 keys are left as they were by the ABA/BAB edits.
        assertEquals("Squat", prefs.getString("Two_day_templ_day2_main1", null));
        // Day A, button 15, shows Military Press first, picked at position 3, then Bench Press,
        // each with a warm-up card.
        assertEquals("Military Press/Warm up;Military Press/Main;Bench Press/Warm up;Bench Press/Main;Dips/;Dumbbell bench press/;",
                workout(6, R.id.home_day_15));
    }

    @Test
    public void monolithDaysKeepTheirLiftsAndAssistance() {
        MonolithTemplate editor = open(R.id.edit_templates_monolith);
        editor.findViewById(R.id.radio_three_day_temp_day3).performClick();
        pick(editor, R.id.three_day_temp_day1_main2, 1);
        editList(editor);
        assertEquals("Bench Press", prefs.getString("PREFS_KEY_TEMPLATE_MONOLITH_DAY_3_MAIN_EXERCISE2", null));
        // Monolith day 3 keeps Barbell row and ends with Shrugs, so its starting list differed
        // from the other editors'.
        assertEquals("Dips;Barbell row;Shrugs", prefs.getString("MONOLITH_ASS_DAY_3", null));
        // Barbell row is no stored exercise, so the workout leaves it out.
        assertTrue(workout(4, R.id.home_day_12).endsWith("Bench Press/Main;Dips/;Shrugs/;"));
    }

    @Test
    public void spinalTapDayLiftMaxesAndWeekSets() {
        // Read when the spinal editor first opens, to seed day 2's training max.
        prefs.edit().putFloat("m_bench_max", 200f).commit();
        SpinalTemplateActivity editor = open(R.id.edit_templates_spinal_tap);
        // Opening the editor already wrote 200 as day 2's training max, taken from m_bench_max.
        assertEquals(200f, prefs.getFloat("PREFS_KEY_TEMPLATE_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_2", 0f), 0f);
        editor.findViewById(R.id.radio_day2).performClick();
        assertEquals("200.0", ((EditText) editor.findViewById(R.id.tm)).getText().toString());
        pick(editor, R.id._day1_main1, 2);
        ((EditText) editor.findViewById(R.id.tm)).setText("210");
        ((EditText) editor.findViewById(R.id.inc_per_week)).setText("5");
        ((EditText) editor.findViewById(R.id.round_to)).setText("1.25");
        // The text fields are set before editList, but they are only stored when the day is left.
        editList(editor);
        // Leaving the day saves its fields.
        editor.findViewById(R.id.radio_day3).performClick();
        assertEquals("Squat", prefs.getString("PREFS_KEY_TEMPLATE_SPINAL_MAIN_EXERCISE_DAY_2", null));
        assertEquals(210f, prefs.getFloat("PREFS_KEY_TEMPLATE_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_2", 0f), 0f);
        assertEquals(5f, prefs.getFloat("PREFS_KEY_TEMPLATE_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_2", 0f), 0f);
        assertEquals(1.25f, prefs.getFloat("PREFS_KEY_TEMPLATE_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY2", 0f), 0f);
        assertEquals("Dips;Dumbbell bench press", prefs.getString("PREFS_KEY_TEMPLATE_SPINAL_ASSISTS_EXERCISE_DAY_2", null));

        // Opens week 2's sets for the day now shown, day 3; the key suffix is the week number then
        // the day number, giving 23.
        editor.findViewById(R.id.btn_perc_week2).performClick();
        Intent week = shadowOf(editor).getNextStartedActivity();
        dynamic_percentages_reps sets = Robolectric.buildActivity(dynamic_percentages_reps.class, week).setup().get();
        ListView rows = sets.findViewById(R.id.list_weight_reps);
        // Nine rows to begin with; removing one and adding two gives the ten values saved.
        assertEquals(9, rows.getCount());
        sets.findViewById(R.id.remove_set).performClick();
        sets.findViewById(R.id.add_set).performClick();
        sets.findViewById(R.id.add_set).performClick();
        ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.weight)).setText("50");
        sets.findViewById(R.id.save).performClick();
        // Checked under the key names the intent carries, and below that the percentages key is
        // the expected week 2, day 3 one.
        assertEquals("50;80;90;75;85;95;65;75;75;75", prefs.getString(week.getStringExtra("KEY_PERCENTAGES"), null));
        assertEquals("3;3;3;5;3;1;5;5;5;5", prefs.getString(week.getStringExtra("KEY_REPS"), null));
        assertEquals(week.getStringExtra("KEY_PERCENTAGES"), "PREFS_KEY_TEMPLATE_SPINAL_PERCENTAGES_WEEK_DAY_23");
    }

    @Test
    public void fourDayListsPerLiftAndTemplate() {
        FourDaySplitTemplate editor = open(R.id.edit_templates_4_day);
        ListView list = editor.findViewById(R.id.list_workout_order);
        // The list shown first belongs to the lift and template already selected; row 1 is T-bar
        // row.
        assertEquals("T-bar row", list.getItemAtPosition(1));
        editor.findViewById(R.id.radio_lift_bp).performClick();
        editList(editor);
        assertEquals("Dips;Close grip bench press;Dumbbell bench press",
                prefs.getString("ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_Bench PressNone", null));
        editor.findViewById(R.id.radio_template_triumvirate).performClick();
        // Choosing a template stores it at once and reloads the list for that template.
        assertEquals("Triumvirate", prefs.getString("PRES_KEY_TEMPLATE", null));
        assertEquals("Dumbbell row", list.getItemAtPosition(1));
        editor.findViewById(R.id.radio_template_none).performClick();
        assertEquals("None", prefs.getString("PRES_KEY_TEMPLATE", null));
        // Back on None, the edited Bench Press list is shown again, with Close grip bench press at
        // row 1.
        assertEquals("Close grip bench press", list.getItemAtPosition(1));

        // The 4-day workout of that lift shows the edited list as its assistance cards.
        assertTrue(workout(1, R.id.home_day_2).endsWith("Bench Press/Main;Bench Press/Boring but BIG sets;"
                + "Dips/;Close grip bench press/;Dumbbell bench press/;"));
    }

    @Test
    public void foreverKeepsListsAAndB() {
        ForEverStrengthAndConditionTemplate editor = open(R.id.edit_templates_forever_strength_condition);
        ListView list = editor.findViewById(R.id.list_workout_order);
        // List A is empty on a fresh install.
        assertEquals(0, list.getCount());
        // List B is written before day 2 is shown, so the editor loads it when switching.
        prefs.edit().putString("FOREVER_STRENGTH_CONDITION_ASSISTS_B", "Chin-ups;Dips").commit();
        editor.findViewById(R.id.radio_day2).performClick();
        editList(editor);
        // Traced: [Chin-ups, Dips] becomes [Chin-ups, Dips, Dips], then [Shrugs, Dips, Dips], then
        // [Dips, Shrugs, Dips], and removing row 1 leaves "Dips;Dips"; repeated names are kept.
        assertEquals("Dips;Dips", prefs.getString("FOREVER_STRENGTH_CONDITION_ASSISTS_B", null));
        editor.findViewById(R.id.radio_day1).performClick();
        editor.findViewById(R.id.addfab).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 9000, new Intent().putExtra("EXERCISE_NAME", "Shrugs"));
        // Adding to the empty list A stores that single name.
        assertEquals("Shrugs", prefs.getString("FOREVER_STRENGTH_CONDITION_ASSISTS_A", null));
    }

    @Test
    public void leaderAnchorWeekSetsAreSavedAndShownAgain() {
        LeaderAnchorTemplateActivity editor = open(R.id.edit_templates_leader_anchor);
        // Opening the editor sets its defaults flag; SelectTemplateTest relies on this flag to
        // stop the set-up screen reopening.
        assertEquals(true, prefs.getBoolean("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_DEFAULTS_SET", false));
        editor.findViewById(R.id.radio_day2).performClick();
        editor.findViewById(R.id.radio_lift_sq).performClick();
        // Picking a lift stores it at once for the day shown.
        assertEquals("Squat", prefs.getString("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_MAIN_EXERCISE_DAY_2", null));
        ListView list = editor.findViewById(R.id.list_workout_order);
        // Row 1 opens the item editor; result code 11 renames it to Dips.
        list.performItemClick(null, 1, 1);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 11, new Intent().putExtra("EXERCISE_NAME", "Dips"));
        assertEquals("Incline bench press;Dips", prefs.getString("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_ASSISTS_EXERCISE_DAY_2", null));

        // Week 3 of day 2: the keys below end in 32, week number then day number.
        editor.findViewById(R.id.btn_perc_week3).performClick();
        Intent week = shadowOf(editor).getNextStartedActivity();
        perc_rep_sets_timer_configurations sets = Robolectric.buildActivity(perc_rep_sets_timer_configurations.class, week).setup().get();
        ListView rows = sets.findViewById(R.id.list_weight_reps);
        // Three rows to begin with; the added fourth is edited through a view from the adapter.
        assertEquals(3, rows.getCount());
        sets.findViewById(R.id.add_set).performClick();
        android.view.View last = rows.getAdapter().getView(3, null, rows);
        ((EditText) last.findViewById(R.id.weight)).setText("65");
        ((EditText) last.findViewById(R.id.rest_time)).setText("120");
        ((android.widget.CheckBox) last.findViewById(R.id.amrap)).setChecked(false);
        sets.findViewById(R.id.save).performClick();
        assertEquals("75;85;95;65", prefs.getString("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_PERCENTAGES_WEEK_DAY_32", null));
        assertEquals("90;90;90;120", prefs.getString("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_REST_WEEK_DAY_32", null));
        // The first three rows keep their stored rest of 90 and AMRAP only on the third; the
        // fourth has 65, 120 and no AMRAP.
        assertEquals("false;false;true;false", prefs.getString("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_AMRAP_WEEK_DAY_32", null));

        // A new screen from the same intent must read the saved values back into its rows.
        sets = Robolectric.buildActivity(perc_rep_sets_timer_configurations.class, week).setup().get();
        rows = sets.findViewById(R.id.list_weight_reps);
        android.view.View third = rows.getAdapter().getView(2, null, rows);
        assertEquals("90", ((EditText) third.findViewById(R.id.rest_time)).getText().toString());
        assertEquals(true, ((android.widget.CheckBox) third.findViewById(R.id.amrap)).isChecked());
        assertEquals("120", ((EditText) rows.getAdapter().getView(3, null, rows).findViewById(R.id.rest_time)).getText().toString());
    }
}
