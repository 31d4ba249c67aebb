/*
 * Offers two ways to wipe logged workout data. getInstance builds a fresh cleaner on every call,
 * holding only the application context. deleteAllData hands the job to
 * WorkoutDatabase.recreateTables. deleteDataKeepAssistanceLogs opens the database file directly
 * and deletes rows table by table.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.lifting.WorkoutPrefs;
import app.workout.db.WorkoutDatabase;

/**
 * Deletes the logged data: everything, or everything but the assistance logs (the assistance
 * rows of the workouts, stored with MAINWORKOUT_ID -1, and the ADDITIONAL_WORKOUTS table). The
 * assistance exercise names stay either way.
 */
public class AppDataCleaner {
    private final Context context;

    private AppDataCleaner(Context context) {
        // Only the application context is stored, so an Activity passed in is not held by the
        // cleaner.
        this.context = context.getApplicationContext();
    }

    public static AppDataCleaner getInstance(Context context) {
        return new AppDataCleaner(context);
    }

    public void deleteAllData() {
        WorkoutDatabase.getInstance(context).recreateTables();
    }

    public void deleteDataKeepAssistanceLogs() {
        File file = context.getDatabasePath(WorkoutPrefs.DATABASE_NAME);
        // A missing file means there is nothing to delete. Opening with OPEN_READWRITE alone,
        // without a create flag, fails on a missing file rather than creating one.
        if (!file.exists()) {
            return;
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        database.delete("WORK_OUTS", "MAINWORKOUT_ID <> ?", new String[]{"-1"});
        // These tables are emptied outright. ADDITIONAL_WORKOUTS is never touched here, which is
        // how those logs survive.
        database.delete("MAIN_LIFTS", null, null);
        database.delete("SETTINGS", null, null);
        database.delete("BODYWEIGHT", null, null);
        database.close();
    }
}
