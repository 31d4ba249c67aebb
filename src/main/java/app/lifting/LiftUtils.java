/*
 * Static helpers for a strength-training app, grouped into four jobs. The weight helpers round
 * loads, estimate a one-rep max from reps and turn it into set weights. The lookup helpers map
 * lift names, indexes and radio ids to codes, strings and drawables. The settings helpers read
 * per-lift values from the default SharedPreferences, and the list helpers turn arrays into
 * semicolon-joined strings and back. The class also formats dates, sizes a ListView to its rows
 * and appends to a text log. Its only shared state is the log folder, which setLogDir must set
 * before writeLog runs.
 */
package app.lifting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.telvirex.es.fivethreeonebasic.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only static methods, and every method except writeLog and setLogDir works solely from its
 * arguments, the Context's resources or its default preferences.
 */
public class LiftUtils {

    /**
     * Absolute folder path used by writeLog; it stays null until setLogDir is called, so log
     * writes depend on that call happening first.
     */
    private static String logDir;
    /**
     * Moves a whole weight to the nearest value ending in 5;
     * a weight ending in 0 goes down by 5.
     */
    public static double roundToFive(double number) {
        // Only whole non-negative values match a branch: for negatives the Java remainder is
        // negative (for example -3 % 10 is -3), and fractional values leave a fractional
        // remainder, so both fall through unchanged. Examples: 23 becomes 25, 28 becomes 25, 41
        // becomes 45.
        if (number % 10 == 5)
            return number;
        else if (number % 10 == 6)
            return number - 1;
        else if (number % 10 == 7)
            return number - 2;
        else if (number % 10 == 8)
            return number - 3;
        else if (number % 10 == 9)
            return number - 4;
        else if (number % 10 == 0)
            return number - 5;
        else if (number % 10 == 1)
            return number + 4;
        else if (number % 10 == 2)
            return number + 3;
        else if (number % 10 == 3)
            return number + 2;
        else if (number % 10 == 4)
            return number + 1;
        else
            return number;
    }

    /**
     * Estimates how many reps at liftWeight are needed to beat maxWeight, using the same
     * 3.33%-per-rep rule as estimateOneRepMax. Example: lift 200 and max 250 gives a difference of
     * 50 and a rep step of 6.66, so ceil(7.5) is 8; estimateOneRepMax(200, 8) is 253, above 250,
     * so 8 is returned.
     */
    public static int getIncrementCount(double liftWeight, double maxWeight, Context context) {
        // A max below 1 means no usable target, so no count is produced.
        if (maxWeight < 1)
            return 0;

        double estWeightDiff = maxWeight - liftWeight;

        double est1Inc = (0.0333 * liftWeight);
        int incCount = (int) Math.ceil(estWeightDiff / est1Inc);

        // bias to get above max
        if (estimateOneRepMax(liftWeight, incCount) <= maxWeight)
            incCount++;

        // A lift at or above the max gives a zero or negative count, which is raised to 1 here.
        if (incCount < 1)
            incCount = 1;
        else if (incCount > 15) {
            // Counts above 15 are capped only while the LimitPRto15 setting is on, and it counts
            // as on when unset; with it off the raw count is returned.
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            if (prefs.getBoolean("LimitPRto15", true))
                incCount = 15;
        }
        return incCount;
    }

    /**
     * Snaps value to the nearest multiple of inc, with halves rounding up through Math.round.
     * Example: 187.5 with inc 5 is 37.5 steps, rounded to 38, giving 190.
     */
    public static float roundToIncrement(double value, double inc) {
        double steps = value / inc;
        double roundedSteps = Math.round(steps);
        return (float) (roundedSteps * inc);
    }

    public static void setLogDir(File file){
        // Stores the folder as a path string so writeLog can build the file path from it on each
        // call.
        logDir=file.getAbsolutePath()+"";
    }

    /**
     * Same index order as getLiftCodeAt; any index outside 0 to 3 yields the "-" placeholder.
     */
    public static String getLiftCode(int idx) {
        switch(idx) {
            case 0:
                return WorkoutConstants.EXERCISE_DEAD_LIFT;
            case 1:
                return WorkoutConstants.EXERCISE_BENCH_PRESS;
            case 2:
                return WorkoutConstants.EXERCISE_SQUAT;
            case 3:
                return WorkoutConstants.EXERCISE_MILITARY_PRESS;
            default:
                return "-";
        }
    }

    /**
     * The four radio groups share the same four choices, so each case group matches that choice's
     * button in all four groups to one lift code, whichever group it belongs to.
     */
    public static String getLiftCodeFromRadioId(int id) {
        switch(id) {
            case R.id.rg_dl_rb_bp:
            case R.id.rg_bb_rb_bp:
            case R.id.rg_sq_rb_bp:
            case R.id.rg_ohp_rb_bp:
                return WorkoutConstants.EXERCISE_BENCH_PRESS;
            case R.id.rg_dl_rb_dl:
            case R.id.rg_bb_rb_dl:
            case R.id.rg_sq_rb_dl:
            case R.id.rg_ohp_rb_dl:
                return WorkoutConstants.EXERCISE_DEAD_LIFT;
            case R.id.rg_dl_rb_sq:
            case R.id.rg_bb_rb_sq:
            case R.id.rg_sq_rb_sq:
            case R.id.rg_ohp_rb_sq:
                return WorkoutConstants.EXERCISE_SQUAT;
            case R.id.rg_bb_rb_ohp:
            case R.id.rg_dl_rb_ohp:
            case R.id.rg_sq_rb_ohp:
            case R.id.rg_ohp_rb_ohp:
                return WorkoutConstants.EXERCISE_MILITARY_PRESS;
            default:
                return "-";
        }
    }

    /**
     * Whole weights print without a decimal part and others print through the double's own string
     * form. Example: 135.0 gives "135" and 137.5 gives "137.5".
     */
    public static String formatWeight(double weight) {
        if (weight == (long) weight)
            return String.format("%d", (long) weight);
        else
            return String.format("%s", weight);
    }

    /**
     * Expects year-month-day text; null input or text that fails to parse both give null, and the
     * failure is only logged.
     */
    public static Date parseDate(String date) {
        if (date == null)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date returnCal = null;
        try {
            returnCal = sdf.parse(date);
        } catch (ParseException e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
        }
        return returnCal;
    }

    /**
     * Matching ignores case and stops at the first hit. A value that is not found also gives 0, so
     * callers cannot tell a miss from a match at the first item.
     */
    public static int getSpinnerPosition(Spinner spinner, String value) {
        int position = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString()
                    .equalsIgnoreCase(value)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Writes the same year-month-day form that parseDate reads, and "-" for a missing date.
     */
    public static String formatDate(Date date) {
        if (date != null)
            return DateFormat
                    .format("yyyy-MM-dd", date)
                    .toString();
        else
            return "-";
    }

    /**
     * Long display form with the weekday and month abbreviated; null gives "-" as in formatDate.
     */
    public static String formatDateLong(Date date) {
        if (date != null)
            return DateFormat.format("EEE MMM dd , yyyy",
                    date).toString();
        else
            return "-";
    }

    /**
     * Sets the list's height to the full height of its rows so it can sit inside another scrolling
     * layout. Returns false and changes nothing when no adapter is attached.
     */
    public static boolean fitListViewToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return false;
        }

        int numberOfItems = listAdapter.getCount();

        // Get total height of all items.
        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            // A fresh row view is built for each position and measured with no size limit, so the
            // sum is each row's natural height.
            View item = listAdapter.getView(itemPos, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalItemsHeight += item.getMeasuredHeight();
        }

        // Get total height of all item dividers.
        int totalDividersHeight = listView.getDividerHeight()
                * (numberOfItems - 1);

        // Set list height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Relies on the ListView already having layout params, which is the case once it is part
        // of a layout.
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        return true;
    }

    /**
     * Uses value times (1 + 0.0333 times reps), rounded. Example: 200 for 5 reps is 200 + 33.3,
     * giving 233.
     */
    public static int estimateOneRepMax(double value, int reps) {
        double estimate = 0;
        // 1rep is the calculated max
        if (reps == 1) {
            // A single rep is already a max, so the value is only truncated to an int.
            return (int) value;
        }
        // A zero or negative weight or rep count leaves the estimate at 0.
        if (value > 0 && reps > 0)
            estimate = Math.round(value + (value * reps * 0.0333));

        return (int) estimate;
    }

    /**
     * The four built-in lift names come first, then the custom names in stored order, and with
     * includeAll a trailing "-" entry. Example: two custom lifts with includeAll give 7 entries
     * and index 6 is "-".
     */
    public static String[] getAllLiftNames(Context context, boolean includeAll) {
        String[] customLiftNames = getCustomLiftNames(context);
        int arrayLength = customLiftNames.length + (includeAll ? 5 : 4);
        String names[] = new String[arrayLength];
        names[0] = context.getResources().getString(R.string.deadlift);
        names[1] = context.getResources().getString(R.string.benchpress);
        names[2] = context.getResources().getString(R.string.squat);
        names[3] = context.getResources().getString(R.string.militarypress);
        for (int i = 4; i < customLiftNames.length + 4; i++) {
            names[i] = customLiftNames[i - 4];
        }

        if (includeAll) {
            names[arrayLength - 1] = "-";
        }
        return names;
    }

    /**
     * Reads semicolon-separated flags back from joinBooleans output. Any entry other than "true",
     * ignoring case, becomes false. Null or empty input gives an empty array.
     */
    public static boolean[] parseBooleans(String values) {
        if (values == null || values.equals("")) {
            return new boolean[0];
        }

        String[] split = values.split(";");
        boolean[] flags = new boolean[split.length];
        for (int i = 0; i < split.length; i++) {
            flags[i] = Boolean.parseBoolean(split[i]);
        }
        return flags;
    }

    /**
     * Custom names are stored as one semicolon-separated string under CUSTOM_LIFT_NAMES.
     */
    public static String[] getCustomLiftNames(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String customLiftNames = prefs.getString("CUSTOM_LIFT_NAMES", "");
        String[] split = splitList(customLiftNames);
        // Splitting an empty string yields one empty element, so an empty setting is replaced with
        // an empty array here.
        if (customLiftNames.equals("")) {
            split = new String[]{};
        }
        return split;
    }

    public static float[] toFloatArray(double[] value) {
        float[] toFloatArray = new float[value.length];
        for (int i = 0; i < value.length; i++) {
            toFloatArray[i] = (float) value[i];
        }
        return toFloatArray;
    }

    /**
     * Inverse of joinFloats. An entry that is not a number makes Float.parseFloat throw, and that
     * exception reaches the caller.
     */
    public static float[] parseFloatList(String values) {
        if (values == null || values.equals("")) {
            return new float[0];
        }

        String[] split = values.split(";");
        float[] floats = new float[split.length];
        for (int i = 0; i < split.length; i++) {
            floats[i] = Float.parseFloat(split[i]);
        }
        return floats;
    }

    /**
     * Only the four built-in English lift names have images; each line overwrites the result only
     * on a match, so any other name keeps -1.
     */
    public static int getLiftImageRes(String liftname) {
        int liftimg = -1;

        liftimg = liftname.equals("Dead Lift") ? R.drawable.dl : liftimg;
        liftimg = liftname.equals("Bench Press") ? R.drawable.bp : liftimg;
        liftimg = liftname.equals("Squat") ? R.drawable.sq : liftimg;
        liftimg = liftname.equals("Military Press") ? R.drawable.op : liftimg;
        return liftimg;
    }

    /**
     * Same four names as getLiftImageRes; any other name gives -1.
     */
    public static int getLiftActionIconRes(String liftname) {
        switch (liftname) {
            case "Dead Lift":
                return R.drawable.ic_action_dl_red;
            case "Bench Press":
                return R.drawable.ic_action_bp_red;
            case "Squat":
                return R.drawable.ic_action_sq_red;
            case "Military Press":
                return R.drawable.ic_action_op_red;
            default:
                return -1;
        }
    }

    /**
     * Null gives an empty array. An empty string splits to one empty entry, so parsing fails at
     * once and the result is a single 0. In general a bad entry is logged and it and all later
     * entries stay 0.
     */
    public static int[] parseIntArray(String args) {
        if (args == null) {
            return new int[0];
        }
        String[] split = args.split(";");
        int[] ints = new int[split.length];
        try {

            for (int i = 0; i < split.length; i++) {
                ints[i] = Integer.parseInt(split[i]);
            }
        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
        }
        return ints;
    }

    /**
     * Only 1 maps to "Leader"; every other value, including 0 and negatives, gives "Anchor".
     */
    public static String getRoleName(int role) {
        if (role == 1) {
            return "Leader";
        } else {
            return "Anchor";
        }
    }

    public static float getLiftPr(String liftName, Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The key is the lift name with all whitespace removed plus "PR", so "Dead Lift" reads
        // "DeadLiftPR"; a lift with no stored record gives 0.
        float returnValue = prefs.getFloat(
                liftName.replaceAll("\\s+", "") + "PR", 0);
        return returnValue;
    }

    /**
     * Takes two-letter abbreviations; unknown input gives an empty string rather than the "-" used
     * by the index-based lookups.
     */
    public static String getLiftCodeByName(String liftName) {
        if (liftName.equals("DL")) {
            return WorkoutConstants.EXERCISE_DEAD_LIFT;
        } else if (liftName.equals("BP")) {
            return WorkoutConstants.EXERCISE_BENCH_PRESS;
        } else if (liftName.equals("SQ")) {
            return WorkoutConstants.EXERCISE_SQUAT;
        } else if (liftName.equals("MP")) {
            return WorkoutConstants.EXERCISE_MILITARY_PRESS;
        }
        return "";
    }

    public static String getLiftCodeAt(int liftIndex) {
        switch (liftIndex) {
            case 0:
                return WorkoutConstants.EXERCISE_DEAD_LIFT;
            case 1:
                return WorkoutConstants.EXERCISE_BENCH_PRESS;
            case 2:
                return WorkoutConstants.EXERCISE_SQUAT;
            case 3:
                return WorkoutConstants.EXERCISE_MILITARY_PRESS;
            default:
                return "-";
        }
    }

    /**
     * Returns the string resource for a built-in lift name, or -1 for any other name.
     */
    public static int getLiftNameRes(String liftname) {
        switch (liftname) {
            case "Dead Lift":
                return R.string.deadlift;
            case "Bench Press":
                return R.string.benchpress;
            case "Squat":
                return R.string.squat;
            case "Military Press":
                return R.string.militarypress;
            default:
                return -1;
        }
    }

    /**
     * Gives three set weights for the chosen week from preference percentages with per-week
     * defaults; a week outside 1 to 4 keeps 40, 50 and 60.
     */
    public static float[] getBbbSetWeights(float oneRepMax, float rounding,
                                           Context context, int week) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        float[] weights = new float[]{0, 0, 0};
        int[] weightPercents = new int[]{40, 50, 60};
        if (week == 1) {
            weightPercents[0] = prefs.getInt(
                    "m_bbb_ss_week1_set1_value", 50);
            weightPercents[1] = prefs.getInt(
                    "m_bbb_ss_week1_set2_value", 60);
            weightPercents[2] = prefs.getInt(
                    "m_bbb_ss_week1_set3_value", 70);
        } else if (week == 2) {
            weightPercents[0] = prefs.getInt(
                    "m_bbb_ss_week2_set1_value", 60);
            weightPercents[1] = prefs.getInt(
                    "m_bbb_ss_week2_set2_value", 70);
            weightPercents[2] = prefs.getInt(
                    "m_bbb_ss_week2_set3_value", 80);
        } else if (week == 3) {
            weightPercents[0] = prefs.getInt(
                    "m_bbb_ss_week3_set1_value", 65);
            weightPercents[1] = prefs.getInt(
                    "m_bbb_ss_week3_set2_value", 75);
            weightPercents[2] = prefs.getInt(
                    "m_bbb_ss_week3_set3_value", 85);
        } else if (week == 4) {
            weightPercents[0] = prefs.getInt(
                    "m_bbb_ss_week4_set1_value", 40);
            weightPercents[1] = prefs.getInt(
                    "m_bbb_ss_week4_set2_value", 50);
            weightPercents[2] = prefs.getInt(
                    "m_bbb_ss_week4_set3_value", 60);
        }

        for (int i = 0; i < 3; i++) {
            // The float max times the int percent is done in float before dividing by 100, then
            // snapped to rounding. Example: max 225 at 70% is 157.5, which with rounding 5 is 31.5
            // steps, rounded to 32, giving 160.
            weights[i] = roundToIncrement(oneRepMax * weightPercents[i] / 100,
                    rounding);
        }
        return weights;
    }

    /**
     * Reads the same per-lift increment keys that getCurrentOneRm reads without a suffix; unknown
     * lifts get 5.
     */
    public static float getOneRmIncrement(String liftName, Context c) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(c);
        switch (liftName) {
            case "Dead Lift":
                return prefs.getFloat("m_OneSSRmIncDl", 10);
            case "Bench Press":
                return prefs.getFloat("m_OneSSRmIncBp", 5);
            case "Squat":
                return prefs.getFloat("m_OneSSRmIncSq", 10);
            case "Military Press":
                return prefs.getFloat("m_OneSSRmIncOp", 10);
            default:
                return 5;
        }
    }

    /**
     * Projects a lift's one-rep max for a cycle from a stored base, per-cycle increment and
     * starting cycle; twoLifts switches to the second set of keys ending in "2".
     */
    public static float getCurrentOneRm(String liftName, Context c, int cycle,
                                        boolean twoLifts) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(c);
        String suffix = twoLifts ? "2" : "";
        float oneRm = 0;
        int cycleStart = 1;
        float inc = 10;
        switch (liftName) {
            case "Dead Lift":
                inc = prefs.getFloat("m_OneSSRmIncDl" + suffix,
                        10);
                cycleStart = prefs.getInt(
                        "m_OneSSRmCycleStartDl" + suffix, 1);
                oneRm = prefs.getFloat("m_OneSSRmDl" + suffix, 0);
                break;
            case "Bench Press":
                inc = prefs.getFloat("m_OneSSRmIncBp" + suffix,
                        5);
                cycleStart = prefs.getInt(
                        "m_OneSSRmCycleStartBp" + suffix, 1);
                oneRm = prefs.getFloat("m_OneSSRmBp" + suffix, 0);
                break;
            case "Squat":
                inc = prefs.getFloat("m_OneSSRmIncSq" + suffix,
                        10);
                cycleStart = prefs.getInt(
                        "m_OneSSRmCycleStartSq" + suffix, 1);
                oneRm = prefs.getFloat("m_OneSSRmSq" + suffix, 0);
                break;
            case "Military Press":
                inc = prefs.getFloat("m_OneSSRmIncOp" + suffix,
                        10);
                cycleStart = prefs.getInt(
                        "m_OneSSRmCycleStartOp" + suffix, 1);
                oneRm = prefs.getFloat("m_OneSSRmOp" + suffix, 0);
                break;
            default:
                // Names outside the four built-in lifts give 0, so no preference is read.
                return 0;
        }
        // The base grows by one increment per cycle after the start cycle. Example: base 300,
        // increment 10, start 1 and cycle 4 give 330. A cycle before the start gives a value below
        // the base.
        float newOneRm = oneRm + inc * (cycle - cycleStart);
        return newOneRm;
    }

    /**
     * Reads a user-chosen display name for a lift; the second slot uses suffix "II" and the first
     * uses "1". Unknown lifts or unset names give an empty string.
     */
    public static String getLiftCustomName(String liftName, boolean twoLifts,
                                           Context context) {
        String suffix = twoLifts ? "II" : "1";
        String name = "";
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        switch (liftName) {
            case "Dead Lift":
                name = prefs
                        .getString("BBB_SIMPLE_STRENGTH_NAME_DL_"
                                + suffix, "");
                break;
            case "Bench Press":
                name = prefs
                        .getString("BBB_SIMPLE_STRENGTH_NAME_BP_"
                                + suffix, "");
                break;
            case "Squat":
                name = prefs
                        .getString("BBB_SIMPLE_STRENGTH_NAME_SQ_"
                                + suffix, "");
                break;
            case "Military Press":
                name = prefs
                        .getString("BBB_SIMPLE_STRENGTH_NAME_OP_"
                                + suffix, "");
                break;
        }
        return name;
    }

    /**
     * Tiers 1 to 3 map to A to C, and every other value, including 0, gives D.
     */
    public static String getTierLetter(int tier) {
        switch (tier) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            default:
                return "D";
        }
    }

    /**
     * Puts a semicolon after each entry and then strips the last one. Example: {"a","b"} gives
     * "a;b", and an empty array gives "".
     */
    public static String joinStrings(String[] split) {
        String joined = "";
        for (int i = 0; i < split.length; i++) {
            joined = joined + split[i] + ";";
        }
        if (joined != null && joined.length() != 0) {
            joined = joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    /**
     * Output is read back by parseBooleans. A null array gives an empty string, as does an empty
     * array, since its joined text never grows.
     */
    public static String joinBooleans(boolean[] b) {
        String joined = "";

        if (b == null) {
            return "";
        }
        for (int i = 0; i < b.length; i++) {
            joined = joined + b[i] + ";";
        }
        // Any non-empty input leaves at least one value and a semicolon, so this check only skips
        // the empty case before the trailing semicolon is cut.
        if (joined.length() > 1) {
            joined = joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    /**
     * Output is read back by parseFloatList; each value uses the float's own text form, so 1.5f
     * becomes "1.5".
     */
    public static String joinFloats(float[] f) {
        String joined = "";
        for (int i = 0; i < f.length; i++) {
            joined = joined + f[i] + ";";
        }
        if (joined.length() > 1) {
            joined = joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    /**
     * Output is read back by parseIntArray. Example: {5, 3} gives "5;3", and {5} gives "5".
     */
    public static String joinInts(int[] values) {
        String joined = "";
        for (int i = 0; i < values.length; i++) {
            joined = joined + values[i] + ";";
        }
        if (joined.length() > 1) {
            joined = joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    /**
     * Maps both program labels and lift names to display string resources; null and unknown names
     * give 0.
     */
    public static int getProgramNameRes(String programName) {
        if (programName == null) {
            return 0;
        }
        switch (programName) {
            case "Main":
                return R.string.main;
            case "BBB":
            // Both the short and the long form of this label share one resource.
            case "Boring but BIG sets":
                return R.string.bbb;
            case "Joker sets":
                return R.string.joker_sets;
            case "Pyramid":
                return R.string.pyramid;
            case "Second Set Last":
                return R.string.ssl_sets;
            case "13 week challenge":
                return R.string.challenge_13_week;
            case "Dead Lift":
                return R.string.deadlift;
            case "Bench Press":
                return R.string.benchpress;
            case "Squat":
                return R.string.squat;
            case "Military Press":
                return R.string.militarypress;
            case "Warm up":
                return R.string.warm_up;
            case "First Set Last":
                return R.string.fsl_sets;

            default:
                return 0;
        }
    }

    /**
     * Plain split on semicolons. Trailing empty entries are dropped, but an empty string still
     * yields one empty element, which getCustomLiftNames handles.
     */
    public static String[] splitList(String values) {
        return values.split(";");
    }

    /**
     * Appends one timestamped line per call to log.txt in the folder set by setLogDir. File errors
     * are swallowed, so a failed write is silent.
     */
    public static void writeLog(String tag) {
        File logFile = new File(logDir + "/log.txt");
        // Creation is attempted only for a missing file; if it fails, the FileWriter below still
        // tries to open the path.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
            }
        }
        try {
            // start over once the log grows past about 1 MB
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, logFile.length() > 1000000l ? false : true));
            buf.append(new SimpleDateFormat("dd-MM-yyyy-hh:mm").format(new Date()));
            buf.append(" - ");
            buf.append(tag);
            buf.newLine();
            // Closing flushes the buffer, so the line only reaches the file here; an exception
            // thrown by an earlier append skips the close.
            buf.close();
        } catch (IOException e) {
        }
    }
}
