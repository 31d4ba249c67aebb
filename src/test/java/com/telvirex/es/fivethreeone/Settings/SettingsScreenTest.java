/*
 * Drives the settings screen end to end under Robolectric. It seeds the database and default
 * preferences through the shared helpers, clicks preferences by key and checks the effects on
 * storage, started intents and dialogs. Exports and backups are followed through the chooser
 * intent to the file it shares, and restore through an activity result for a content pick.
 * Clearing data and dark mode are run through the guarded process exit. Dark mode also reaches
 * into AppCompat's static state and must restore it, so later tests in the same process run in the
 * light theme.
 */
package com.telvirex.es.fivethreeone.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.workout2.OngoingWorkout;

public class SettingsScreenTest extends SettingsTestBase {
    /** The file that the chooser the screen started shares. */
    private static File sharedFile(Activity activity) throws IOException {
        // The chooser wraps the real send intent in EXTRA_INTENT, and the file's content URI sits
        // in that inner intent's EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telvirex.es.fivethreeonebasic.provider", uri.getAuthority());
        // The file is looked up by the URI's last segment directly under the external cache
        // folder, so this holds only while the provider shares files from that folder's root under
        // their own names.
        File file = new File(app().getExternalCacheDir(), uri.getLastPathSegment());
        assertTrue(file.exists());
        return file;
    }

    @Test
    public void backupThenRestore() throws IOException {
        // One body weight row and one preference of each type (float, string, int, boolean) give
        // the backup something of every kind to carry, and the boolean's key holds an apostrophe.
        db().insertBodyWeight(new Date(), 80, 0, 0, "");
        prefs().edit().putFloat("m_squat_max", 123).putString("PREFS_KEY_WEIGHT_UNIT", "1").putInt("SELECTED_TEMPLATE_531", 3)
                .putBoolean("USE_PREVIOUS_ASSISTANT_INFOFarmer's walk", false).commit();
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "prefs_key_backup");
        File backup = sharedFile(settings);
        // After the backup both stores are changed: the body weight row goes and the preferences
        // are wiped except a squat max of 1. The restore must therefore bring back 123 over it and
        // recreate the other keys.
        db().deleteBodyWeight(db().getBodyWeights().get(0).getId());
        prefs().edit().clear().putFloat("m_squat_max", 1).commit();

        click(settings, "prefs_key_restore");
        Intent pick = nextForResult(settings).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The restore preference asked for a file with GET_CONTENT, and answering with a file URI
        // of the backup stands for the user's pick.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));

        // The settings screen's own result code must be 99 once the restore has run.
        assertEquals(99, shadowOf(settings).getResultCode());
        assertEquals(1, db().getBodyWeights().size());
        assertEquals(123f, prefs().getFloat("m_squat_max", 0), 0.01);
        // each type of setting, and a key with a quote
        assertEquals("1", prefs().getString("PREFS_KEY_WEIGHT_UNIT", ""));
        assertEquals(3, prefs().getInt("SELECTED_TEMPLATE_531", 0));
        // The restored boolean is false, which getBoolean would also return as a default, so only
        // contains proves the key came back.
        assertTrue(prefs().contains("USE_PREVIOUS_ASSISTANT_INFOFarmer's walk"));
    }

    @Test
    public void exportsWorkoutsAndExercisesAsCsv() throws IOException {
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "prefs_key_export_csv");
        assertNull(shadowOf(settings).getNextStartedActivity()); // nothing to export before the set-up
        // Setting PREFS_KEY_WORKOUTS_CREATED and a squat max, then loading them into WorkoutPrefs,
        // is what lets the export produce rows; the squat max shows up as 200.0 in the initial 1RM
        // row.
        prefs().edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).putFloat("m_squat_max", 200f).commit();
        WorkoutPrefs.loadPreferences(app()); // as the start screen does
        // One finished squat session and two assistance exercises, inserted out of name order,
        // give each export a known content.
        db().saveWorkout(new OngoingWorkout("kg", 5L, -1, "easy", 4f, 2, 3, -1, 1, "Squat", "Main", 190f, 180f,
                new int[]{5, 3, 1}, new float[]{135f, 152.5f, 170f}, 0f, 0, 2.5f, LiftUtils.parseDate("2024-03-05"),
                new boolean[]{true, true, true}, 20f), -1, 5L, 1, 0, 0, false);
        db().insertAdditionalWorkout("Dips", 0, 10, 5, 1, 1, 1, 1, 0, 0, 0);
        db().insertAdditionalWorkout("Chin-ups", 0, 10, 5, 1, 1, 1, 1, 0, 0, 0);
        click(settings, "prefs_key_export_csv");
        File workouts = sharedFile(settings);
        assertEquals("531_export.csv", workouts.getName());
        // Row 0 is the title, row 2 the initial 1RM header and row 3 its values. Row 6 is the
        // saved session, ending in reps and weight pairs 5/135.0, 3/152.5 and 1/170.0 taken from
        // the arrays passed above.
        List<String> rows = Files.readAllLines(workouts.toPath());
        assertTrue(rows.get(0).startsWith("\"5/3/1 Log\""));
        assertEquals("\"Initial 1RM(lb)\",\"Dead Lift\",\"Squat\",\"Bench Press\",\"Military Press\"", rows.get(2));
        assertEquals("\"\",\"0.0\",\"200.0\",\"0.0\",\"0.0\"", rows.get(3));
        assertEquals("\"2\",\"3\",\"Squat\",\"180.0\",\"190.0\",\"2024-03-05\",\"easy\",\"4.0\",\"5\",\"135.0\",\"3\",\"152.5\",\"1\",\"170.0\"",
                rows.get(6));
        // The assistance export is a separate file with one quoted name per line, and Chin-ups
        // precedes Dips although Dips was inserted first.
        click(settings, "prefs_key_export_assistance");
        File exercises = sharedFile(settings);
        assertEquals("531AssistanceExercises.csv", exercises.getName());
        assertEquals("\"Chin-ups\"\n\"Dips\"\n", new String(Files.readAllBytes(exercises.toPath()))); // by name
    }

    @Test
    public void clearsAppDataWithAndWithoutTheAssistanceLogs() {
        // The same workout is saved twice per round, differing only in the last flag of
        // saveWorkout. The counts below expect one of the resulting rows under MAINWORKOUT_ID -1
        // and the other not.
        OngoingWorkout row = new OngoingWorkout("lb", 1, "Squat", "Main", 0, 1, 100, 5, new Date(), new boolean[]{true},
                new int[]{5}, new float[]{80}, 90, 45, 1, "", 1);
        // Round false must keep the row with MAINWORKOUT_ID -1 and round true must remove it. The
        // second round also removes the row the first round kept.
        for (boolean deleteLogs : new boolean[]{false, true}) {
            db().saveWorkout(row, -1, 1, 0, 1, 0, false);
            db().saveWorkout(row, -1, 1, 0, 1, 0, true);
            db().insertBodyWeight(new Date(), 80, 0, 0, "");
            prefs().edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).commit();
            click(start(SettingsActivity.class, null), "prefs_key_clear_app_data");
            // The clear preference opens a dialog whose checkbox decides whether the assistance
            // logs go too; confirming it ends the process, so the press runs inside expectExit.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((CheckBox) dialog.findViewById(R.id.checkbox_delete_assistance_logs)).setChecked(deleteLogs);
            expectExit(() -> press(dialog, DialogInterface.BUTTON_POSITIVE));

            assertEquals(0, count("WORK_OUTS", "MAINWORKOUT_ID <> -1"));
            assertEquals(deleteLogs ? 0 : 1, count("WORK_OUTS", "MAINWORKOUT_ID = -1"));
            assertEquals(0, db().getBodyWeights().size());
            // The default of true here means the key must be stored as false, not merely removed.
            assertFalse(prefs().getBoolean("PREFS_KEY_WORKOUTS_CREATED", true));
        }
    }

    @Test
    public void darkModeIsStoredAndAppliedAtTheNextStart() throws Exception {
        prefs().edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).commit();
        SettingsActivity settings = start(SettingsActivity.class, null);
        // Turning dark mode on ends the process too, and the stored mode must take effect when the
        // app starts again.
        expectExit(() -> click(settings, "PREFS_KEY_DARK_MODE_ON"));
        assertTrue(prefs().getBoolean("PREFS_KEY_DARK_MODE_ON", false));
        // AppCompat would recreate the screens of earlier tests for the new mode.
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
        try {
            // A freshly started MainActivity reads the stored preference, so its configuration
            // must carry the night bit and its theme a dark background.
            MainActivity main = start(MainActivity.class, null);
            assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            // and the screen is drawn in the dark theme
            TypedValue background = new TypedValue();
            main.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            // colorBackground resolves to a color int, and a luminance below 0.5 counts as dark.
            assertTrue(Color.luminance(background.data) < 0.5f);
        } finally {
            ((Collection<?>) screens.get(null)).clear();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, "prefs_about");
        // The about preference only starts an intent, and Robolectric does not launch it, so the
        // test builds AboutActivity from that intent itself.
        AboutActivity about = start(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("Version 3.9", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
    }
}
