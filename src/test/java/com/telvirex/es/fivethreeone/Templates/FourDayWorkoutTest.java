/*
 * Tests the four-day template workout screen as the home screen starts it, with a fresh database
 * holding Chin-ups and Dips and preferences set for Dead Lift and joker sets. Each test opens a
 * day from the home button's intent and then drives the workout's cards: warm-up at index 0, main
 * at 1, then BBB, the joker card when earned, and assistance. Helpers expand cards, tick sets,
 * type into number pickers through their dialog and press dialog buttons, idling the main looper
 * so posted work has run. Results are checked on views, the activity result, preferences and
 * WORK_OUTS rows read from the database file.
 */
package com.telvirex.es.fivethreeone.Templates;

import com.telvirex.es.fivethreeone.Installed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeone.WorkOuts.ManageAdditionalExerciseActivityItem;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.workout.WorkoutCard;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;
import app.workout2.AdditionalExercise;
import app.workout2.OngoingWorkout;

/**
 * The 4-day workout as the home screen opens it: day 1 is Dead Lift (the default workout order),
 * with a training max of 180 (200 x 90 %), joker sets on and Chin-ups as stored assistance.
 */
@RunWith(RobolectricTestRunner.class)
public class FourDayWorkoutTest {
    /**
     * Preference key for Dead Lift's stored assistance list, with names joined by ';'.
     */
    private static final String DL_ASSISTANCE = "ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_Dead LiftNone";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private WorkoutDatabase db;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        db = WorkoutDatabase.getInstance(context);
        // A Dead Lift max of 200 gives the 180 training max the tests expect; apply updates the
        // in-memory preferences at once, so screens opened later see it.
        prefs.edit().putFloat("m_dead_lift_max", 200f).putBoolean("m_show_joker_sets", true).apply();
        // Chin-ups ends up as the assistance card of day 1, while Dips is reached only through the
        // picker and the editor.
        db.insertAdditionalWorkoutWithFloat("Chin-ups", 20, 8, 2.5f, 0, 0, 1, 0, 1, 3, 0, -1);
        db.insertAdditionalWorkoutWithFloat("Dips", 0, 10, 2.5f, 0, 0, 0, 0, 1, 3, 0, -1);
    }

    private Intent dayIntent(int dayButton) {
        MainActivity home = Installed.home().get();
        // Clicking a day button only starts an intent; the test takes it and builds the workout
        // itself.
        home.findViewById(dayButton).performClick();
        Intent day = shadowOf(home).getNextStartedActivity();
        // Clearing the home screen's started intents keeps a later read of started activities from
        // returning this one.
        shadowOf(home).clearNextStartedActivities();
        return day;
    }

    private ActivityController<FourDayTemplateWorkoutActivity> open(int dayButton) {
        // Returns the controller rather than the activity so that a test can recreate it.
        return Robolectric.buildActivity(FourDayTemplateWorkoutActivity.class, dayIntent(dayButton)).setup();
    }

    private FourDayTemplateWorkoutActivity open() {
        return open(R.id.home_day_1).get();
    }

    private static WorkoutCard card(Activity workout, int index) {
        return (WorkoutCard) ((ViewGroup) workout.findViewById(R.id.workouts_llv)).getChildAt(index);
    }

    /** Expands the card when it is collapsed and returns the row of a set (1-based). */
    private static View row(WorkoutCard card, int set) {
        // A checked header marks a collapsed card. Clicking it expands the card, and idling lays
        // out the set rows so that getChildAt finds them.
        if (card.isHeaderChecked()) {
            card.findViewById(R.id.workout_header_lly).performClick();
        }
        ShadowLooper.idleMainLooper();
        // Set 1 maps to child 0, and only rows the list has laid out are children, so this relies
        // on the list showing every set.
        return ((ListView) card.findViewById(R.id.list_weight_reps)).getChildAt(set - 1);
    }

    private static void tick(WorkoutCard card, int set) {
        CheckBox box = row(card, set).findViewById(R.id.set);
        box.setPressed(true); // SetAdapter reports presses by the user only
        box.performClick();
    }

    /** Types a value into a number picker through its long-press dialog. */
    private static void type(View picker, String value) {
        // The long press on the picker's text opens an AppCompat dialog, whose text field is
        // written and then confirmed.
        picker.findViewById(R.id.hnp_edit_text).performLongClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(value);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(Dialog dialog, int button) {
        // Framework and AppCompat AlertDialog are unrelated classes, so each needs its own cast. A
        // DatePickerDialog is a framework AlertDialog and takes the first branch, and any other
        // kind of dialog would fail the second cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Completing or skipping takes two taps: the first must leave the screen open, and the second,
     * made at once, acts.
     */
    static void confirmTwice(Activity workout, int button) {
        workout.findViewById(button).performClick();
        assertFalse(workout.isFinishing());
        workout.findViewById(button).performClick();
    }

    /** Rows of WORK_OUTS matching where, read from the database file itself. */
    static long rows(String where) {
        // A separate read-only connection, closed in finally, counts the rows as stored in the
        // file.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(WorkoutPrefs.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(file, "WORK_OUTS", where);
        } finally {
            file.close();
        }
    }

    private void saveFinished(String lift, String category, int week, float weight) {
        // Builds a finished five-rep set at the given weight, dated at time 0 so it is history,
        // and saves it with update mode 2. A finished week 2 Military Press this way makes day 4
        // open at W3.
        OngoingWorkout done = new OngoingWorkout("lb", 1, -1, "", 0, 1, week, -1, 1, lift, category, 0, 180,
                new int[]{5}, new float[]{weight}, 1, 0, 0.5f, new Date(0), new boolean[]{true}, 45);
        done.setUpdateMode(2);
        db.saveWorkout(done, -1, 1, 0, 0, 0, false);
    }

    @Test
    public void homeDayOpensWarmupMainWithAmrapLastSetJokerAndAssistanceCards() {
        FourDayTemplateWorkoutActivity workout = open();
        assertEquals("Dead Lift", workout.getIntent().getStringExtra("EXERCISE_NAME"));
        assertEquals("C1", text(workout.findViewById(R.id.cycle_head_id)));
        assertEquals("W1", text(workout.findViewById(R.id.week_head_id)));
        assertEquals("Dead Lift - Warm up", text(card(workout, 0).findViewById(R.id.header_card_name)));
        WorkoutCard main = card(workout, 1);
        assertEquals("Dead Lift - Main", text(main.findViewById(R.id.header_card_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.last_set_amrap).getVisibility());
        assertEquals(3, ((ListView) main.findViewById(R.id.list_weight_reps)).getCount());
        assertEquals("Chin-ups", text(card(workout, 3).findViewById(R.id.header_card_name)));
        // The joker card is built with the others but stays off screen until it is earned.
        assertEquals("Joker sets", workout.mainRows.get(2).getCategory());
        // Being in mainRows without a parent means the joker card exists but is not in the layout.
        assertNull(workout.mainRows.get(2).getParent());
    }

    @Test
    public void homeShowsOnlyTheSelectedTemplatesDays() {
        prefs.edit().putInt("SELECTED_TEMPLATE_531", 8).apply();
        MainActivity home = Installed.home().get();
        assertEquals(View.GONE, home.findViewById(R.id.home_day_1).getVisibility());
        assertEquals("Military Press", text(home.findViewById(R.id.home_day_24)));
        assertEquals("Military Press", dayIntent(R.id.home_day_24).getStringExtra("EXERCISE_NAME"));
    }

    @Test
    public void tickingASetStartsTheRestTimerWhileTheSessionTimerRuns() {
        FourDayTemplateWorkoutActivity workout = open();
        TextView rest = workout.findViewById(R.id.timer_text);
        TextView session = workout.findViewById(R.id.session_timer_text);
        // Ticking set 1 of the main card marks the workout changed and starts the rest timer,
        // shown as mm:ss while the session timer runs as h:mm:ss.
        tick(card(workout, 1), 1);
        assertTrue(workout.workoutChanged);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(text(rest).matches("0\\d:\\d\\d"));
        assertTrue(text(session).matches("\\d:\\d\\d:\\d\\d"));
        // At the end of the rest the session timer shows again and a notification alerts.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(View.VISIBLE, session.getVisibility());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Idling ten minutes lets the rest end, and exactly one notification has been posted.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // A long press stops a running rest timer.
        tick(card(workout, 1), 2);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After a second tick restarts the rest timer, a long press stops it and clears its text.
        rest.performLongClick();
        assertEquals("", text(rest));
    }

    @Test
    public void amrapRepsEarnTheJokerSetsAndUpdateItsRepsToBeat() {
        // A stored Dead Lift PR makes the main card show a PR to beat.
        prefs.edit().putFloat("DeadLiftPR", 200f).apply();
        FourDayTemplateWorkoutActivity workout = open();
        WorkoutCard main = card(workout, 1);
        WorkoutCard joker = workout.mainRows.get(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_out_header_pr).getVisibility());
        String jokerTarget = text(joker.findViewById(R.id.work_out_header_pr));
        View reps = row(main, 3).findViewById(R.id.reps);
        type(reps, "12"); // week 1 needs 9
        // Twelve reps on the last main set earn the joker, which moves into the layout at index 2
        // with a new reps target; eight reps drop it out again.
        assertEquals(joker, card(workout, 2));
        assertFalse(jokerTarget.equals(text(joker.findViewById(R.id.work_out_header_pr))));
        type(reps, "8");
        assertNull(joker.getParent());
    }

    @Test
    public void tickingTheLastMainSetAtTheJokerTargetEarnsTheJokerSets() {
        prefs.edit().putInt("m_week1_set", 5).apply(); // the planned 5 reps are enough
        FourDayTemplateWorkoutActivity workout = open();
        // Ticking the second set does not earn the joker; ticking the third and last set at the 5
        // planned reps does.
        tick(card(workout, 1), 2);
        assertNull(workout.mainRows.get(2).getParent());
        tick(card(workout, 1), 3);
        assertEquals("Joker sets", card(workout, 2).getCategory());
    }

    @Test
    public void mainCardAddsAndRemovesSetsButKeepsThree() {
        WorkoutCard main = card(open(), 1);
        // row expands the main card so that its buttons are laid out.
        row(main, 1);
        View remove = main.findViewById(R.id.remove_set);
        assertEquals(View.GONE, remove.getVisibility());
        main.findViewById(R.id.add_set).performClick();
        // A new set copies the weight of the last one, so set 4 equals set 3.
        float[] weights = main.syncWorkout().getWeights();
        assertEquals(4, weights.length);
        assertEquals(weights[2], weights[3], 0);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Removing the set brings the card back to three sets, where the remove button hides
        // again, so three is the floor.
        assertEquals(3, ((ListView) main.findViewById(R.id.list_weight_reps)).getCount());
        assertEquals(View.GONE, remove.getVisibility());
    }

    @Test
    public void cardNoteComesFromTheNotesDialog() {
        WorkoutCard warmup = card(open(), 0);
        // The notes button opens an AppCompat dialog, and its text becomes the card's user notes
        // when confirmed.
        warmup.findViewById(R.id.add_notes).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Belt on");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Belt on", warmup.getUser_notes());
    }

    @Test
    public void tappingAWeightShowsThePlatesToLoad() {
        WorkoutCard warmup = card(open(), 0);
        // A tap on the first warm-up weight opens the plate dialog for 72.5 lb; the expected text
        // lists a count for each plate size and what is left over.
        row(warmup, 1).findViewById(R.id.weight).findViewById(R.id.hnp_edit_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(R.id.selected_weight)).contains("72.5"));
        assertEquals("1 x 10.0\n1 x 2.5\n\n(2.50 Remains)", text(dialog.findViewById(R.id.plates_to_load)));
    }

    @Test
    public void weightHeaderShowsTheSetsInKilograms() {
        WorkoutCard warmup = card(open(), 0);
        // Tapping the weight column header shows the warm-up weights converted to kilograms, one
        // per line.
        warmup.findViewById(R.id.workout_table_weight_header_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("kg", text(dialog.findViewById(R.id.convertedUnitHeader)));
        assertEquals("32.5\n40.0\n50.0\n", text(dialog.findViewById(R.id.plates_to_load)));
    }

    @Test
    public void historyButtonListsTheEarlierSetsOfTheCard() {
        // A finished warm-up set of 5 x 70 for Dead Lift is the history the button lists.
        saveFinished("Dead Lift", "Warm up", 1, 70);
        card(open(), 0).findViewById(R.id.history_logs).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).contains("5  x  70.0"));
    }

    @Test
    public void removingAnAssistanceCardDropsItFromTheLiftsList() {
        // Weighted Chin-ups contains the name Chin-ups, and because it is listed first it puts
        // Chin-ups at card 4.
        db.insertAdditionalWorkoutWithFloat("Weighted Chin-ups", 10, 5, 2.5f, 0, 0, 1, 0, 1, 3, 0, -1);
        prefs.edit().putString(DL_ASSISTANCE, "Weighted Chin-ups;Chin-ups").apply();
        FourDayTemplateWorkoutActivity workout = open();
        WorkoutCard chinUps = card(workout, 4);
        assertEquals("Chin-ups", chinUps.getName());
        // The main card hides its remove button, while assistance cards show one.
        assertEquals(View.GONE, card(workout, 1).findViewById(R.id.remove_exercise).getVisibility());
        chinUps.findViewById(R.id.remove_exercise).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(workout.mainRows.contains(chinUps));
        assertNull(chinUps.getParent());
        // Only the whole entry goes; a name that contains it stays as it was.
        assertEquals("Weighted Chin-ups", prefs.getString(DL_ASSISTANCE, ""));
    }

    @Test
    public void addsAnAssistanceExercisePickedFromTheSearchableList() {
        FourDayTemplateWorkoutActivity workout = open();
        // The add button starts the exercise picker for a result; the test builds the picker from
        // that intent and feeds its result back.
        workout.findViewById(R.id.addfab).performClick();
        Intent pick = shadowOf(workout).getNextStartedActivityForResult().intent;
        SelectExerciseActivity picker = Robolectric.buildActivity(SelectExerciseActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.inputSearch)).setText("Di");
        // Typing Di filters the list once the looper runs, leaving only Dips.
        ShadowLooper.idleMainLooper();
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        // The picker returns code 9000 with the chosen name. Handing that result to the workout
        // adds a Dips card after Chin-ups and appends ;Dips to the stored assistance list.
        assertEquals(9000, shadowOf(picker).getResultCode());
        shadowOf(workout).receiveResult(pick, 9000, shadowOf(picker).getResultIntent());
        assertEquals("Dips", card(workout, 4).getName());
        assertTrue(prefs.getString(DL_ASSISTANCE, "").endsWith(";Dips"));
    }

    @Test
    public void pickerCreatesANewExerciseWithANewNameOnly() {
        // GET_EXERCISE_NAME puts the picker in the mode that returns a name.
        Intent pick = new Intent(context, SelectExerciseActivity.class).putExtra("GET_EXERCISE_NAME", true);
        SelectExerciseActivity picker = Robolectric.buildActivity(SelectExerciseActivity.class, pick).setup().get();
        picker.findViewById(R.id.addfab).performClick();
        Intent create = shadowOf(picker).getNextStartedActivityForResult().intent;
        ManageAdditionalExerciseActivityItem editor =
                Robolectric.buildActivity(ManageAdditionalExerciseActivityItem.class, create).setup().get();
        ((EditText) editor.findViewById(R.id.new_exec_target_sets)).setText("4");
        ((EditText) editor.findViewById(R.id.new_exec_target_Reps)).setText("12");
        ((EditText) editor.findViewById(R.id.new_exec_step_size)).setText("2.5");
        ((EditText) editor.findViewById(R.id.new_exec_rest_time)).setText("1");
        View save = editor.findViewById(R.id.add_new_exe_to_list_button);
        save.performClick(); // no name
        ((EditText) editor.findViewById(R.id.new_exec_name)).setText("Dips");
        save.performClick(); // taken
        // Neither an empty name nor the existing name Dips saves, so the editor stays open.
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.new_exec_name)).setText("Face pull");
        save.performClick();
        // A new name saves with result code 11 and the typed four sets, and the picker passes that
        // name on under code 9000.
        assertEquals(11, shadowOf(editor).getResultCode());
        assertEquals(4, db.getAdditionalWorkoutInfo("Face pull").getSetCount());
        shadowOf(picker).receiveResult(create, 11, shadowOf(editor).getResultIntent());
        assertEquals(9000, shadowOf(picker).getResultCode());
        assertEquals("Face pull", shadowOf(picker).getResultIntent().getStringExtra("EXERCISE_NAME"));
    }

    @Test
    public void editorEditsAndDeletesAnExistingExercise() {
        // The WorkOut extra names the exercise to edit, and its fields load from the database:
        // three sets for Chin-ups.
        Intent edit = new Intent(context, ManageAdditionalExerciseActivityItem.class).putExtra("WorkOut", "Chin-ups");
        ManageAdditionalExerciseActivityItem editor =
                Robolectric.buildActivity(ManageAdditionalExerciseActivityItem.class, edit).setup().get();
        EditText sets = editor.findViewById(R.id.new_exec_target_sets);
        assertEquals("3", sets.getText().toString());
        sets.setText("4");
        editor.findViewById(R.id.add_new_exe_to_list_button).performClick();
        AdditionalExercise saved = db.getAdditionalWorkoutInfo("Chin-ups");
        assertEquals(4, saved.getSetCount());
        // Saving the edit leaves the scheme at 0.
        assertEquals(0, saved.getScheme());
        editor = Robolectric.buildActivity(ManageAdditionalExerciseActivityItem.class, edit).setup().get();
        // A second editor on the same exercise deletes it after the confirm dialog.
        editor.findViewById(R.id.delete_existing_additional_exercise).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(db.getAdditionalWorkoutInfo("Chin-ups"));
    }

    @Test
    public void workoutDateMovesBackButNotIntoTheFuture() {
        FourDayTemplateWorkoutActivity workout = open();
        TextView date = workout.findViewById(R.id.tab1_workOut_date_tv);
        String today = text(date);
        Calendar day = Calendar.getInstance();
        // The date moves one year ahead first, a future date the screen refuses, so the label
        // keeps today and the date is not after now. Moving two years back then leaves it one year
        // before today, which the label must show.
        for (int years : new int[]{1, -2}) {
            day.add(Calendar.YEAR, years);
            workout.findViewById(R.id.tab1_workOut_change_date_iv).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            press(picker, DialogInterface.BUTTON_POSITIVE);
            if (years > 0) {
                assertEquals(today, text(date));
                assertFalse(workout.workoutDate.after(new Date()));
            }
        }
        assertEquals(LiftUtils.formatDateLong(day.getTime()), text(date));
    }

    @Test
    public void notesAndRatingAreSavedWithTheMainLift() {
        FourDayTemplateWorkoutActivity workout = open();
        View notesCard = workout.findViewById(R.id.notes_card_view);
        // Clicking the notes header opens the card; the notes are saved, a rating of 4 is set, and
        // completing stores both on the main lift's row, which is index 1 of today's workouts.
        notesCard.findViewById(R.id.header_card_name).performClick();
        ((EditText) notesCard.findViewById(R.id.notes)).setText("Good day");
        notesCard.findViewById(R.id.save_notes).performClick();
        ((RatingBar) notesCard.findViewById(R.id.ratingBar)).setRating(4);
        confirmTwice(workout, R.id.radio_button_completed);
        OngoingWorkout main = db.getWorkoutsByDate(LiftUtils.formatDate(new Date())).get(1);
        assertEquals("Main", main.getCategory());
        // The notes only have to end with the typed text, so anything before it is allowed.
        assertTrue(main.getNotes().endsWith("Good day"));
        assertEquals(4f, main.getRating(), 0);
    }

    @Test
    public void shareSendsTheTickedSetsAsText() {
        FourDayTemplateWorkoutActivity workout = open();
        // Share starts nothing while no set is ticked; after warm-up set 1 is ticked, it sends
        // that set as text.
        workout.findViewById(R.id.share).performClick();
        assertNull(shadowOf(workout).getNextStartedActivity()); // nothing done yet
        tick(card(workout, 0), 1);
        workout.findViewById(R.id.share).performClick();
        Intent send = shadowOf(workout).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("5   x   72.5 lb"));
    }

    @Test
    public void completingTakesTwoQuickTapsSavesTheCardsAndReturnsResult2() {
        FourDayTemplateWorkoutActivity workout = open();
        tick(card(workout, 1), 1);
        // A first tap followed by five seconds lapses, so confirmTwice must still need two taps.
        workout.findViewById(R.id.radio_button_completed).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // too slow: the first tap lapses
        confirmTwice(workout, R.id.radio_button_completed);
        assertTrue(workout.isFinishing());
        assertEquals(2, shadowOf(workout).getResultCode());
        // Completing Dead Lift week 1 returns result 2 with RATE 0, whereas the skipped Military
        // Press week 3 in the next test returns RATE 1.
        assertEquals(0, shadowOf(workout).getResultIntent().getIntExtra("RATE", -1));
        List<OngoingWorkout> saved = db.getWorkoutsByDate(LiftUtils.formatDate(new Date()));
        assertEquals(4, saved.size()); // warm-up, main, BBB, Chin-ups: the unearned joker is left out
        assertTrue(saved.get(1).getChecked()[0]);
        // EINT6 holds 0 for this completed main row and 1 for the skipped one in the next test.
        // ONGOING 2 marks the row finished, and no ongoing rows remain.
        assertEquals(1, rows("SUBNAME = 'Main' AND EINT6 = 0 AND ONGOING = 2"));
        assertTrue(db.getOngoingWorkouts().isEmpty());
        // The main sets' estimated 1RM is the PR that the next week's main card asks to beat.
        assertTrue(prefs.getFloat("DeadLiftPR", 0) > 0);
        // A fresh day 1 now shows the PR header on its main card.
        assertEquals(View.VISIBLE, card(open(), 1).findViewById(R.id.work_out_header_pr).getVisibility());
    }

    @Test
    public void skippingSavesStatus1AndMilitaryPressWeek3AsksForARating() {
        // A finished week 2 Military Press main makes day 4 open at W3.
        saveFinished("Military Press", "Main", 2, 100);
        FourDayTemplateWorkoutActivity workout = open(R.id.home_day_4).get();
        assertEquals("W3", text(workout.findViewById(R.id.week_head_id)));
        confirmTwice(workout, R.id.radio_button_skipped);
        assertTrue(workout.isFinishing());
        assertEquals(1, shadowOf(workout).getResultIntent().getIntExtra("RATE", 0));
        assertEquals(1, rows("Name = 'Military Press' AND SUBNAME = 'Main' AND EINT6 = 1"));
    }

    @Test
    public void backAsksFirstOnlyWhenTheWorkoutChanged() {
        FourDayTemplateWorkoutActivity workout = open();
        // A tick marks the workout changed, so back asks first; a fresh, untouched workout
        // finishes at once.
        tick(card(workout, 1), 1);
        workout.onBackPressed();
        assertFalse(workout.isFinishing());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(workout.isFinishing());
        workout = open();
        workout.onBackPressed();
        assertTrue(workout.isFinishing());
    }

    @Test
    public void workoutSurvivesRecreationThroughItsOngoingRows() {
        ActivityController<FourDayTemplateWorkoutActivity> controller = open(R.id.home_day_1);
        tick(card(controller.get(), 1), 1);
        // Recreation rebuilds the screen from its ongoing rows in the database, and the ticked
        // set, the rounding step and the changed flag all survive.
        controller.recreate();
        FourDayTemplateWorkoutActivity workout = controller.get();
        assertEquals(4, workout.mainRows.size()); // the unearned joker card was not saved
        WorkoutCard main = workout.mainRows.get(1);
        assertEquals("Main", main.getCategory());
        assertTrue(main.syncWorkout().getChecked()[0]);
        assertEquals(WorkoutPrefs.getIncrement("Dead Lift", context), main.syncWorkout().getRoundingStep(), 0);
        assertTrue(workout.workoutChanged);
        // Without the joker, Chin-ups is card 3, and removing it after recreation still takes it
        // out of mainRows and the layout.
        WorkoutCard chinUps = card(workout, 3);
        chinUps.findViewById(R.id.remove_exercise).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(chinUps.getParent());
        assertFalse(workout.mainRows.contains(chinUps));
    }
}
