/*
 * Gives tests a MainActivity that skips first-run set-up, by storing the set-up flag before the
 * activity is built.
 */
package com.telvirex.es.fivethreeone;

import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the start screen as on an installed app, past the first-run set-up. */
public final class Installed {
    private Installed() {
    }

    public static ActivityController<MainActivity> home() {
        // Uses commit, not apply, so the flag is written before setup() runs onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
