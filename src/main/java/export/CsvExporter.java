/*
 * Writes two CSV files into the app's external cache directory. One lists assistance exercise
 * names. The other holds stored one-rep maxes followed by every main-lift workout read from
 * WorkoutDatabase. Both methods resolve the directory, try to create it, open a FileWriter wrapped
 * in a comma-separated CsvWriter, write rows one String array at a time, then close the writer.
 * They return true on completion and false on IOException. exportWorkouts also returns false
 * before touching the disk when its workouts-created preference is unset.
 */
package export;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telvirex.es.fivethreeonebasic.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import csv.CsvWriter;

import app.workout2.OngoingWorkout;
import app.workout.db.WorkoutDatabase;
import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;

public class CsvExporter {

    /**
     * Exports assistance exercises
     * */
    public static boolean exportExercises(Context context) {
        try {
            File exportDir = context.getExternalCacheDir();
            // When external storage is unavailable this throws NullPointerException, which the
            // IOException handler does not catch, so it reaches the caller.
            Objects.requireNonNull(exportDir);
            String filePath = exportDir.getAbsolutePath();

            // mkdirs also returns false when the directory already exists. The result is only
            // logged, and the export continues either way.
            if (!(new File(filePath)).mkdirs()) {
                Log.d(WorkoutPrefs.PROGRAM_NAME, "generateCsvFile: " + false);
            }

            filePath = context.getExternalCacheDir().getAbsolutePath() + "/531AssistanceExercises.csv";
            File file = new File(filePath);
            // FileWriter without append truncates, so each export replaces the previous file of
            // the same name.
            FileWriter fileWriter = new FileWriter(file);
            CsvWriter csvWriter = new CsvWriter(fileWriter, ',');
            String line;

            ArrayList<String> exerciseNames = WorkoutDatabase.getInstance(context).getAdditionalWorkoutNames();

            // Each name becomes a one-column row. An empty name list leaves an empty file.
            for (int i = 0; i < exerciseNames.size(); i++) {
                line = exerciseNames.get(i);
                List<String> list = new ArrayList<>();
                list.add(line);
                csvWriter.writeNext(list.toArray(new String[0]));
            }

            csvWriter.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Export of completed workouts (main lifts)
     *
     **/
    public static boolean exportWorkouts(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Nothing is written, and false is returned, until this flag has been stored as true.
        if(!prefs.getBoolean("PREFS_KEY_WORKOUTS_CREATED", false)) {
            return false;
        }
        try {
            File exportDir = context.getExternalCacheDir();
            Objects.requireNonNull(exportDir);
            String filePath = exportDir.getAbsolutePath();

            if (!(new File(filePath)).mkdirs()) {
                Log.d(WorkoutPrefs.PROGRAM_NAME, "generateCsvFile: " + false);
            }

            filePath = context.getExternalCacheDir().getAbsolutePath() + "/531_export.csv";
            File file = new File(filePath);
            FileWriter fileWriter = new FileWriter(file);

            CsvWriter csvWriter = new CsvWriter(fileWriter, ',');

            String line = context.getResources().getString(R.string.app_info);
            List<String> list = new ArrayList<>();
            list.add(line);

            // Used when the package lookup fails, so the version cell is never left empty by that
            // failure.
            String versionName = "1.0";
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            list.add(versionName);
            String exported_on = "Exported on";
            list.add(exported_on);
            line = DateFormat.getDateInstance().format(new Date());
            list.add(line);
            // The first row holds app info, version, the "Exported on" label and today's date in
            // the default locale format.
            csvWriter.writeNext(list.toArray(new String[0]));

            list = new ArrayList<>();
            // A spacer row of three single-space cells.
            line = " ";
            list.add(line);
            list.add(line);
            list.add(line);
            csvWriter.writeNext(list.toArray(new String[0]));

            list = new ArrayList<>();
            String unit = "Initial 1RM";
            // Any unit label other than "lb" is reported as kg.
            if (!WorkoutPrefs.getUnitLabel().equals("lb")) {
                unit += "(kg)";
            } else {
                unit += "(lb)";
            }
            list.add(unit);
            list.add(context.getString(R.string.deadlift));
            list.add(context.getString(R.string.squat));
            list.add(context.getString(R.string.benchpress));
            list.add(context.getString(R.string.militarypress));
            csvWriter.writeNext(list.toArray(new String[0]));

            list = new ArrayList<>();
            int defaultMax = 0;
            // The empty first cell lines the numbers up under the lift headers, which start in
            // column two. The order deadlift, squat, bench, military matches the header row.
            list.add("");
            float dead_lift_max = 0.0f;
            float bench_max = 0.0f;
            float squat_max = 0.0f;
            float military_press_max = 0.0f;
            // getFloat throws if a key holds a non-float value. The rest of the block is then
            // skipped, so if the bench read fails, bench, squat and military all stay 0.0.
            try {
                dead_lift_max = prefs.getFloat("m_dead_lift_max", defaultMax);
                bench_max = prefs.getFloat("m_bench_max", defaultMax);
                squat_max = prefs.getFloat("m_squat_max", defaultMax);
                military_press_max = prefs.getFloat("m_military_press_max", defaultMax);
            } catch (Exception e) {
                Log.d(WorkoutPrefs.PROGRAM_NAME, "generateCsvFile: " + e.toString());
            }
            list.add(String.valueOf(dead_lift_max));
            list.add(String.valueOf(squat_max));
            list.add(String.valueOf(bench_max));
            list.add(String.valueOf(military_press_max));
            csvWriter.writeNext(list.toArray(new String[0]));

            // DB:
            list = new ArrayList<>();
            line = " ";
            list.add(line);
            list.add(line);
            list.add(line);
            csvWriter.writeNext(list.toArray(new String[0]));

            list = new ArrayList<>();
            // Eight fixed columns come first, then three reps/weight pairs, giving 14 headers.
            list.add(context.getString(R.string.cycle_nr));
            list.add(context.getString(R.string.week));
            list.add("Lift");
            list.add("TM");
            list.add(context.getString(R.string.achieved_irm));
            list.add(context.getString(R.string.completed_date));
            list.add(context.getString(R.string.notes));
            list.add(context.getString(R.string.rating));
            list.add(context.getString(R.string.set1));
            list.add(context.getString(R.string.weight));
            list.add(context.getString(R.string.set2));
            list.add(context.getString(R.string.weight));
            list.add(context.getString(R.string.set3));
            list.add(context.getString(R.string.weight));

            csvWriter.writeNext(list.toArray(new String[0]));
            ArrayList<OngoingWorkout> workouts = WorkoutDatabase.getInstance(context).getAllMainWorkouts();

            for (int i = 0; i < workouts.size(); i++) {
                OngoingWorkout owo = workouts.get(i);
                list = new ArrayList<>();
                String cycle_nr = Integer.toString(owo.getCycleNr());
                list.add(cycle_nr);
                String week = Integer.toString(owo.getWeekNr());
                list.add(week);
                String lift = owo.getName();
                list.add(lift);
                String s_tm_weight = String.valueOf(owo.getTrainingMax());
                list.add(s_tm_weight);
                String s_current_irm = String.valueOf(owo.getMaxOneRm());
                list.add(s_current_irm);
                String s_notes = owo.getNotes();
                // Notes are read first but added after the date, so the cells follow the header
                // order: date, then notes.
                String s_completed_date = LiftUtils.formatDate(owo.getDate());
                list.add(s_completed_date);
                list.add(s_notes);
                // A rating of zero or below becomes an empty cell.
                String s_rating = ((owo.getRating() > 0)) ? String.valueOf(owo.getRating()) : "";
                list.add(s_rating);
                int[] reps = owo.getReps();
                float[] weights = owo.getWeights();
                // One reps/weight pair is emitted per weight, so reps needs at least as many
                // entries as weights. Three sets give 8 + 6 = 14 cells, matching the header. Extra
                // sets run past it.
                for (int j = 0; j < weights.length; ++j) {
                    list.add(String.valueOf(reps[j]));
                    list.add(String.valueOf(weights[j]));
                }
                csvWriter.writeNext(list.toArray(new String[0]));
            }
            csvWriter.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
