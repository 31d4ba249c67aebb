/*
 * Shows the workout settings screen. onPostCreate inserts a toolbar whose navigation button
 * finishes the activity, applies the keep-screen-on flag and loads prefs_workout through
 * setupPreferences. The timer sound entry is bound to a static listener that keeps its summary in
 * step with the chosen value. The same forced single-pane logic as the general settings screen
 * keeps the header list out of use.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import locale.LocaleContextWrapper;

import java.util.List;

import app.lifting.WorkoutPrefs;

public class SettingsActivityWorkout extends PreferenceActivity {
    /**
     * Follows the general settings screen's summary rules. A ListPreference shows the entry label
     * at its value's index, or nothing when the value is not listed, and other non-ringtone
     * entries show the raw string. An empty ringtone value leaves the summary alone and a null
     * ringtone clears it. Unlike there, an exception from getTitle is not caught and reaches the
     * caller.
     */
    private static Preference.OnPreferenceChangeListener summaryUpdateListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
            final String stringValue = newValue.toString();
            CharSequence summary = null;
            if (preference instanceof ListPreference) {
                final ListPreference listPreference = (ListPreference) preference;
                final int index = listPreference.findIndexOfValue(stringValue);
                if (index >= 0) {
                    summary = listPreference.getEntries()[index];
                }
            } else {
                if (!(preference instanceof RingtonePreference)) {
                    preference.setSummary(stringValue);
                    return true;
                }
                if (TextUtils.isEmpty(stringValue)) {
                    return true;
                }
                final Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
                if (ringtone != null) {
                    preference.setSummary(ringtone.getTitle(preference.getContext()));
                    return true;
                }
            }
            preference.setSummary(summary);
            return true;
        }
    };

    /**
     * Returns true, so onBuildHeaders loads no headers, onIsMultiPane returns false and
     * setupPreferences always runs.
     */
    private static boolean isSinglePane(final Context context) {
        return true;
    }

    private static boolean isLargeScreen(final Context context) {
        // Masks the size bits of screenLayout; only the XLARGE bucket counts as large.
        return (Configuration.SCREENLAYOUT_SIZE_MASK & context.getResources().getConfiguration().screenLayout) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static void bindSummary(final Preference preference) {
        preference.setOnPreferenceChangeListener(SettingsActivityWorkout.summaryUpdateListener);
        // Fires the listener once with the stored string, or the empty string if none is saved, so
        // the summary is right when the screen opens.
        SettingsActivityWorkout.summaryUpdateListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    @Override
    protected void attachBaseContext(final Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    @TargetApi(11)
    public void onBuildHeaders(final List<Header> list) {
        if (!isSinglePane(this)) {
            this.loadHeadersFromResource(R.xml.pref_headers, list);
        }
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this) && !isSinglePane(this);
    }

    @Override
    protected void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        // Inserts the toolbar above the preference list
        final LinearLayout linearLayout = (LinearLayout)this.findViewById(android.R.id.list).getParent().getParent().getParent();
        final Toolbar toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, linearLayout, false);
        toolbar.setTitle(R.string.settings);
        if(Build.VERSION.SDK_INT >= 11) {
            // Added at index 0 so the toolbar is drawn above the preference list.
            linearLayout.addView(toolbar, 0);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    SettingsActivityWorkout.this.finish();
                }
            });
        }
        if(WorkoutPrefs.keepScreenOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.setupPreferences();
    }

    private void setupPreferences() {
        if (!isSinglePane(this)) {
            return;
        }
        this.addPreferencesFromResource(R.xml.prefs_workout);
        // PREFS_KEY_TIMER_SOUND_URI must exist in prefs_workout, or findPreference returns null
        // and bindSummary throws.
        bindSummary(findPreference("PREFS_KEY_TIMER_SOUND_URI"));
    }
}
