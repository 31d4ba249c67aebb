/*
 * Offers three ways to start: a fresh setup through InitialSettingsOneRM, a restore from a backup
 * file in the app's external cache directory, or a restore from a file chosen in the system
 * document picker. Both restore paths open the candidate file read-only as SQLite and read the
 * first row of its SETTINGS table. They accept it only when column 1 equals
 * WorkoutPrefs.tokenValue. An accepted file is copied over the app's database path after the
 * WorkoutDatabase singleton is closed, and column 2's value selects which preference restore to
 * run. A restore sets result 99, while the fresh-setup path passes the version code result back to
 * its caller.
 */
package com.telvirex.es.fivethreeone.InitialSettings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.telvirex.es.fivethreeonebasic.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import app.lifting.WorkoutPrefs;
import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;

public class InitialSettingsImportActivity extends SnackbarActivity {
    private TextView freshTextView;
    private TextView importPreviousTextView;
    private TextView importCloudTextView;
    /**
     * The fresh-setup launch in onCreate also uses request code 6, so both launches report back
     * with the same code.
     */
    private int pickFileRequestCode = 6;
    /**
     * Set in onCreate. restoreFromBackup calls its restore methods on this instance, while
     * restoreFromStream calls getInstance again.
     */
    private WorkoutDatabase database = null;

    /**
     * Only ever makes the import-previous option visible, never hides it. The directory and file
     * name must match the ones restoreFromBackup opens.
     */
    private void checkBackupExists() {

        File sd = new File(getApplicationContext().getExternalCacheDir().
                getAbsolutePath());
        String backupDBPath = "Five3OneBasic.Backup3v9";
        File srcFile = new File(sd, backupDBPath);
        boolean exists = srcFile.exists();
        if (exists)
            importPreviousTextView.setVisibility(View.VISIBLE);

    }

    /**
     * Asks for any openable file of any MIME type; the chosen file comes back in onActivityResult
     * under pickFileRequestCode.
     */
    private void launchFilePicker() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("*/*");
        startActivityForResult(pickIntent, pickFileRequestCode);

    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void restoreFromBackup() {
        File sd = new File(getApplicationContext().getExternalCacheDir().
                getAbsolutePath());
        String backupDBPath = "Five3OneBasic.Backup3v9";
        File srcFile = new File(sd, backupDBPath);
        Cursor cursor = null;
        String token = null;
        int type = 0;
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(srcFile.getPath(),
                    null,
                    SQLiteDatabase.OPEN_READONLY);
            // Columns are read by index, so the backup's SETTINGS table must have the token at
            // index 1 and the type at index 2.
            cursor = db.query("SETTINGS", null, null,
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    token = cursor.getString(1);
                    type = cursor.getInt(2);
                }
                // If SETTINGS has no rows, token stays null and the equals call below throws; the
                // catch reports that as an invalid file.
                db.close();
                // Only a backup carrying this app's token is accepted
                if (!token.equals(WorkoutPrefs.tokenValue)) {
                    showSnackbar(getString(R.string.not_a_valid_file),
                            R.color.message_alert);
                    return;
                }
            }

        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
            showSnackbar(getString(R.string.not_a_valid_file),
                    R.color.message_alert);
            return;

        } finally {
            // Runs on every path, including the early return after a token mismatch.
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            File currentDB = getDatabasePath(WorkoutPrefs.DATABASE_NAME);

            // The singleton's connection is closed before its database file is overwritten.
            WorkoutDatabase.getInstance(getApplicationContext()).
                    closeDatabase();

            File backupDB;
            backupDBPath = "Five3OneBasic.Backup3v9";
            backupDB = new File(sd, backupDBPath);

            if (backupDB.exists()) {
                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                // The whole source is copied from position 0. FileOutputStream has already
                // truncated the existing database file.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }

            // Type 110 and type 43 each run a different restore; with any other value the database
            // file is copied but neither restore runs.
            if (type == 110) {
                database.restorePreferencesFromSettings(getApplicationContext());
            } else if (type == 43) {
                database.restoreSettings(getApplicationContext());
            }

            // 99 tells the launching activity that a restore took place.
            setResult(99);
            finish();
        } catch (Exception e) {
            // A failed copy is logged and reported. No result is set and the screen stays open.
            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
            showSnackbar(getString(R.string.not_a_valid_file),
                    R.color.message_alert);
        }


    }

    /**
     * Shows a short snackbar with its background taken from colorRes and white message text.
     */
    protected void showSnackbar(String text,int colorRes) {
        Snackbar snackbar = Snackbar.make
                (findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(colorRes));
        TextView tv = (TextView) snackBarView.
                findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snackbar.show();

    }
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void restoreFromStream(InputStream stream) {
        File sd = new File(getApplicationContext().getExternalCacheDir().
                getAbsolutePath());
        String backupFileName = "Five3OneRestored1v10";
        // mkdirs also returns false when the directory already exists, so this log line alone does
        // not mean the copy below fails.
        if (!sd.mkdirs())
            Log.e(WorkoutPrefs.PROGRAM_NAME, "Unable to create " + "temporary file for saving");
        File outputFile = new File(sd, backupFileName);
        try {
            OutputStream output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
            while ((read = stream.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            output.close();
            stream.close();
        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
            showSnackbar(getString(R.string.not_a_valid_backup),
                    R.color.message_alert);
            return;
        }

        SQLiteDatabase db;
        Cursor cursor = null;
        String token = null;
        int  type = 0;
        try {
            db = SQLiteDatabase.openDatabase(outputFile.getPath(),
                    null,
                    SQLiteDatabase.OPEN_READONLY);
            cursor = db.query("SETTINGS", null, null, null, null, null, null);
            // Same token and type check as restoreFromBackup, with an empty table again failing
            // through the catch below.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    token = cursor.getString(1);
                    type = cursor.getInt(2);
                }
                db.close();
                if (!token.equals(WorkoutPrefs.tokenValue)) {
                    // Same styling as showSnackbar, but built straight from the not_a_valid_backup
                    // resource id.
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                            R.string.not_a_valid_backup, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.message_alert));
                    TextView tv = (TextView) snackBarView.
                            findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    snackbar.show();
                    return;

                }
            }
        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                    R.string.not_a_valid_backup, Snackbar.LENGTH_SHORT);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.message_alert));
            TextView tv = (TextView) snackBarView.
                    findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();
            return;
        }

        try {
            File currentDB = getDatabasePath(WorkoutPrefs.DATABASE_NAME);
            // The singleton is closed before the copy, and the restore calls below fetch it again
            // through getInstance.
            WorkoutDatabase.getInstance(
                    getApplicationContext()).
                    closeDatabase();
            File backupDB;
            backupFileName = "Five3OneRestored1v10";
            backupDB = new File(sd, backupFileName);

            if (backupDB.exists()) {
                FileChannel src = new FileInputStream(backupDB).getChannel();
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
            // Same type mapping as restoreFromBackup: 110 and 43 select the two restores, and any
            // other value only copies the file.
            if (type == 110) {
                WorkoutDatabase.getInstance(getApplicationContext()).
                        restorePreferencesFromSettings(getApplicationContext());
            } else if (type == 43) {
                WorkoutDatabase.getInstance(getApplicationContext()).
                        restoreSettings(getApplicationContext());
            }

            setResult(99);

        } catch (Exception e) {

            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
            showSnackbar(getString(R.string.not_a_valid_backup),
                    R.color.message_alert);
            return;
        }
        // This runs only after the copy block completes. It marks workouts as
        // created and finishes.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).edit();
        editor.putBoolean("PREFS_KEY_WORKOUTS_CREATED", true).apply();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Both the picker and the fresh-setup launch use code 6, so this branch is taken whenever
        // result data is present; the branch below runs only for code 6 with null data.
        if (requestCode == pickFileRequestCode && resultData != null) {
            try {

                InputStream stream = getContentResolver().
                        openInputStream(resultData.getData());
                restoreFromStream(stream);

            } catch (FileNotFoundException e) {
                // Fall back to reading the picked path directly
                File file = new File(resultData.getData().getPath());
                try {
                    // Reads the URI's path as a plain file path; if that also fails, only the
                    // stack trace is printed and no snackbar is shown.
                    InputStream stream = new FileInputStream(file);
                    restoreFromStream(stream);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                // The original FileNotFoundException is logged after the fallback attempt, whether
                // or not that attempt succeeded.
                Log.d(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
            }
        } else if (requestCode == 6) {
            int versionCode = WorkoutPrefs.versionCode;
            // When the fresh-setup screen returns the app's version code, that code is passed up
            // to this screen's caller and this screen closes; any other result code keeps it open.
            if (resultCode == versionCode) {
                setResult(versionCode);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initial_settings_import);
        // Kept in a field for restoreFromBackup's restore calls.
        database = WorkoutDatabase.getInstance(this);

        freshTextView = (TextView) findViewById(R.id.initial_setup_fresh_tv);
        importPreviousTextView = (TextView)
                findViewById(R.id.initial_setup_import_from_previous_tv);
        importCloudTextView = (TextView)
                findViewById(R.id.initial_setup_import_from_cloud_tv);

        // Must run after importPreviousTextView is assigned, because it may change that view's
        // visibility.
        checkBackupExists();

        importCloudTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFilePicker();
            }
        });

        freshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        InitialSettingsOneRM.class);
                // Launched with the same request code 6 as the file picker; onActivityResult tells
                // the two apart only by whether result data is null.
                startActivityForResult(intent, 6);
            }
        });

        importPreviousTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreFromBackup();
            }
        });

    }

}
