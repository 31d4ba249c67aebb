/*
 * Tests the two dialogs MainActivity can show when it starts or gets a result back: the offer to
 * resume an unfinished workout, and the rating prompt. interruptDayOneAndRestart leaves day 1 half
 * done with its first main set ticked, then builds a new home screen whose dialog the tests answer
 * through press. The rating tests feed a result carrying a RATE extra back to home under request
 * code 2. setUp empties the database and marks first-run set-up done before each test, so home
 * opens straight away.
 */
package com.telvirex.es.fivethreeone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.telvirex.es.fivethreeone.Templates.FourDayTemplateWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.lifting.WorkoutConstants;
import app.workout.WorkoutCard;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).apply();
    }

    private static WorkoutCard mainCard(FourDayTemplateWorkoutActivity workout) {
        // Child 1 of workouts_llv is taken as the main-lift card; the resume test checks that its
        // category is Main.
        return (WorkoutCard) ((ViewGroup) workout.findViewById(R.id.workouts_llv)).getChildAt(1);
    }

    private static CheckBox firstSet(WorkoutCard card) {
        // A card whose header is checked gets its header clicked first, and the looper is idled so
        // the set list has rows before child 0 is read.
        if (card.isHeaderChecked()) {
            card.findViewById(R.id.workout_header_lly).performClick();
        }
        ShadowLooper.idleMainLooper();
        return ((ListView) card.findViewById(R.id.list_weight_reps)).getChildAt(0).findViewById(R.id.set);
    }

    /** Starts day 1 from home, ticks its first main set and lets the screen save its state. */
    private MainActivity interruptDayOneAndRestart() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_day_1).performClick();
        ActivityController<FourDayTemplateWorkoutActivity> day = Robolectric.buildActivity(
                FourDayTemplateWorkoutActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CheckBox set = firstSet(mainCard(day.get()));
        // Marked pressed before the click, as a real touch would leave it.
        set.setPressed(true);
        set.performClick();
        // Pausing, stopping and saving instance state runs the steps the workout screen takes when
        // it is left, so the ticked set is stored before a new home screen starts.
        day.pause().stop().saveInstanceState(new Bundle());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void interruptedWorkoutResumesWithItsTickedSet() {
        MainActivity home = interruptDayOneAndRestart();
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult resume = shadowOf(home).getNextStartedActivityForResult();
        // Resuming starts the workout screen for result with request code 1, and that intent alone
        // is enough to rebuild the ticked set.
        assertEquals(1, resume.requestCode);
        FourDayTemplateWorkoutActivity workout = Robolectric.buildActivity(
                FourDayTemplateWorkoutActivity.class, resume.intent).setup().get();
        assertEquals("Main", mainCard(workout).getCategory());
        assertTrue(firstSet(mainCard(workout)).isChecked());
    }

    @Test
    public void interruptedWorkoutIsDiscarded() {
        interruptDayOneAndRestart();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Declining clears both the ongoing rows in the database and the ongoing-workout
        // preferences file.
        assertTrue(WorkoutDatabase.getInstance(context).getOngoingWorkouts().isEmpty());
        assertTrue(context.getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, 0).getAll().isEmpty());
    }

    @Test
    public void noOfferWhereTheTemplatesScreenCannotRestore() {
        interruptDayOneAndRestart();
        // Clears the dialog left by the first restart, so a null below means the new home screen
        // offered none.
        ShadowDialog.reset();
        // With template 4 selected, the offer is withheld, as the test name says that screen
        // cannot restore the workout.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("SELECTED_TEMPLATE_531", 4).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void returnRate(MainActivity home, int rate) {
        home.findViewById(R.id.home_day_1).performClick();
        // Delivers the day's result straight back to home under request code 2 with the given RATE
        // value, then idles so any prompt is shown.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 2, new Intent().putExtra("RATE", rate));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rateOneAsksForARatingAndRateOpensTheStorePage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        returnRate(home, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Agreeing opens the store's market URI for this package.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
    }

    @Test
    public void noPromptForRateZeroNorOnceAnswered() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        returnRate(home, 0);
        assertNull(ShadowDialog.getLatestDialog());
        returnRate(home, 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        ShadowDialog.reset();
        // After one answer (here No), a later RATE of 1 shows no prompt again; RATE 0 gave none in
        // the first place.
        returnRate(home, 1);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
