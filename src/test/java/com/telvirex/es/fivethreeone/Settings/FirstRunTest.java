/*
 * Walks the first-run path across screens. MainActivity starts set-up for result, the import
 * screen offers a fresh start or a restore, and the one-rep-max screen stores training maxes and
 * result 101, which each screen then passes back down. Helpers such as start, nextForResult, type,
 * prefs and db come from SettingsTestBase.
 */
package com.telvirex.es.fivethreeone.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvirex.es.fivethreeone.InitialSettings.InitialSettingsImportActivity;
import com.telvirex.es.fivethreeone.InitialSettings.InitialSettingsOneRM;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeone.Templates.FourDayTemplateWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;
import app.lifting.WorkoutConstants;
import app.workout.db.WorkoutDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;

public class FirstRunTest extends SettingsTestBase {
    @Test
    public void firstStartGoesToSetUpAndAFreshSetUpLandsOnTheHomeScreen() {
        // No set-up flag is stored yet, so home opens the import screen for result at once.
        MainActivity main = start(MainActivity.class, null);
        ShadowActivity.IntentForResult setUp = nextForResult(main);
        assertEquals(InitialSettingsImportActivity.class.getName(), setUp.intent.getComponent().getClassName());

        InitialSettingsImportActivity importScreen = start(InitialSettingsImportActivity.class, setUp.intent);
        importScreen.findViewById(R.id.initial_setup_fresh_tv).performClick();
        ShadowActivity.IntentForResult fresh = nextForResult(importScreen);
        InitialSettingsOneRM oneRm = start(InitialSettingsOneRM.class, fresh.intent);
        type(oneRm, R.id.edit_box_squat_rpm, "200");
        type(oneRm, R.id.edit_box_bp_rpm, "100");
        type(oneRm, R.id.edit_box_dl_rpm, "250");
        type(oneRm, R.id.edit_box_mp_rpm, "60");
        oneRm.findViewById(R.id.initial_setup_btn).performClick();

        // Each training max stored is 90 % of the typed one-rep max: 200 becomes 180, 100 becomes
        // 90, 250 becomes 225 and 60 becomes 54.
        assertEquals(101, shadowOf(oneRm).getResultCode());
        assertEquals(180f, prefs().getFloat("m_squat_max", 0), 0.01);
        assertEquals(90f, prefs().getFloat("m_bench_max", 0), 0.01);
        assertEquals(225f, prefs().getFloat("m_dead_lift_max", 0), 0.01);
        assertEquals(54f, prefs().getFloat("m_military_press_max", 0), 0.01);
        assertTrue(prefs().getBoolean("PREFS_KEY_WORKOUTS_CREATED", false));
        // A fresh set-up also seeds the extra exercise list with Dips.
        assertTrue(WorkoutDatabase.getInstance(oneRm).getAdditionalWorkoutNames().contains(WorkoutConstants.EXERCISE_DIPS));

        // Result 101 travels back: the import screen passes the same code on and finishes, while
        // home stays open.
        shadowOf(importScreen).receiveResult(fresh.intent, 101, null);
        assertEquals(101, shadowOf(importScreen).getResultCode());
        assertTrue(importScreen.isFinishing());
        shadowOf(main).receiveResult(setUp.intent, 101, null);
        assertFalse(main.isFinishing());

        // The 4-day day works from the stored training max as it is: 250 x 90 %, scaled once.
        main.findViewById(R.id.home_day_1).performClick();
        Activity deadLift = start(FourDayTemplateWorkoutActivity.class, nextForResult(main).intent);
        assertEquals("TM 225", ((TextView) deadLift.findViewById(R.id.week_training_max_id)).getText().toString());
    }

    @Test
    public void setUpRefusesMissingMaxesAndACancelledSetUpLeavesTheApp() {
        InitialSettingsOneRM oneRm = start(InitialSettingsOneRM.class, null);
        type(oneRm, R.id.edit_box_squat_rpm, "200");
        // This first click, with three maxes empty, must be refused; the second, with bench at 0,
        // is refused too, so 0 counts as missing.
        oneRm.findViewById(R.id.initial_setup_btn).performClick();
        type(oneRm, R.id.edit_box_bp_rpm, "0");
        type(oneRm, R.id.edit_box_dl_rpm, "250");
        type(oneRm, R.id.edit_box_mp_rpm, "60");
        oneRm.findViewById(R.id.initial_setup_btn).performClick();
        assertFalse(oneRm.isFinishing());
        assertFalse(prefs().contains("m_squat_max"));

        MainActivity main = start(MainActivity.class, null);
        // Cancelling set-up closes home too.
        shadowOf(main).receiveResult(nextForResult(main).intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void restoresTheBackupMadeInSettingsFromTheFirstRunScreen() {
        db().insertBodyWeight(new Date(), 80, 0, 0, "");
        prefs().edit().putFloat("m_squat_max", 123).putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).commit();
        // Clicking the backup preference writes a backup holding the body-weight row and the squat
        // max; all data and preferences are then wiped.
        click(start(SettingsActivity.class, null), "prefs_key_backup");
        AppDataCleaner.getInstance(app()).deleteAllData();
        prefs().edit().clear().commit();

        InitialSettingsImportActivity importScreen = start(InitialSettingsImportActivity.class, new Intent());
        View previous = importScreen.findViewById(R.id.initial_setup_import_from_previous_tv);
        // The backup written above makes the import-from-previous option visible.
        assertEquals(View.VISIBLE, previous.getVisibility());
        previous.performClick();

        // Restoring ends the screen with result 99 and brings back the row, the max and the set-up
        // flag.
        assertEquals(99, shadowOf(importScreen).getResultCode());
        assertEquals(1, db().getBodyWeights().size());
        assertEquals(123f, prefs().getFloat("m_squat_max", 0), 0.01);
        assertTrue(prefs().getBoolean("PREFS_KEY_WORKOUTS_CREATED", false));
    }
}
