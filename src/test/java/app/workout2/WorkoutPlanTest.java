/*
 * Robolectric tests of WorkoutPlan and WorkoutGenerator, driven only by preferences and saved
 * workouts. Each test resets the database singletons and seeds squat and bench maxes of 200 and
 * 100. The tests then check loads, reps, training-max increases, joker sets and generated plans
 * against hand-computed numbers.
 */
package app.workout2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lifting.LiftUtils;
import app.strength.WorkoutGenerator;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class WorkoutPlanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        prefs.edit().putFloat("m_squat_max", 200f).putFloat("m_bench_max", 100f).commit();
    }

    @Test
    public void plansTrainingMaxSetsWarmupsBbbAndChallengeFromPreferences() {
        WorkoutPlan plan = new WorkoutPlan("Squat", 1, 3, context);

        // 200 at 90 % gives a training max of 180.
        assertEquals(180f, plan.calcTrainingMax(context), 0f);
        // Week 3 is 75, 85 and 95 % of 180, that is 135, 153 and 171, which come out at the
        // nearest 2.5: 135, 152.5 and 170; the deload below rounds 72 up to 72.5 the same way.
        assertArrayEquals(new float[]{135f, 152.5f, 170f}, plan.getSetLoads(context), 0f);
        assertArrayEquals(new int[]{5, 3, 1}, plan.getReps());
        // getLoads gives the same three numbers that the deload week gets below.
        assertArrayEquals(new double[]{72.5, 90, 107.5}, plan.getLoads(), 0);
        // 90 is 50 % of 180.
        assertEquals(90, plan.getBbbLoad(context, ""), 0);
        assertEquals(10, plan.getBbbReps(context, ""));
        // the deload week: 40, 50 and 60 %
        assertArrayEquals(new float[]{72.5f, 90f, 107.5f}, new WorkoutPlan("Squat", 1, 4, context).getSetLoads(context), 0f);

        // cycle 4, week 1 is week 11 of the 13-week challenge: 90 % for 3 reps
        WorkoutPlan challenge = new WorkoutPlan("Squat", 4, 1, context, true);
        // 90 % of 180 is 162, which comes out as 162.5 by the same rounding.
        assertEquals(162.5, challenge.getBbb13Load(context), 0);
        assertEquals(3, challenge.bbbReps);
        assertEquals(11, challenge.bbbWeek);
    }

    @Test
    public void trainingMaxRisesOnlyWhenLastCycleTopSetMadeTheRequiredReps() {
        prefs.edit().putString("REPS_REQUIRED_FOR_INC_TM", "3").commit();
        saveWeek3("Squat", new int[]{5, 3, 1});
        saveWeek3("Bench Press", new int[]{5, 3, 5});

        // The squat's top set had 1 rep, under the 3 required, so the training max stays 180 while
        // cycleNrWhenMaxSetSquat is still written as 2.
        assertEquals(180f, new WorkoutPlan("Squat", 2, 1, context).calcTrainingMax(context), 0f);
        assertEquals(2, prefs.getInt("cycleNrWhenMaxSetSquat", 0));
        // The bench's top set had 5 reps, so its stored max rises from 100 to 105, and the
        // training max is 105 × 0.9 = 94.5.
        assertEquals(94.5f, new WorkoutPlan("Bench Press", 2, 1, context).calcTrainingMax(context), 0.001f);
        assertEquals(105f, prefs.getFloat("m_bench_max", 0f), 0f);
    }

    private void saveWeek3(String lift, int[] reps) {
        // Only the reps vary between calls; the weights and all other values are the same for both
        // lifts.
        OngoingWorkout workout = new OngoingWorkout("lb", 1L, -1, "", 0f, 1, 3, -1, 1, lift, "Main", 0f, 0f, reps,
                new float[]{1f, 2f, 3f}, 0f, 0, 2.5f, LiftUtils.parseDate("2024-01-03"), new boolean[]{true, true, true}, 45f);
        WorkoutDatabase.getInstance(context).saveWorkout(workout, -1, 1L, 1, 0, 0, false);
    }

    @Test
    public void eachJokerSetUsesItsOwnPercentage() {
        prefs.edit().putString("JOKER_SET_PERCENTAGES", "5;10").commit();
        // Two percentages in the string give two joker loads, one for each.
        assertArrayEquals(new float[]{177.5f, 195f}, new WorkoutPlan("Squat", 1, 3, context).getJokerLoads(context), 0f);
    }

    @Test
    public void generatorGivesEachLiftItsOwnPercentagesAndUnitIncrement() {
        prefs.edit().putFloat("m_dead_lift_max", 200f).putFloat("m_military_press_max", 60f).putString("PREFS_KEY_WEIGHT_UNIT", "1")
                .putString("KEY_PREFS_NUMBER_OF_CYCLES", "2").putInt("m_week1_set1_valueMP", 60).commit();

        int checked = 0;
        for (WorkoutPlan plan : WorkoutGenerator.buildWorkouts(context)) {
            if (plan.getLiftName().equals("Military Press") && plan.getCycleNr() == 1 && plan.getWeek() == 1) {
                assertEquals(30f, plan.getSetLoads(context)[0], 0f);
                checked++;
            }
            // kg: the dead lift rises 5 a cycle, so cycle 2 week 1 is 65 % of 205 x 90 %
            if (plan.getLiftName().equals("Dead Lift") && plan.getCycleNr() == 2 && plan.getWeek() == 1) {
                // 205 × 0.9 = 184.5, and 65 % of that is 119.925, which comes out at 120.
                assertEquals(120f, plan.getSetLoads(context)[0], 0f);
                checked++;
            }
        }
        // Requiring two hits keeps the test from passing when no matching plan is generated.
        assertEquals(2, checked);
    }
}
