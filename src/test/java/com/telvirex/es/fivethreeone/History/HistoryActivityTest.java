/*
 * Tests the history calendar and the day screen it opens. seed writes a squat and a Dips session
 * on the 4th and a bench session on the 11th of one month. The history controller is opened once
 * per test, lazily by openDay, and kept in a field with the last day intent, so a result can later
 * be delivered back to it. Days are found by searching the calendar's view tree for a TextView
 * holding the day number, and markOf reads the top drawable of that day to tell which lift icon,
 * if any, marks it.
 */
package com.telvirex.es.fivethreeone.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.workout.WorkoutCard;
import app.workout.db.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Null at the start of each test, since JUnit makes a new instance for every test method.
     */
    private ActivityController<HistoryActivity> history;
    /**
     * The intent that opened the last day screen, replayed through receiveResult so the calendar
     * reloads.
     */
    private Intent dayIntent;

    /** A squat session with an assistance exercise on 4 March 2024, a bench session on the 11th. */
    private WorkoutDatabase seed() {
        WorkoutDatabase db = HistoryTestData.freshDatabase();
        HistoryTestData.save("Squat", "Main", 1, "2024-03-04", 1000, 100, 5);
        HistoryTestData.save("Dips", "", 0, "2024-03-04", 1000, 10, 8);
        HistoryTestData.save("Bench Press", "Main", 1, "2024-03-11", 2000, 80, 5);
        return db;
    }

    @Test
    public void calendarMarksWorkoutDaysAndOpensAPastDay() {
        seed();
        history = HistoryTestData.openFromDrawer(R.id.nav_history, HistoryActivity.class);
        // A day is marked by its main lift's icon; a day without workouts has no top drawable.
        assertEquals(R.drawable.ic_action_sq_red, markOf(day("4")));
        assertEquals(R.drawable.ic_action_bp_red, markOf(day("11")));
        assertEquals(0, markOf(day("5")));

        day("4").performClick();
        Intent intent = shadowOf(history.get()).getNextStartedActivity();
        assertEquals(CompletedWorkoutsActivity.class.getName(), intent.getComponent().getClassName());
        // The day is passed as a yyyy-MM-dd string in the DATE_STR extra.
        assertEquals("2024-03-04", intent.getStringExtra("DATE_STR"));
    }

    @Test
    public void dayViewShowsTheSessionsAndSavesNotesAndRating() {
        WorkoutDatabase db = seed();
        CompletedWorkoutsActivity day = openDay("4");
        List<String> cards = new ArrayList<>();
        LinearLayout list = day.findViewById(R.id.completed_workouts_llot);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only WorkoutCard children count; the list also holds other views.
            if (list.getChildAt(i) instanceof WorkoutCard) {
                cards.add(((CheckBox) list.getChildAt(i).findViewById(R.id.header_card_name)).getText().toString());
            }
        }
        // Cards follow the seeded order, the main lift labelled with its type.
        assertEquals("[Squat - Main, Dips]", cards.toString());
        // Saving the first card stores a bar weight of 20 for that session.
        list.getChildAt(0).findViewById(R.id.save).performClick();
        assertEquals(20f, db.getWorkoutsForDate("2024-03-04").get(0).getBarWeight(), 0f);

        ((EditText) day.findViewById(R.id.notes)).setText("felt strong");
        day.findViewById(R.id.save_notes).performClick();
        ((RatingBar) day.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("felt strong", db.getWorkoutsForDate("2024-03-04").get(0).getNotes());
        assertEquals(4f, db.getWorkoutsForDate("2024-03-04").get(0).getRating(), 0f);
    }

    @Test
    public void dayViewMovesASessionButNotIntoTheFuture() {
        WorkoutDatabase db = seed();
        CompletedWorkoutsActivity day = openDay("4");
        TextView date = day.findViewById(R.id.tab1_workOut_date_tv);
        String shown = date.getText().toString();
        // A date in 2100 lies in the future, so the choice is ignored and the label keeps its
        // text.
        pickDate(day, 2100, 0, 1);
        assertEquals(shown, date.getText().toString());
        day.findViewById(R.id.applyDataChange).performClick();
        assertEquals(0, db.getWorkoutsForDate("2100-01-01").size());

        // Month 2 is March, since Calendar months start at 0.
        pickDate(day, 2024, 2, 20);
        day.findViewById(R.id.applyDataChange).performClick();
        assertEquals(1, db.getWorkoutsForDate("2024-03-20").size());
        // Every session of the day moved, including Dips, as the check by name shows.
        assertEquals(0, db.getWorkoutsForDate("2024-03-04").size());
        assertEquals("2024-03-20", app.lifting.LiftUtils.formatDate(db.getWorkoutsByName("Dips").get(0).getDate()));
        // 907 is the result code the history screen reloads on, as the last delete test shows.
        assertEquals(907, shadowOf(day).getResultCode());
        assertTrue(day.isFinishing());
    }

    @Test
    public void dayViewDeletesASessionThenTheWholeDayAndTheCalendarRefreshes() {
        WorkoutDatabase db = seed();
        CompletedWorkoutsActivity day = openDay("4");
        day.findViewById(R.id.delete_session).performClick();
        confirm();
        assertEquals(0, db.getWorkoutsForDate("2024-03-04").size());
        // After deleting the session the date query returns nothing, yet Dips is still found by
        // name; the whole-day delete below removes it.
        assertEquals(1, db.getWorkoutsByName("Dips").size());
        assertEquals(907, shadowOf(day).getResultCode());

        day = openDay("4");
        shadowOf(day).clickMenuItem(R.id.delete_all_workouts_in_date);
        confirm();
        assertEquals(0, db.getWorkoutsByName("Dips").size());
        assertEquals(907, shadowOf(day).getResultCode());
        assertTrue(day.isFinishing());

        // Delivering the day screen's 907 result makes the calendar reload and drop the mark on
        // the 4th.
        shadowOf(history.get()).receiveResult(dayIntent, 907, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, markOf(day("4")));
    }

    @Test
    public void dayViewAddsAnAssistanceExerciseToThatDay() {
        WorkoutDatabase db = seed();
        // Stores Face pull as a known assistance exercise, so the picker result can name it.
        db.insertAdditionalWorkout("Face pull", 15f, 12, 2.5f, 0, 0, 0, 0, 1.5f, 5, -1);
        CompletedWorkoutsActivity day = openDay("4");
        shadowOf(day).clickMenuItem(R.id.new_assistance_workout);
        Intent pick = shadowOf(day).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("GET_EXERCISE_NAME", false));
        // Result code 9000 with EXERCISE_NAME is taken as a picked exercise, and its card is added
        // at the end of the list.
        shadowOf(day).receiveResult(pick, 9000, new Intent().putExtra("EXERCISE_NAME", "Face pull"));

        LinearLayout list = day.findViewById(R.id.completed_workouts_llot);
        View card = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Face pull", ((CheckBox) card.findViewById(R.id.header_card_name)).getText().toString());
        card.findViewById(R.id.save).performClick();
        assertEquals("2024-03-04", app.lifting.LiftUtils.formatDate(db.getWorkoutsByName("Face pull").get(0).getDate()));
    }

    @Test
    public void dayViewSharesTheDay() {
        seed();
        CompletedWorkoutsActivity day = openDay("4");
        shadowOf(day).clickMenuItem(R.id.share_completed_workout);
        Intent share = shadowOf(day).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the date, the main lift with its type, and the assistance
        // exercise.
        assertTrue(text, text.contains("2024-03-04") && text.contains("Squat  Main") && text.contains("Dips"));
    }

    private CompletedWorkoutsActivity openDay(String dayOfMonth) {
        if (history == null) {
            history = HistoryTestData.openFromDrawer(R.id.nav_history, HistoryActivity.class);
        }
        day(dayOfMonth).performClick();
        dayIntent = shadowOf(history.get()).getNextStartedActivity();
        return Robolectric.buildActivity(CompletedWorkoutsActivity.class, dayIntent).setup().get();
    }

    private TextView day(String dayOfMonth) {
        return find(history.get().findViewById(R.id.calendarView), dayOfMonth);
    }

    private static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the day
        // number, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int markOf(TextView day) {
        // Index 1 of getCompoundDrawables is the top drawable, and the resource id it was created
        // from names the icon.
        return day.getCompoundDrawables()[1] == null ? 0
                : shadowOf(day.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickDate(Activity day, int year, int month, int dayOfMonth) {
        day.findViewById(R.id.tab1_workOut_change_date_iv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
