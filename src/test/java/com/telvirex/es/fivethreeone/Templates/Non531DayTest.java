/*
 * Tests Non531DayActivity as the start screen's FAB menu starts it: the free day (template 0),
 * three lift-selector days (templates 9 to 11) and the deload day (template 12). setUp adds "Chin
 * ups" and "Dips" as assistance exercises and builds one home screen, main, for the whole test.
 * fab clicks a menu button and returns the intent it started, and open builds the day from that
 * intent. Cards are read from assistants_workouts_llv. Confirmation dialogs go through confirm,
 * which also runs queued main-looper work, so a removal is visible before the next assertion.
 */
package com.telvirex.es.fivethreeone.Templates;

import com.telvirex.es.fivethreeone.Installed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.lifting.LiftUtils;
import app.workout.WorkoutCard;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;
import app.workout2.WorkoutPlan;

@RunWith(RobolectricTestRunner.class)
public class Non531DayTest {
    private SharedPreferences prefs;
    private WorkoutDatabase db;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        db = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAdditionalWorkout("Chin ups", 0, 8, 2.5f, 0, 0, 0, 0, 60, 0, 0);
        // The Dips arguments 20 and 10 reappear in the free-day test as three loads of 20 and
        // three saved reps of 10.
        db.insertAdditionalWorkout("Dips", 20, 10, 2.5f, 0, 0, 0, 0, 60, 3, 0);
        main = Installed.home().get();
    }

    /** Clicks one of the start screen's FAB-menu buttons and opens the day it asks for. */
    private Intent fab(int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started nothing; each call also takes that intent off the
        // queue.
        return shadowOf(main).getNextStartedActivity();
    }

    private Non531DayActivity open(Intent intent) {
        return Robolectric.buildActivity(Non531DayActivity.class, intent).setup().get();
    }

    private LinearLayout cards(Non531DayActivity day) {
        return day.findViewById(R.id.assistants_workouts_llv);
    }

    private float[] loads(Non531DayActivity day, int i) {
        return ((WorkoutCard) cards(day).getChildAt(i)).syncWorkout().getWeights();
    }

    private void confirm() {
        // Only the most recent alert dialog is confirmed, so every confirm must follow the click
        // that opened its dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without idling, work that the positive button posts would not have run when the card
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeDayWithAddedExerciseIsSaved() {
        Intent intent = fab(R.id.fab_free_day);
        assertEquals(0, intent.getIntExtra("SELECTED_TEMPLATE_531", -1));
        Non531DayActivity day = open(intent);
        assertEquals(View.GONE, day.findViewById(R.id.routine).getVisibility());
        day.findViewById(R.id.addfab).performClick();
        Intent pick = shadowOf(day).getNextStartedActivityForResult().intent;
        assertEquals(SelectExerciseActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is bypassed: result code 9000 with EXERCISE_NAME is delivered straight to the
        // day.
        shadowOf(day).receiveResult(pick, 9000, new Intent().putExtra("EXERCISE_NAME", "Dips"));
        assertEquals(1, cards(day).getChildCount());
        assertArrayEquals(new float[]{20, 20, 20}, loads(day, 0), 0.01f);

        day.findViewById(R.id.radio_button_completed).performClick();
        // The first click alone does not finish the day; a second click is needed.
        assertFalse(day.isFinishing());
        day.findViewById(R.id.radio_button_completed).performClick();
        assertTrue(day.isFinishing());
        // The remembered list holds exercise names; with only Dips added it is just "Dips".
        assertEquals("Dips", prefs.getString("PREVIOUS_NON_531_DAY_EXERCISES", null));
        OngoingWorkout saved = db.getWorkoutsByName("Dips").get(0);
        assertArrayEquals(new int[]{10, 10, 10}, saved.getReps());
    }

    @Test
    public void sevenWeekDaysShowThePlannedSetsOfTheChosenLift() {
        // fabs, titles and planned are parallel arrays indexed by i, in template order 9, 10, 11.
        int[] fabs = {R.id.fab_deload7, R.id.fab_pr_test, R.id.fab_tm_test};
        int[] titles = {R.string.deload7, R.string.pr_test, R.string.tm_test};
        WorkoutPlan plan = new WorkoutPlan("Bench Press", 1, 4, RuntimeEnvironment.getApplication());
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The expected loads come from WorkoutPlan itself for Bench Press, so the test compares
        // with the plan and not with fixed numbers.
        float[][] planned = {plan.getDeload7Loads(c), plan.getDeload7PrTestLoads(c), plan.getDeload7TmTestLoads(c)};
        for (int i = 0; i < 3; i++) {
            main.findViewById(fabs[i]).performClick();
            Dialog selector = ShadowDialog.getLatestDialog();
            // The selector starts on Dead Lift, and one Next moves it to Bench Press.
            assertEquals("Dead Lift", ((TextView) selector.findViewById(R.id.lift_selector_name)).getText().toString());
            selector.findViewById(R.id.lift_selector_next).performClick();
            selector.findViewById(R.id.lift_selector_start).performClick();
            assertFalse(selector.isShowing());
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The template extra follows the button order: 9 + i.
            assertEquals(9 + i, intent.getIntExtra("SELECTED_TEMPLATE_531", -1));
            assertEquals("Bench Press", intent.getStringExtra("EXERCISE_NAME"));
            Non531DayActivity day = open(intent);
            assertEquals(day.getString(titles[i]), day.getTitle().toString());
            assertEquals(1, cards(day).getChildCount());
            assertArrayEquals(planned[i], loads(day, 0), 0.01f);
            // The selector keeps the chosen lift for the next ask.
            selector.findViewById(R.id.lift_selector_prev).performClick();
        }
    }

    @Test
    public void deloadDayForALiftChosenBackwards() {
        main.findViewById(R.id.fab_deload).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        // Prev from Dead Lift wraps round to Military Press.
        selector.findViewById(R.id.lift_selector_prev).performClick();
        assertEquals("Military Press", ((TextView) selector.findViewById(R.id.lift_selector_name)).getText().toString());
        selector.findViewById(R.id.lift_selector_cancel).performClick();
        assertFalse(selector.isShowing());
        // Cancel closes the selector without starting any activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.fab_deload).performClick();
        selector = ShadowDialog.getLatestDialog();
        // After a cancel the selector is back on Dead Lift, so only Start keeps the chosen lift.
        assertEquals("Dead Lift", ((TextView) selector.findViewById(R.id.lift_selector_name)).getText().toString());
        selector.findViewById(R.id.lift_selector_prev).performClick();
        selector.findViewById(R.id.lift_selector_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The deload day is template 12.
        assertEquals(12, intent.getIntExtra("SELECTED_TEMPLATE_531", -1));
        Non531DayActivity day = open(intent);
        WorkoutPlan plan = new WorkoutPlan("Military Press", 1, 4, RuntimeEnvironment.getApplication());
        assertArrayEquals(plan.getSetLoads(RuntimeEnvironment.getApplication()), loads(day, 0), 0.01f);
        // The deload day hides the remove-all button.
        assertEquals(View.GONE, day.findViewById(R.id.remove_all_exercises).getVisibility());
    }

    @Test
    public void freeDayRemembersTheLastList() {
        // "Gone" matches no stored exercise and is left out; the other two keep their saved order.
        prefs.edit().putString("PREVIOUS_NON_531_DAY_EXERCISES", "Dips;Gone;Chin ups").apply();
        Non531DayActivity day = open(fab(R.id.fab_free_day));
        assertEquals(2, cards(day).getChildCount());
        assertEquals("Chin ups", ((WorkoutCard) cards(day).getChildAt(1)).getName());
    }

    @Test
    public void removeOneExerciseThenClearAll() {
        prefs.edit().putString("PREVIOUS_NON_531_DAY_EXERCISES", "Dips;Chin ups").apply();
        Non531DayActivity day = open(fab(R.id.fab_free_day));
        // Removing a card needs a confirmation before the list changes.
        cards(day).getChildAt(0).findViewById(R.id.remove_exercise).performClick();
        confirm();
        assertEquals(1, cards(day).getChildCount());
        assertEquals("Chin ups", ((WorkoutCard) cards(day).getChildAt(0)).getName());

        day.findViewById(R.id.remove_all_exercises).performClick();
        confirm();
        assertEquals(0, cards(day).getChildCount());
        // Once the list is empty the status card is hidden too.
        assertEquals(View.GONE, day.findViewById(R.id.status_card_workout_view).getVisibility());
    }

    @Test
    public void pickedTemplateAddsItsExercises() {
        // Face pull's id is stored in the template and the row is then deleted, so the template
        // names one id that no longer exists.
        long deleted = db.insertAdditionalWorkout("Face pull", 15, 12, 2.5f, 0, 0, 0, 0, 60, 3, 0);
        // The template names are kept under one key, and each template's ";"-separated ids under
        // that key plus "_" plus its name.
        prefs.edit().putString("ASSISTANCE_EXERCISES_TEMPLATES", "Pull")
                .putString("ASSISTANCE_EXERCISES_TEMPLATES_Pull", deleted + ";" + db.getAdditionalWorkoutId("Chin ups") + ";" + db.getAdditionalWorkoutId("Dips")).apply();
        db.deleteAdditionalWorkoutByName("Face pull");
        Non531DayActivity day = open(fab(R.id.fab_free_day));
        day.findViewById(R.id.routine).performClick();
        Intent pick = shadowOf(day).getNextStartedActivityForResult().intent;
        AssistanceTemplatesActivity templates = Robolectric.buildActivity(AssistanceTemplatesActivity.class, pick).setup().get();
        ((ListView) templates.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Picking the first template finishes the templates screen with its result.
        assertTrue(templates.isFinishing());
        shadowOf(day).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        // Of the three stored ids only the two that still exist become cards.
        assertEquals(2, cards(day).getChildCount());
        // The cards follow the stored id order, so Dips comes after Chin ups.
        assertEquals("Dips", ((WorkoutCard) cards(day).getChildAt(1)).getName());
    }
}
