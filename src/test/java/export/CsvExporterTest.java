package export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;

@RunWith(RobolectricTestRunner.class)
public class CsvExporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
    }

    @Test
    public void exportsWorkoutsAndExerciseNames() throws Exception {
        WorkoutDatabase db = WorkoutDatabase.getInstance(context);
        assertFalse(CsvExporter.exportWorkouts(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).putFloat("m_squat_max", 200f).commit();
        OngoingWorkout squat = new OngoingWorkout("kg", 5L, -1, "easy", 4f, 2, 3, -1, 1, "Squat", "Main", 190f, 180f,
                new int[]{5, 3, 1}, new float[]{135f, 152.5f, 170f}, 0f, 0, 2.5f, LiftUtils.parseDate("2024-03-05"),
                new boolean[]{true, true, true}, 20f);
        db.saveWorkout(squat, -1, 5L, 1, 0, 0, false);
        db.insertAdditionalWorkout("Dips", 0f, 10, 2.5f, 0, 1, 0, 0, 1f, 5, 0);
        db.insertAdditionalWorkout("Chin-ups", 0f, 10, 2.5f, 0, 0, 1, 0, 1f, 5, 0);

        WorkoutPrefs.loadPreferences(context);
        assertTrue(CsvExporter.exportWorkouts(context));
        List<String> rows = Files.readAllLines(new File(context.getExternalCacheDir(), "531_export.csv").toPath());
        assertEquals("\"Initial 1RM(lb)\",\"Dead Lift\",\"Squat\",\"Bench Press\",\"Military Press\"", rows.get(2));
        assertEquals("\"\",\"0.0\",\"200.0\",\"0.0\",\"0.0\"", rows.get(3));
        assertEquals("\"2\",\"3\",\"Squat\",\"180.0\",\"190.0\",\"2024-03-05\",\"easy\",\"4.0\",\"5\",\"135.0\",\"3\",\"152.5\",\"1\",\"170.0\"",
                rows.get(6));

        assertTrue(CsvExporter.exportExercises(context));
        assertEquals(List.of("\"Chin-ups\"", "\"Dips\""),
                Files.readAllLines(new File(context.getExternalCacheDir(), "531AssistanceExercises.csv").toPath()));
    }
}
