/*
 * Robolectric tests of WorkoutDatabase. setUp resets the singletons so each test starts with an
 * empty database on its own application. The tests then save and read back workouts, and create,
 * update, look up and delete an assistance exercise.
 */
package app.workout.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.lifting.LiftUtils;
import app.workout2.AdditionalExercise;
import app.workout2.OngoingWorkout;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WorkoutDatabase db;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        db = WorkoutDatabase.getInstance(context);
    }

    /**
     * Builds a workout whose session id 77, notes and training max of 140 are shared by both
     * saves, so the lookups by date and name tell the two apart only by name.
     */
    static OngoingWorkout finished(String name, String category, int is531, int[] reps, float[] weights, boolean[] checked) {
        OngoingWorkout workout = new OngoingWorkout("kg", 77L, -1, "felt good", 4f, 2, 3, -1, is531, name, category,
                150f, 140f, reps, weights, 3f, 0, 2.5f, LiftUtils.parseDate("2024-03-05"), checked, 20f);
        workout.setUpdateMode(2);
        return workout;
    }

    @Test
    public void savesFinishedWorkoutAndReadsItBackByDateAndLift() {
        // The returned value is the new row id, checked later against the read-back row.
        long mainRow = db.saveWorkout(finished("Squat", "Main", 1, new int[]{5, 3, 1},
                new float[]{105f, 120f, 132.5f}, new boolean[]{true, true, true}), -1, 77L, 1, 0, 0, false);
        // Only the last saveWorkout argument differs from the squat's save, and the chin-ups come
        // back with session id -1 instead of 77.
        db.saveWorkout(finished("Chin-ups", "", 0, new int[]{10, 8}, new float[]{0f, 5f},
                new boolean[]{true, false}), -1, 77L, 1, 0, 0, true);
        // Deleting ongoing workouts first shows that the saved rows survive it.
        db.deleteOngoingWorkouts();

        OngoingWorkout squat = db.getWorkoutsByDateAndName("2024-03-05", "Squat").get(0);
        assertEquals(mainRow, squat.getRowId());
        assertEquals(77L, squat.getSessionId());
        assertArrayEquals(new float[]{105f, 120f, 132.5f}, squat.getWeights(), 0f);
        assertArrayEquals(new int[]{5, 3, 1}, squat.getReps());
        assertEquals(140f, squat.getTrainingMax(), 0f);
        assertEquals("felt good", squat.getNotes());
        OngoingWorkout chinUps = db.getWorkoutsByDateAndName("2024-03-05", "Chin-ups").get(0);
        assertEquals(-1L, chinUps.getSessionId());
        assertArrayEquals(new boolean[]{true, false}, chinUps.getChecked());
        ArrayList<OngoingWorkout> day = db.getWorkoutsByDate("2024-03-05");
        assertEquals(2, day.size());
        // Index 1 is read, so the test relies on the order that getWorkoutsByDate returns; that
        // row's main id is 77.
        assertEquals(77L, day.get(1).getMainId());
    }

    @Test
    public void addsUpdatesLooksUpAndDeletesAssistanceExercise() {
        assertTrue(db.insertAdditionalWorkoutWithFloat("Farmer's walk", 40f, 12, 2.5f, 1, 0, 1, 0, 1.5f, 4, -1, 20f) > 0);
        // A second name that differs only in case is refused with -1.
        assertEquals(-1, db.insertAdditionalWorkoutWithFloat("farmer's WALK", 1f, 1, 1f, 0, 0, 0, 0, 1f, 1, 0, 0f));
        AdditionalExercise exercise = db.getAdditionalWorkoutInfo("Farmer's walk");
        assertEquals(40f, exercise.getWeight(), 0f);
        assertEquals(4, exercise.getSetCount());
        assertEquals(1.5f, exercise.getRestTime(), 0f);
        assertEquals(1, exercise.getAddToSq());
        assertEquals(1, exercise.getAddToDl());
        assertEquals(-1, exercise.getScheme());
        assertEquals(20f, exercise.getBarWeight(), 0f);

        // update orders its numbers differently from insert: the assertions tie 5f to the set
        // count and the second of the four flags to addToBp, while insert's first and third flags
        // gave addToSq and addToDl.
        db.updateAdditionalWorkout(exercise.getId(), "Farmer's walk", 50f, 10, 5f, 0, 1, 0, 0, 2f, 0, 0, 0f);
        exercise = db.getAdditionalWorkoutInfo("Farmer's walk");
        assertEquals(50f, exercise.getWeight(), 0f);
        assertEquals(5, exercise.getSetCount());
        assertEquals(1, exercise.getAddToBp());

        // One row is deleted, and a lookup by the missing name then gives null.
        assertEquals(1, db.deleteAdditionalWorkoutById(exercise.getId()));
        assertNull(db.getAdditionalWorkoutInfo("Farmer's walk"));
    }
}
