/*
 * Robolectric tests for the start screen's day buttons under templates 4, 5 and 7. Each test
 * stores the template in preferences, builds MainActivity, clicks a day button, and builds the
 * activity that click started for result, with the same intent. It then checks that activity's
 * title, its cards and their weights, and the result and saved state left after the day is
 * completed. Progress is faked by writing finished "Main" rows straight into the database with
 * saveFinished, before the day is opened.
 */
package com.telvirex.es.fivethreeone.Templates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.lifting.WorkoutConstants;
import app.workout.WorkoutCard;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;

@RunWith(RobolectricTestRunner.class)
public class MonolithForeverSpinalTapTest {
    /**
     * Template 4's day buttons, indexed by day minus one.
     */
    private static final int[] MONOLITH = {R.id.home_day_10, R.id.home_day_11, R.id.home_day_12};
    /**
     * Template 7's four day buttons, indexed by day minus one.
     */
    private static final int[] SPINAL_TAP = {R.id.home_day_17, R.id.home_day_18, R.id.home_day_19, R.id.home_day_20};
    private SharedPreferences prefs;
    private WorkoutDatabase db;

    @Before
    public void setUp() throws Exception {
        // The reset runs before getInstance below, so each test fetches its database only after
        // the reset.
        FreshDatabase.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).apply();
        db = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
        // These three exercises all get the same arguments; the tests expect them as cards with an
        // empty category, such as "Dips/".
        for (String name : new String[]{"Lat pulldown", "Dumbbell row", "Dips"}) {
            db.insertAdditionalWorkout(name, 50, 10, 5, 0, 0, 0, 0, 1, 3, 0);
        }
    }

    /** Shows the template on the start screen, clicks its day button and opens what that starts. */
    private WorkoutActivityBase openDay(int template, int button) {
        // The cast fails with ClassCastException unless the started activity is a
        // WorkoutActivityBase.
        return (WorkoutActivityBase) dayController(template, button).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can call recreate() on the opened
     * day.
     */
    private ActivityController<? extends Activity> dayController(int template, int button) {
        // The template is written before MainActivity is built, so the start screen is set up with
        // it.
        prefs.edit().putInt("SELECTED_TEMPLATE_531", template).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View day = main.findViewById(button);
        // Fails early if the chosen template hides this day button.
        assertEquals(View.VISIBLE, day.getVisibility());
        day.performClick();
        // The click must start an activity for result; otherwise started is null and the next line
        // throws.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(
                (Class<? extends Activity>) classOf(started.intent), started.intent).setup();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Needs an explicit intent; the class is loaded by the component's name so the same
            // intent can build it.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /** "name/category" of every card in the container. */
    private static List<String> cards(Activity activity, int container) {
        ViewGroup group = activity.findViewById(container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the container must be a WorkoutCard, or the cast throws.
            WorkoutCard card = (WorkoutCard) group.getChildAt(i);
            names.add(card.getName() + "/" + card.getCategory());
        }
        return names;
    }

    /**
     * The index counts cards in workouts_llv; with a warm-up card first, index 1 is the first Main
     * card.
     */
    private static float[] weights(Activity activity, int index) {
        return ((WorkoutCard) ((ViewGroup) activity.findViewById(R.id.workouts_llv)).getChildAt(index))
                .syncWorkout().getWeights();
    }

    /** A finished "Main" row of a template day, as a completed workout leaves it. */
    private void saveFinished(String lift, int routine, int day, int week) {
        // One completed set of 5 reps at 100, with category "Main" so it counts as a finished
        // template day.
        OngoingWorkout row = new OngoingWorkout("lb", week, lift, "Main", routine, day, 0, 5, new Date(),
                new boolean[]{true}, new int[]{5}, new float[]{100}, 100, 45, 1, "", 1);
        row.setUpdateMode(2);
        db.saveWorkout(row, -1, 1, routine, day, 0, false);
    }

    @Test
    public void monolithDaysOpenAtTheWeekAfterTheLastCompletedOne() {
        // With 200 stored here, the week 1 weights below are 0.7×200=140, 0.8×200=160 and
        // 0.9×200=180.
        prefs.edit().putFloat("m_squat_max", 200).apply();
        // Day 2 last finished week 2, so it opens week 3; day 3 last finished week 6 and opens
        // week 1 again; day 1 has no rows and opens week 1.
        saveFinished("Dead Lift", 4, 2, 2);
        saveFinished("Squat", 4, 3, 6);
        String[] titles = {"Week: 1A", "Week: 3B", "Week: 1C"};
        // Each day has its own assistance list, matched by day index.
        List<List<String>> assistance = Arrays.asList(Arrays.asList("Lat pulldown/", "Dips/"),
                Arrays.asList("Dumbbell row/"), Arrays.asList("Lat pulldown/"));
        String[][] lifts = {{"Squat", "Military Press"}, {"Dead Lift", "Bench Press"}, {"Squat", "Military Press"}};
        for (int day = 1; day <= 3; day++) {
            WorkoutActivityBase workout = openDay(4, MONOLITH[day - 1]);
            assertEquals(titles[day - 1], workout.getTitle().toString());
            assertEquals(Arrays.asList(lifts[day - 1][0] + "/Warm up", lifts[day - 1][0] + "/Main",
                    lifts[day - 1][1] + "/Warm up", lifts[day - 1][1] + "/Main"), cards(workout, R.id.workouts_llv));
            assertEquals(assistance.get(day - 1), cards(workout, R.id.assistants_workouts_llv));
        }
        // Week 1 day 1: 70/80/90 % of the squat's training max, then four more sets at 90 %.
        assertArrayEquals(new float[]{140, 160, 180, 180, 180, 180, 180},
                weights(openDay(4, R.id.home_day_10), 1), 0f);
    }

    @Test
    public void foreverDaysTakeTheWeekFromTheCompletedCount() {
        // Lists are split on ";" and keep their order, so list B gives two cards.
        prefs.edit().putString(WorkoutConstants.PREF_FOREVER_ASSISTS_A, "Dips")
                .putString(WorkoutConstants.PREF_FOREVER_ASSISTS_B, "Lat pulldown;Dumbbell row").apply();
        // Three finished days, two Main rows each: week 2.
        for (int i = 0; i < 6; i++) {
            // Routine 5 is template 5; all rows use day 1, yet both days read the same count.
            saveFinished("Squat", 5, 1, 1);
        }
        String[][] lifts = {{"Squat", "Bench Press"}, {"Dead Lift", "Military Press"}};
        List<List<String>> assistance = Arrays.asList(Arrays.asList("Dips/"),
                Arrays.asList("Lat pulldown/", "Dumbbell row/"));
        for (int day = 1; day <= 2; day++) {
            // Template 5 uses only home_day_13 and home_day_14 here.
            WorkoutActivityBase workout = openDay(5, day == 1 ? R.id.home_day_13 : R.id.home_day_14);
            assertEquals("Week 2" + (day == 1 ? "A" : "B") + " Leader", workout.getTitle().toString());
            List<String> expected = new ArrayList<>();
            for (String lift : lifts[day - 1]) {
                expected.addAll(Arrays.asList(lift + "/Warm up", lift + "/Main", lift + "/Second Set Last"));
            }
            assertEquals(expected, cards(workout, R.id.workouts_llv));
            assertEquals(assistance.get(day - 1), cards(workout, R.id.assistants_workouts_llv));
        }
        // 39 finished days: the second cycle's seventh week.
        for (int i = 6; i < 78; i++) {
            saveFinished("Squat", 5, 1, 1);
        }
        assertEquals("Week 7A Anchor", openDay(5, R.id.home_day_13).getTitle().toString());
    }

    @Test
    public void spinalTapDaysUseTheirTrainingMaxAndAssistanceList() {
        String[] lifts = {"Dead Lift", "Bench Press", "Squat", "Military Press"};
        for (int day = 1; day <= 4; day++) {
            // Day d gets training max 100×d, so day 2 expects warm-ups 60, 80, 100 and 120 and a
            // main set of 120.
            prefs.edit().putString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + day, lifts[day - 1])
                    .putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + day, 100 * day)
                    .putString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + day, day == 3 ? "Dips" : "")
                    .apply();
        }
        for (int day = 1; day <= 4; day++) {
            WorkoutActivityBase workout = openDay(7, SPINAL_TAP[day - 1]);
            // Template 7 titles put a space before the day letter, unlike template 4's "Week: 1A".
            assertEquals("Week: 1 " + "ABCD".charAt(day - 1), workout.getTitle().toString());
            List<String> expected = new ArrayList<>(Arrays.asList(lifts[day - 1] + "/Warm up", lifts[day - 1] + "/Main"));
            if (day == 3) expected.add("Dips/");
            assertEquals(expected, cards(workout, R.id.workouts_llv));
            // Warm-up at 30-60 % and the default single set at 60 % of the day's training max.
            assertArrayEquals(new float[]{30 * day, 40 * day, 50 * day, 60 * day}, weights(workout, 0), 0f);
            assertArrayEquals(new float[]{60 * day}, weights(workout, 1), 0f);
        }
    }

    @Test
    public void completingADaySavesItAndReturnsResult2WithRate() {
        prefs.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + 1, 100)
                .putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + 1, 5).apply();
        // Each pair holds a template number and that template's first day button.
        int[][] days = {{4, R.id.home_day_10}, {5, R.id.home_day_13}, {7, R.id.home_day_17}};
        for (int[] day : days) {
            WorkoutActivityBase workout = openDay(day[0], day[1]);
            workout.findViewById(R.id.radio_button_completed).performClick();
            workout.findViewById(R.id.radio_button_completed).performClick();
            // The completed button has been clicked twice before the activity is expected to
            // finish.
            assertTrue(workout.isFinishing());
            assertEquals(2, shadowOf(workout).getResultCode());
            // A RATE of 0 here is set against the 1 expected for the week 3 day in the next test.
            assertEquals(0, shadowOf(workout).getResultIntent().getIntExtra("RATE", -1));
        }
        // Template 4's day 1 moves from week 1 to week 2 after one completion.
        assertEquals("Week: 2A", openDay(4, R.id.home_day_10).getTitle().toString());
        // The one completed template 5 day counts as 1 in this half count, in line with two Main
        // rows per finished day.
        assertEquals(1, db.getHalfMainWorkoutCount());
        assertEquals("Week: 2 A", openDay(7, R.id.home_day_17).getTitle().toString());
        // Template 7's day 1 training max rose by its increment: 100+5=105.
        assertEquals(105, prefs.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + 1, 0), 0f);
    }

    @Test
    public void recreatedSpinalTapAndForeverDaysKeepTheirWeekAndTrainingMax() {
        prefs.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + 1, 100)
                .putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + 1, 5).apply();
        // A finished week 1 row for day 1, so the day opens at week 2.
        saveFinished("Dead Lift", 7, 1, 1);
        ActivityController<? extends Activity> controller = dayController(7, R.id.home_day_17);
        // Recreating the activity must keep week 2 rather than read the week again from a changed
        // state.
        controller.recreate();
        Activity workout = controller.get();
        assertEquals("Week: 2 A", workout.getTitle().toString());
        workout.findViewById(R.id.radio_button_completed).performClick();
        workout.findViewById(R.id.radio_button_completed).performClick();
        // Completing after the recreate adds the increment once: 100+5=105.
        assertEquals(105, prefs.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + 1, 0), 0f);
        assertEquals("Week: 3 A", openDay(7, R.id.home_day_17).getTitle().toString());

        // Six finished Forever days: week 3, which asks for a rating.
        for (int i = 0; i < 12; i++) {
            // Twelve Main rows make six Forever days; the template 7 row above uses routine 7 and
            // is not counted.
            saveFinished("Squat", 5, 1, 1);
        }
        controller = dayController(5, R.id.home_day_13);
        controller.recreate();
        workout = controller.get();
        workout.findViewById(R.id.radio_button_completed).performClick();
        workout.findViewById(R.id.radio_button_completed).performClick();
        // This week's completion returns RATE 1, where week 2 returned 0.
        assertEquals(1, shadowOf(workout).getResultIntent().getIntExtra("RATE", -1));
    }

    @Test
    public void anExerciseAddedToASpinalTapDayComesBackOnItsNextOpening() {
        // Template 7's day 2 starts with no added exercises.
        WorkoutActivityBase workout = openDay(7, R.id.home_day_18);
        workout.findViewById(R.id.addfab).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(workout).getNextStartedActivityForResult();
        SelectExerciseActivity select = Robolectric.buildActivity(SelectExerciseActivity.class, picker.intent).setup().get();
        ListView list = select.findViewById(R.id.list_view);
        // getPosition gives -1 if "Dips" is not in the picker's adapter.
        int position = ((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition("Dips");
        list.performItemClick(null, position, position);
        // Feeds the picker's result code and intent back to the day, as if the picker had
        // returned.
        shadowOf(workout).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(cards(workout, R.id.workouts_llv).contains("Dips/"));

        // A freshly opened day 2 still shows Dips, so the added exercise was stored and not only
        // held in the open activity.
        assertTrue(cards(openDay(7, R.id.home_day_18), R.id.workouts_llv).contains("Dips/"));
    }
}
