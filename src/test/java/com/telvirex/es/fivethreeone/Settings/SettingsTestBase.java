/*
 * Gives the settings tests a common base run by Robolectric. A before-step resets the database and
 * FileProvider's static cache, static accessors reach the application, its default preferences and
 * the workout database, and helpers act like a user. Clicks go through the preference list after
 * idling the main looper, so the handlers and any dialog they post have run before the test
 * checks. expectExit installs a SecurityManager only for the step it runs and removes it again in
 * every case.
 */
package com.telvirex.es.fivethreeone.Settings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.HashMap;

import app.lifting.WorkoutPrefs;
import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;

/**
 * Steps the settings tests share: a fresh database and file provider for each test, the
 * preferences, clicks on preferences and dialog buttons, and a guard that turns the app's
 * System.exit into an exception.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsTestBase {
    /**
     * Runs before each test; without it, the database and the provider paths from an earlier test
     * would still be in use.
     */
    @Before
    public void freshStatics() throws Exception {
        FreshDatabase.reset();
        // FileProvider keeps the shared folders in a static too, which outlives each test's folders.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        paths.set(null, new HashMap<>());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static WorkoutDatabase db() {
        return WorkoutDatabase.getInstance(app());
    }

    /** Rows of a table that match the condition, read straight from the database file. */
    static long count(String table, String where) {
        // Opens its own read-only connection to the database file named in WorkoutPrefs, so it
        // sees what the app has written there, and closes it after one count.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(app().getDatabasePath(WorkoutPrefs.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // queryNumEntries applies the where text as a plain condition; for example,
        // count("WORK_OUTS", "MAINWORKOUT_ID = -1") returns 1 when one such row exists.
        long rows = DatabaseUtils.queryNumEntries(database, table, where);
        database.close();
        return rows;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // when the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(PreferenceActivity activity, String key) {
        click(activity, activity.findPreference(key));
    }

    static void click(PreferenceActivity activity, Preference preference) {
        // Idling first lets the preference list fill its adapter before it is searched.
        idle();
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // The match is by identity with the Preference object, so the preference must be an
            // item of this screen's list; one that is not listed fails the test below.
            if (list.getItemAtPosition(i) == preference) {
                // performItemClick with position and id both i goes through the list's item click
                // handling, which delivers the preference's click; the second idle runs what the
                // click posted.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("not listed: " + preference);
    }

    /** Opens the settings screen's dialog of the given class. */
    static <T extends DialogPreference> T openDialog(PreferenceActivity activity, Class<T> type) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        // Only the direct children of the root screen are scanned, and the first instance of the
        // class wins.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (type.isInstance(screen.getPreference(i))) {
                click(activity, screen.getPreference(i));
                // The dialog exists only after the click, so view and ok can be used only after
                // openDialog.
                return type.cast(screen.getPreference(i));
            }
        }
        throw new AssertionError("no " + type);
    }

    static <V extends View> V view(DialogPreference preference, int id) {
        return preference.getDialog().findViewById(id);
    }

    static void ok(DialogPreference preference) {
        press((AlertDialog) preference.getDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    static void press(AlertDialog dialog, int button) {
        // The button's click runs the dialog's listener, and idling after it lets posted work
        // finish.
        dialog.getButton(button).performClick();
        idle();
    }

    /** Runs a step that ends the process, and checks that it tried to. */
    static void expectExit(Runnable step) {
        // checkPermission allows everything, so the step's other calls and the later removal of
        // this manager go on as usual. Only checkExit refuses, which makes System.exit throw a
        // SecurityException instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            step.run();
            // Reached only when the step returned without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // The app ended the process here.
        } finally {
            // Removing the manager in finally, which the permissive checkPermission allows, keeps
            // it from affecting later tests whether the step passed, failed or threw.
            System.setSecurityManager(null);
        }
    }
}
