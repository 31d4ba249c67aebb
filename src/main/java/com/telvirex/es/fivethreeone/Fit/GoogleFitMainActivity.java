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

import b2.d_2;

import c2.f_2;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.telvirex.es.fivethreeonebasic.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Google Fit screen: it asks for the fitness permissions, shows connect or disconnect/delete
 * buttons to match the connection state, lists the app's sessions from the past 52 weeks, and
 * deletes one chosen session after confirmation.
 */
public class GoogleFitMainActivity extends SnackbarActivity {
    private Button disconnectButton;

    private Button connectButton;

    private Button deleteAllButton;

    private List< f_2> sessions;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the code requestSignIn passes to GoogleSignIn.requestPermissions.
            // Only a successful result for it marks the screen connected; a cancelled flow leaves
            // the buttons unchanged.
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
        M(toolbar);
        toolbar.setNavigationOnClickListener(this::navigateBack);

        connectButton = findViewById(R.id.fit_connect_btn);
        connectButton.setOnClickListener(this::onConnectClick);

        disconnectButton = findViewById(R.id.fit_disconnect_btn);
        disconnectButton.setOnClickListener(this::onDisconnectClick);

        deleteAllButton = findViewById(R.id.fit_delete_all_btn);
        deleteAllButton.setOnClickListener(this::onDeleteWorkoutsClick);

        // Without the permissions, the permission flow starts at once on open, and its outcome
        // comes back through onActivityResult.
        boolean isFitConnected = isFitConnected();
        if (!isFitConnected){
            requestSignIn();}
        else {
            updateConnectionState(true);
        }
    }

    private boolean isFitConnected() {
        b2.e_2 fitnessOptions = buildFitOptions();
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this),fitnessOptions);
    }

    private b2.e_2 buildFitOptions() {
        // isFitConnected and requestSignIn both build this same set, so a change here also changes
        // what counts as connected.
        b2.e_2.a_2 fitBuilder =b2.e_2.b();
        return fitBuilder.a (DataType.G)
                .b(DataType.k, 1)
                .b(DataType.G, 1)
                .b(DataType.k, 0)
                .b(DataType.G, 0)
                .c();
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
        // Precondition: an account is signed in; otherwise requireNonNull throws
        // NullPointerException.
        d_2.a(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this))).r();
        // The screen switches to disconnected right away and does not wait on the outcome of the
        // call above.
        updateConnectionState(false);
    }

    private d2.c_2 buildDeleteRequest() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        // The window runs from now back 52 weeks, which is 52 × 7 = 364 days.
        cal.add(Calendar.WEEK_OF_YEAR, -52);
        long startTime = cal.getTimeInMillis();

        // Request for the app's workout sessions of the past 52 weeks
        return new d2.c_2.a_2()
                .d (startTime, endTime, TimeUnit.MILLISECONDS)
                .b (DataType.G)
                .c("5/3/1 Workout")
                .a();
    }

    private void requestSignIn() {
        b2.e_2 fitnessOptions = buildFitOptions();
        // The code 1 here must match the check in onActivityResult.
        GoogleSignIn.requestPermissions(
                this,
                1,
                GoogleSignIn.getLastSignedInAccount(this),
                fitnessOptions);
    }

    private void updateConnectionState(boolean connected) {
        setTitle ("Google Fit, " + (connected ? "Connected" : "Disconnected"));
        connectButton.setVisibility(connected ? View.GONE : View.VISIBLE);
        disconnectButton.setVisibility(connected ? View.VISIBLE : View.GONE);
        deleteAllButton.setVisibility(connected ? View.VISIBLE : View.GONE);
    }

    private void deleteWorkouts() {
                    d2.c_2 request = buildDeleteRequest();
                    // This reads the sessions for the window and hands them to showSessions;
                    // failures are only logged. Deletion happens one row at a time from the list
                    // that appears.
                    d_2.c(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this)))
                            .s(request)
                            .g(this::showSessions)
                            .e(GoogleFitMainActivity::logSessionError);

    }

    private static void logSessionError(Exception e) {
        Log.e("BasicSessions", "Failed to read session");
    }

    private String formatSession(f_2 session) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        return session.m()
                + "\n\tStart: " + dateFormat.format(session.q(TimeUnit.MILLISECONDS))
                + "\n\tEnd: " + dateFormat.format(session.n(TimeUnit.MILLISECONDS));
    }

    private void showSessions(e2.a_2 readResult) {
        ArrayList <String> sessionList = new ArrayList<>();
        // Kept in a field because deleteSessionAt maps list rows back to these sessions; each read
        // replaces it.
        sessions = readResult.d();
        for (f_2 session : sessions) {
            sessionList.add(formatSession(session));
            for (DataSet dataSet : readResult.c(session)) {
                // Additional data for each session if necessary
            }
        }
        // Rows are shown in reverse order of sessions, and deleteSessionAt depends on that order
        // to find the matching session.
        Collections.reverse(sessionList);
        // An empty result still gets an adapter set below, so rows from an earlier read are
        // cleared.
        if (sessionList.size() == 0) Toast.makeText(this, R.string.no_entries_found, Toast.LENGTH_SHORT).show();
        ArrayAdapter <String> itemsAdapter = new ArrayAdapter <> (this, R.layout.fit_list_view, sessionList);
        ListView listView = findViewById (R.id.google_fit_sessions);
        listView.setAdapter (itemsAdapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                confirmDelete(sessionList, itemsAdapter, parent, view, position, id));
    }

    private void confirmDelete(ArrayList <String> sessionList, ArrayAdapter <String> itemsAdapter,
                               AdapterView<?> parent, View view, int position, long id) {

        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm)
                .setMessage(R.string.delete)
                .setIcon(R.drawable.ic_action_action_delete)
                .setPositiveButton(android.R.string.yes, (dialog, which) ->
                        deleteSessionAt(position, sessionList, itemsAdapter, dialog, which))
                .setNegativeButton(android.R.string.no, GoogleFitMainActivity::dismissDialog)
                .show();
        // show() returns at once, so this runs before the user picks yes or no.
        itemsAdapter.notifyDataSetChanged();
    }



    private void deleteSessionAt(int position, ArrayList <String> sessionList,
                                ArrayAdapter <String> itemsAdapter,
                                DialogInterface dialog, int which) {

        // The displayed list is reversed relative to the sessions
        int index = sessions.size() - 1 - position;
        // Example: with 5 sessions, tapping row 0 gives index 5 - 1 - 0 = 4. The delete covers
        // that session's whole start-to-end span.
        deleteSessionsBetween(sessions.get(index).q(TimeUnit.MILLISECONDS),
                sessions.get(index).n(TimeUnit.MILLISECONDS));
        // Both lists shrink together so later positions still map correctly. This happens whatever
        // the outcome of the call above, which only shows a toast.
        sessions.remove(index);
        sessionList.remove(position);
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the data in the given millisecond range; the outcome is shown as a done or failed
     * toast.
     */
    private void deleteSessionsBetween(long from, long to) {
        d2.a_2 request = new d2.a_2.a_3()
                .d(from, to, TimeUnit.MILLISECONDS)
                .b()
                .c()
                .a();
        d_2.b(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this)))
                .r(request)
                .g(this::showDoneToast)
                .e(this::showFailedToast);
    }

}
