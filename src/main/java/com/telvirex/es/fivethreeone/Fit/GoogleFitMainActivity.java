/*
 * Lets the user connect the app to Google Fit, disconnect it, and browse and delete its recorded
 * workout sessions. On creation it checks whether the last signed-in account holds the options
 * from buildFitOptions. If it does not, it asks for them with request code 1, and onActivityResult
 * marks the screen connected when that request succeeds. The delete-all button reads the past 52
 * weeks of sessions named "5/3/1 Workout", and showSessions lists them newest first while keeping
 * them in the sessions field. Tapping an entry leads through a confirmation dialog to
 * deleteSessionAt. Callbacks are separate listener objects, and the public static forward methods
 * let code outside the class reach the private handlers.
 */
package com.telvirex.es.fivethreeone.Fit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.styleables.SnackbarActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.telvirex.es.fivethreeonebasic.R;

import fit.sessions.ArrayDialogClickListener;
import fit.sessions.DialogDismissListener;
import fit.sessions.ExceptionFailureListener;
import fit.sessions.ExceptionLogListener;
import fit.sessions.FirstViewClickListener;
import fit.sessions.FourthViewClickListener;
import fit.sessions.ItemClickListener;
import fit.sessions.ResultSuccessListener;
import fit.sessions.SecondViewClickListener;
import fit.sessions.SessionSuccessListener;
import fit.sessions.ThirdViewClickListener;

import fitness.Fitness;
import fitness.FitnessOptions;

import records.Session;

import requests.DataDeleteRequest;
import requests.SessionReadRequest;

import responses.SessionReadResponse;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class GoogleFitMainActivity extends SnackbarActivity {
    /**
     * Visible only while connected, like deleteAllButton; updateConnectionState sets it opposite
     * to connectButton.
     */
    private Button disconnectButton;

    private Button connectButton;

    private Button deleteAllButton;

    /**
     * Sessions from the latest read, in the order the response gave them; the on-screen list holds
     * the same entries reversed, and deleteSessionAt relies on that pairing. Null until
     * showSessions first runs.
     */
    private List<Session> sessions;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for sign-in request code 1 marks the screen connected; a
        // cancelled or failed request leaves the buttons as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //You need to update your gui.
                updateConnectionState(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fit_google_connect);
        setTitle ("Google Fit");

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FirstViewClickListener(this));

        connectButton = findViewById(R.id.fit_connect_btn);
        connectButton.setOnClickListener(new FourthViewClickListener(this));

        disconnectButton = findViewById(R.id.fit_disconnect_btn);
        disconnectButton.setOnClickListener(new ThirdViewClickListener(this));

        deleteAllButton = findViewById(R.id.fit_delete_all_btn);
        deleteAllButton.setOnClickListener(new SecondViewClickListener(this));

        // When permissions must be requested, the buttons keep their layout visibility until
        // onActivityResult reports success.
        boolean isFitConnected = isFitConnected();
        if (!isFitConnected){
            requestSignIn();}
        else {
            updateConnectionState(true);
        }
    }

    private boolean isFitConnected() {
        FitnessOptions fitnessOptions = buildFitOptions();
        // True only if the last signed-in account already holds every data type and access
        // argument in the options.
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this),fitnessOptions);
    }

    private FitnessOptions buildFitOptions() {
        FitnessOptions.Builder fitBuilder =FitnessOptions.builder();
        // The same options serve both the check and the request, so both agree on what counts as
        // connected. Each data type is also added with access arguments 0 and 1.
        return fitBuilder.addDataType (DataType.TYPE_WORKOUT_EXERCISE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 1)
                .addDataType(DataType.TYPE_WORKOUT_EXERCISE, 1)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 0)
                .addDataType(DataType.TYPE_WORKOUT_EXERCISE, 0)
                .build();
    }

    private void showDoneToast(Void v) {
        Toast.makeText(getApplicationContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();

    }

    private void showFailedToast(Exception e) {
        Toast.makeText(getApplicationContext(), getString(R.string.failed), Toast.LENGTH_SHORT).show();
    }

    private void navigateBack(View v) {
        onBackPressed ();
    }

    private void onConnectClick(View v) {
        requestSignIn();
    }

    private void onDisconnectClick(View v) {
        disconnectFit();
    }

    private void onDeleteWorkoutsClick(View v) {
        deleteWorkouts();
    }

    private static void dismissDialog(DialogInterface dialog, int which) { dialog.dismiss(); }

    private void disconnectFit() {
        // requireNonNull throws if no account has signed in. The screen turns to disconnected at
        // once, without waiting for disableFit to finish.
        Fitness.getConfigClient(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this))).disableFit();
        updateConnectionState(false);
    }

    private SessionReadRequest buildDeleteRequest() {
        // End is now and start is 52 weeks (364 days) earlier, so a run at noon covers from noon
        // 364 days before up to that moment.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.WEEK_OF_YEAR, -52);
        long startTime = cal.getTimeInMillis();

        // Request for the app's workout sessions of the past 52 weeks
        return new SessionReadRequest.Builder()
                .setTimeInterval (startTime, endTime, TimeUnit.MILLISECONDS)
                .read (DataType.TYPE_WORKOUT_EXERCISE)
                .setSessionName("5/3/1 Workout")
                .build();
    }

    private void requestSignIn() {
        FitnessOptions fitnessOptions = buildFitOptions();
        // Request code 1 must match the check in onActivityResult, or a granted permission would
        // not update the screen.
        GoogleSignIn.requestPermissions(
                this,
                1,
                GoogleSignIn.getLastSignedInAccount(this),
                fitnessOptions);
    }

    private void updateConnectionState(boolean connected) {
        // Connect shows only when disconnected, and disconnect and delete-all only when connected,
        // so the two groups never appear together.
        setTitle ("Google Fit, " + (connected ? "Connected" : "Disconnected"));
        connectButton.setVisibility(connected ? View.GONE : View.VISIBLE);
        disconnectButton.setVisibility(connected ? View.VISIBLE : View.GONE);
        deleteAllButton.setVisibility(connected ? View.VISIBLE : View.GONE);
    }

    private void deleteWorkouts() {
                    SessionReadRequest request = buildDeleteRequest();
                    // Reads rather than deletes. The success listener passes the response on, and
                    // deletions happen one entry at a time after the user confirms. Read failures
                    // are only logged.
                    Fitness.getSessionsClient(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this)))
                            .readSession(request)
                            .addOnSuccessListener(new ResultSuccessListener(this))
                            .addOnFailureListener(ExceptionLogListener.INSTANCE);

    }

    private static void logSessionError(Exception e) {
        Log.e("BasicSessions", "Failed to read session");
    }

    private String formatSession(Session session) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        // Each entry is the description followed by start and end on indented lines, in the
        // device's default date-time style.
        return session.getDescription()
                + "\n\tStart: " + dateFormat.format(session.getStartTime(TimeUnit.MILLISECONDS))
                + "\n\tEnd: " + dateFormat.format(session.getEndTime(TimeUnit.MILLISECONDS));
    }

    private void showSessions(SessionReadResponse readResult) {
        ArrayList <String> sessionList = new ArrayList<>();
        // Kept so a later tap can map a list position back to its session.
        sessions = readResult.getSessions();
        for (Session session : sessions) {
            sessionList.add(formatSession(session));
            for (DataSet dataSet : readResult.getDataSet(session)) {
                // Additional data for each session if necessary
            }
        }
        // The displayed order is the reverse of the response order; deleteSessionAt undoes this
        // when it maps positions.
        Collections.reverse(sessionList);
        // An empty result still installs an empty adapter after the toast, which clears any
        // earlier list.
        if (sessionList.size() == 0) Toast.makeText(this, R.string.no_entries_found, Toast.LENGTH_SHORT).show();
        ArrayAdapter <String> itemsAdapter = new ArrayAdapter <> (this, R.layout.fit_list_view, sessionList);
        ListView listView = findViewById (R.id.google_fit_sessions);
        listView.setAdapter (itemsAdapter);
        // The listener gets this list and adapter so that a confirmed delete can remove the row
        // and refresh the view.
        listView.setOnItemClickListener(new ItemClickListener(this, sessionList, itemsAdapter));
    }

    private void confirmDelete(ArrayList <String> sessionList, ArrayAdapter <String> itemsAdapter,
                               AdapterView<?> parent, View view, int position, long id) {

        // The positive button carries the tapped position into the delete; the negative button
        // only dismisses.
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm)
                .setMessage(R.string.delete)
                .setIcon(R.drawable.ic_action_action_delete)
                .setPositiveButton(android.R.string.yes,
                        new ArrayDialogClickListener(this, position, sessionList, itemsAdapter))
                .setNegativeButton(android.R.string.no, DialogDismissListener.INSTANCE)
                .show();
        itemsAdapter.notifyDataSetChanged();
    }



    private void deleteSessionAt(int position, ArrayList <String> sessionList,
                                ArrayAdapter <String> itemsAdapter,
                                DialogInterface dialog, int which) {

        // The displayed list is reversed relative to the sessions
        int index = sessions.size() - 1 - position;
        // Example: with 5 sessions, list position 0 maps to index 4, the last session returned.
        deleteSessionsBetween(sessions.get(index).getStartTime(TimeUnit.MILLISECONDS),
                sessions.get(index).getEndTime(TimeUnit.MILLISECONDS));
        // Both lists are trimmed together, without waiting for the deletion result, so positions
        // and indices stay aligned for later taps.
        sessions.remove(index);
        sessionList.remove(position);
        itemsAdapter.notifyDataSetChanged();
    }

    private void deleteSessionsBetween(long from, long to) {
        // Deletes all data and all sessions within the span, not only the tapped session, so
        // anything else recorded in the same start-to-end window is removed too.
        DataDeleteRequest request = new DataDeleteRequest.Builder()
                .setTimeInterval(from, to, TimeUnit.MILLISECONDS)
                .deleteAllData()
                .deleteAllSessions()
                .build();
        // Success and failure each end in a short toast through the forward methods.
        Fitness.getHistoryClient(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this)))
                .deleteData(request)
                .addOnSuccessListener(new SessionSuccessListener(this))
                .addOnFailureListener(new ExceptionFailureListener(this));
    }

    /**
     * Static bridges that let outside code reach private handlers; each passes its arguments
     * straight through.
     */
    public static void forwardBackClick(GoogleFitMainActivity activity, View view) {
        activity.navigateBack(view);
    }

    public static void forwardConnectClick(GoogleFitMainActivity activity, View view) {
        activity.onConnectClick(view);
    }

    public static void forwardDisconnectClick(GoogleFitMainActivity activity, View view) {
        activity.onDisconnectClick(view);
    }

    public static void forwardDeleteWorkoutsClick(GoogleFitMainActivity activity, View view) {
        activity.onDeleteWorkoutsClick(view);
    }

    public static void forwardReadResult(GoogleFitMainActivity activity, SessionReadResponse response) {
        activity.showSessions(response);
    }

    public static void forwardLogError(Exception e) {
        logSessionError(e);
    }

    /**
     * Raw ArrayList and ArrayAdapter arguments are passed unchecked to a handler that expects
     * String elements.
     */
    public static void forwardItemClick(GoogleFitMainActivity activity, ArrayList items, ArrayAdapter adapter,
                                            AdapterView parent, View view, int position, long id) {
        activity.confirmDelete(items, adapter, parent, view, position, id);
    }

    public static void forwardDeleteConfirm(GoogleFitMainActivity activity, int position, ArrayList items,
                                            ArrayAdapter adapter, DialogInterface dialog, int which) {
        activity.deleteSessionAt(position, items, adapter, dialog, which);
    }

    public static void forwardDismiss(DialogInterface dialog, int which) {
        dismissDialog(dialog, which);
    }

    public static void forwardDoneResult(GoogleFitMainActivity activity, Void v) {
        activity.showDoneToast(v);
    }

    public static void forwardFailure(GoogleFitMainActivity activity, Exception e) {
        activity.showFailedToast(e);
    }

}
