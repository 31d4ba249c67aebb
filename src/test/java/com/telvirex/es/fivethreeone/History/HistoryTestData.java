/*
 * Test helpers shared by the history-screen tests. freshDatabase gives each test an empty
 * WorkoutDatabase, save writes completed workout cards straight into it, and openFromDrawer
 * reaches a screen the way a user does, through MainActivity's navigation drawer. Call
 * freshDatabase before save, because save writes into whichever instance
 * WorkoutDatabase.getInstance holds at that moment.
 */
package com.telvirex.es.fivethreeone.History;

import com.telvirex.es.fivethreeone.Installed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.lifting.LiftUtils;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;

/** Test data for the history, body-weight, graph and summary screens, and the drawer way in. */
public final class HistoryTestData {
    private HistoryTestData() {
    }

    /** The database singleton outlives a test's application: start each test on a fresh one. */
    public static WorkoutDatabase freshDatabase() {
        try {
            FreshDatabase.reset();
        } catch (Exception e) {
            // Rethrown as an AssertionError so callers need no throws clause and a failed reset
            // fails the test at once.
            throw new AssertionError(e);
        }
        return WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Saves one card (all sets done) of the session mainId and returns its row id. */
    public static long save(String name, String category, int is531, String date, long mainId, float weight, int reps) {
        // Two sets of the same weight and reps, both flagged done in the boolean array; the date
        // string goes through LiftUtils.parseDate.
        OngoingWorkout card = new OngoingWorkout("kg", mainId, -1, "", 0f, 2, 1, -1, is531, name, category, 0f,
                100f, new int[]{reps, reps}, new float[]{weight, weight}, 0f, 0, 0.5f, LiftUtils.parseDate(date),
                new boolean[]{true, true}, 20f);
        card.setRoutineId(1);
        // The last argument is true only for cards saved with is531 set to 0.
        return WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication())
                .saveWorkout(card, -1, mainId, 1, 0, 0, is531 == 0);
    }

    /** Starts MainActivity, picks the drawer item and starts the screen it asks for. */
    public static <T extends Activity> ActivityController<T> openFromDrawer(int navId, Class<T> screen) {
        MainActivity main = Installed.home().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails here, naming the started component, if the drawer item leads anywhere but the
        // requested screen.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("drawer started " + intent.getComponent());
        }
        // The screen is built from the drawer's own intent, so any extras it carries reach the
        // screen.
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
