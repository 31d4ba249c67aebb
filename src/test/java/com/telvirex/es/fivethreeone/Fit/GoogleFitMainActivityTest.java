/*
 * Exercises the Google Fit screen and the upload of finished workouts against the Fitness sessions
 * client, all under Robolectric. signIn writes or clears the signed-in account, and insert and
 * storedSessions use that account to write and read sessions, so signIn(true) must come first.
 * openWithSessions seeds four sessions at offsets from one captured time, opens the screen and
 * lets the main looper run; the tests then check the list, the title and the buttons. The upload
 * test drives a four-day template workout from the home screen and then reads back what was
 * stored.
 */
package com.telvirex.es.fivethreeone.Fit;

import com.telvirex.es.fivethreeone.Installed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeone.Templates.FourDayTemplateWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.workout.WorkoutCard;
import app.workout.db.FreshDatabase;
import fitness.Fitness;
import fitness.FitnessOptions;
import records.Field;
import records.Session;
import requests.SessionInsertRequest;
import requests.SessionReadRequest;
import responses.SessionReadResponse;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitMainActivityTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured once per test so seeded sessions and the expected date strings share the same base
     * time.
     */
    private final long now = System.currentTimeMillis();

    /**
     * The sign-in stand-in: an account granted the Fit scopes, put in the auth library's own store
     * of the signed-in account (zbn; GoogleSignInAccount.zaa makes an account with granted scopes).
     */
    private static void signIn(Context context, boolean in) {
        if (in) {
            // Asks for workout-exercise and activity-segment data both with the argument 1 and
            // without it; the account is then granted every scope these options imply.
            FitnessOptions options = FitnessOptions.builder().addDataType(DataType.TYPE_WORKOUT_EXERCISE, 1)
                    .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 1).addDataType(DataType.TYPE_WORKOUT_EXERCISE)
                    .addDataType(DataType.TYPE_ACTIVITY_SEGMENT).build();
            zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.zaa("1", null,
                    "lifter@example.com", null, null, null, null, 0L, "1", new HashSet<>(options.getImpliedScopes())));
        } else {
            // Clearing the stored account makes GoogleSignIn.getLastSignedInAccount report no
            // account, so the screen starts disconnected.
            zbn.zbc(context).zbd();
        }
    }

    private static List<Session> storedSessions(Context context) {
        // The interval from 0 to Long.MAX_VALUE covers every stored session; getResult() is called
        // without waiting, so the client's task must already be complete.
        SessionReadRequest all = new SessionReadRequest.Builder().setTimeInterval(0, Long.MAX_VALUE, TimeUnit.MILLISECONDS).build();
        return Fitness.getSessionsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .readSession(all).getResult().getSessions();
    }

    private void insert(String name, long start) {
        // Every seeded session lasts exactly one hour (3 600 000 ms), which the expected End text
        // relies on.
        Session session = new Session.Builder().setName(name).setDescription(name)
                .setStartTime(start, TimeUnit.MILLISECONDS).setEndTime(start + 3600_000, TimeUnit.MILLISECONDS).build();
        Fitness.getSessionsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .insertSession(new SessionInsertRequest.Builder().setSession(session).build());
    }

    private GoogleFitMainActivity openWithSessions() {
        signIn(context, true);
        // Three app sessions 10, 2 and 400 days ago plus an unrelated "Run" a day ago; only the 2-
        // and 10-day ones should be listed.
        insert("5/3/1 Workout", now - 10 * DAY);
        insert("5/3/1 Workout", now - 2 * DAY);
        insert("5/3/1 Workout", now - 400 * DAY);
        insert("Run", now - DAY);
        GoogleFitMainActivity activity = Robolectric.buildActivity(GoogleFitMainActivity.class).setup().get();
        activity.findViewById(R.id.fit_delete_all_btn).performClick();
        // Runs posted main-thread work, so the list is filled before the activity is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String row(GoogleFitMainActivity activity, int position) {
        // Reads the adapter item rather than a rendered row, so the text is the item's
        // String.valueOf form.
        return String.valueOf(((ListView) activity.findViewById(R.id.google_fit_sessions)).getAdapter().getItem(position));
    }

    private static int rows(GoogleFitMainActivity activity) {
        return ((ListView) activity.findViewById(R.id.google_fit_sessions)).getAdapter().getCount();
    }

    @Test
    public void drawerOpensScreenThatAsksForPermissionAndResultOkShowsConnected() {
        // Starts with no account, so the screen must ask for permission.
        signIn(context, false);
        MainActivity main = Installed.home().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_google_fit, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoogleFitMainActivity.class.getName(), intent.getComponent().getClassName());

        GoogleFitMainActivity activity = Robolectric.buildActivity(GoogleFitMainActivity.class, intent).setup().get();
        // Without an account, opening the screen starts an activity for result with request code
        // 1; cancelling it leaves the connect button showing.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fit_connect_btn).getVisibility());

        activity.findViewById(R.id.fit_connect_btn).performClick();
        // Connect starts another activity for result; a RESULT_OK reply switches the title to
        // connected and swaps the connect button for the disconnect button.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals("Google Fit, Connected", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fit_connect_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fit_disconnect_btn).getVisibility());
    }

    @Test
    public void listsTheAppsSessionsOfThePast52WeeksNewestFirst() {
        GoogleFitMainActivity activity = openWithSessions();
        assertEquals("Google Fit, Connected", activity.getTitle().toString());
        // Two rows: the 400-day session lies outside 52 weeks (364 days) and "Run" is not an app
        // session.
        assertEquals(2, rows(activity));
        DateFormat format = DateFormat.getDateTimeInstance();
        // Row 0 is the newest session, 2 days ago, and its end is one hour after its start, both
        // in the default date-time format.
        assertEquals("5/3/1 Workout\n\tStart: " + format.format(new Date(now - 2 * DAY))
                + "\n\tEnd: " + format.format(new Date(now - 2 * DAY + 3600_000)), row(activity, 0));
        assertTrue(row(activity, 1).contains(format.format(new Date(now - 10 * DAY))));
    }

    @Test
    public void deletesOneSessionAfterConfirm() {
        GoogleFitMainActivity activity = openWithSessions();
        String older = row(activity, 1);
        ListView list = activity.findViewById(R.id.google_fit_sessions);
        // Tapping row 0 asks for confirmation; the negative button leaves both rows in place.
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, rows(activity));
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity));
        // The older session moves up to row 0.
        assertEquals(older, row(activity, 0));
        // Four sessions were stored and one was deleted, leaving three, including the two that
        // were never listed.
        assertEquals(3, storedSessions(context).size());
        // A second tap on this button leaves the single remaining row in place.
        activity.findViewById(R.id.fit_delete_all_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(activity));
    }

    @Test
    public void disconnectShowsTheScreenDisconnected() {
        GoogleFitMainActivity activity = openWithSessions();
        activity.findViewById(R.id.fit_disconnect_btn).performClick();
        assertEquals("Google Fit, Disconnected", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fit_connect_btn).getVisibility());
        assertFalse(activity.findViewById(R.id.fit_delete_all_btn).isShown());
    }

    @Test
    public void completedWorkoutIsUploadedAsOneSessionWithSummaryAndTotalRepsOnlyWhenConnected() throws Exception {
        FreshDatabase.reset();
        // apply() updates the in-memory preferences at once, so the workout screen opened next
        // sees the dead lift max.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("m_dead_lift_max", 200f).apply();
        // The first pass is signed out and the second signed in; the stored count after each pass
        // is 0 and then 1, so only a connected finish uploads.
        for (boolean connected : new boolean[]{false, true}) {
            signIn(context, connected);
            MainActivity home = Installed.home().get();
            // The home day-1 button starts the workout, and its intent is replayed into
            // FourDayTemplateWorkoutActivity.
            home.findViewById(R.id.home_day_1).performClick();
            Activity workout = Robolectric.buildActivity(FourDayTemplateWorkoutActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Ticks set 1 of card 0 and set 2 of card 1, which the summary below shows as one
            // warm-up set of 5 and one main set of 3.
            tick(workout, 0, 1);
            tick(workout, 1, 2);
            // Completed is clicked twice, and once the looper has run the workout activity is
            // finishing.
            workout.findViewById(R.id.radio_button_completed).performClick();
            workout.findViewById(R.id.radio_button_completed).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(workout.isFinishing());
            assertEquals(connected ? 1 : 0, storedSessions(context).size());
        }
        // Adding read(TYPE_WORKOUT_EXERCISE) makes the response carry that data set for each
        // session.
        SessionReadRequest read = new SessionReadRequest.Builder().setTimeInterval(0, Long.MAX_VALUE, TimeUnit.MILLISECONDS)
                .read(DataType.TYPE_WORKOUT_EXERCISE).build();
        SessionReadResponse found = Fitness.getSessionsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .readSession(read).getResult();
        // The first data point of the first data set of the only stored session.
        DataPoint point = found.getDataSet(found.getSessions().get(0)).get(0).getDataPoints().get(0);
        assertEquals("Dead Lift  Warm up\n5   x   72.5 lb\n\nDead Lift  Main\n3   x   145.0 lb\n\n",
                point.getValue(Field.WORKOUT_NAME).toString());
        // Intensity holds the total reps of the ticked sets: 5 + 3 = 8.
        assertEquals("8", point.getValue(Field.INTENSITY).toString());
        assertEquals("5/3/1 Workout", found.getSessions().get(0).getDescription());
    }

    private static void tick(Activity workout, int card, int set) {
        WorkoutCard workoutCard = (WorkoutCard) ((ViewGroup) workout.findViewById(R.id.workouts_llv)).getChildAt(card);
        // A header that reports checked is clicked first, so every set is ticked from an unchecked
        // header.
        if (workoutCard.isHeaderChecked()) {
            workoutCard.findViewById(R.id.workout_header_lly).performClick();
        }
        ShadowLooper.idleMainLooper();
        // The set number is one-based, so set - 1 is the row index in the card's list.
        CheckBox box = ((ListView) workoutCard.findViewById(R.id.list_weight_reps)).getChildAt(set - 1).findViewById(R.id.set);
        // The box is put in the pressed state before the click, as a finger tap would leave it.
        box.setPressed(true);
        box.performClick();
    }
}
