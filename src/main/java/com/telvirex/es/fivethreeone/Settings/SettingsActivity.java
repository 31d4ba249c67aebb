/*
 * Shows the app's general settings screen and carries out the actions its entries trigger.
 * onPostCreate inserts a toolbar above the list and then calls setupPreferences, which loads the
 * preference XML and attaches a click or change handler to each keyed entry. The handlers start
 * other settings activities, share a copy of the database or a CSV export through a chooser, or
 * clear data after a confirmation dialog. Restore picks a file, whose result comes back through
 * onActivityResult into restoreBackup. Dark-mode changes and data resets write shared preferences
 * and then end the process.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.telvirex.es.fivethreeonebasic.R;

import locale.LocaleContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

import share.ChooserHelper;

import app.workout.db.WorkoutDatabase;

import export.CsvExporter;

import app.lifting.WorkoutPrefs;

public class SettingsActivity extends PreferenceActivity {
    /**
     * One listener is shared by every preference passed to bindSummary; it is static, so it holds
     * no reference to a particular activity instance.
     */
    private static Preference.OnPreferenceChangeListener summaryUpdateListener = SettingsActivity::updateSummary;
    /**
     * Package names handed to ChooserHelper when sharing a backup on API levels below 30; newer
     * levels use the plain system chooser and ignore this list.
     */
    List<String> cloudAppPackages = Arrays.asList("com.dropbox.android", "com.microsoft.skydrive", "com.google.android.apps.docs");

    /**
     * Click handlers return true to report the click as handled by the listener.
     */
    private boolean onCustomLiftsClick(final Preference preference) {
        this.startActivity(new Intent(this.getApplicationContext(), CustomMainLifts.class));
        return true;
    }

    private boolean onResetPrClick(final Preference preference) {
        this.startActivity(new Intent(this.getApplicationContext(), ResetPr.class));
        return true;
    }

    /**
     * Returns false on both paths, so the click is reported as not handled; backup errors are only
     * printed.
     */
    private boolean onBackupClick(final Preference preference) {
        try {
            this.backupDatabase();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Stores the new dark mode flag and exits so that the theme is applied on the next start
    private boolean onDarkModeChange(Preference preference, Object newValue) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("PREFS_KEY_DARK_MODE_ON", (Boolean) newValue).apply();
        // commit writes synchronously, so the flag is stored before System.exit ends the process;
        // apply only schedules the write.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("PREFS_KEY_DARK_MODE_ON", (Boolean) newValue).commit();
        System.exit(0);
        return true;
    }

    private boolean onRestoreClick(final Preference preference) {
        this.pickRestoreFile();
        return true;
    }

    private boolean onExportCsvClick(final Preference preference) {
        this.exportWorkoutCsv(this.getApplicationContext());
        return true;
    }
    private boolean onExportAssistanceClick(final Preference preference) {
        this.exportAssistanceCsv(this.getApplicationContext());
        return true;
    }

    private boolean onResetClick(final Preference preference) {
        this.requestReset();
        return true;
    }

    /**
     * Sets a preference's summary from its new value and always returns true, so the change is
     * accepted. For a ListPreference the summary is the entry label at the value's index: with
     * entries Kilograms, Pounds and values kg, lb, the value lb gives index 1 and the summary
     * Pounds, while a value not in the list gives index -1 and clears the summary. Other
     * non-ringtone preferences show the raw string.
     */
    private static boolean updateSummary(final Preference preference, final Object newValue) {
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
            // An empty ringtone value returns before any setSummary call, leaving the current
            // summary unchanged.
            if (TextUtils.isEmpty(stringValue)) {
                return true;
            }
            final Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
            // A null ringtone falls through to setSummary(null) below and clears the summary; an
            // exception from getTitle leaves the summary as it was.
            if (ringtone != null) {
                try {
                    preference.setSummary(ringtone.getTitle(preference.getContext()));
                    return true;
                } catch (Exception ex) {
                    return true;
                }
            }
        }
        preference.setSummary(summary);
        return true;
    }

    private void setupPreferences() {

        // isSinglePane returns true, so this never returns early and the preferences are always
        // loaded here rather than through headers.
        if (!isSinglePane(this)) {
            return;
        }
        new PreferenceCategory(this);
        this.addPreferencesFromResource(R.xml.prefs_general);
        // Each key used below must exist in prefs_general, or findPreference returns null and the
        // chained call throws a NullPointerException.
        bindSummary(findPreference("PREFS_KEY_TIMER_SOUND_URI"));
        this.findPreference("prefs_key_backup").setOnPreferenceClickListener(this::onBackupClick);
        ((CheckBoxPreference)this.findPreference("PREFS_KEY_DARK_MODE_ON")).setOnPreferenceChangeListener(this::onDarkModeChange);
        this.findPreference("prefs_key_restore").setOnPreferenceClickListener(this::onRestoreClick);
        this.findPreference("prefs_key_export_csv").setOnPreferenceClickListener(this::onExportCsvClick);
        this.findPreference("prefs_key_export_assistance").setOnPreferenceClickListener(this::onExportAssistanceClick);
        this.findPreference("prefs_key_clear_app_data").setOnPreferenceClickListener(this::onResetClick);
        this.findPreference("prefs_about").setOnPreferenceClickListener(this::onAboutClick);
        this.findPreference("prefs_advanced_setting").setOnPreferenceClickListener(this::onPercentagesClick);
        this.findPreference("prefs_custom_main_lifts").setOnPreferenceClickListener(this::onCustomLiftsClick);
        this.findPreference("prefs_reset_pr").setOnPreferenceClickListener(this::onResetPrClick);
    }

    // Copies the database file into the external cache and offers it for sharing
    private void backupDatabase() {
        final File cacheDir = new File(this.getApplicationContext().getExternalCacheDir().getAbsolutePath());
        // Runs before the copy, so anything it writes into the database is part of the backup
        // file.
        WorkoutDatabase.getInstance(this.getApplicationContext()).savePreferencesToDatabase(this.getApplicationContext());
        try {
            cacheDir.mkdirs();
            // Nothing is shared when the cache directory cannot be written or the database file
            // does not exist yet.
            if (cacheDir.canWrite()) {
                // The name that the first-run screen looks for to restore the previous backup.
                final String backupName = "Five3OneBasic.Backup3v9";
                final File databaseFile = this.getDatabasePath(WorkoutPrefs.DATABASE_NAME);
                final File backupFile = new File(cacheDir, backupName);
                if (databaseFile.exists()) {
                    final FileChannel source = new FileInputStream(databaseFile).getChannel();
                    final FileChannel destination = new FileOutputStream(backupFile).getChannel();
                    // Copies source.size() bytes starting at position 0, which is the whole
                    // database file as it stands after savePreferencesToDatabase.
                    destination.transferFrom(source, 0L, source.size());
                    source.close();
                    destination.close();
                    final Intent intent = new Intent("android.intent.action.SEND");
                    // FileProvider.getUriForFile throws IllegalArgumentException unless this
                    // authority and the cache path are declared for the app's provider; the
                    // exception lands in the catch below.
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.telvirex.es.fivethreeonebasic.provider", backupFile));
                    intent.setType("*/*");
                    Intent chooserIntent;
                    // From API 30 the plain system chooser is used; below it ChooserHelper builds
                    // the chooser from the package manager and cloudAppPackages.
                    if (Build.VERSION.SDK_INT >= 30) {
                        chooserIntent = Intent.createChooser(intent, "Five3OneBasic.Backup3v9");
                    } else {
                        chooserIntent = ChooserHelper.createFilteredChooser(this.getPackageManager(), intent, "Five3OneBasic.Backup3v9", cloudAppPackages);
                    }
                    this.startActivity(chooserIntent);
                }
            }
        }
        catch (Exception ex) {
            // Any failure, including a failed copy or share, is only logged, and the user sees no
            // message.
            Log.e(WorkoutPrefs.PROGRAM_NAME, ex.getMessage());
        }
    }
    private void exportAssistanceCsv(final Context context) {
        // The exporter's boolean result is the only check made before sharing; on false nothing is
        // shown.
        if (!CsvExporter.exportExercises(this.getApplicationContext())) {
            return;
        }
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[] { "" });
        // Only a file under this exact name in the external cache is attached to the share.
        final String csvPath = context.getExternalCacheDir().getAbsolutePath() + "/531AssistanceExercises.csv";
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.telvirex.es.fivethreeonebasic.provider", new File(csvPath)));
        intent.setType("text/richtext");
        intent.putExtra("android.intent.extra.SUBJECT", "Assistance Exercises Names");
        this.startActivity(Intent.createChooser(intent, "531AssistanceExercises.csv"));
    }

    private void exportWorkoutCsv(final Context context) {
        // Same flow as the assistance export, but for workouts and with its own file name and
        // subject.
        if (!CsvExporter.exportWorkouts(this.getApplicationContext())) {
            return;
        }
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{""});
        final String csvPath = context.getExternalCacheDir().getAbsolutePath() + "/531_export.csv";
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.telvirex.es.fivethreeonebasic.provider", new File(csvPath)));
        intent.setType("text/richtext");
        intent.putExtra("android.intent.extra.SUBJECT", "531_WorkOut_CSV");
        this.startActivity(Intent.createChooser(intent, "Export CSV file..."));
    }

    private void showResetDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.reset_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final CheckBox deleteAssistanceLogs = (CheckBox) dialogView.findViewById(R.id.checkbox_delete_assistance_logs);
        // Not cancelable, so the dialog closes only through its buttons; the checkbox is read when
        // Delete is pressed, not when the dialog is built.
        builder.setCancelable(false).setPositiveButton(this.getString(R.string.delete), (dialog, which) -> clearAppData(deleteAssistanceLogs.isChecked(), dialog, which)).setNegativeButton(this.getString(R.string.cancel), SettingsActivity::cancelDialog);
        builder.create().show();
    }

    private void pickRestoreFile() {
        final Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        // Request code 5 is what onActivityResult checks to route the picked file to
        // restoreBackup; OPENABLE limits the picker to documents that can be opened as a stream.
        this.startActivityForResult(intent, 5);
    }

    private void openAboutScreen() {
        this.startActivity(new Intent(getApplicationContext(), AboutActivity.class));
    }

    private void requestReset() {
        showResetDialog();
    }

    private static void cancelDialog(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
    }

    private static void bindSummary(final Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdateListener);
        // Fires the shared listener once with the stored string, or the empty string when nothing
        // is saved, so the summary shows the saved value as soon as the screen opens.
        summaryUpdateListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }
    private boolean onAboutClick(final Preference preference) {
        this.openAboutScreen();
        return true;
    }
    private boolean onPercentagesClick(final Preference preference) {
        this.startActivity(new Intent(this.getApplicationContext(), PercentagesPreferenceDialogLift.class));
        return true;
    }

    private void onToolbarNavigationClick(final View view) {
        this.finish();
    }

    @Override
    protected void attachBaseContext(final Context context) {
        // Every resource lookup of this activity goes through the context returned by
        // LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * Restores a backup in three steps, each stopping with an invalid-backup toast on error. It
     * copies the picked stream into a temporary cache file and checks that file's SETTINGS row
     * against WorkoutPrefs.tokenValue. It then closes the live database and overwrites its file
     * with the copy. Only after all three succeed does it run the settings restore step and finish
     * with result code 99.
     */
    private void restoreBackup(final InputStream inputStream) {
        final File cacheDir = new File(this.getApplicationContext().getExternalCacheDir().getAbsolutePath());
        // mkdirs returns false both on failure and when the directory already exists, so this
        // message alone does not mean the copy will fail; the method continues either way.
        if (!cacheDir.mkdirs()) {
            Log.e(WorkoutPrefs.PROGRAM_NAME,"Unable to create temporary file for saving");
        }
        try {
            final FileOutputStream fileOutputStream = new FileOutputStream(new File(cacheDir, "Five3OneRestored1v10"));
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = inputStream.read(buffer);
                // read returns -1 at end of stream; a return of 0 also ends the copy.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            inputStream.close();
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, ex.getMessage());
            Toast.makeText(this.getApplicationContext(), R.string.not_a_valid_backup, Toast.LENGTH_SHORT).show();
            return;
        }
        // Version of the backup's settings, read from its SETTINGS table
        int backupVersion = 0;
        try {
            // The candidate file is only inspected here.
            final SQLiteDatabase backupDb = SQLiteDatabase.openDatabase(new File(cacheDir, "Five3OneRestored1v10").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            final Cursor cursor = backupDb.query("SETTINGS", null, null, null, null, null, null);
            if (cursor != null) {
                String token = null;
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Column 1 of the first row holds the token compared below and column 2 the
                    // version that picks the settings restore step; any later rows are ignored.
                    token = cursor.getString(1);
                    backupVersion = cursor.getInt(2);
                }
                backupDb.close();
                // If the table is empty, token stays null, so this call throws and the catch below
                // shows the invalid-backup toast; a null cursor skips the token check altogether.
                if (!token.equals(WorkoutPrefs.tokenValue)) {
                    Toast.makeText(this.getApplicationContext(), R.string.not_a_valid_backup, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, ex.getMessage());
            Toast.makeText(this.getApplicationContext(), R.string.not_a_valid_backup, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            final File databaseFile = this.getDatabasePath(WorkoutPrefs.DATABASE_NAME);
            // The live database is closed before its file is overwritten, and the copy happens
            // only if the temporary file is still present.
            WorkoutDatabase.getInstance(this.getApplicationContext()).closeDatabase();
            final File restoredFile = new File(cacheDir, "Five3OneRestored1v10");
            if (restoredFile.exists()) {
                final FileChannel source = new FileInputStream(restoredFile).getChannel();
                final FileChannel destination = new FileOutputStream(databaseFile).getChannel();
                destination.transferFrom(source, 0L, source.size());
                source.close();
                destination.close();
            }
            // A version of 110 or 43 selects one of two settings restore calls; any other version
            // replaces the database file only.
            if (backupVersion == 110) {
                WorkoutDatabase.getInstance(this.getApplicationContext()).restorePreferencesFromSettings(this.getApplicationContext());
            }
            else if (backupVersion == 43) {
                WorkoutDatabase.getInstance(this.getApplicationContext()).restoreSettings(this.getApplicationContext());
            }
            // Result code 99 is set only on this successful path, so the starting activity can
            // tell that the database was replaced.
            this.setResult(99);
            this.finish();
        }
        catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, ex.getMessage());
            Toast.makeText(this.getApplicationContext(), R.string.not_a_valid_backup, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a non-null intent leads to a restore; resultCode is not consulted, and a
        // FileNotFoundException from opening the URI is swallowed without a message.
        if (requestCode == 5) {
            if (intent != null) {
                try {
                    this.restoreBackup(this.getContentResolver().openInputStream(intent.getData()));
                }
                catch (FileNotFoundException ex) {}
            }
        }
        // Runs for every result, keeping the soft keyboard hidden when this screen regains focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    @TargetApi(11)
    public void onBuildHeaders(final List<PreferenceActivity.Header> list) {
        // isSinglePane returns true, so no headers are loaded and the screen stays one flat list.
        if (!isSinglePane(this)) {
            this.loadHeadersFromResource(R.xml.pref_headers, list);
        }
    }

    private static boolean isLargeScreen(final Context context) {
        // Masks the size bits of screenLayout; only XLARGE (4) passes, so a LARGE (3) screen
        // counts as not large.
        return (Configuration.SCREENLAYOUT_SIZE_MASK & context.getResources().getConfiguration().screenLayout) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSinglePane(final Context context) {
        return true;
    }

    @Override
    public boolean onIsMultiPane() {
        // With isSinglePane always true this always returns false, so the two-pane header layout
        // is not used.
        return isLargeScreen(this) && !isSinglePane(this);
    }

    @Override
    protected void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);

        // Inserts the toolbar above the preference list
        final LinearLayout linearLayout = (LinearLayout)this.findViewById(android.R.id.list).getParent().getParent().getParent();
        // Inflated against the layout to get its layout params but not attached, then added at
        // index 0 so it sits above the list.
        final Toolbar toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, linearLayout, false);
        toolbar.setTitle(R.string.settings);
        if(Build.VERSION.SDK_INT >= 11) {
            linearLayout.addView(toolbar, 0);
            toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
        }
        if(WorkoutPrefs.keepScreenOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Called after super.onPostCreate and after the toolbar is in place, so the preference
        // list it fills already exists.
        this.setupPreferences();
    }

    private void clearAppData(final boolean deleteAssistanceLogs, final DialogInterface dialogInterface, final int which) {
        // deleteAssistanceLogs is the dialog checkbox: when set, assistance logs are deleted as well.
        if (deleteAssistanceLogs) {
            AppDataCleaner.getInstance(getApplicationContext()).deleteAllData();
            AppDataCleaner.getInstance(getApplicationContext()).deleteAllData();
        } else {
            AppDataCleaner.getInstance(getApplicationContext()).deleteDataKeepAssistanceLogs();
            AppDataCleaner.getInstance(getApplicationContext()).deleteDataKeepAssistanceLogs();
        }
        // Resets PREFS_KEY_WORKOUTS_CREATED to false; commit writes it synchronously so it is
        // stored before System.exit ends the process.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", false).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", false).commit();
        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putBoolean("PREFS_KEY_WORKOUTS_CREATED", false).commit();
        System.exit(0);
    }
}
