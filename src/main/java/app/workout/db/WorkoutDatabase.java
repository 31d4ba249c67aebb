/*
 * Keeps a workout log, body-weight entries, additional workout definitions and a copy of the app
 * preferences in one SQLite database, reached through one shared WorkoutDatabase instance and its
 * nested SQLiteOpenHelper. Most methods build a WHERE clause by concatenation, run one query or
 * write on the shared connection, and map rows into objects such as OngoingWorkout, LiftEntry or
 * AdditionalExercise. saveWorkout writes the WORK_OUTS columns that the scheduling readers
 * interpret, and set data sits in delimited text columns. savePreferencesToDatabase and
 * restoreSettings must agree on the SETTINGS row layout.
 */
package app.workout.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import app.workout2.AssistantInfo;
import app.workout2.BodyStatEntry;
import app.workout2.OngoingWorkout;
import app.workout2.AdditionalExercise;
import app.workout2.LiftEntry;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;

import app.lifts.LiftType;

public class WorkoutDatabase {

    /**
     * Created lazily by getInstance and then shared by every caller in the process, so all reads
     * and writes go through one object.
     */
    private static WorkoutDatabase instance;
    /**
     * Assigned by the constructor from DatabaseHelper's own singleton, so every method opens
     * connections through the same SQLiteOpenHelper. Most methods do not close the database they
     * obtain; only closeDatabase and several failure paths call close on it.
     */
    private static DatabaseHelper helper;

    /**
     * Private so that getInstance is the only way to obtain an instance, which keeps the shared
     * helper field assigned exactly once.
     */
    private WorkoutDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static WorkoutDatabase getInstance(Context context) {
        // The lock on the class object makes the null check and the creation one step, so two
        // threads calling at once cannot each build an instance.
        synchronized (WorkoutDatabase.class) {
            if (instance == null) {
                // The application context is passed on instead of the caller's, so the long-lived
                // singleton does not keep a shorter-lived context such as an activity alive.
                instance = new WorkoutDatabase(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Splits a semicolon-separated column value into doubles, for example "60.5;70;80" gives
     * [60.5, 70.0, 80.0]. A null column gives an empty array. There is no catch here, so an empty
     * string or a malformed entry throws NumberFormatException out to the caller (getExercise and
     * the history builders).
     */
    private double[] parseDoubles(String value) {
        if (value == null) {
            return new double[0];
        }
        String[] parts = value.split(";");
        double[] out = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Double.parseDouble(parts[i]);
        }
        return out;
    }

    /**
     * Same splitting as parseDoubles but parse errors are caught and logged, and the array is
     * still returned. Entries from the first bad one onward stay 0, for example "5;x;3" gives [5,
     * 0, 0], and an empty string gives [0].
     */
    private int[] parseInts(String value) {
        if (value == null) {
            return new int[0];
        }
        String[] parts = value.split(";");
        int[] out = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                out[i] = Integer.parseInt(parts[i]);
            }
        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(e.getMessage()));
        }
        return out;
    }

    /**
     * WORK_OUTS - database handling
     **/

    private static String liftName(int liftOrder) {
        // Turns a stored lift-order index into a display name: 0 is Dead Lift, 1 Bench Press, 2
        // Squat, 3 Military Press. Any other value falls through to Dead Lift, the same as 0.
        // getNextLiftName uses this to turn the order preferences into names.
        switch (liftOrder) {
            case 0:
                return "Dead Lift";
            case 1:
                return "Bench Press";
            case 2:
                return "Squat";
            case 3:
                return "Military Press";
        }
        return "Dead Lift";
    }

    public ArrayList<OngoingWorkout> getWorkoutsByDateAndName(String date, String name) {

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        // Doubling each single quote keeps the name inside the quoted SQL literal, for example
        // O'Brien becomes O''Brien; later methods that take a name do the same before
        // concatenating.
        name = name.replaceAll("'", "''");
        SQLiteDatabase database = helper.getReadableDatabase();

        // No ORDER BY is given, so the list follows SQLite's row order. The filter matches every
        // SUBNAME for that name and date, Main rows and other categories alike.
        Cursor cursor = database.query("WORK_OUTS", null, "Date='" + date + "' AND Name='" + name + "'", null, null, null, null);

        int pos = 0;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // The loop has no condition and ends only through the moveToNext check at the
                // bottom; the getCount check above guarantees moveToFirst lands on a real row. The
                // constructor is positional: here the third slot is always -1, the eighth gets _id
                // and a fixed 0.5f follows TYPE, and the same layout is repeated in the other
                // OngoingWorkout readers, so a change to the constructor must be made in all of
                // them.
                for (cursor.moveToFirst(); ; ) {

                    OngoingWorkout item = new OngoingWorkout(
                            cursor.getString(cursor.getColumnIndex("UNIT")),
                            cursor.getLong(cursor.getColumnIndex("MAINWORKOUT_ID")),
                            -1,
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getFloat(cursor.getColumnIndex("Rating")),
                            cursor.getInt(cursor.getColumnIndex("CycleNr")),
                            cursor.getInt(cursor.getColumnIndex("WeekNr")),
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("IS531")),
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SUBNAME")),
                            cursor.getFloat(cursor.getColumnIndex("ONERM")),
                            cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                            LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps"))),
                            LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights"))),
                            cursor.getFloat(cursor.getColumnIndex("EFT1")),
                            cursor.getInt(cursor.getColumnIndex("TYPE")),
                            0.5f,
                            LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                            LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS"))),
                            cursor.getFloat(cursor.getColumnIndex("BARWEIGHT"))
                    );

                    // INITIALONERM is not a constructor parameter, so it is set afterwards. pos
                    // always equals the list size, so add(pos, item) appends.
                    item.setInitialOneRM(cursor.getFloat(cursor.getColumnIndex("INITIALONERM")));
                    ongoingRMIds.add(pos, item);
                    pos++;
                    if (cursor.moveToNext() == false) break;
                }
            }
            cursor.close();
        }

        return ongoingRMIds;
    }

    public int getMaxCycleNr() {
        // Stays 0 when the query throws, since the catch below discards every exception without
        // logging.
        int ret = 0;

        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // MAX over the whole table, so the result covers every lift and every SUBNAME.
            Cursor cursor = database.rawQuery("SELECT MAX(CycleNr) FROM WORK_OUTS", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ret = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    public int getMaxCycleNrByName(String name) {

        // Same quote doubling as the other name filters, so the result is the highest CycleNr
        // among rows of just this name.
        name = name.replaceAll("'", "''");

        int ret = 0;

        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            Cursor cursor = database.rawQuery("SELECT MAX(CycleNr) FROM WORK_OUTS WHERE name = '" + name + "'", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ret = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    public String getLastDateOfCycle(int cycle) {

        String ret = null;
        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Only Main rows count, and they are ordered by the stored Date text, so the last row
            // holds the greatest date string of the cycle.
            Cursor cursor = database.query("WORK_OUTS", new String[]{"Date"},
                    "CycleNr = " + cycle + " AND SUBNAME = 'Main' ", null, null, null, "Date ASC");
            if (cursor != null) {
                // At least four Main rows are required before a date is returned. Example: cycle 2
                // with three Main rows gives null, with four or more it gives the last date;
                // errors also give null.
                if (cursor.getCount() > 3) {
                    cursor.moveToLast();
                    ret = cursor.getString(cursor.getColumnIndex("Date"));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getMessage()));
        }
        return ret;
    }

    public int[] getLastCycleAndWeek(String lift) {

        lift = lift.replaceAll("'", "''");

        SQLiteDatabase database = helper.getReadableDatabase();
        // Keeps only rows that are not additional workouts (MAINWORKOUT_ID not -1), whose
        // ROUTINE_ID is NULL or not 4, that are finished (ONGOING = 2) and that are Main rows of
        // this lift. Sorting by CycleNr then WeekNr ascending makes the last row the furthest
        // point reached, for example rows (1,4), (2,1), (2,3) end on (2,3).
        Cursor cur2 = database.query("WORK_OUTS", null,
                "MAINWORKOUT_ID <> -1 AND (ROUTINE_ID IS NULL OR ROUTINE_ID <> 4 )  AND Name = '" + lift + "' AND ONGOING = 2 AND SUBNAME = 'Main'", null, null, null, "CycleNr ASC , WeekNr ASC");
        int CycleNr = 1;
        int WeekNr = 0;
        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToLast();

                WeekNr = cur2.getInt(cur2.getColumnIndex("WeekNr"));
                CycleNr = cur2.getInt(cur2.getColumnIndex("CycleNr"));
            }
            cur2.close();
        }

        // A stored cycle of 0 is treated the same as no history at all: the result becomes {1, 0},
        // the same pair returned when nothing matches.
        if (CycleNr == 0) {
            CycleNr = 1;
            WeekNr = 0;
        }
        return new int[]{CycleNr, WeekNr};
    }

    public int[] getNextWorkoutPosition(int routineID, Context context) {
        int CycleNr = 1;
        int WeekNr = 0;
        int ExerciseID = 0;

        SQLiteDatabase database = helper.getReadableDatabase();
        // Newest by _id among finished Main rows of this routine with EINT6 = 0; the result is the
        // position after that row, returned as {cycle, week, exercise}.
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"CycleNr", "WeekNr", "EXERCISE_ID"},
                "SUBNAME= 'Main' AND ONGOING = 2 AND EINT6 = 0 AND ROUTINE_ID = " + routineID, null, null, null, "_id DESC");

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToFirst();

                CycleNr = cur2.getInt(cur2.getColumnIndex("CycleNr"));
                WeekNr = cur2.getInt(cur2.getColumnIndex("WeekNr"));
                ExerciseID = cur2.getInt(cur2.getColumnIndex("EXERCISE_ID"));
            }
            cur2.close();
        }
        // Exercises rotate through 1, 2, 3 within a week. With no history the counters start at
        // cycle 1, week 0, exercise 0, so the first result is {1, 0, 1}. From (2, 3, 3) the
        // exercise becomes 4, so it wraps to 1 and the week moves to 4.
        ExerciseID = ExerciseID + 1;
        if (ExerciseID > 3) {
            ExerciseID = 1;
            WeekNr = WeekNr + 1;
        }

        // A fifth week starts a new cycle. Example: last row (2, 4, 3) becomes exercise 1, week 5,
        // which this step turns into (3, 1, 1).
        if (WeekNr > 4) {
            WeekNr = 1;
            ExerciseID = 1;
            CycleNr = CycleNr + 1;
        }

        // With the six-week deload option, week 4 of an odd cycle is skipped by jumping to week 1
        // of the next cycle. Example: (1, 3, 3) advances to (1, 4, 1) and then becomes (2, 1, 1);
        // in even cycles week 4 is kept.
        boolean deload6Weeks = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WorkoutConstants.PREF_DELOAD_EVERY_SIX_WEEKS, false);
        if (deload6Weeks) {
            if (CycleNr % 2 != 0) {
                if (WeekNr == 4) {
                    WeekNr = 1;
                    ExerciseID = 1;
                    CycleNr = CycleNr + 1;
                }
            }
        }

        // This option is read under a literal key rather than a WorkoutConstants name, and it
        // skips week 4 in every cycle. The two checks cannot both advance the cycle for the same
        // call, because after the first one rewrites the position the week is 1.
        boolean skipDeloadWeek = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFS_KEY_SKIP_DELOAD", false);
        if (skipDeloadWeek) {
            if (WeekNr == 4) {
                WeekNr = 1;
                ExerciseID = 1;
                CycleNr = CycleNr + 1;
            }
        }

        return new int[]{CycleNr, WeekNr, ExerciseID};
    }

    public String getLastWorkoutName(boolean use_531, boolean useMainRoutineOnly) {

        SQLiteDatabase database = helper.getReadableDatabase();

        Cursor cur = database.query("WORK_OUTS", null, "SUBNAME = 'Main'", null, null, null, "_id ASC");

        // With useMainRoutineOnly the candidate rows are limited to ROUTINE_ID 0; either way rows
        // are ordered by _id, so the last row is the most recently inserted Main row.
        Cursor cur2 = database.query("WORK_OUTS", null,
                useMainRoutineOnly ? "SUBNAME = 'Main' AND ROUTINE_ID = 0" : "SUBNAME = 'Main' "
                , null, null, null, "_id ASC");

        String ret = null;

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToLast();
                ret = cur2.getString(cur2.getColumnIndex("Name"));

                // With use_531 the walk moves back from the newest row until the name equals one
                // of the four main lift constants; if the first row is passed without a match the
                // result is null. Without use_531 the newest row's name is returned whatever it
                // is.
                if (use_531) {
                    while (!ret.equals(WorkoutConstants.EXERCISE_DEAD_LIFT) && !ret.equals(WorkoutConstants.EXERCISE_SQUAT) && !ret.equals(WorkoutConstants.EXERCISE_MILITARY_PRESS) && !ret.equals(WorkoutConstants.EXERCISE_BENCH_PRESS)) {
                        if (!cur2.moveToPrevious()) {
                            ret = null;
                            break;
                        }
                        ret = cur2.getString(cur2.getColumnIndex("Name"));
                    }
                }
            }
            cur2.close();
        }

        return ret;
    }

    public int getWeekNrOfExercise(String lift, int routine) {
        lift = lift.replaceAll("'", "''");

        SQLiteDatabase database = helper.getReadableDatabase();
        // The routine argument is compared with the EXERCISE_ID column while ROUTINE_ID is fixed
        // at 4, and additional-workout rows (MAINWORKOUT_ID -1) are left out. The week of the
        // highest-_id match is returned, or 0 when nothing matches.
        Cursor cur2 = database.query("WORK_OUTS", null,
                "MAINWORKOUT_ID <> -1 AND Name = '" + lift + "' AND ROUTINE_ID = 4 AND EXERCISE_ID = " + routine,
                null, null, null, "_id ASC");

        int WeekNr = 0;
        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToLast();

                WeekNr = cur2.getInt(cur2.getColumnIndex("WeekNr"));
            }
            cur2.close();
        }

        return WeekNr;
    }

    public String[] getLastWorkoutInfo(int routine) {

        String[] ret = new String[2];

        // Both entries start as empty strings, so callers get "" rather than null when there is no
        // matching workout.
        ret[0] = "";
        ret[1] = "";

        SQLiteDatabase database = helper.getReadableDatabase();
        // Newest by _id among Main rows of this routine with EINT6 = 0, the same filter
        // getLastWeekAndExercise and getLastWeekNr use.
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"EXERCISE_ID", "Date"},
                "SUBNAME= 'Main' AND EINT6 = 0 AND ROUTINE_ID = " + routine, null, null, null, "_id DESC");

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToFirst();
                ret[0] = cur2.getString(cur2.getColumnIndex("Date"));

                int ExerciseID = cur2.getInt(cur2.getColumnIndex("EXERCISE_ID"));
                // EXERCISE_ID 1, 2 and 3 become the letters A, B and C. Any other id leaves the
                // letter empty while the date is still filled in.
                if (ExerciseID == 1) {
                    ret[1] = "A";
                } else if (ExerciseID == 2) {
                    ret[1] = "B";
                } else if (ExerciseID == 3) {
                    ret[1] = "C";
                }
            }
            cur2.close();
        }

        return ret;
    }

    public int getLastWeekNr(int routine, int exerciseID) {
        int WeekNr = 0;

        SQLiteDatabase database = helper.getReadableDatabase();
        // Same filter as getLastWorkoutInfo narrowed to one exercise; the week of the newest such
        // row is returned, or 0 when none exists.
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"WeekNr"},
                "EXERCISE_ID = " + exerciseID + " AND SUBNAME= 'Main' AND EINT6 = 0 AND ROUTINE_ID = " + routine, null, null, null, "_id DESC");

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToFirst();
                WeekNr = cur2.getInt(cur2.getColumnIndex("WeekNr"));
            }
            cur2.close();
        }

        return WeekNr;
    }

    public int[] getLastWeekAndExercise(int routine) {
        int WeekNr = 0;
        int ExerciseID = 0;

        SQLiteDatabase database = helper.getReadableDatabase();
        // Returns {week, exercise} of the newest matching row, or {0, 0} when there is none;
        // getNextWorkoutPosition applies its own advancing rules to the same filter plus ONGOING =
        // 2.
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"WeekNr", "EXERCISE_ID"},
                "SUBNAME= 'Main' AND EINT6 = 0 AND ROUTINE_ID = " + routine, null, null, null, "_id DESC");

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToFirst();

                WeekNr = cur2.getInt(cur2.getColumnIndex("WeekNr"));
                ExerciseID = cur2.getInt(cur2.getColumnIndex("EXERCISE_ID"));
            }
            cur2.close();
        }
        return new int[]{WeekNr, ExerciseID};
    }

    public String[] getLastWorkoutDateAndName() {

        // Unlike getLastWorkoutInfo, the entries stay null (not empty strings) when no row matches
        // or the query throws.
        String[] ret = new String[2];

        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            // Any row with a Date counts, whatever its SUBNAME, and the newest by _id wins; the
            // result is {date, name}.
            Cursor cur2 = database.query("WORK_OUTS", new String[]{"Name", "Date", "CHECKED_SETS"},
                    "Date NOT NULL ", null, null, null, "_id DESC");

            if (cur2 != null) {
                if (cur2.getCount() > 0) {
                    cur2.moveToFirst();
                    ret[0] = cur2.getString(cur2.getColumnIndex("Date"));
                    ret[1] = cur2.getString(cur2.getColumnIndex("Name"));
                }
                cur2.close();
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    public int getWorkoutIdFromEnd() {
        int ret = 0;

        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Orders every WORK_OUTS row by the Date text and takes the last, so rows sharing the
            // latest date keep SQLite's order among themselves.
            Cursor cursor = database.query("WORK_OUTS", new String[]{"_id"},
                    null, null, null, null, "Date ASC");
            if (cursor != null) {
                // Fewer than four rows, or an error, leaves the result at 0.
                if (cursor.getCount() > 3) {
                    cursor.moveToLast();
                    ret = cursor.getInt(cursor.getColumnIndex("_id"));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getMessage()));
        }
        return ret;
    }

    public AssistantInfo getExercise(String name) {

        AssistantInfo item = null;

        name = name.replaceAll("'", "''");
        SQLiteDatabase database = helper.getReadableDatabase();

        // The last matching row in SQLite's order is used, and null is returned when the name is
        // unknown. Weights go through parseDoubles, so a malformed value throws, while Reps go
        // through parseInts, which falls back to zeros.
        Cursor cur = database.query("WORK_OUTS", new String[]{"Name", "Sets", "Weights", "Reps", "Notes"},
                "Name='" + name + "'", null, null, null, null);
        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.moveToLast();

                item = new AssistantInfo(cur.getString(cur.getColumnIndex("Name")),
                        cur.getInt(cur.getColumnIndex("Sets")),
                        parseDoubles(cur.getString(cur.getColumnIndex("Weights"))),
                        parseInts(cur.getString(cur.getColumnIndex("Reps"))),
                        cur.getString(cur.getColumnIndex("Notes")));
            }
            cur.close();
        }

        return item;
    }

    public String getHistoryText(String name) {
        String ret = "";

        name = name.replaceAll("'", "''");
        SQLiteDatabase database = helper.getReadableDatabase();

        // Builds a text block per workout of this name: a long date line, one "reps  x  weight"
        // line per checked set, the notes line, then a blank line.
        Cursor cur = database.query("WORK_OUTS", new String[]{"Name", "Reps", "Weights", "Date", "CHECKED_SETS", "Notes"},
                "Name='" + name + "'", null, null, null, null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                int count = 0;
                // The walk starts at the last returned row and moves backward, so entries appear
                // in reverse query order.
                for (cur.moveToLast(); ; ) {
                    String set = LiftUtils.formatDateLong(LiftUtils.parseDate(cur.getString(cur.getColumnIndex("Date")))) + "\n";
                    double[] weights = parseDoubles(cur.getString(cur.getColumnIndex("Weights")));
                    int[] reps = parseInts(cur.getString(cur.getColumnIndex("Reps")));
                    boolean[] checkes = LiftUtils.parseBooleans(cur.getString(cur.getColumnIndex("CHECKED_SETS")));

                    int checkedCount = 0;

                    // Weights set the loop length and the same index reads reps and the checked
                    // flags, so the stored Reps and CHECKED_SETS must have at least as many
                    // entries as Weights.
                    for (int i = 0; i < weights.length; i++) {
                        if (checkes[i]) {
                            checkedCount++;
                            set += reps[i] + "  x  " + weights[i] + "\n";
                        }
                    }

                    String notes = cur.getString(cur.getColumnIndex("Notes"));
                    // The notes line is left out only when the stored value equals the empty
                    // string.
                    if (!Objects.equals(notes, "")) {
                        set += notes + "\n";
                    }

                    set += "\n";
                    // A workout with no checked set is dropped entirely and does not count toward
                    // the limit, so ten unchecked rows do not use up the history.
                    if (checkedCount > 0) {
                        ret += set;
                        count++;
                    }
                    // Stops at the first row or after ten shown entries. Example: fifteen rows
                    // with checked sets produce only the ten closest to the end of the cursor.
                    if (cur.moveToPrevious() && count < 10) {

                    } else {
                        break;
                    }
                }
            }
            cur.close();
        }

        // A lone dash marks "no history" so the caller never displays an empty text.
        if (Objects.equals(ret, "")) return "-";

        return ret;
    }

    public String getHistoryTextBySub(String name, String sub) {
        String ret = "";

        name = name.replaceAll("'", "''");
        SQLiteDatabase database = helper.getReadableDatabase();

        // Same format, backward walk and ten-entry limit as getHistoryText, restricted to rows of
        // one SUBNAME.
        Cursor cur = database.query("WORK_OUTS", new String[]{"Name", "Reps", "Weights", "Date", "CHECKED_SETS", "Notes"},
                "SUBNAME='" + sub + "' AND Name='" + name + "'", null, null, null, null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                int count = 0;
                for (cur.moveToLast(); ; ) {

                    String set = LiftUtils.formatDateLong(LiftUtils.parseDate(cur.getString(cur.getColumnIndex("Date")))) + "\n";
                    double[] weights = parseDoubles(cur.getString(cur.getColumnIndex("Weights")));
                    int[] reps = parseInts(cur.getString(cur.getColumnIndex("Reps")));
                    boolean[] checkes = LiftUtils.parseBooleans(cur.getString(cur.getColumnIndex("CHECKED_SETS")));

                    int checkedCount = 0;

                    for (int i = 0; i < weights.length; i++) {
                        if (checkes[i]) {
                            checkedCount++;
                            set += reps[i] + "  x  " + weights[i] + "\n";
                        }
                    }

                    String notes = cur.getString(cur.getColumnIndex("Notes"));
                    if (!Objects.equals(notes, "")) {
                        set += notes + "\n";
                    }

                    set += "\n";

                    if (checkedCount > 0) {
                        ret += set;
                        count++;
                    }

                    if (cur.moveToPrevious() && count < 10) {

                    } else {
                        break;
                    }
                }
            }
            cur.close();
        }

        if (Objects.equals(ret, "")) return "-";

        return ret;
    }

    public ArrayList<OngoingWorkout> getWorkoutsByDate(String date) {

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();
        // Every row of the date is returned, Main and other categories together, in SQLite's
        // order.
        Cursor cursor = database.query("WORK_OUTS", null, "Date='" + date + "'", null, null, null, null);

        int pos = 0;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); ; ) {

                    OngoingWorkout item = new OngoingWorkout(
                            cursor.getString(cursor.getColumnIndex("UNIT")),
                            cursor.getLong(cursor.getColumnIndex("MAINWORKOUT_ID")),
                            -1,
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getFloat(cursor.getColumnIndex("Rating")),
                            cursor.getInt(cursor.getColumnIndex("CycleNr")),
                            cursor.getInt(cursor.getColumnIndex("WeekNr")),
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("IS531")),
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SUBNAME")),
                            cursor.getFloat(cursor.getColumnIndex("ONERM")),
                            cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                            LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps"))),
                            LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights"))),
                            cursor.getFloat(cursor.getColumnIndex("EFT1")),
                            cursor.getInt(cursor.getColumnIndex("TYPE")),
                            0.5f,
                            LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                            LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS"))),
                            cursor.getFloat(cursor.getColumnIndex("BARWEIGHT"))
                    );
                    item.setInitialOneRM(cursor.getFloat(cursor.getColumnIndex("INITIALONERM")));
                    // Unlike the other date readers, routine and main id are also copied; the main
                    // id comes from EINT5, which saveWorkout fills for every row, including
                    // additional workouts.
                    item.setRoutineId(cursor.getInt(cursor.getColumnIndex("ROUTINE_ID")));
                    item.setMainId(cursor.getInt(cursor.getColumnIndex("EINT5")));

                    ongoingRMIds.add(pos, item);
                    pos++;
                    if (cursor.moveToNext() == false) break;
                }
            }
            cursor.close();
        }

        return ongoingRMIds;
    }

    public int getMaxCycleNrWithDefault() {
        // 12 survives only when the query throws: a MAX aggregate without GROUP BY always yields
        // one row, so a readable table always overwrites the default.
        int ret = 12;

        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            Cursor cursor = database.rawQuery("SELECT MAX(CycleNr) FROM WORK_OUTS", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ret = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    public float getMaxOneRM(String name) {

        name = name.replaceAll("'", "''");

        float ret = 0;

        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Highest stored ONERM for this name across all cycles and categories; 0 when the
            // query throws.
            Cursor cursor = database.rawQuery("SELECT MAX(ONERM) FROM WORK_OUTS WHERE Name = " + "'" + name + "'", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ret = cursor.getFloat(0);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    public String getNextLiftName(Context context, String currentLiftName) {

        int m_workout_order_1 = 0;
        int m_workout_order_2 = 1;
        int m_workout_order_3 = 2;
        int m_workout_order_4 = 3;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Four preferences hold lift-order indexes, defaulting to 0, 1, 2, 3, that is Dead Lift,
        // Bench Press, Squat, Military Press.
        m_workout_order_1 = sp.getInt("m_workout_order_1", 0);
        m_workout_order_2 = sp.getInt("m_workout_order_2", 1);
        m_workout_order_3 = sp.getInt("m_workout_order_3", 2);
        m_workout_order_4 = sp.getInt("m_workout_order_4", 3);
        // Starts as the first lift, which is also the answer when the current name matches none of
        // the four slots.
        String liftName = liftName(m_workout_order_1);

        int[] mMainLiftOrder = new int[]{0, 1, 2, 3};
        mMainLiftOrder[0] = m_workout_order_1;
        mMainLiftOrder[1] = m_workout_order_2;
        mMainLiftOrder[2] = m_workout_order_3;
        mMainLiftOrder[3] = m_workout_order_4;

        String[] mMainLiftOrderString = new String[]{liftName(mMainLiftOrder[0]), liftName(mMainLiftOrder[1]), liftName(mMainLiftOrder[2]), liftName(mMainLiftOrder[3])};

        // No current lift means the rotation starts from the first slot.
        if (currentLiftName == null) return liftName(mMainLiftOrder[0]);

        // the last matching position wins
        for (int i = 0; i < 4; i++) {
            // Each match picks the slot after it, and slot 3 wraps to slot 0. With the default
            // order, Squat gives Military Press and Military Press gives Dead Lift.
            if (currentLiftName.equals(mMainLiftOrderString[i])) {
                if (i == 3) {
                    liftName = mMainLiftOrderString[0];
                } else {
                    liftName = mMainLiftOrderString[i + 1];
                }
            }
        }

        return liftName;
    }

    public int getNextCycle(String liftName, Context context) {

        SQLiteDatabase database = helper.getReadableDatabase();
        liftName = liftName.replaceAll("'", "''");
        // The newest position of this lift's Main rows comes from sorting CycleNr then WeekNr
        // descending and taking the first row.
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"CycleNr", "WeekNr"}, "Name='" + liftName + "' AND SUBNAME = 'Main'", null, null, null, "CycleNr DESC, WeekNr DESC ");

        int CycleNr = 1;
        int WeekNr = 0;

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToFirst();
                CycleNr = cur2.getInt(cur2.getColumnIndex("CycleNr"));
                WeekNr = cur2.getInt(cur2.getColumnIndex("WeekNr"));
            }
        }

        cur2.close();

        // The returned cycle belongs to the week after the last one stored. Example: last (3, 4)
        // becomes week 5, which rolls to cycle 4, week 1; with no history, cycle 1 week 0 becomes
        // cycle 1 week 1.
        WeekNr = WeekNr + 1;
        if (WeekNr == 5) {
            CycleNr = CycleNr + 1;
            WeekNr = 1;
        }

        boolean deload6Weeks = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WorkoutConstants.PREF_DELOAD_EVERY_SIX_WEEKS, false);

        // With the six-week deload option, reaching week 4 of an odd cycle moves to the next
        // cycle. Example: (1, 3) advances to week 4 and returns cycle 2. Only the cycle is
        // returned, so the week is not reset.
        if (deload6Weeks) {
            if (CycleNr % 2 != 0) {
                if (WeekNr == 4) {
                    CycleNr = CycleNr + 1;
                }
            }
        }
        return CycleNr;
    }

    public int getMainWorkoutCount() {

        try {

            SQLiteDatabase database = helper.getReadableDatabase();
            // The count of Main rows is read straight from the cursor; an empty table or a failed
            // query gives 0.
            Cursor cur2 = database.query("WORK_OUTS", new String[]{"SUBNAME"}, "SUBNAME = 'Main'", null, null, null, null);

            if (cur2 != null) {
                if (cur2.getCount() > 0) {
                    return cur2.getCount();
                }
                cur2.close();
            }
        } catch (Exception ex) {
        }

        return 0;
    }

    public int getMaxWeekNrOfRoutine4() {
        SQLiteDatabase database = helper.getReadableDatabase();
        // Rows of routine 4 that are not additional workouts, sorted by WeekNr, so the last row
        // carries the highest week; the loop body runs exactly once.
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"WeekNr"},
                "MAINWORKOUT_ID <> -1 AND ROUTINE_ID = 4", null, null, null, "WeekNr ASC");

        int WeekNr = 0;

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                for (cur2.moveToLast(); ; ) {
                    WeekNr = cur2.getInt(cur2.getColumnIndex("WeekNr"));
                    break;
                }
            }
            cur2.close();
        }

        return WeekNr;
    }

    /**
     * BODYWEIGHT - database handling
     **/

    public long insertBodyWeight(Date date, double weight, double bodyFat, float bmi, String notes) {

        SQLiteDatabase db = null;

        try {
            // Returns the new row id, or -1 when the insert itself reports failure or an exception
            // is caught.
            db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();

            // The date is stored as text through LiftUtils.formatDate, the same call saveWorkout
            // uses for WORK_OUTS, so date-based lookups across both tables compare the same
            // format.
            cv.put("Date", LiftUtils.formatDate(date));
            cv.put("MainWeight", weight);
            cv.put("BMI", bmi);
            cv.put("BODYFAT", bodyFat);
            cv.put("Notes", notes);

            long num = db.insert("BODYWEIGHT", null, cv);

            return num;
        } catch (Exception e) {
            if (db != null) db.close();
            return -1;
        }
    }

    public ArrayList<OngoingWorkout> getOngoingWorkouts() {

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Selects every unfinished row in insertion order. Rows whose ONGOING is NULL are left
            // out too, because NULL <> 2 is not true in SQL.
            Cursor cursor = database.query("WORK_OUTS", null, "ONGOING <> 2 ", null, null, null, "_id ASC ");

            int pos = 0;

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); ; ) {

                        OngoingWorkout item = new OngoingWorkout(
                                cursor.getString(cursor.getColumnIndex("UNIT")),
                                cursor.getLong(cursor.getColumnIndex("MAINWORKOUT_ID")),
                                -1,
                                cursor.getString(cursor.getColumnIndex("Notes")),
                                cursor.getFloat(cursor.getColumnIndex("Rating")),
                                cursor.getInt(cursor.getColumnIndex("CycleNr")),
                                cursor.getInt(cursor.getColumnIndex("WeekNr")),
                                cursor.getLong(cursor.getColumnIndex("_id")),
                                cursor.getInt(cursor.getColumnIndex("IS531")),
                                cursor.getString(cursor.getColumnIndex("Name")),
                                cursor.getString(cursor.getColumnIndex("SUBNAME")),
                                cursor.getFloat(cursor.getColumnIndex("ONERM")),
                                cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                                LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps"))),
                                LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights"))),
                                cursor.getFloat(cursor.getColumnIndex("EFT1")),
                                cursor.getInt(cursor.getColumnIndex("TYPE")),
                                0.5f,
                                LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                                LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS"))),
                                cursor.getFloat(cursor.getColumnIndex("BARWEIGHT"))
                        );

                        item.setInitialOneRM(cursor.getFloat(cursor.getColumnIndex("INITIALONERM")));
                        ongoingRMIds.add(pos, item);
                        pos++;
                        if (cursor.moveToNext() == false) break;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // On an exception the rows read so far are still returned after the log entry.
            LiftUtils.writeLog("GetOnGoingWorkouts: " + e.getMessage());
        }

        return ongoingRMIds;
    }

    /**
     * SETTINGS - database handling
     **/

    public long savePreferencesToDatabase(Context context) {

        // Serialises every default preference into SETTINGS: after wiping the table it writes one
        // header row, then one row per preference with the key in Name, the value's text in
        // PREFS_KEY_WEIGHT_UNIT and a type tag in cycles. restoreSettings reads this layout back.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        SQLiteDatabase database;

        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            // A failure to open the writable database reaches the caller as a NullPointerException
            // rather than the original exception.
            throw new NullPointerException();
        }

        try {
            // Every existing row is removed first, so the table holds only this snapshot; a
            // failing delete is ignored and the inserts still run.
            database.execSQL("delete from SETTINGS");
        } catch (Exception ex) {
        }

        long num = 0;

        try {
            ContentValues cv = new ContentValues();
            // The header row must be inserted before any preference row, because restoreSettings
            // skips the first row it reads.
            cv.put("Name", WorkoutPrefs.tokenValue);
            cv.put("Version", 43);
            num = database.insert("SETTINGS", null, cv);
        } catch (Exception ex) {
            num = -1;
        }

        Map<String, ?> map = sp.getAll();

        String[] names = new String[map.size()];
        String[] values = new String[map.size()];
        String[] types = new String[map.size()];

        int i = 0;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String type = "";
            // Tags come from an exact class match. A value of any other class, such as a Long or a
            // string set, gets an empty tag, and restoreSettings's switch then ignores that row.
            if (entry.getValue().getClass().equals(String.class)) {
                type = "String";
            } else if (entry.getValue().getClass().equals(Integer.class)) {
                type = "Integer";
            } else if (entry.getValue().getClass().equals(Boolean.class)) {
                type = "Boolean";
            } else if (entry.getValue().getClass().equals(Float.class)) {
                type = "Float";
            }

            try {
                names[i] = entry.getKey();
                values[i] = entry.getValue().toString();
                types[i] = type;

                ContentValues cv = new ContentValues();
                cv.put("Name", names[i]);
                cv.put("PREFS_KEY_WEIGHT_UNIT", values[i]);
                cv.put("cycles", types[i]);
                // num is overwritten by each insert, so the result is the last inserted row id or
                // -1 when that last insert failed.
                num = database.insert("SETTINGS", null, cv);
            } catch (Exception ex) {
                Log.e(WorkoutPrefs.PROGRAM_NAME, "AddSettings: " + ex.toString());
            }
            i++;
        }

        return num;
    }

    public float getOneRMOfWeek3(String lift, int cycle) {
        lift = lift.replaceAll("'", "''");

        SQLiteDatabase database = helper.getReadableDatabase();
        // Reads ONERM of the week-3 Main row for this lift and cycle; with several matches the
        // last in SQLite's order wins, and -1 marks "no such row".
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"ONERM"},
                "CycleNr = " + cycle + " AND WeekNr = 3 AND Name='" + lift + "' AND SUBNAME = 'Main'", null, null, null, null);

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToLast();
                return cur2.getFloat(cur2.getColumnIndex("ONERM"));
            }
            cur2.close();
        }

        return -1;
    }

    /**
     * Uses the same row layout as savePreferencesToDatabase, which restoreSettings depends on, but
     * every failure is logged.
     */
    public long savePreferencesToDatabaseLogged(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Unlike savePreferencesToDatabase, a failure to open the database is not caught here and
        // propagates unchanged.
        SQLiteDatabase database = helper.getWritableDatabase();

        try {
            database.execSQL("delete from SETTINGS");
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, "Nothing to delete");
        }

        long num = 0;

        try {
            ContentValues cv = new ContentValues();
            cv.put("Name", WorkoutPrefs.tokenValue);
            cv.put("Version", 43);
            num = database.insert("SETTINGS", null, cv);
        } catch (Exception ex) {
            num = -1;
            Log.e(WorkoutPrefs.PROGRAM_NAME, "AddSettings: " + ex.toString());
        }

        Map<String, ?> map = sp.getAll();

        // Rows are built straight from each entry without the intermediate arrays, using the same
        // tag rules as savePreferencesToDatabase.
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String type = "";

            if (entry.getValue().getClass().equals(String.class)) {
                type = "String";
            } else if (entry.getValue().getClass().equals(Integer.class)) {
                type = "Integer";
            } else if (entry.getValue().getClass().equals(Boolean.class)) {
                type = "Boolean";
            } else if (entry.getValue().getClass().equals(Float.class)) {
                type = "Float";
            }

            try {
                ContentValues cv = new ContentValues();
                cv.put("Name", entry.getKey());
                cv.put("PREFS_KEY_WEIGHT_UNIT", entry.getValue().toString());
                cv.put("cycles", type);
                num = database.insert("SETTINGS", null, cv);
            } catch (Exception ex) {
                Log.e(WorkoutPrefs.PROGRAM_NAME, "AddSettings: " + ex.toString());
            }

        }

        return num;
    }

    public float getBestPrRecord(String name, Context context) {

        name = name.replaceAll("'", "''");

        float current = 0;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Rows before a stored reset point are ignored. The key is built from the quote-doubled
        // name, and the default 0 includes every row.
        int id = prefs.getInt("RESET_PR_RECORD_LIFT_" + name, 0);

        // No SUBNAME filter, so Main rows and every other category of this lift all feed the best
        // value.
        Cursor c = helper.getReadableDatabase().query("WORK_OUTS", new String[]{"Date", "Reps", "CHECKED_SETS", "Weights", "Name"},
                "Name='" + name + "' AND _id >= " + id, null, null, null, null);

        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();

                do {

                    int[] reps = LiftUtils.parseIntArray(c.getString(c.getColumnIndex("Reps")));
                    float[] weights = LiftUtils.parseFloatList(c.getString(c.getColumnIndex("Weights")));
                    boolean[] checked_sets = LiftUtils.parseBooleans(c.getString(c.getColumnIndex("CHECKED_SETS")));

                    // Each set's one-rep-max estimate comes from LiftUtils.estimateOneRepMax, and
                    // only checked sets may raise the best. Example: a checked 100x5 and an
                    // unchecked 110x3 leave only the 100x5 estimate as a candidate.
                    for (int i = 0; i < reps.length; i++) {

                        float oneRM = LiftUtils.estimateOneRepMax(weights[i], reps[i]);
                        if (oneRM > current) {
                            if (checked_sets[i]) {
                                current = oneRM;
                            }
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        return current;
    }

    public void applyOneRMFix() {
        SQLiteDatabase database = null;

        try {
            database = helper.getWritableDatabase();

            // Rewrites Actual1RM for every completed MAIN_LIFTS row, including rows that already
            // hold a value, estimating from the last-set weight (MainWeight3) and the performed
            // reps.
            Cursor fd = database.query("MAIN_LIFTS", new String[]{"_id", "MainWeight3", "State", "Actual1RM", "PerformedSetsReps"},
                    "State = 'Completed'", null, null, null, null);

            if (fd != null) {
                if (fd.getCount() > 0) {
                    fd.moveToFirst();
                    do {
                        long pos_main_lift = fd.getLong(fd.getColumnIndex("_id"));

                        int lastSet_Reps = fd.getInt(fd.getColumnIndex("PerformedSetsReps"));
                        double lastSet_weight = fd.getDouble(fd.getColumnIndex("MainWeight3"));
                        float max1RM = LiftUtils.estimateOneRepMax(lastSet_weight, lastSet_Reps);

                        ContentValues cv = new ContentValues();
                        cv.put("Actual1RM", max1RM);

                        // Each row is updated by its own _id while the cursor is still open on the
                        // same table; an exception ends the pass and leaves already-updated rows
                        // changed.
                        long num = database.update("MAIN_LIFTS", cv, "_id = " + pos_main_lift, null);
                    } while (fd.moveToNext());
                }
                fd.close();
            }
        } catch (Exception ex) {
            Log.d(WorkoutPrefs.PROGRAM_NAME, "ApplyZeroOneRMFix: " + ex.getMessage());
        }
    }

    public int getHalfMainWorkoutCount() {

        SQLiteDatabase database = helper.getReadableDatabase();

        // Counts finished and unfinished Main rows of routine 5 that are not additional workouts.
        Cursor cursor = database.query("WORK_OUTS", null,
                "MAINWORKOUT_ID <> -1 AND SUBNAME = 'Main' AND ROUTINE_ID = 5",
                null, null, null, "_id ASC");

        if (cursor != null) {
            int count = 0;
            if (cursor.getCount() > 0) {
                count = cursor.getCount();
            }

            cursor.close();

            // Integer division rounds down, for example seven rows give 3 and one row gives 0.
            return count / 2;
        }

        return 0;
    }


    public void applyZeroOneRMFix() {
        SQLiteDatabase database = null;

        try {
            database = helper.getWritableDatabase();

            // Same estimate as applyOneRMFix but only for completed rows whose Actual1RM is 0, so
            // existing nonzero values are kept.
            Cursor fd = database.query("MAIN_LIFTS", new String[]{"_id", "MainWeight3", "State", "Actual1RM", "PerformedSetsReps"},
                    "State = 'Completed' AND Actual1RM= 0", null, null, null, null);

            if (fd != null) {
                if (fd.getCount() > 0) {
                    fd.moveToFirst();
                    do {
                        long pos_main_lift = fd.getLong(fd.getColumnIndex("_id"));

                        int lastSet_Reps = fd.getInt(fd.getColumnIndex("PerformedSetsReps"));
                        double lastSet_weight = fd.getDouble(fd.getColumnIndex("MainWeight3"));
                        float max1RM = LiftUtils.estimateOneRepMax(lastSet_weight, lastSet_Reps);

                        ContentValues cv = new ContentValues();
                        cv.put("Actual1RM", max1RM);

                        long num = database.update("MAIN_LIFTS", cv, "_id = " + pos_main_lift, null);
                    } while (fd.moveToNext());
                }
                fd.close();
            }
        } catch (Exception ex) {
            Log.d(WorkoutPrefs.PROGRAM_NAME, "ApplyZeroOneRMFix: " + ex.getMessage());
        }
    }

    public int getTopSetReps(String name, int cycle) {
        int ret = 0;

        // Cycles of 0 or below are read as cycle 1.
        if (cycle <= 1) cycle = 1;

        name = name.replaceAll("'", "''");
        SQLiteDatabase database = helper.getReadableDatabase();

        Cursor cur = database.query("WORK_OUTS", new String[]{"Reps", "CHECKED_SETS"},
                "CycleNr = " + cycle + " AND WeekNr = 3 AND Name='" + name + "' AND SUBNAME = 'Main'", null, null, null, null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.moveToLast();

                int[] reps = LiftUtils.parseIntArray(cur.getString(cur.getColumnIndex("Reps")));
                boolean[] checked = LiftUtils.parseBooleans(cur.getString(cur.getColumnIndex("CHECKED_SETS")));

                // The third set (index 2) of the week-3 Main row is the one reported, and only
                // when it is checked. Example: reps "5;5;8" with all three sets checked gives 8;
                // fewer than three flags or an unchecked third set give 0.
                if (checked.length > 2) {
                    if (checked[2]) {
                        ret = reps[2];
                    }
                }

            }
            cur.close();
        }

        return ret;
    }

    public boolean updateWorkoutDate(long pos, Date date) {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("Date", LiftUtils.formatDate(date));

            // Matches on EINT5, which saveWorkout fills with the main id for main and additional
            // rows alike, so every row of one session moves to the new date together.
            long num = database.update("WORK_OUTS", cv, "EINT5 = " + pos, null);

            // update returns the count of changed rows, which is never negative, so even zero
            // matched rows give true; only the catch returns false.
            if (num > -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {

            Log.d(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getLocalizedMessage()));

            return false;
        }
    }

    public String getFirstDateOfCycle(int cycle) {

        String ret = null;
        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Unlike getLastDateOfCycle, every SUBNAME counts and a single row is enough; the
            // smallest Date text is returned, or null.
            Cursor cursor = database.query("WORK_OUTS", new String[]{"Date"},
                    "CycleNr = " + cycle, null, null, null, "Date ASC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ret = cursor.getString(cursor.getColumnIndex("Date"));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getMessage()));
        }
        return ret;
    }

    public boolean hasSettings() {
        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Any row counts, including the header row that savePreferencesToDatabase writes
            // first.
            Cursor cursor = database.query("SETTINGS", null,
                    null, null, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            }
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, "CheckSetting: " + ex.toString());
        }

        return false;
    }

    public float getTrainingMaxOfWeek3(String lift, int cycle) {
        lift = lift.replaceAll("'", "''");

        SQLiteDatabase database = helper.getReadableDatabase();
        // Same lookup as getOneRMOfWeek3 but for TRAINING_MAX, again with -1 for "no such row".
        Cursor cur2 = database.query("WORK_OUTS", new String[]{"TRAINING_MAX"},
                "CycleNr = " + cycle + " AND WeekNr = 3 AND Name='" + lift + "' AND SUBNAME = 'Main'", null, null, null, null);

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToLast();
                return cur2.getFloat(cur2.getColumnIndex("TRAINING_MAX"));
            }
            cur2.close();
        }

        return -1;
    }

    public void closeDatabase() {
        try {
            // Closes the shared connection; later calls through the helper open it again on
            // demand.
            SQLiteDatabase database = helper.getWritableDatabase();
            database.close();
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, "AddSettings: " + ex.toString());
        }
    }

    public ArrayList<LiftEntry> getMaxRecordsHistory(String name) {

        name = name.replaceAll("'", "''");

        ArrayList<LiftEntry> ongoingRMs = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();

        String[] columns = {"Weights", "CHECKED_SETS", "Reps", "Date", "_id", "CycleNr", "WeekNr", "ROUTINE_ID"};

        // Walks this lift's Main rows in insertion order and produces one dated best-estimate
        // entry per kept workout.
        Cursor c = database.query("WORK_OUTS", columns,
                "Name='" + name + "' and SUBNAME= 'Main'", null, null, null, "_id ASC");

        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int WeekNr = c.getInt(c.getColumnIndex("WeekNr"));
                    int RoutineId = c.getInt(c.getColumnIndex("ROUTINE_ID"));

                    // Week-4 rows are skipped unless they belong to routine 4. Inside a do-while,
                    // continue jumps to the moveToNext test, so the row is passed over rather than
                    // read again.
                    if (WeekNr == 4 && RoutineId != 4) {
                        continue;
                    }

                    int[] reps = LiftUtils.parseIntArray(c.getString(c.getColumnIndex("Reps")));
                    float[] weights = LiftUtils.parseFloatList(c.getString(c.getColumnIndex("Weights")));
                    boolean[] checked_sets = LiftUtils.parseBooleans(c.getString(c.getColumnIndex("CHECKED_SETS")));

                    float currentRecord = 0;

                    for (int i = 0; i < reps.length; i++) {
                        float oneRM = LiftUtils.estimateOneRepMax(weights[i], reps[i]);
                        if (oneRM > currentRecord) {
                            if (checked_sets[i]) {
                                currentRecord = oneRM;
                            }
                        }
                    }

                    // A Joker sets row with the same cycle, week, date and name can raise the
                    // record; only the first such row is examined.
                    Cursor cJokerSets = database.query("WORK_OUTS", columns,
                            "CycleNr = " + c.getInt(c.getColumnIndex("CycleNr")) + ""
                                    + " and WeekNr = " + c.getInt(c.getColumnIndex("WeekNr")) + ""
                                    + " and Date = '" + c.getString(c.getColumnIndex("Date")) + "'"
                                    + " and Name='" + name + "' and SUBNAME= 'Joker sets'", null, null, null, "_id ASC");

                    if (cJokerSets != null) {
                        if (cJokerSets.getCount() > 0) {
                            cJokerSets.moveToFirst();

                            int[] repsJ = LiftUtils.parseIntArray(cJokerSets.getString(cJokerSets.getColumnIndex("Reps")));
                            float[] weightsJ = LiftUtils.parseFloatList(cJokerSets.getString(cJokerSets.getColumnIndex("Weights")));
                            boolean[] checked_setsJ = LiftUtils.parseBooleans(cJokerSets.getString(cJokerSets.getColumnIndex("CHECKED_SETS")));

                            for (int i = 0; i < repsJ.length; i++) {
                                float oneRM = LiftUtils.estimateOneRepMax(weightsJ[i], repsJ[i]);
                                if (oneRM > currentRecord) {
                                    if (checked_setsJ[i]) {
                                        currentRecord = oneRM;
                                    }
                                }
                            }
                        }
                    }

                    LiftEntry item = new LiftEntry(c.getString(c.getColumnIndex("Date")),
                            currentRecord);


                    // A workout whose best checked estimate is 0, such as one with no checked set,
                    // adds no entry.
                    if (currentRecord > 0) {
                        ongoingRMs.add(item);
                    }

                    cJokerSets.close();
                } while (c.moveToNext());
            }
            c.close();
        }

        return ongoingRMs;
    }


    /**
     * ADDITIONAL_WORKOUT_NAMES - database handling
     **/

    public long deleteAdditionalWorkoutById(int pos) {
        long num = 0;
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
            // Returns the number of deleted rows, 0 for an unknown id, or -1 after an exception.
            num = database.delete("ADDITIONAL_WORKOUT_NAMES", "_id=" + pos, null);
        } catch (Exception e) {
            if (database != null) database.close();
            num = -1;
        }
        return num;
    }

    public SortedSet<Date> getAllWorkoutDates() {

        // A TreeSet sorts the dates and collapses several workouts on one day into one entry.
        SortedSet<Date> days = new TreeSet<>();

        SQLiteDatabase database = helper.getReadableDatabase();

        String[] columns = {"Date"};

        // Only the leading yyyy-MM-dd part has to parse; parse(String) ignores trailing text such
        // as a time, and rows that do not parse are skipped after printing the stack trace.
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");

        Cursor c1 = database.query("WORK_OUTS", columns, "Date NOT NULL", null, null, null, null);

        if (c1 != null) {
            if (c1.getCount() > 0) {
                c1.moveToFirst();
                do {
                    String data = c1.getString(c1.getColumnIndex("Date"));
                    try {
                        Date d = ff.parse(data);
                        days.add(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } while (c1.moveToNext());
            }
            c1.close();
        }

        return days;
    }

    public long deleteAdditionalWorkoutByName(String name) {

        name = name.replaceAll("'", "''");

        long num = 0;
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
            // Deletion needs an exact name match, while getAdditionalWorkoutId compares with
            // NOCASE, so a name found by that lookup in different case is not deleted here.
            num = database.delete("ADDITIONAL_WORKOUT_NAMES", "Name= '" + name + "'", null);
        } catch (Exception e) {
            if (database != null) database.close();
            num = -1;
        }
        return num;
    }

    public ArrayList<Date> getAllDates() {

        // Unlike getAllWorkoutDates, this list keeps duplicates and is not sorted: all WORK_OUTS
        // dates come first, then all BODYWEIGHT dates, each in SQLite's order.
        ArrayList<Date> days = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();

        String[] columns = {"Date"};

        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");

        Cursor c1 = database.query("WORK_OUTS", columns, "Date NOT NULL", null, null, null, null);

        if (c1 != null) {
            if (c1.getCount() > 0) {
                c1.moveToFirst();
                do {
                    String data = c1.getString(c1.getColumnIndex("Date"));
                    try {
                        Date d = ff.parse(data);
                        days.add(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } while (c1.moveToNext());
            }
            c1.close();
        }

        Cursor c2 = database.query("BODYWEIGHT", columns, null, null, null, null, null);

        if (c2 != null) {
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                do {
                    String data = c2.getString(c2.getColumnIndex("Date"));
                    try {
                        Date d = ff.parse(data);
                        days.add(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } while (c2.moveToNext());
            }
            c2.close();
        }

        return days;
    }

    public void deleteWorkout(long pos) {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            // Negative ids, such as the -1 used for unsaved rows, skip the delete.
            if (pos > -1) {
                database.delete("WORK_OUTS", "_id= " + pos, null);
            }
        } catch (Exception ex) {

            Log.d(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getLocalizedMessage()));
        }
    }

    public long insertAdditionalWorkout(String name, float defaultMainWeight, int Reps, float Stepsize, int include_squat,
                                        int include_benchpress, int include_deadlift, int include_overhead, float sReserved, int use531, int extInt) {
        // The duplicate check ignores case, so "bench" is refused when "Bench" exists; the same -1
        // is also returned when the insert fails.
        long pos = getAdditionalWorkoutId(name);
        if (pos != -1) {
            return -1;
        }
        SQLiteDatabase database = null;
        long num = -1;
        try {
            database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("Name", name);
            cv.put("MainWeight", defaultMainWeight);
            // The value passed as use531 is stored in PREDEFSETS, which getAdditionalWorkoutInfo
            // reads back as the set count, turning 0 or below into 5.
            cv.put("PREDEFSETS", use531);
            cv.put("Reps", Reps);
            cv.put("STEPSIZE", Stepsize);
            cv.put("INCLUDE_SQUAT_DAY", include_squat);
            cv.put("INCLUDE_BENCH_DAY", include_benchpress);
            cv.put("INCLUDE_DEADLIFT_DAY", include_deadlift);
            cv.put("INCLUDE_OVERHEADDAY", include_overhead);
            // Reserved is stored as text and parsed back with Float.parseFloat in
            // getAdditionalWorkoutInfo, which falls back to 0 if it cannot parse.
            cv.put("Reserved", String.valueOf(sReserved));

            cv.put("EXTINT", extInt);

            num = database.insert("ADDITIONAL_WORKOUT_NAMES", null, cv);

        } catch (Exception e) {
            if (database != null) database.close();
        }
        return num;
    }

    public void deleteOngoingWorkouts() {
        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Removes every row that is not finished; rows with a NULL ONGOING stay, as in
            // getOngoingWorkouts.
            database.delete("WORK_OUTS", "ONGOING <> 2 ", null);

        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, "DeleteOngoingWorkouts" + ex.toString());
        }
    }

    public long insertAdditionalWorkoutWithFloat(String name, float defaultMainWeight, int Reps, float Stepsize, int include_squat,
                                                 int include_benchpress, int include_deadlift, int include_overhead, float sReserved,
                                                 int use531, int extint, float extFloat) {

        long pos = getAdditionalWorkoutId(name);
        if (pos != -1) {
            return -1;
        }
        SQLiteDatabase database = null;
        long num = -1;
        try {
            database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("Name", name);
            cv.put("MainWeight", defaultMainWeight);
            cv.put("PREDEFSETS", use531);
            cv.put("Reps", Reps);
            cv.put("STEPSIZE", Stepsize);
            cv.put("INCLUDE_SQUAT_DAY", include_squat);
            cv.put("INCLUDE_BENCH_DAY", include_benchpress);
            cv.put("INCLUDE_DEADLIFT_DAY", include_deadlift);
            cv.put("INCLUDE_OVERHEADDAY", include_overhead);
            cv.put("Reserved", String.valueOf(sReserved));

            cv.put("EXTINT", extint);
            // The extra float goes to EXTFLT, which getAdditionalWorkoutInfo reads as bar weight;
            // insertAdditionalWorkout leaves it NULL, which reads back as -1.
            cv.put("EXTFLT", extFloat);

            num = database.insert("ADDITIONAL_WORKOUT_NAMES", null, cv);

        } catch (Exception e) {
            if (database != null) database.close();
        }
        return num;
    }

    public void deleteBodyWeight(int pos) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            db.delete("BODYWEIGHT", "_id= " + pos, null);
        } catch (Exception ex) {

            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getMessage()));
        }
    }

    public boolean workoutExists(int cycle, int week, String name) {
        name = name.replaceAll("'", "''");

        SQLiteDatabase database = helper.getReadableDatabase();
        // Existence of a Main row for this cycle, week and name is all that is tested; no column
        // values are read.
        Cursor cursor = database.query("WORK_OUTS", new String[]{"CycleNr", "CycleNr"},
                "CycleNr = " + cycle + " AND WeekNr =  " + week + " AND SUBNAME = 'Main' AND Name='" + name + "'", null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public void deleteWorkoutsByMainId(long pos, String Date) {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            if (pos > -1) {
                // Matches MAINWORKOUT_ID, so rows saved as additional workouts (stored with -1)
                // are not removed by this call.
                database.delete("WORK_OUTS", "MAINWORKOUT_ID= " + pos + " AND Date ='" + Date + "'", null);
            }
        } catch (Exception ex) {
            Log.d(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getLocalizedMessage()));
        }
    }

    /**
     * MISC
     **/

    public long saveWorkout(OngoingWorkout workout, long pos, long mainID, int ROUTINE_ID, int EXERCISE_ID, int EINT6, boolean isAdditionalWorkout) {

        // Returns the row id of the saved workout, or -1 when anything throws.
        long num = -1;
        try {
            SQLiteDatabase database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("UNIT", workout.getWeightUnit());

            cv.put("CycleNr", workout.getCycleNr());
            cv.put("WeekNr", workout.getWeekNr());
            cv.put("Name", workout.getName());
            cv.put("SUBNAME", workout.getCategory());
            cv.put("IS531", workout.getIs531());
            cv.put("TRAINING_MAX", workout.getTrainingMax());
            cv.put("ONERM", workout.getMaxOneRm());
            cv.put("INITIALONERM", workout.getInitialOneRM());
            // Sets is derived from the weights array length, so a workout with three weights is
            // saved with Sets = 3.
            cv.put("Sets", workout.getWeights().length);
            cv.put("Date", LiftUtils.formatDate(workout.getDate()));
            // Weights, reps and checked flags are joined into text by LiftUtils, and every reader
            // splits them back with the matching LiftUtils parse call or the local parse helpers.
            cv.put("Weights", LiftUtils.joinFloats(workout.getWeights()));
            cv.put("Reps", LiftUtils.joinInts(workout.getReps()));
            cv.put("CHECKED_SETS", LiftUtils.joinBooleans(workout.getChecked()));
            cv.put("Notes", workout.getNotes());
            cv.put("Rating", workout.getRating());
            cv.put("BARWEIGHT", workout.getBarWeight());
            // The update mode becomes ONGOING; only 2 marks a finished row, and the scheduling and
            // ongoing-workout queries depend on that value.
            cv.put("ONGOING", workout.getUpdateMode());
            cv.put("WORKOUTORDER", workout.getWorkoutOrder());
            cv.put("CHALLENGEWEEKINDEX", workout.getChallengeWeekIndex());
            cv.put("EFT1", workout.getMultiplier());
            cv.put("EINT6", EINT6);

            cv.put("EFT2", workout.getDurationSeconds());

            // Additional workouts get MAINWORKOUT_ID -1, which excludes them from every query
            // filtering MAINWORKOUT_ID <> -1.
            if (isAdditionalWorkout) {
                cv.put("MAINWORKOUT_ID", -1);
            } else {
                cv.put("MAINWORKOUT_ID", mainID);
            }

            cv.put("EXERCISE_ID", EXERCISE_ID);
            // EINT5 always keeps the real main id, so main and additional rows of one session can
            // still be found together, for example by updateWorkoutDate or getWorkouts531ByDate.
            cv.put("EINT5", mainID);

            cv.put("ROUTINE_ID", ROUTINE_ID);

            // an update keeps the given row id as the result
            if (pos > -1) {
                database.update("WORK_OUTS", cv, "_id = " + pos, null);
            } else {
                pos = database.insert("WORK_OUTS", null, cv);
            }
            num = pos;

        } catch (Exception ex) {

            Log.d(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getLocalizedMessage()));

            LiftUtils.writeLog("Error Logging workout: " + ex.getMessage());
        }

        return num;
    }

    public long getAdditionalWorkoutId(String name) {

        name = name.replaceAll("'", "''");

        SQLiteDatabase database = helper.getReadableDatabase();
        // NOCASE applies to this comparison, so the lookup ignores letter case; the first match's
        // _id is returned, or -1.
        Cursor c = database.query("ADDITIONAL_WORKOUT_NAMES", null, "Name='" + name + "' COLLATE NOCASE ", null, null, null, null);
        long id = -1;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                id = c.getLong(c.getColumnIndex("_id"));
            }
            c.close();
        }

        return id;
    }

    public ArrayList<LiftEntry> getNotedMainLifts() {

        SQLiteDatabase database = null;
        ArrayList<LiftEntry> notes = new ArrayList<>();

        try {

            database = helper.getReadableDatabase();

            // Reads MAIN_LIFTS rows that carry notes; each LiftEntry holds the notes, rating and
            // row id. After an exception the entries collected so far are returned.
            Cursor cursor = database.query("MAIN_LIFTS", new String[]{"_id", "Notes", "Rating"}, "Notes IS NOT NULL", null, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        notes.add(new LiftEntry(cursor.getString(cursor.getColumnIndex("Notes")), cursor.getFloat(cursor.getColumnIndex("Rating")), cursor.getInt(cursor.getColumnIndex("_id"))));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            if (database != null) database.close();
        }

        return notes;
    }

    public String getAdditionalWorkoutName(long pos) {

        String ret = "";

        SQLiteDatabase database = helper.getReadableDatabase();
        // Returns the name for a row id, or the empty string when the id is unknown.
        Cursor cur2 = database.query("ADDITIONAL_WORKOUT_NAMES", null, "_id=" + pos, null, null, null, null);

        if (cur2 != null) {
            if (cur2.getCount() > 0) {
                cur2.moveToFirst();
                ret = cur2.getString(cur2.getColumnIndex("Name"));
            }
            cur2.close();
        }

        return ret;
    }

    public void recreateTables() {
        SQLiteDatabase database = helper.getWritableDatabase();

        // Every table is dropped before any is created, so the CREATE statements never meet an
        // existing table. ADDITIONAL_WORKOUT_NAMES is neither dropped nor created, so additional
        // workout definitions survive while all other data is lost.
        database.execSQL("DROP TABLE IF EXISTS ADDITIONAL_WORKOUTS");
        database.execSQL("DROP TABLE IF EXISTS SETTINGS");
        database.execSQL("DROP TABLE IF EXISTS BODYWEIGHT");
        database.execSQL("DROP TABLE IF EXISTS MAIN_LIFTS");
        database.execSQL("DROP TABLE IF EXISTS WORK_OUTS");

        database.execSQL("CREATE TABLE MAIN_LIFTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "CycleNr INTEGER," +//0
                "WeekNr INTEGER," +//1
                "Name TEXT," +//2
                "MainWeight1 REAL," +//3
                "MainWeight2 REAL," +//4
                "MainWeight3 REAL," +//5
                "Warmoup1 REAL," +//6
                "Warmoup2 REAL," +//7
                "Warmoup3 REAL," +//8
                "BBBWeight REAL," +//9
                "ShortName TEXT," +//10
                "PerformedSetsReps INTEGER," +//11
                "Target1RM REAL," +//12
                "Actual1RM REAL," +//13
                "State TEXT," +//14
                "Date DATETIME," +//15
                "Edited INTEGER," +//16
                "Notes TEXT," +//17
                "Rating REAL," +//18
                "Reserved TEXT," +//19
                "EXTTTEXT TEXT," +//20
                "EXTTTEXT2 TEXT," +//21
                "EXTINT INTEGER," +//22
                "EXTINT2 INTEGER," +//23
                "EXTFLT REAL," +//24
                "EXTFLT2 REAL)");//25

        database.execSQL("CREATE TABLE ADDITIONAL_WORKOUTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Date DATETIME," +
                "Name TEXT," +
                "Sets INTEGER," +
                "Weights TEXT," +
                "Reps TEXT," +
                "Notes TEXT," +
                "Reserved TEXT)");

        database.execSQL("CREATE TABLE SETTINGS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Name TEXT," +//0
                "Version INTEGER," +//1
                "PREFS_KEY_WEIGHT_UNIT TEXT," +//2
                "cycles TEXT," +//3
                "PREFS_KEY_SHOW_WARMUP_SETS INTEGER," +//4
                "KEY_PREFS_AUTO_SWITCH INTEGER," +//5
                "welcomeScreenShown INTEGER," +//6
                "WORKOUTSTARTED INTEGER," +//7
                "DATA_IMPORTED_FROM_OLDER_VERSION INTEGER," +//8
                "KEY_PREFS_TRAINING_MAX_PRECENTAGE TEXT," +//9
                "m_bench_weight REAL," +//10
                "m_bench_reps INTEGER," +//11
                "m_bp_inc REAL," +//12
                "m_bench_max REAL," +//13
                "m_dead_lift_weight REAL," +//14
                "m_dead_lift_reps INTEGER," +//15
                "m_dead_lift_max REAL," +//16
                "m_dl_inc REAL," +//17
                "m_military_press_weight REAL," +//18
                "m_military_press_reps INTEGER," +//19
                "m_military_press_max REAL," +//20
                "m_mp_inc REAL," +//21
                "m_squat_weight REAL," +//22
                "m_squat_reps INTEGER," +//23
                "m_sq_inc REAL," +//24
                "m_squat_max REAL)");//25

        database.execSQL("CREATE TABLE BODYWEIGHT (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Date DATETIME," +
                "MainWeight REAL," +
                "BODYFAT REAL," +
                "BMI REAL," +
                "Notes TEXT)");

        database.execSQL("CREATE TABLE WORK_OUTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "MAINWORKOUT_ID INTEGER," +
                "EXERCISE_ID INTEGER," +
                "Name TEXT," +
                "SUBNAME TEXT," +
                "ROUTINE_ID INTEGER," +
                "CycleNr INTEGER," +
                "WeekNr INTEGER," +
                "Sets INTEGER," +
                "IS531 INTEGER," +
                "TRAINING_MAX REAL," +
                "ONERM REAL," +
                "INITIALONERM REAL," +
                "CHECKED_SETS TEXT," +
                "Reps TEXT," +
                "Weights TEXT," +
                "Date DATETIME," +
                "Notes TEXT," +
                "Rating REAL," +
                "TYPE INTEGER," +
                "UNIT TEXT," +
                "TIME INTEGER," +
                "BARWEIGHT REAL," +
                "CALORIES REAL," +
                "PHOTOS TEXT," +
                "ONGOING INTEGER," + //ONGOING = 2 FINISHED WORKOUT
                "STEPSIZE REAL," +
                "WORKOUTORDER INTEGER," +
                "CHALLENGEWEEKINDEX INTEGER," +
                "EINT5 INTEGER," +
                "EINT6 INTEGER," +
                "EFT1 REAL," +
                "EFT2 REAL," +
                "EFT3 REAL," +
                "EFT4 REAL," +
                "EFT5 REAL," +
                "EFT6 REAL," +
                "ETXT1 TEXT," +
                "ETXT2 TEXT," +
                "APPVERSION INTEGER)");
    }

    public ArrayList<String> getAdditionalWorkoutNames() {
        ArrayList<String> items = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();
        // DISTINCT plus a NOCASE ordering returns each name once, sorted without regard to case.
        Cursor cursor = database.query(true, "ADDITIONAL_WORKOUT_NAMES", new String[]{"Name"}, null, null, null, null, "Name COLLATE NOCASE ASC; ", null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    items.add(cursor.getString(cursor.getColumnIndex("Name")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return items;
    }

    public void deleteWorkoutsByDate(String Date) {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            // Deletes every row of the date, main and additional, whatever its SUBNAME or
            // completion state.
            database.delete("WORK_OUTS", "Date ='" + Date + "'", null);
        } catch (Exception ex) {

            Log.d(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getLocalizedMessage()));
        }
    }

    public List<String> getWorkoutNamesByLift(String lift) {

        lift = lift.replaceAll("'", "''");

        List<String> items = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();

        String[] columns = {"Name"};

        String column = "";

        // The lift code picks which inclusion column of ADDITIONAL_WORKOUT_NAMES is tested.
        if (lift.equals(LiftType.BP.toString())) {
            column = "INCLUDE_BENCH_DAY";
        } else if (lift.equals(LiftType.SQ.toString())) {
            column = "INCLUDE_SQUAT_DAY";
        } else if (lift.equals(LiftType.OP.toString())) {
            column = "INCLUDE_OVERHEADDAY";
        } else if (lift.equals(LiftType.DL.toString())) {
            column = "INCLUDE_DEADLIFT_DAY";
        }

        // An unrecognised lift returns the empty list without querying.
        if (column.equals("")) {
            return items;
        }

        // A positive value in the chosen column marks a workout as included for that lift, and
        // results are sorted by that value.
        Cursor cursor = database.query("ADDITIONAL_WORKOUT_NAMES", columns, column + "> 0", null, null, null, column + " ASC");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    items.add(cursor.getString(cursor.getColumnIndex("Name")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return items;
    }

    /**
     * ADDITIONAL_WORKOUT_NAMES - database handling
     **/

    public void clearIncludedDays() {
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("INCLUDE_SQUAT_DAY", 0);
            cv.put("INCLUDE_BENCH_DAY", 0);
            cv.put("INCLUDE_DEADLIFT_DAY", 0);
            cv.put("INCLUDE_OVERHEADDAY", 0);

            // Only rows with at least one positive flag are touched, and all four flags are set to
            // 0 on them.
            long num = database.update("ADDITIONAL_WORKOUT_NAMES", cv, "INCLUDE_SQUAT_DAY > 0 OR " +
                    "INCLUDE_BENCH_DAY > 0 OR INCLUDE_DEADLIFT_DAY > 0 OR INCLUDE_OVERHEADDAY > 0", null);

        } catch (Exception e) {
            if (database != null) database.close();
        }
    }

    public ArrayList<OngoingWorkout> getAllMainWorkouts() {

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("WORK_OUTS", null, "SUBNAME = 'Main'", null, null, null, "_id ASC ");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); ; ) {

                    float[] Weights = LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights")));
                    int[] Reps = LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps")));

                    boolean[] checkedSets = LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS")));

                    // The positional layout differs from the other readers: _id goes in the third
                    // slot and -1 in the eighth, IS531 is fixed at 1 instead of read, and the
                    // EFT1, TYPE, fixed-float and bar-weight slots are 0.
                    OngoingWorkout item = new OngoingWorkout(
                            cursor.getString(cursor.getColumnIndex("UNIT")),
                            cursor.getInt(cursor.getColumnIndex("MAINWORKOUT_ID")),
                            cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getFloat(cursor.getColumnIndex("Rating")),
                            cursor.getInt(cursor.getColumnIndex("CycleNr")),
                            cursor.getInt(cursor.getColumnIndex("WeekNr")),
                            -1,
                            1,
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SUBNAME")),
                            cursor.getFloat(cursor.getColumnIndex("ONERM")),
                            cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                            Reps,
                            Weights,
                            0,
                            0,
                            0,
                            LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                            checkedSets,
                            0
                    );

                    ongoingRMIds.add(item);

                    if (cursor.moveToNext() == false) break;
                }
            }
            cursor.close();
        }

        return ongoingRMIds;
    }

    public boolean restoreSettings(Context context) {

        // Rebuilds preferences from rows written by savePreferencesToDatabase, converting each
        // value back by its type tag; returns true only when rows were read and applied.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        sp.getAll().size();

        boolean dataRetrieved = false;

        try {

            SQLiteDatabase database = helper.getReadableDatabase();
            Cursor cursor = database.query("SETTINGS", new String[]{"Name", "PREFS_KEY_WEIGHT_UNIT", "cycles"},
                    null, null, null, null, null);

            // An empty or missing result is retried up to twice, one second apart, the last time
            // with a plain select; the calling thread is blocked for those waits.
            if (cursor == null || cursor.getCount() <= 0) {
                Thread.sleep(1000);

                cursor = database.query("SETTINGS", new String[]{"Name", "PREFS_KEY_WEIGHT_UNIT", "cycles"},
                        null, null, null, null, null);
            }

            if (cursor == null || cursor.getCount() <= 0) {
                Thread.sleep(1000);

                cursor = database.rawQuery("select * from SETTINGS", null);
            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // the first row holds the name and version, not a preference
                    cursor.moveToFirst();
                    cursor.moveToNext();
                    do {
                        String key = cursor.getString(cursor.getColumnIndex("Name"));
                        String value = cursor.getString(cursor.getColumnIndex("PREFS_KEY_WEIGHT_UNIT"));
                        String type = cursor.getString(cursor.getColumnIndex("cycles"));

                        // Rows with an unknown or empty tag are skipped. A NULL tag or a value
                        // that does not parse throws, and the catch below is reached before apply,
                        // so nothing is written and false is returned.
                        switch (type) {
                            case "String":
                                editor.putString(key, value);
                                break;
                            case "Float":
                                editor.putFloat(key, Float.parseFloat(value));
                                break;
                            case "Integer":
                                editor.putInt(key, Integer.parseInt(value));
                                break;
                            case "Boolean":
                                editor.putBoolean(key, Boolean.valueOf(value));
                                break;
                        }
                    } while (cursor.moveToNext());

                    cursor.close();

                    // apply queues the write and commit writes it synchronously before the method
                    // reports success.
                    editor.apply();
                    editor.commit();

                    sp.getAll().size();

                    dataRetrieved = true;
                }
            }
        } catch (Exception e) {

        }
        return dataRetrieved;
    }

    public ArrayList<String> getNon531WorkoutNames() {
        ArrayList<String> notes = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();

        // Distinct names of rows not flagged as 531 workouts, in SQLite's order.
        Cursor cursor = database.rawQuery("SELECT DISTINCT Name FROM WORK_OUTS WHERE IS531 = 0 ", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    notes.add(cursor.getString(cursor.getColumnIndex("Name")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return notes;
    }

    public void restorePreferencesFromSettings(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        SQLiteDatabase database = helper.getReadableDatabase();

        // Reads the fixed per-setting columns of the last SETTINGS row and copies them into
        // preferences, renaming several keys on the way.
        Cursor cursor = database.query("SETTINGS", null,
                null, null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToLast();

                editor.putString("PREFS_KEY_WEIGHT_UNIT", cursor.getString(cursor.getColumnIndex("PREFS_KEY_WEIGHT_UNIT")));

                // Integer columns become booleans: 0 is false and any other value true.
                if (cursor.getInt(cursor.getColumnIndex("WORKOUTSTARTED")) == 0) {
                    editor.putBoolean("WORKOUTSTARTED", false);
                } else {
                    editor.putBoolean("WORKOUTSTARTED", true);
                }
                if (cursor.getInt(cursor.getColumnIndex("PREFS_KEY_SHOW_WARMUP_SETS")) == 0) {
                    editor.putBoolean("PREFS_KEY_SHOW_WARMUP_SETS", false);
                } else {
                    editor.putBoolean("PREFS_KEY_SHOW_WARMUP_SETS", true);
                }
                // Some columns map to differently named preferences: welcomeScreenShown to
                // PREFS_KEY_WORKOUTS_CREATED, DATA_IMPORTED_FROM_OLDER_VERSION to
                // DATA_IMPORTED_FROM_PREVIOUS_VERSION, and cycles to KEY_PREFS_NUMBER_OF_CYCLES.
                if (cursor.getInt(cursor.getColumnIndex("welcomeScreenShown")) == 0) {
                    editor.putBoolean("PREFS_KEY_WORKOUTS_CREATED", false);
                } else {
                    editor.putBoolean("PREFS_KEY_WORKOUTS_CREATED", true);
                }
                if (cursor.getInt(cursor.getColumnIndex("DATA_IMPORTED_FROM_OLDER_VERSION")) == 0) {
                    editor.putBoolean("DATA_IMPORTED_FROM_PREVIOUS_VERSION", false);
                } else {
                    editor.putBoolean("DATA_IMPORTED_FROM_PREVIOUS_VERSION", true);
                }

                editor.putString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", cursor.getString(cursor.getColumnIndex("KEY_PREFS_TRAINING_MAX_PRECENTAGE")));
                editor.putString("KEY_PREFS_NUMBER_OF_CYCLES", cursor.getString(cursor.getColumnIndex("cycles")));

                editor.putFloat("m_squat_max", cursor.getFloat(cursor.getColumnIndex("m_squat_max")));
                editor.putFloat("m_bench_max", cursor.getFloat(cursor.getColumnIndex("m_bench_max")));
                editor.putFloat("m_dead_lift_max", cursor.getFloat(cursor.getColumnIndex("m_dead_lift_max")));
                editor.putFloat("m_military_press_max", cursor.getFloat(cursor.getColumnIndex("m_military_press_max")));

                editor.putFloat("m_squat_weight", cursor.getFloat(cursor.getColumnIndex("m_squat_weight")));
                editor.putFloat("m_bench_weight", cursor.getFloat(cursor.getColumnIndex("m_bench_weight")));
                editor.putFloat("m_dead_lift_weight", cursor.getFloat(cursor.getColumnIndex("m_dead_lift_weight")));
                editor.putFloat("m_military_press_weight", cursor.getFloat(cursor.getColumnIndex("m_military_press_weight")));

                editor.putInt("m_squat_reps", cursor.getInt(cursor.getColumnIndex("m_squat_reps")));
                editor.putInt("m_bench_reps", cursor.getInt(cursor.getColumnIndex("m_bench_reps")));
                editor.putInt("m_dead_lift_reps", cursor.getInt(cursor.getColumnIndex("m_dead_lift_reps")));
                editor.putInt("m_military_press_reps", cursor.getInt(cursor.getColumnIndex("m_military_press_reps")));

                // The increment columns are stored as m_xx_inc but restored under m_inc_xx keys,
                // for example m_mp_inc becomes m_inc_mp.
                editor.putFloat("m_inc_mp", cursor.getFloat(cursor.getColumnIndex("m_mp_inc")));
                editor.putFloat("m_inc_dl", cursor.getFloat(cursor.getColumnIndex("m_dl_inc")));
                editor.putFloat("m_inc_sq", cursor.getFloat(cursor.getColumnIndex("m_sq_inc")));
                editor.putFloat("m_inc_bp", cursor.getFloat(cursor.getColumnIndex("m_bp_inc")));

                editor.apply();
            }
            cursor.close();
        }
    }

    public ArrayList<BodyStatEntry> getBodyWeights() {
        ArrayList<BodyStatEntry> items = new ArrayList<>();

        try {
            SQLiteDatabase database = helper.getReadableDatabase();

            // Entries are ordered by the stored Date text; an exception is logged and the entries
            // read so far are returned.
            Cursor cursor = database.query("BODYWEIGHT", new String[]{"_id", "Date", "MainWeight", "BODYFAT"}, null, null, null, null, "Date ASC");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        items.add(new BodyStatEntry(cursor.getInt(cursor.getColumnIndex("_id")),
                                cursor.getString(cursor.getColumnIndex("Date")),
                                cursor.getFloat(cursor.getColumnIndex("MainWeight")),
                                cursor.getFloat(cursor.getColumnIndex("BODYFAT"))));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(ex.getMessage()));
        }

        return items;
    }

    public void setIncludedDay(String lift, String name, int value) {

        String liftName = "";

        // The lift code picks which inclusion column receives the value, using the same mapping as
        // getWorkoutNamesByLift.
        if (lift.equals(LiftType.BP.toString())) {
            liftName = "INCLUDE_BENCH_DAY";
        } else if (lift.equals(LiftType.SQ.toString())) {
            liftName = "INCLUDE_SQUAT_DAY";
        } else if (lift.equals(LiftType.OP.toString())) {
            liftName = "INCLUDE_OVERHEADDAY";
        } else if (lift.equals(LiftType.DL.toString())) {
            liftName = "INCLUDE_DEADLIFT_DAY";
        }

        SQLiteDatabase database = null;

        try {
            database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(liftName, value);

            // The name must match exactly, with quotes doubled for the literal.
            long num = database.update("ADDITIONAL_WORKOUT_NAMES", cv, "Name = '" + name.replaceAll("'", "''") + "'", null);

        } catch (Exception e) {
            if (database != null) database.close();
        }
    }

    public ArrayList<OngoingWorkout> getWorkoutsByName(String name) {

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();
        // Only rows not flagged as 531 workouts are returned, across all dates and categories.
        Cursor cursor = database.query("WORK_OUTS", null, "Name='" + name.replaceAll("'", "''") + "' AND IS531 = 0 ", null, null, null, null);

        int pos = 0;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); ; ) {

                    OngoingWorkout item = new OngoingWorkout(
                            cursor.getString(cursor.getColumnIndex("UNIT")),
                            cursor.getLong(cursor.getColumnIndex("MAINWORKOUT_ID")),
                            -1,
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getFloat(cursor.getColumnIndex("Rating")),
                            cursor.getInt(cursor.getColumnIndex("CycleNr")),
                            cursor.getInt(cursor.getColumnIndex("WeekNr")),
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("IS531")),
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SUBNAME")),
                            cursor.getFloat(cursor.getColumnIndex("ONERM")),
                            cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                            LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps"))),
                            LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights"))),
                            cursor.getFloat(cursor.getColumnIndex("EFT1")),
                            cursor.getInt(cursor.getColumnIndex("TYPE")),
                            0.5f,
                            LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                            LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS"))),
                            cursor.getFloat(cursor.getColumnIndex("BARWEIGHT"))
                    );

                    item.setInitialOneRM(cursor.getFloat(cursor.getColumnIndex("INITIALONERM")));
                    ongoingRMIds.add(pos, item);
                    pos++;
                    if (cursor.moveToNext() == false) break;
                }
            }
            cursor.close();
        }
        return ongoingRMIds;
    }

    public long updateAdditionalWorkout(int pos, String name, float mainWeight, int reps, float stepsize, int include_squat,
                                        int include_bench, int include_deadlift, int include_overhead, float reserved, int PREDEFSETS, int EXTINT, float EXTFLT) {

        long num = 0;
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("Name", name);
            cv.put("MainWeight", mainWeight);
            cv.put("Reps", reps);
            cv.put("PREDEFSETS", PREDEFSETS);
            cv.put("STEPSIZE", stepsize);
            cv.put("INCLUDE_SQUAT_DAY", include_squat);
            cv.put("INCLUDE_BENCH_DAY", include_bench);
            cv.put("INCLUDE_DEADLIFT_DAY", include_deadlift);
            cv.put("INCLUDE_OVERHEADDAY", include_overhead);
            cv.put("Reserved", String.valueOf(reserved));
            cv.put("EXTINT", EXTINT);
            cv.put("EXTFLT", EXTFLT);

            // Updates by _id and returns the changed row count, or -1 after an exception; renaming
            // to a name that already exists violates the unique Name column and ends up as -1.
            num = database.update("ADDITIONAL_WORKOUT_NAMES", cv, "_id=" + pos, null);

        } catch (Exception e) {
            if (database != null) database.close();
            num = -1;
        }
        return num;
    }

    public ArrayList<OngoingWorkout> getWorkoutsByDateAndMainId(String date, long mainId) {

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();
        // Only rows not flagged as 531 workouts; because additional workouts are saved with
        // MAINWORKOUT_ID -1, passing -1 returns the additional rows of that date.
        Cursor cursor = database.query("WORK_OUTS", null, "Date='" + date + "' AND MAINWORKOUT_ID = " + mainId + " AND IS531 = 0", null, null, null, null);

        int pos = 0;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); ; ) {

                    OngoingWorkout item = new OngoingWorkout(
                            cursor.getString(cursor.getColumnIndex("UNIT")),
                            cursor.getLong(cursor.getColumnIndex("MAINWORKOUT_ID")),
                            -1,
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getFloat(cursor.getColumnIndex("Rating")),
                            cursor.getInt(cursor.getColumnIndex("CycleNr")),
                            cursor.getInt(cursor.getColumnIndex("WeekNr")),
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("IS531")),
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SUBNAME")),
                            cursor.getFloat(cursor.getColumnIndex("ONERM")),
                            cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                            LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps"))),
                            LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights"))),
                            cursor.getFloat(cursor.getColumnIndex("EFT1")),
                            cursor.getInt(cursor.getColumnIndex("TYPE")),
                            0.5f,
                            LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                            LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS"))),
                            cursor.getFloat(cursor.getColumnIndex("BARWEIGHT"))
                    );

                    item.setInitialOneRM(cursor.getFloat(cursor.getColumnIndex("INITIALONERM")));
                    ongoingRMIds.add(pos, item);
                    pos++;
                    if (cursor.moveToNext() == false) break;
                }
            }
            cursor.close();
        }

        return ongoingRMIds;
    }

    public long updateWorkoutNotes(OngoingWorkout item) {

        long num = 0;
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("Notes", item.getNotes());

            // Only Notes changes, on the row identified by the item's row id.
            num = database.update("WORK_OUTS", cv, "_id = " + item.getRowId(), null);

        } catch (Exception e) {
            if (database != null) database.close();
            num = -1;
        }
        return num;
    }

    public ArrayList<OngoingWorkout> getWorkouts531ByDate(String date, long id, boolean matchMainId) {

        String mID = "MAINWORKOUT_ID";

        // Matching EINT5 also finds rows saved as additional workouts, since saveWorkout keeps the
        // main id there while setting MAINWORKOUT_ID to -1.
        if (matchMainId) {
            mID = "EINT5";
        }

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("WORK_OUTS", null, "Date='" + date + "' AND " +
                "IS531 = 1 AND " + mID + " = " + id, null, null, null, null);

        int pos = 0;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); ; ) {

                    OngoingWorkout item = new OngoingWorkout(
                            cursor.getString(cursor.getColumnIndex("UNIT")),
                            cursor.getLong(cursor.getColumnIndex("MAINWORKOUT_ID")),
                            -1,
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getFloat(cursor.getColumnIndex("Rating")),
                            cursor.getInt(cursor.getColumnIndex("CycleNr")),
                            cursor.getInt(cursor.getColumnIndex("WeekNr")),
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("IS531")),
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SUBNAME")),
                            cursor.getFloat(cursor.getColumnIndex("ONERM")),
                            cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                            LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps"))),
                            LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights"))),
                            cursor.getFloat(cursor.getColumnIndex("EFT1")),
                            cursor.getInt(cursor.getColumnIndex("TYPE")),
                            0.5f,
                            LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                            LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS"))),
                            cursor.getFloat(cursor.getColumnIndex("BARWEIGHT"))
                    );

                    item.setInitialOneRM(cursor.getFloat(cursor.getColumnIndex("INITIALONERM")));
                    ongoingRMIds.add(pos, item);
                    pos++;
                    if (cursor.moveToNext() == false) break;
                }
            }
            cursor.close();
        }

        return ongoingRMIds;
    }

    public long updateWorkoutRating(OngoingWorkout item) {

        long num = 0;
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("Rating", item.getRating());

            // Only Rating changes, on the row identified by the item's row id.
            num = database.update("WORK_OUTS", cv, "_id = " + item.getRowId(), null);

        } catch (Exception e) {
            if (database != null) database.close();
            num = -1;
        }
        return num;
    }

    public String getWorkoutNameByDate(String date) {

        SQLiteDatabase database = helper.getReadableDatabase();
        // The first Main row of the date supplies the name; the empty string means none.
        Cursor cursor = database.query("WORK_OUTS", new String[]{"Name"}, "Date='" + date + "' AND SUBNAME='Main'", null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("Name"));
            }
            cursor.close();
        }
        return "";
    }

    public void updateRatings(ArrayList<LiftEntry> ongoingRatings) {
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();

            for (int i = 0; i < ongoingRatings.size(); i++) {

                LiftEntry item = ongoingRatings.get(i);

                ContentValues cv = new ContentValues();

                // Notes are written only when non-empty, so an entry without notes changes the
                // rating but keeps the stored notes.
                if (item.getNotes() != null && !item.getNotes().isEmpty()) {
                    cv.put("Notes", item.getNotes());
                }

                cv.put("Rating", item.getRating());

                // Rows with NULL or empty Notes never match, because both fail Notes <> ''. An
                // exception stops the loop, leaving later entries unapplied.
                long num = database.update("WORK_OUTS", cv, "MAINWORKOUT_ID = " + item.getId() + " AND SUBNAME = 'Main' AND Notes <> ''", null);
            }

        } catch (Exception ex) {
            if (database != null) database.close();
        }
    }

    public ArrayList<OngoingWorkout> getWorkoutsForDate(String date) {

        ArrayList<OngoingWorkout> ongoingRMIds = new ArrayList<>();

        SQLiteDatabase database = helper.getReadableDatabase();
        // Only Main rows of the date, with routine, main id, duration and exercise id copied in
        // addition to the common fields.
        Cursor cursor = database.query("WORK_OUTS", null, "Date='" + date + "' AND SUBNAME='Main'", null, null, null, null);

        int pos = 0;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); ; ) {

                    OngoingWorkout item = new OngoingWorkout(
                            cursor.getString(cursor.getColumnIndex("UNIT")),
                            cursor.getLong(cursor.getColumnIndex("MAINWORKOUT_ID")),
                            -1,
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getFloat(cursor.getColumnIndex("Rating")),
                            cursor.getInt(cursor.getColumnIndex("CycleNr")),
                            cursor.getInt(cursor.getColumnIndex("WeekNr")),
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("IS531")),
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SUBNAME")),
                            cursor.getFloat(cursor.getColumnIndex("ONERM")),
                            cursor.getFloat(cursor.getColumnIndex("TRAINING_MAX")),
                            LiftUtils.parseIntArray(cursor.getString(cursor.getColumnIndex("Reps"))),
                            LiftUtils.parseFloatList(cursor.getString(cursor.getColumnIndex("Weights"))),
                            cursor.getFloat(cursor.getColumnIndex("EFT1")),
                            cursor.getInt(cursor.getColumnIndex("TYPE")),
                            0.5f,
                            LiftUtils.parseDate(cursor.getString(cursor.getColumnIndex("Date"))),
                            LiftUtils.parseBooleans(cursor.getString(cursor.getColumnIndex("CHECKED_SETS"))),
                            cursor.getFloat(cursor.getColumnIndex("BARWEIGHT"))
                    );

                    item.setInitialOneRM(cursor.getFloat(cursor.getColumnIndex("INITIALONERM")));
                    item.setRoutineId(cursor.getInt(cursor.getColumnIndex("ROUTINE_ID")));
                    item.setMainId(cursor.getLong(cursor.getColumnIndex("EINT5")));
                    item.setDurationSeconds(cursor.getLong(cursor.getColumnIndex("EFT2")));
                    item.setExerciseId(cursor.getInt(cursor.getColumnIndex("EXERCISE_ID")));
                    ongoingRMIds.add(pos, item);
                    pos++;
                    if (cursor.moveToNext() == false) break;
                }
            }
            cursor.close();
        }

        return ongoingRMIds;
    }

    public AdditionalExercise getAdditionalWorkoutInfo(String name) {

        name = name.replace("'", "''");

        AdditionalExercise item = null;

        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("ADDITIONAL_WORKOUT_NAMES", null, "Name='" + name + "'", null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                float reserved = 0;
                try {
                    // An unparsable or missing Reserved value leaves 0 after the logged exception.
                    reserved = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Reserved")));
                } catch (Exception ex) {
                    Log.e(WorkoutPrefs.PROGRAM_NAME, "getAdditionalWorkOutInfo: " + ex.toString());
                }

                item = new AdditionalExercise(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("Name")),
                        cursor.getFloat(cursor.getColumnIndex("MainWeight")),
                        cursor.getInt(cursor.getColumnIndex("Reps")),
                        cursor.getInt(cursor.getColumnIndex("PREDEFSETS")),
                        cursor.getFloat(cursor.getColumnIndex("STEPSIZE")),
                        cursor.getInt(cursor.getColumnIndex("INCLUDE_BENCH_DAY")),
                        cursor.getInt(cursor.getColumnIndex("INCLUDE_DEADLIFT_DAY")),
                        cursor.getInt(cursor.getColumnIndex("INCLUDE_OVERHEADDAY")),
                        cursor.getInt(cursor.getColumnIndex("INCLUDE_SQUAT_DAY")),
                        reserved);
                item.setScheme(cursor.getInt(cursor.getColumnIndex("EXTINT")));
                // A NULL EXTFLT becomes a bar weight of -1, as for rows inserted without the float
                // variant.
                item.setBarWeight(cursor.isNull(cursor.getColumnIndex("EXTFLT")) ? -1 : cursor.getFloat(cursor.getColumnIndex("EXTFLT")));

                int PREDEFSETS = cursor.getInt(cursor.getColumnIndex("PREDEFSETS"));
                // A PREDEFSETS value of 0 or below yields 5 sets, for example 3 stays 3 and 0
                // becomes 5.
                item.setSetCount(PREDEFSETS <= 0 ? 5 : PREDEFSETS);
            }

            cursor.close();
        }

        return item;
    }

    /**
     * One "name:count" entry per main lift: the number of days it was done (workout summary).
     */
    public ArrayList<String> getWorkoutSummary() {
        ArrayList<String> summary = new ArrayList<>();
        // The subname is bound as an argument, and COUNT(DISTINCT Date) counts two Main rows of
        // one lift on the same day once, giving entries such as "Squat:12" sorted by name.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT Name, COUNT(DISTINCT Date) FROM WORK_OUTS"
                + " WHERE SUBNAME = ? GROUP BY Name ORDER BY Name", new String[]{"Main"});
        while (cursor.moveToNext()) {
            summary.add(cursor.getString(0) + ":" + cursor.getInt(1));
        }
        cursor.close();
        return summary;
    }

    /**
     * Opens and versions the database file; onCreate builds the full schema for a new file and
     * onUpgrade adds what older files lack.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = WorkoutPrefs.DATABASE_NAME;
        /**
         * Shared across the process so WorkoutDatabase and any other caller reuse one open helper.
         */
        private static DatabaseHelper instance;

        private DatabaseHelper(Context context) {
            // Schema version 2 is passed to SQLiteOpenHelper, so onUpgrade runs when an existing
            // file reports a lower version.
            super(context, DATABASE_NAME, null, 2);
        }

        static DatabaseHelper getInstance(Context context) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
                return instance;
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // A new file gets all six tables, with ADDITIONAL_WORKOUT_NAMES and WORK_OUTS already
            // holding the columns that onUpgrade adds to older files.
            db.execSQL("CREATE TABLE MAIN_LIFTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, CycleNr INTEGER," +
                    "WeekNr INTEGER,Name TEXT,MainWeight1 REAL,MainWeight2 REAL,MainWeight3 REAL,Warmoup1 REAL,Warmoup2 REAL,Warmoup3 REAL," +
                    "BBBWeight REAL,ShortName TEXT,PerformedSetsReps INTEGER,Target1RM REAL,Actual1RM REAL,State TEXT,Date DATETIME," +
                    "Edited INTEGER," +
                    "Notes TEXT," +
                    "Rating REAL," +
                    "Reserved TEXT," +
                    "EXTTTEXT TEXT," +
                    "EXTTTEXT2 TEXT," +
                    "EXTINT INTEGER," +
                    "EXTINT2 INTEGER," +
                    "EXTFLT REAL," +
                    "EXTFLT2 REAL)");

            db.execSQL("CREATE TABLE ADDITIONAL_WORKOUTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "Date DATETIME," +//0
                    "Name TEXT," +//1
                    "Sets INTEGER," +//2
                    "Weights TEXT," +//3
                    "Reps TEXT," +//4
                    "Notes TEXT," +//5
                    "Reserved TEXT)");//6

            // Name is NOT NULL and UNIQUE, so duplicate names are refused by SQLite in addition to
            // the case-insensitive check in the insert methods.
            db.execSQL("CREATE TABLE ADDITIONAL_WORKOUT_NAMES (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "Name TEXT not null unique ," +
                    "MainWeight REAL," +
                    "Reps INTEGER," +
                    "STEPSIZE REAL," +
                    "INCLUDE_SQUAT_DAY INTEGER," +
                    "INCLUDE_DEADLIFT_DAY INTEGER," +
                    "INCLUDE_BENCH_DAY INTEGER," +
                    "INCLUDE_OVERHEADDAY INTEGER," +
                    "Reserved TEXT," +
                    "USE531PERCENTAGE INTEGER," +
                    "PREDEFSETS TEXT," +
                    "PREDEFREPS TEXT," +
                    "EXTINT INTEGER," +
                    "EXTINT2 INTEGER," +
                    "EXTFLT REAL," +
                    "EXTFLT2 REAL)");

            db.execSQL("CREATE TABLE SETTINGS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "Name TEXT," +//0
                    "Version INTEGER," +//1
                    "PREFS_KEY_WEIGHT_UNIT TEXT," +//2
                    "cycles TEXT," +//3
                    "PREFS_KEY_SHOW_WARMUP_SETS INTEGER," +//4
                    "KEY_PREFS_AUTO_SWITCH INTEGER," +//5
                    "welcomeScreenShown INTEGER," +//6
                    "WORKOUTSTARTED INTEGER," +//7
                    "DATA_IMPORTED_FROM_OLDER_VERSION INTEGER," +//8
                    "KEY_PREFS_TRAINING_MAX_PRECENTAGE TEXT," +//9
                    "m_bench_weight REAL," +//10
                    "m_bench_reps INTEGER," +//11
                    "m_bp_inc REAL," +//12
                    "m_bench_max REAL," +//13
                    "m_dead_lift_weight REAL," +//14
                    "m_dead_lift_reps INTEGER," +//15
                    "m_dead_lift_max REAL," +//16
                    "m_dl_inc REAL," +//17
                    "m_military_press_weight REAL," +//18
                    "m_military_press_reps INTEGER," +//19
                    "m_military_press_max REAL," +//20
                    "m_mp_inc REAL," +//21
                    "m_squat_weight REAL," +//22
                    "m_squat_reps INTEGER," +//23
                    "m_sq_inc REAL," +//24
                    "m_squat_max REAL)");//25

            db.execSQL("CREATE TABLE BODYWEIGHT (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "Date DATETIME," +
                    "MainWeight REAL," +
                    "BODYFAT REAL," +
                    "BMI REAL," +
                    "Notes TEXT)");

            db.execSQL("CREATE TABLE WORK_OUTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "MAINWORKOUT_ID INTEGER," +
                    "EXERCISE_ID INTEGER," +
                    "Name TEXT," +
                    "SUBNAME TEXT," +
                    "ROUTINE_ID INTEGER," +
                    "CycleNr INTEGER," +
                    "WeekNr INTEGER," +
                    "Sets INTEGER," +
                    "IS531 INTEGER," +
                    "TRAINING_MAX REAL," +
                    "ONERM REAL," +
                    "INITIALONERM REAL," +
                    "CHECKED_SETS TEXT," +
                    "Reps TEXT," +
                    "Weights TEXT," +
                    "Date DATETIME," +
                    "Notes TEXT," +
                    "Rating REAL," +
                    "TYPE INTEGER," +
                    "UNIT TEXT," +
                    "TIME INTEGER," +
                    "BARWEIGHT REAL," +
                    "CALORIES REAL," +
                    "PHOTOS TEXT," +
                    "ONGOING INTEGER," + //ONGOING = 2 FINISHED WORKOUT
                    "STEPSIZE REAL," +
                    "WORKOUTORDER INTEGER," +
                    "CHALLENGEWEEKINDEX INTEGER," +
                    "EINT5 INTEGER," +
                    "EINT6 INTEGER," +
                    "EFT1 REAL," +
                    "EFT2 REAL," +
                    "EFT3 REAL," +
                    "EFT4 REAL," +
                    "EFT5 REAL," +
                    "EFT6 REAL," +
                    "ETXT1 TEXT," +
                    "ETXT2 TEXT," +
                    "APPVERSION INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Only a version-1 file is changed; any other old version returns without touching the
            // schema.
            if (oldVersion != 1) {
                return;
            }

            // WORK_OUTS must match the definition in onCreate, so a column added there must also
            // be added here.
            db.execSQL("CREATE TABLE WORK_OUTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "MAINWORKOUT_ID INTEGER," +
                    "EXERCISE_ID INTEGER," +
                    "Name TEXT," +
                    "SUBNAME TEXT," +
                    "ROUTINE_ID INTEGER," +
                    "CycleNr INTEGER," +
                    "WeekNr INTEGER," +
                    "Sets INTEGER," +
                    "IS531 INTEGER," +
                    "TRAINING_MAX REAL," +
                    "ONERM REAL," +
                    "INITIALONERM REAL," +
                    "CHECKED_SETS TEXT," +
                    "Reps TEXT," +
                    "Weights TEXT," +
                    "Date DATETIME," +
                    "Notes TEXT," +
                    "Rating REAL," +
                    "TYPE INTEGER," +
                    "UNIT TEXT," +
                    "TIME INTEGER," +
                    "BARWEIGHT REAL," +
                    "CALORIES REAL," +
                    "PHOTOS TEXT," +
                    "ONGOING INTEGER," + //ONGOING = 2 FINISHED WORKOUT
                    "STEPSIZE REAL," +
                    "WORKOUTORDER INTEGER," +
                    "CHALLENGEWEEKINDEX INTEGER," +
                    "EINT5 INTEGER," +
                    "EINT6 INTEGER," +
                    "EFT1 REAL," +
                    "EFT2 REAL," +
                    "EFT3 REAL," +
                    "EFT4 REAL," +
                    "EFT5 REAL," +
                    "EFT6 REAL," +
                    "ETXT1 TEXT," +
                    "ETXT2 TEXT," +
                    "APPVERSION INTEGER)");

            // These ALTER statements give version-1 tables the extension columns that onCreate
            // defines directly; new columns need an entry in both places.
            db.execSQL("ALTER TABLE ADDITIONAL_WORKOUT_NAMES " +
                    "ADD COLUMN USE531PERCENTAGE INTEGER DEFAULT 0");

            db.execSQL("ALTER TABLE ADDITIONAL_WORKOUT_NAMES " +
                    "ADD COLUMN PREDEFSETS TEXT");

            db.execSQL("ALTER TABLE ADDITIONAL_WORKOUT_NAMES " +
                    "ADD COLUMN PREDEFREPS TEXT");

            db.execSQL("ALTER TABLE ADDITIONAL_WORKOUT_NAMES " +
                    "ADD COLUMN EXTINT INTEGER");

            db.execSQL("ALTER TABLE ADDITIONAL_WORKOUT_NAMES " +
                    "ADD COLUMN EXTINT2 INTEGER");

            db.execSQL("ALTER TABLE ADDITIONAL_WORKOUT_NAMES " +
                    "ADD COLUMN EXTFLT REAL");

            db.execSQL("ALTER TABLE ADDITIONAL_WORKOUT_NAMES " +
                    "ADD COLUMN EXTFLT2 REAL");

            db.execSQL("ALTER TABLE MAIN_LIFTS " +
                    "ADD COLUMN EXTTTEXT TEXT");

            db.execSQL("ALTER TABLE MAIN_LIFTS " +
                    "ADD COLUMN EXTTTEXT2 TEXT");

            db.execSQL("ALTER TABLE MAIN_LIFTS " +
                    "ADD COLUMN EXTINT INTEGER");

            db.execSQL("ALTER TABLE MAIN_LIFTS " +
                    "ADD COLUMN EXTINT2 INTEGER");

            db.execSQL("ALTER TABLE MAIN_LIFTS " +
                    "ADD COLUMN EXTFLT REAL");

            db.execSQL("ALTER TABLE MAIN_LIFTS " +
                    "ADD COLUMN EXTFLT2 REAL");
        }
    }
}
