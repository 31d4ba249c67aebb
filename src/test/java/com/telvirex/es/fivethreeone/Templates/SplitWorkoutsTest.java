/*
 * Tests that open the 3-day (template 2), ABA/BAB (6) and 2-day (3) workouts through the home
 * screen's day buttons and check the cards each screen builds. Each test starts from a reset
 * database holding four assistance exercises and preferences marking the workouts as created. The
 * open helper saves the started day intent in lastDay and builds the workout screen from it; shown
 * turns a screen into a one-line digest that most assertions compare. Completing or skipping a day
 * goes through FourDayWorkoutTest's confirmTwice, and the saved rows are counted with its rows
 * helper.
 */
package com.telvirex.es.fivethreeone.Templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvirex.es.fivethreeone.Templates.FourDayWorkoutTest.confirmTwice;
import static com.telvirex.es.fivethreeone.Templates.FourDayWorkoutTest.rows;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lifting.WorkoutPrefs;
import app.workout.WorkoutCard;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;

/**
 * The 3-day, ABA/BAB and 2-day workouts as the home screen's day buttons open them, with the
 * default lifts and four stored assistance exercises.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitWorkoutsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Fetched anew in setUp after each reset, so every test inserts into and queries the freshly
     * reset database.
     */
    private WorkoutDatabase db;
    /**
     * The intent of the day most recently opened by open(); the ABA/BAB test reads its DAY extra.
     */
    private Intent lastDay;

    @Before
    public void setUp() throws Exception {
        // Reset must come before getInstance, so that the instance fetched belongs to the reset
        // database.
        FreshDatabase.reset();
        db = WorkoutDatabase.getInstance(context);
        // Without the created flag set the home screen would not be expected to go straight to the
        // day buttons; the squat max gives the main lifts a weight to work from.
        prefs.edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).putFloat("m_squat_max", 200f).apply();
        // The four rows differ in a few arguments that the tests below depend on: Incline bench
        // press has 4 in the tenth argument where the others have 3, and the test expects four
        // sets from it. Front squat has -1 in the eleventh argument where the others have 0, and
        // it is expected to follow the 5/3/1 week scheme.
        db.insertAdditionalWorkoutWithFloat("Chin-ups", 0, 8, 2.5f, 1, 0, 0, 0, 1, 3, 0, -1);
        db.insertAdditionalWorkoutWithFloat("Dumbbell row", 50, 10, 2.5f, 0, 0, 0, 0, 1, 3, 0, -1);
        db.insertAdditionalWorkoutWithFloat("Incline bench press", 100, 8, 5, 0, 0, 0, 0, 1, 4, 0, -1);
        db.insertAdditionalWorkoutWithFloat("Front squat", 100, 5, 5, 0, 0, 0, 0, 1, 3, -1, -1);
    }

    /** Clicks a day button of the selected template on the home screen and opens that workout. */
    @SuppressWarnings("unchecked")
    private ActivityController<? extends WorkoutActivityBase> open(int template, int button) throws Exception {
        // apply() updates the in-memory preferences at once, so the home screen built on the next
        // line already sees the template.
        prefs.edit().putInt("SELECTED_TEMPLATE_531", template).apply();
        // A new home screen every call, so each day opens from a freshly read template and
        // database.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        // Day buttons start their screen for a result; the day class is taken from the intent's
        // component, so one helper serves all three templates.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        lastDay = started.intent;
        Class<? extends WorkoutActivityBase> screen =
                (Class<? extends WorkoutActivityBase>) Class.forName(lastDay.getComponent().getClassName());
        // Built with the very intent the home screen sent, so the screen gets the same extras, for
        // example DAY.
        return Robolectric.buildActivity(screen, lastDay).setup();
    }

    /**
     * Collects the main list's cards first and the assistance list's after; shown() and the index
     * lookups below rely on that order, and warm-up cards are included.
     */
    private static List<WorkoutCard> cards(Activity workout) {
        List<WorkoutCard> cards = new ArrayList<>();
        for (int id : new int[]{R.id.workouts_llv, R.id.assistants_workouts_llv}) {
            ViewGroup list = workout.findViewById(id);
            for (int i = 0; i < list.getChildCount(); i++) cards.add((WorkoutCard) list.getChildAt(i));
        }
        return cards;
    }

    /** The cards on screen but the warm-ups: Main cards with their cycle and week, assistance by name. */
    private static String shown(Activity workout) {
        // The digest starts with the screen title, for example "Day 1:" or "B:".
        StringBuilder text = new StringBuilder(workout.getTitle() + ":");
        for (WorkoutCard card : cards(workout)) {
            // syncWorkout() runs for every card, warm-ups included, before the category check
            // skips them.
            OngoingWorkout sets = card.syncWorkout();
            if (card.getCategory().equals("Warm up")) continue;
            // A card with an empty category adds only its name, as in " Dumbbell row,"; otherwise
            // the category follows, as in " Military Press Boring but BIG sets,".
            text.append(" ").append(card.getName()).append(card.getCategory().isEmpty() ? "" : " " + card.getCategory());
            // Main cards also add cycle and week, so " Main C1W1" means cycle 1, week 1; a later
            // week shows as W2.
            if (card.getCategory().equals("Main")) text.append(" C").append(sets.getCycleNr()).append("W").append(sets.getWeekNr());
            text.append(",");
        }
        return text.toString();
    }

    private static WorkoutCard card(Activity workout, String name) {
        for (WorkoutCard card : cards(workout)) if (card.getName().equals(name)) return card;
        // Fails the test with the name that no card on screen had.
        throw new AssertionError(name);
    }

    /**
     * Day 1 of the 3-day template; also expected after the editor is opened and, with W1 replaced
     * by W2, once day 1 is completed.
     */
    private static final String DAY_1 = "Day 1: Military Press Main C1W1, Dead Lift Main C1W1, Military Press Boring but BIG sets, Dumbbell row, Chin-ups,";
    /**
     * Day B of ABA/BAB, reused for the fourth ABA/BAB start, which should be a week further on.
     */
    private static final String DAY_B = "B: Dead Lift Main C1W1, Military Press Main C1W1, Dumbbell row, Chin-ups,";

    @Test
    public void homeOpensEachThreeDayAndAbaBabDayWithItsLiftsAndAssistance() throws Exception {
        // Buttons 5 to 7 are the 3-day days and 15 and 16 the ABA/BAB days; each assistance
        // exercise is expected on the days listed here.
        assertEquals(DAY_1, shown(open(2, R.id.home_day_5).get()));
        assertEquals("Day 2: Bench Press Main C1W1, Squat Boring but BIG sets, Incline bench press,",
                shown(open(2, R.id.home_day_6).get()));
        assertEquals("Day 3: Squat Main C1W1, Bench Press Boring but BIG sets, Front squat,",
                shown(open(2, R.id.home_day_7).get()));
        assertEquals("A: Squat Main C1W1, Bench Press Main C1W1, Incline bench press,",
                shown(open(6, R.id.home_day_15).get()));
        assertEquals(DAY_B, shown(open(6, R.id.home_day_16).get()));
        // The template editors store what they show when opened: the days stay as they were.
        Robolectric.buildActivity(ThreeDaySplitTemplate.class).setup();
        // The extra set to false opens the 2-day editor for a template other than the 2-day one;
        // day B below is expected to be unchanged by it.
        Robolectric.buildActivity(TwoDaySplitTemplate.class, new Intent().putExtra("INTENT_KEY_TEMPLATE_2_DAY", false)).setup();
        assertEquals(DAY_1, shown(open(2, R.id.home_day_5).get()));
        assertEquals(DAY_B, shown(open(6, R.id.home_day_16).get()));
        // Incline bench press keeps its own four sets; Front squat follows the 5/3/1 week 1 scheme.
        assertEquals(4, card(open(2, R.id.home_day_6).get(), "Incline bench press").syncWorkout().getReps().length);
        OngoingWorkout frontSquat = card(open(2, R.id.home_day_7).get(), "Front squat").syncWorkout();
        // Expected weights and reps for the stored Front squat card in the first week.
        assertEquals("[60.0, 70.0, 75.0] [5, 5, 5]", Arrays.toString(frontSquat.getWeights()) + " " + Arrays.toString(frontSquat.getReps()));
    }

    @Test
    public void homeOpensEachTwoDayDay() throws Exception {
        assertEquals("Workout A: Military Press Main C1W1, Military Press Boring but BIG sets, Dead Lift Main C1W1,"
                + " Dead Lift Boring but BIG sets, Dumbbell row, Chin-ups,", shown(open(3, R.id.home_day_8).get()));
        assertEquals("Workout B: Squat Main C1W1, Squat Boring but BIG sets, Bench Press Main C1W1,"
                + " Bench Press Boring but BIG sets, Front squat,", shown(open(3, R.id.home_day_9).get()));
    }

    @Test
    public void completingADaySavesItsRowsAndTheNextStartIsTheNextWeek() throws Exception {
        Activity day = open(2, R.id.home_day_5).get();
        // Counted before completing, because each card is expected to leave exactly one saved row.
        int cards = cards(day).size();
        confirmTwice(day, R.id.radio_button_completed);
        assertTrue(day.isFinishing());
        // Result code 2 with a RATE extra of 0 is what the home screen is expected to receive for
        // a completed day.
        assertEquals(2, shadowOf(day).getResultCode());
        assertEquals(0, shadowOf(day).getResultIntent().getIntExtra("RATE", -1));
        // Saved rows are selected by ONGOING = 2, the 3-day routine's id 2, EXERCISE_ID 1 and
        // EINT6 0; the count must equal the cards shown, warm-ups included.
        assertEquals(cards, rows("ONGOING = 2 AND ROUTINE_ID = 2 AND EXERCISE_ID = 1 AND EINT6 = 0"));
        // The same button now opens week 2: every W1 in the digest becomes W2.
        assertEquals(DAY_1.replace("W1", "W2"), shown(open(2, R.id.home_day_5).get()));
    }

    @Test
    public void abaBabDaysRunThreeToAWeek() throws Exception {
        for (int done = 0; done < 3; done++) {
            // Days alternate A, B, A; the DAY extra counts 1, 2, 3 whichever button is pressed.
            Activity day = open(6, done % 2 == 0 ? R.id.home_day_15 : R.id.home_day_16).get();
            assertEquals(done + 1, lastDay.getIntExtra("DAY", 0));
            assertTrue(shown(day).contains("Main C1W1"));
            confirmTwice(day, R.id.radio_button_completed);
        }
        Activity fourth = open(6, R.id.home_day_16).get();
        // The fourth start goes back to DAY 1 even though button 16 (day B) is clicked, and its
        // digest shows week 2, so three completed days make one week.
        assertEquals(1, lastDay.getIntExtra("DAY", 0));
        assertEquals(DAY_B.replace("W1", "W2"), shown(fourth));
    }

    @Test
    public void skippingTheTwoDayWorkoutSavesStatus1AndReturnsResult2() throws Exception {
        Activity day = open(3, R.id.home_day_9).get();
        // Skipping is confirmed through the same two-step dialog as completing.
        confirmTwice(day, R.id.radio_button_skipped);
        assertTrue(day.isFinishing());
        assertEquals(2, shadowOf(day).getResultCode());
        assertEquals(0, shadowOf(day).getResultIntent().getIntExtra("RATE", -1));
        // Skipped rows carry EINT6 = 1, where completed rows carry 0; the 2-day day B has two Main
        // cards, so two rows match.
        assertEquals(2, rows("SUBNAME = 'Main' AND ONGOING = 2 AND ROUTINE_ID = 3 AND EXERCISE_ID = 2 AND EINT6 = 1"));
    }

    @Test
    public void recreatedTwoDayScreenKeepsItsDay() throws Exception {
        ActivityController<? extends WorkoutActivityBase> controller = open(3, R.id.home_day_9);
        // Recreating mimics a configuration change; the day must come back from saved state or the
        // intent, not from the button.
        controller.recreate();
        assertEquals("Workout B", controller.get().getTitle());
        confirmTwice(controller.get(), R.id.radio_button_completed);
        // Completing after recreation still saves day B's two Main rows under routine 3.
        assertEquals(2, rows("SUBNAME = 'Main' AND ONGOING = 2 AND ROUTINE_ID = 3 AND EXERCISE_ID = 2"));
    }

    @Test
    public void recreatedThreeDayScreenRebuildsItsCardsWithTheirBarWeight() throws Exception {
        ActivityController<? extends WorkoutActivityBase> controller = open(2, R.id.home_day_5);
        String before = shown(controller.get());
        controller.recreate();
        assertEquals(before, shown(controller.get()));
        // The card's bar weight must match WorkoutPrefs for that lift even after recreation; the
        // delta is 0, so they must be equal.
        assertEquals(WorkoutPrefs.getBarWeight(context, "Military Press"), card(controller.get(), "Military Press").syncWorkout().getBarWeight(), 0);
        // Clears any launch left over so the check below sees only what the share button starts.
        shadowOf(controller.get()).clearNextStartedActivities();
        controller.get().findViewById(R.id.share).performClick();
        // Nothing is shared while no set is ticked.
        assertNull(shadowOf(controller.get()).getNextStartedActivity()); // no set ticked yet
    }

    @Test
    public void addsAnAssistanceExercisePickedFromTheList() throws Exception {
        Activity day = open(2, R.id.home_day_5).get();
        day.findViewById(R.id.addfab).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(day).getNextStartedActivityForResult();
        // 9000 is the request code the add button uses for the exercise picker.
        assertEquals(9000, pick.requestCode);
        SelectExerciseActivity picker = Robolectric.buildActivity(SelectExerciseActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.list_view);
        // Finds the row by its text in the picker's adapter, so the test does not depend on the
        // list order.
        int position = ((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition("Incline bench press");
        list.performItemClick(null, position, position);
        // Robolectric does not deliver results between activities on its own, so the picker's
        // result is handed back to the day screen by hand.
        shadowOf(day).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        List<WorkoutCard> cards = cards(day);
        // The picked exercise is expected as the last card, with its stored 100 × 8 over four
        // sets.
        OngoingWorkout added = cards.get(cards.size() - 1).syncWorkout();
        assertEquals("Incline bench press [100.0, 100.0, 100.0, 100.0] [8, 8, 8, 8]",
                added.getName() + " " + Arrays.toString(added.getWeights()) + " " + Arrays.toString(added.getReps()));
    }

    @Test
    public void removingAnAssistanceCardDropsItFromThatDaysListOnly() throws Exception {
        // Chin-ups are listed for the Squat lift's own list before anything is removed, which the
        // final assertion compares against.
        assertTrue(db.getWorkoutNamesByLift("Squat").contains("Chin-ups"));
        // One day of each template: {template, day button}.
        for (int[] day : new int[][]{{2, R.id.home_day_5}, {6, R.id.home_day_16}, {3, R.id.home_day_8}}) {
            Activity workout = open(day[0], day[1]).get();
            card(workout, "Chin-ups").findViewById(R.id.remove_exercise).performClick();
            // Removal asks for confirmation; the positive button accepts it.
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted to the main looper so the card is gone before the digest is
            // read.
            ShadowLooper.idleMainLooper();
            assertFalse(shown(workout).contains("Chin-ups"));
            // Reopening the same day must also leave Chin-ups out, so the removal is stored and
            // not only drawn.
            assertFalse(shown(open(day[0], day[1]).get()).contains("Chin-ups"));
        }
        // Each day keeps its own list, and the 4-day lists keep theirs.
        assertTrue(db.getWorkoutNamesByLift("Squat").contains("Chin-ups"));
    }

    @Test
    public void beginnerThreeDayAddsFirstSetLast5x5AndKeepsTheWeekOnDay3() throws Exception {
        // What the template screen's beginner option stores.
        prefs.edit().putBoolean("PREFS_KEY_BEGINNER_TEMPLATE_3DAY", true)
                .putString("Three_day_templ_day1_main1", "Squat").putString("Three_day_templ_day1_main2", "Bench Press")
                .putString("Three_day_templ_day1_bbb", "-").putString("Three_day_templ_day3_main1", "Bench Press")
                .putString("Three_day_templ_day3_main2", "Squat").putString("Three_day_templ_day3_bbb", "-")
                .putBoolean("m_show_fsl_sets", true).putInt("m_fsl_reps", 5).putInt("m_fsl_sets", 5).apply();
        // With the beginner preset, day 1 gains a First Set Last card after each Main card and no
        // BBB cards.
        Activity day1 = open(2, R.id.home_day_5).get();
        assertEquals("Day 1: Squat Main C1W1, Squat First Set Last, Bench Press Main C1W1, Bench Press First Set Last,"
                + " Dumbbell row, Chin-ups,", shown(day1));
        // cards() includes warm-ups, so indexes count the warm-up card that shown() hides: index 1
        // is Squat Main and index 2 its First Set Last card.
        OngoingWorkout fsl = cards(day1).get(2).syncWorkout();
        float firstSet = cards(day1).get(1).syncWorkout().getWeights()[0];
        // Guards against a zero weight, which would make the five-sets equality below pass
        // trivially.
        assertTrue(firstSet > 0);
        // Five sets of five reps, each at the Main card's first-set weight, matching m_fsl_sets
        // and m_fsl_reps stored above.
        assertEquals(Arrays.toString(new float[]{firstSet, firstSet, firstSet, firstSet, firstSet}) + " [5, 5, 5, 5, 5]",
                Arrays.toString(fsl.getWeights()) + " " + Arrays.toString(fsl.getReps()));
        confirmTwice(day1, R.id.radio_button_completed);
        // Day 3 repeats the week that day 1 finished; only the other days move on.
        assertTrue(shown(open(2, R.id.home_day_7).get()).startsWith("Day 3: Bench Press Main C1W1,"));
        // Day 2 shows week 2.
        assertTrue(shown(open(2, R.id.home_day_6).get()).contains("Bench Press Main C1W2"));
    }
}
