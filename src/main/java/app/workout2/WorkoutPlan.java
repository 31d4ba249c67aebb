/*
 * Works out the weights and rep counts for one lift in a given cycle and week of a
 * percentage-based training plan, reading every setting from the default SharedPreferences. The
 * full constructors read the rounding step and derive the training max from the stored one-rep
 * max, which may be advanced and written back for the cycles that have passed. They then compute
 * the warmup loads and main-set weights and pick the main rep scheme. The public getters for
 * joker, pyramid, BBB, deload and down sets compute their values on demand from the cached
 * training max and rounding step. Those two fields must therefore be set before any getter is
 * used.
 */
package app.workout2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.workout.db.WorkoutDatabase;

public class WorkoutPlan {
    /**
     * Cycle slot passed to the first constructor; the two cycle-less constructors set it to -1
     * through noCycle().
     */
    private final int index;
    private final int scheme;
    private final int week;
    private final int cycleNr;
    private final String liftName;
    /**
     * Default deload-week percentages; calcDeloadLoads overwrites them from prefs and reuses the
     * current values as defaults on the next call.
     */
    private final int[] deloadPercents = new int[]{40, 50, 60};
    private final String[] deloadRepStrings = new String[]{"5", "5", "5"};
    /**
     * Rep counts for the week-4 deload sets, filled by applyRepScheme; reps points at this same
     * array when the deload settings are enabled.
     */
    private final int[] deloadReps = new int[]{5, 5, 5};
    /**
     * Filled by getBbb13Load: the rep count and the 1-based table position for this cycle and
     * week.
     */
    public int bbbReps = 10;
    public int bbbWeek = 0;
    /**
     * Step that weights are rounded to, for example 2.5, so 163.7 becomes 162.5.
     */
    private double roundStep;
    /**
     * Warmup set weights from calcLoads; getRoundedLoads recomputes and replaces them.
     */
    private double[] loads;
    private int[] reps;
    /**
     * Training max that every load is a percentage of; it stays 0 after the first constructor
     * until setTrainingMax is called.
     */
    private float trainingMax = 0;
    /**
     * Holds the rounded main-set weights from calcWeekLoads, not percentages; index 2 is the top
     * set that the joker loads build on.
     */
    private double[] setPercents = new double[]{0, 0, 0};
    private String status = "";
    private String note;
    private Float cachedWeight;
    /**
     * When true, getReps returns the rep list in reverse order.
     */
    private boolean reversed = false;
    /**
     * False only for the PR-test constructor, which makes calcUpdatedMax return the stored max
     * without writing anything.
     */
    private boolean updateMax = true;
    private double baseWeight;
    /**
     * Lift code appended to the per-week preference keys in calcWeekLoads and getPyramidLoads;
     * only the cycle-less constructors set it.
     */
    private String code;

    /**
     * Builds a plan without a training max: loads stay empty and setPercents stays at zeros, so
     * the caller must supply them through the setters.
     */
    public WorkoutPlan(int index, String liftName, int cycleNr, int weekIndex, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.index = index;
        this.week = weekIndex;
        this.cycleNr = cycleNr;
        this.liftName = liftName;
        this.loads = new double[]{};

        // Reads the lift-specific rounding step, for example key suffix "SQ" for "Squat".
        roundStep = readRoundStep(context, getLiftCode());

        this.scheme = prefs.getInt("PREFS_KEY_REP_SCHEME" + getLiftCode(), 0);
        // Runs last, because the rep choice depends on scheme and week, and both must already be
        // set.
        applyRepScheme(context);
    }

    /**
     * The order matters: code and roundStep must exist before the loads are rounded, and
     * trainingMax must exist before loads and set weights are derived from it.
     */
    public WorkoutPlan(String liftName, int cycleNr, int weekIndex, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        index = noCycle();
        this.week = weekIndex;
        this.cycleNr = cycleNr;
        this.liftName = liftName;
        code = getLiftCode();
        roundStep = readRoundStep(context, getLiftCode());
        baseWeight = getBaseWeight();
        // This call can write an advanced one-rep max and cycle number back to prefs, because
        // updateMax is still true.
        this.trainingMax = calcTrainingMax(context);
        this.loads = calcLoads(context);
        this.setPercents = calcWeekLoads(context, week, trainingMax);
        this.scheme = prefs.getInt("PREFS_KEY_REP_SCHEME" + code, 0);
        // The same flag also reverses the weight order in getSetLoads, so reps and weights flip
        // together.
        reversed = prefs.getBoolean("IS_BASTARD_REPS_SCHEME", false);
        applyRepScheme(context);
    }

    /**
     * Same as the planning constructor, but for a PR test: the isPrTest value is not read; only
     * choosing this overload matters.
     */
    public WorkoutPlan(String liftName, int cycleNr, int weekIndex, Context context, boolean isPrTest) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        index = noCycle();
        this.week = weekIndex;
        this.cycleNr = cycleNr;
        this.liftName = liftName;
        code = getLiftCode();
        roundStep = readRoundStep(context, getLiftCode());
        baseWeight = getBaseWeight();
        // Must come before calcTrainingMax so that the stored max is read but neither advanced nor
        // saved.
        this.updateMax = false;
        this.trainingMax = calcTrainingMax(context);
        this.loads = calcLoads(context);
        this.setPercents = calcWeekLoads(context, week, trainingMax);
        this.scheme = prefs.getInt("PREFS_KEY_REP_SCHEME" + code, 0);
        reversed = prefs.getBoolean("IS_BASTARD_REPS_SCHEME", false);
        applyRepScheme(context);
    }

    private static int noCycle() {
        return -1;
    }

    // Position in the 13-entry BBB challenge tables for the given cycle and week.
    private static int weekIndex(int cycleNr, int week, int challengeStartingCycle) {

        // Week 4 always maps to entry 6, whose built-in values are 50% and 10 reps.
        if (week == 4) return 6;

        // Worked example with the challenge started on cycle 1: cycle 1 weeks 1 to 3 give 0, 1, 2;
        // cycle 2 gives 3, 4, 5; cycle 3 gives 7, 8, 9; cycle 4 gives 10, 11, 12. Math.abs folds a
        // -1 or a negative Java remainder into the range 0 to 12.
        final int weekIndex_zero_based = Math.abs(mod14Offset(cycleNr + 1 - challengeStartingCycle, week) - 1);
        return weekIndex_zero_based;
    }

    private static int mod14Offset(int x, int week) {
        // Each cycle advances 3.5 positions, with the ceiling applied: x=1 gives 4, x=2 gives 7,
        // x=3 gives 11, x=4 gives 14. Adding week-4 and taking the result modulo 14 wraps the
        // sequence every four cycles.
        return ((int) Math.ceil((x * 3.5d)) + week - 4) % 14;
    }

    private double readRoundStep(Context context, String liftCode) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Also stores the step in the field as a side effect.
            roundStep = prefs.getFloat("PREFS_KEY_WEIGHT_ROUND_TO" + liftCode, 2.5f);
            return roundStep;
        } catch (Exception ex) {
            // If the stored value cannot be read as a float, the method falls back to 0.5.
            return 0.5d;
        }
    }

    private void applyRepScheme(Context context) {

        boolean showDeloadSettings = false;

        // Deload rep prefs are read only in week 4; in any other week deloadReps keeps its 5/5/5
        // defaults.
        if (this.week == 4) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            showDeloadSettings = prefs.getBoolean("m_useDeloadSettigns", false);
            int repSet1D = prefs.getInt("m_Deload_reps_1", 5);
            int repSet2D = prefs.getInt("m_Deload_reps_2", 5);
            int repSet3D = prefs.getInt("m_Deload_reps_3", 5);
            deloadRepStrings[0] = String.valueOf(repSet1D);
            deloadRepStrings[1] = String.valueOf(repSet2D);
            deloadRepStrings[2] = String.valueOf(repSet3D);

            deloadReps[0] = repSet1D;
            deloadReps[1] = repSet2D;
            deloadReps[2] = repSet3D;
        }

        // Schemes 0 to 2 choose reps by week and assign nothing for a week outside 1 to 4; schemes
        // 3 and 4 ignore the week.
        if (this.scheme == 0) {
            if (this.week == 1) this.reps = new int[]{5, 5, 5};
            else if (this.week == 2) reps = new int[]{3, 3, 3};
            else if (this.week == 3) this.reps = new int[]{5, 3, 1};
            else if (this.week == 4) this.reps = new int[]{5, 5, 5};
        } else if (this.scheme == 1) {
            if (this.week == 1) this.reps = new int[]{3, 3, 3};
            else if (this.week == 2) reps = new int[]{5, 5, 5};
            else if (this.week == 3) this.reps = new int[]{5, 3, 1};
            else if (this.week == 4) this.reps = new int[]{5, 5, 5};
        } else if (this.scheme == 2) {
            if (this.week == 1) this.reps = new int[]{8, 8, 8};
            else if (this.week == 2) reps = new int[]{6, 6, 6};
            else if (this.week == 3) this.reps = new int[]{8, 6, 3};
            else if (this.week == 4) this.reps = new int[]{8, 8, 8};
        } else if (this.scheme == 3) {
            this.reps = new int[]{5, 5, 5};
        } else if (this.scheme == 4) {
            this.reps = new int[]{1, 1, 1};
        }
        // The deload override applies only in week 4 with the flag set, and it replaces whatever
        // the scheme chose.
        if (showDeloadSettings) reps = deloadReps;
    }

    /**
     * Computes warmup weights as percentages of the training max, stores them in loads and returns
     * that same array. Example: "40;50;60" with a max of 200 and a step of 2.5 gives 80, 100, 120.
     */
    private double[] calcLoads(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int[] warmupPercentages = LiftUtils.parseIntArray(prefs.getString("DYNAMIC_WARMUP_PERCENTAGES", "40;50;60"));
        loads = new double[warmupPercentages.length];

        // When the flag is off, the method rounds to the lift's step; when it is on, it rounds to
        // a whole number and then applies LiftUtils.roundToFive.
        if (!prefs.getBoolean("IRANDU_ILLA", false)) {
            for (int i = 0; i < warmupPercentages.length; i++) {
                loads[i] = roundToStep((trainingMax * warmupPercentages[i] * 0.01), roundStep);
            }
        } else {
            for (int i = 0; i < warmupPercentages.length; i++) {
                loads[i] = LiftUtils.roundToFive(roundToStep((trainingMax * warmupPercentages[i] * 0.01), 1.0d));
            }
        }

        return this.loads;
    }

    /**
     * Math.round returns a long, which is multiplied back by the step; halves round up, so 65.5
     * steps become 66.
     */
    private double roundToStep(double value, double round) {
        return Math.round(value / round) * round;
    }

    /**
     * Returns three deload weights from the three deload percentage prefs, which default to the
     * values currently held in deloadPercents.
     */
    private double[] calcDeloadLoads(Context context) {
        double[] result = new double[]{0, 0, 0};
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        deloadPercents[0] = prefs.getInt("m_DeloadPercentage_1", deloadPercents[0]);
        deloadPercents[1] = prefs.getInt("m_DeloadPercentage_2", deloadPercents[1]);
        deloadPercents[2] = prefs.getInt("m_DeloadPercentage_3", deloadPercents[2]);
        result[0] = roundToStep((trainingMax * (deloadPercents[0] * 0.01)), roundStep);
        result[1] = roundToStep((trainingMax * (deloadPercents[1] * 0.01)), roundStep);
        result[2] = roundToStep((trainingMax * (deloadPercents[2] * 0.01)), roundStep);

        return result;
    }

    /**
     * Shared by the 7-week deload and down-set getters: it parses a ";" list of percentages and
     * rounds each percentage of the training max to the step, with no whole-number mode.
     */
    private float[] toLoads(String warmupPercentages) {

        int[] warmupPercentagesInt = LiftUtils.parseIntArray(warmupPercentages);
        float[] result = new float[warmupPercentagesInt.length];

        for (int i = 0; i < warmupPercentagesInt.length; i++) {
            result[i] = (float) roundToStep((trainingMax * warmupPercentagesInt[i] * 0.01), roundStep);
        }

        return result;
    }

    private double getBaseWeight() {
        return this.baseWeight;
    }

    /**
     * Main-set weights for a week; weeks 1 to 3 have their own keys, and any other week uses the
     * week-4 keys. Example: week 1 with defaults 65/75/85 and a max of 200 gives 130, 150, 170.
     */
    private double[] calcWeekLoads(Context context, int weekInt, double trainingMax) {
        int setI1 = 0;
        int setI2 = 0;
        int setI3 = 0;
        double[] result = new double[5];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (weekInt == 1) {
            setI1 = prefs.getInt("m_week1_set1_value" + code, 65);
            setI2 = prefs.getInt("m_week1_set2_value" + code, 75);
            setI3 = prefs.getInt("m_week1_set3_value" + code, 85);
        } else if (weekInt == 2) {
            setI1 = prefs.getInt("m_week2_set1_value" + code, 70);
            setI2 = prefs.getInt("m_week2_set2_value" + code, 80);
            setI3 = prefs.getInt("m_week2_set3_value" + code, 90);
        } else if (weekInt == 3) {
            setI1 = prefs.getInt("m_week3_set1_value" + code, 75);
            setI2 = prefs.getInt("m_week3_set2_value" + code, 85);
            setI3 = prefs.getInt("m_week3_set3_value" + code, 95);
        } else {
            setI1 = prefs.getInt("m_week4_set1_value" + code, 40);
            setI2 = prefs.getInt("m_week4_set2_value" + code, 50);
            setI3 = prefs.getInt("m_week4_set3_value" + code, 60);
        }

        // Each value is cast to float before it is rounded.
        float result1 = (float) ((double) setI1 * trainingMax * 0.01);
        float result2 = (float) ((double) setI2 * trainingMax * 0.01);
        float result3 = (float) ((double) setI3 * trainingMax * 0.01);
        // The step path returns a 3-element array; the whole-number path fills the first three
        // entries of a 5-element array and leaves the last two at 0.
        if (!prefs.getBoolean("IRANDU_ILLA", false)) {
            return new double[]{roundToStep(result1, roundStep), roundToStep(result2, roundStep), roundToStep(result3, roundStep)};
        } else {
            result[0] = LiftUtils.roundToFive(roundToStep(result1, 1.0d));
            result[1] = LiftUtils.roundToFive(roundToStep(result2, 1.0d));
            result[2] = LiftUtils.roundToFive(roundToStep(result3, 1.0d));
        }

        return result;
    }

    public int getCycleNr() {
        return this.cycleNr;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Joker rep counts: the main-rep default for the scheme and week becomes the fallback for the
     * JOKER_SET_REPS list, so the list's length sets how many joker sets there are.
     */
    public int[] getJokerReps(Context context) {
        int[] defaultMainReps = new int[]{5, 5, 5};

        // Schemes 3 and 4 fall through and keep 5/5/5; weeks other than 2 and 3 keep the first
        // array of each case.
        switch (scheme) {
            case 0:
                defaultMainReps = new int[]{5, 5, 5};
                if (this.week == 2) defaultMainReps = new int[]{3, 3, 3};
                else if (this.week == 3) defaultMainReps = new int[]{1, 1, 1};
                break;
            case 1:
                defaultMainReps = new int[]{3, 3, 3};
                if (this.week == 2) defaultMainReps = new int[]{5, 5, 5};
                else if (this.week == 3) defaultMainReps = new int[]{1, 1, 1};
                break;
            case 2:
                defaultMainReps = new int[]{8, 8, 8};
                if (this.week == 2) defaultMainReps = new int[]{6, 6, 6};
                else if (this.week == 3) defaultMainReps = new int[]{3, 3, 3};
                break;
        }

        String repsDefaultValue = LiftUtils.joinInts(defaultMainReps);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int[] result = LiftUtils.parseIntArray(prefs.getString("JOKER_SET_REPS", repsDefaultValue));
        boolean useMainSetsRepsForJokers = prefs.getBoolean("USE_MAIN_SETS_REPS_FOR_JOKERS", false);
        // Every joker set gets the first default main rep count, whatever the stored list says.
        if (useMainSetsRepsForJokers) {
            for (int i = 0; i < result.length; i++) result[i] = defaultMainReps[0];
        }
        return result;
    }

    /**
     * Each joker set is a percentage above the one before it, starting from the top main set.
     * Example: a top set of 170 with 5% and a step of 2.5 gives 177.5 (178.5 rounded), then 187.5
     * (186.375 rounded).
     */
    public float[] getJokerLoads(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int jokerSetIncreaseByValue = prefs.getInt("m_joker_inc_percentage", 5);
        // The default list repeats the single increase percentage three times.
        int[] jokerSetPercentages = LiftUtils.parseIntArray(prefs.getString("JOKER_SET_PERCENTAGES", jokerSetIncreaseByValue + ";" + jokerSetIncreaseByValue + ";" + jokerSetIncreaseByValue));
        float[] result = new float[jokerSetPercentages.length];

        // Assigned outside the loop, so the percentage list must have at least one entry.
        result[0] = (float) roundToStep(setPercents[2] + setPercents[2] * (jokerSetPercentages[0] * 0.01), roundStep);

        // Chains on the already rounded previous value, so rounding errors carry forward.
        for (int i = 1; i < jokerSetPercentages.length; i++) {
            result[i] = (float) roundToStep(result[i - 1] + result[i - 1] * (jokerSetPercentages[i] * 0.01), roundStep);
        }
        return result;
    }

    public String getLiftName() {
        return this.liftName;
    }

    /**
     * Two descending pyramid sets: the first uses set 2's percentage and the second uses set 1's.
     * Pyramid-specific prefs override these, with the week's set percentages as their defaults.
     */
    public double[] getPyramidLoads(Context context) {
        int setI1 = 0;
        int setI2 = 0;

        double[] result = new double[5];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (this.week == 1) {
            setI1 = prefs.getInt("m_week1_set2_value" + code, 75);
            setI2 = prefs.getInt("m_week1_set1_value" + code, 65);
            setI1 = prefs.getInt("m_pyramid_percentage_1_1", setI1);
            setI2 = prefs.getInt("m_pyramid_percentage_1_2", setI2);
        } else if (this.week == 2) {
            setI1 = prefs.getInt("m_week2_set2_value" + code, 80);
            setI2 = prefs.getInt("m_week2_set1_value" + code, 70);
            setI1 = prefs.getInt("m_pyramid_percentage_2_1", setI1);
            setI2 = prefs.getInt("m_pyramid_percentage_2_2", setI2);
        } else if (this.week == 3) {
            setI1 = prefs.getInt("m_week3_set2_value" + code, 85);
            setI2 = prefs.getInt("m_week3_set1_value" + code, 75);
            setI1 = prefs.getInt("m_pyramid_percentage_3_1", setI1);
            setI2 = prefs.getInt("m_pyramid_percentage_3_2", setI2);
        } else {
            // Week 4 and any other week fall back to the deload percentages 2 and 1, not to
            // pyramid keys.
            setI1 = prefs.getInt("m_week4_set2_value" + code, 50);
            setI2 = prefs.getInt("m_week4_set1_value" + code, 40);
            setI1 = prefs.getInt("m_DeloadPercentage_2", setI1);
            setI2 = prefs.getInt("m_DeloadPercentage_1", setI2);
        }

        float result1 = (float) (setI1 * trainingMax * 0.01);
        float result2 = (float) (setI2 * trainingMax * 0.01);
        // As in calcWeekLoads, the step path returns 2 entries and the whole-number path returns a
        // 5-element array with 3 trailing zeros.
        if (!prefs.getBoolean("IRANDU_ILLA", false)) {
            return new double[]{roundToStep(result1, roundStep), roundToStep(result2, roundStep)};
        } else {
            result[0] = LiftUtils.roundToFive(roundToStep(result1, 1.0d));
            result[1] = LiftUtils.roundToFive(roundToStep(result2, 1.0d));
        }

        return result;
    }

    /**
     * Returns the warmup rep list as raw strings; getDynamicWarmupReps parses the same pref into
     * ints.
     */
    public String[] getWarmupRepStrings(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String warmup = prefs.getString("DYNAMIC_WARMUP_REPS", "5;5;3");
        return warmup.split(";");
    }

    public double[] getLoads() {
        return this.loads;
    }

    /**
     * Reversal builds a new array each call; otherwise the stored reps array itself is returned.
     */
    public int[] getReps() {
        return reversed ? reversedReps() : reps;
    }

    public int getWeek() {
        return this.week;
    }

    /**
     * Per-week BBB rep count under a suffix-specific key, defaulting to 10; a week outside 1 to 4
     * also yields 10.
     */
    public int getBbbReps(Context context, String suffix) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (this.week == 1) {
            return prefs.getInt("m_BBB_RepsWeek_1" + suffix, 10);
        } else if (this.week == 2) {
            return prefs.getInt("m_BBB_RepsWeek_2" + suffix, 10);
        } else if (this.week == 3) {
            return prefs.getInt("m_BBB_RepsWeek_3" + suffix, 10);
        } else if (this.week == 4) {
            return prefs.getInt("m_BBB_RepsWeek_4" + suffix, 10);
        } else {
            return 10;
        }
    }

    /**
     * BBB weight for the current week as a percentage of the training max, for example 50% of 200
     * gives 100.
     */
    public double getBbbLoad(Context context, String suffix) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int[] bbbValues = new int[]{
                prefs.getInt("m_BBB_PercentageWeek_1" + suffix, 50),
                prefs.getInt("m_BBB_PercentageWeek_2" + suffix, 50),
                prefs.getInt("m_BBB_PercentageWeek_3" + suffix, 50),
                prefs.getInt("m_BBB_PercentageWeek_4" + suffix, 50)};

        // The week is used as a 1-based index, so only weeks 1 to 4 are valid here.
        double result = trainingMax * (bbbValues[week - 1] * 0.01);

        if (!prefs.getBoolean("IRANDU_ILLA", false)) {
            return roundToStep(result, roundStep);
        } else {
            return LiftUtils.roundToFive(roundToStep(result, 1.0d));
        }
    }

    /**
     * Weight for the 13-step BBB challenge: it looks up this cycle and week's position and sets
     * bbbReps and bbbWeek as a side effect.
     */
    public double getBbb13Load(Context context) {

        // The two tables line up by position; entry 6 is used for week 4.
        int[] percentages = new int[]{50, 50, 60, 60, 70, 70, 50, 80, 80, 90, 90, 100, 100};
        int[] reps = new int[]{10, 10, 10, 10, 10, 10, 10, 5, 5, 3, 3, 1, 1};

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Entry 6 of both tables has no pref and keeps its built-in value.
        percentages[0] = prefs.getInt("m_BBB_13_PercentageWeek_1", percentages[0]);
        percentages[1] = prefs.getInt("m_BBB_13_PercentageWeek_2", percentages[1]);
        percentages[2] = prefs.getInt("m_BBB_13_PercentageWeek_3", percentages[2]);
        percentages[3] = prefs.getInt("m_BBB_13_PercentageWeek_4", percentages[3]);
        percentages[4] = prefs.getInt("m_BBB_13_PercentageWeek_5", percentages[4]);
        percentages[5] = prefs.getInt("m_BBB_13_PercentageWeek_6", percentages[5]);
        percentages[7] = prefs.getInt("m_BBB_13_PercentageWeek_8", percentages[7]);
        percentages[8] = prefs.getInt("m_BBB_13_PercentageWeek_9", percentages[8]);
        percentages[9] = prefs.getInt("m_BBB_13_PercentageWeek_10", percentages[9]);
        percentages[10] = prefs.getInt("m_BBB_13_PercentageWeek_11", percentages[10]);
        percentages[11] = prefs.getInt("m_BBB_13_PercentageWeek_12", percentages[11]);
        percentages[12] = prefs.getInt("m_BBB_13_PercentageWeek_13", percentages[12]);

        reps[0] = prefs.getInt("m_BBB_13_reps_1", reps[0]);
        reps[1] = prefs.getInt("m_BBB_13_reps_2", reps[1]);
        reps[2] = prefs.getInt("m_BBB_13_reps_3", reps[2]);
        reps[3] = prefs.getInt("m_BBB_13_reps_4", reps[3]);
        reps[4] = prefs.getInt("m_BBB_13_reps_5", reps[4]);
        reps[5] = prefs.getInt("m_BBB_13_reps_6", reps[5]);
        reps[7] = prefs.getInt("m_BBB_13_reps_8", reps[7]);
        reps[8] = prefs.getInt("m_BBB_13_reps_9", reps[8]);
        reps[9] = prefs.getInt("m_BBB_13_reps_10", reps[9]);
        reps[10] = prefs.getInt("m_BBB_13_reps_11", reps[10]);
        reps[11] = prefs.getInt("m_BBB_13_reps_12", reps[11]);
        reps[12] = prefs.getInt("m_BBB_13_reps_13", reps[12]);

        double result = 0;

        int challengeStartingCycle = prefs.getInt("ChallengeWeekStartedOnCycle", 1);
        // The cycle is offset by the cycle the challenge started on, so the first challenge cycle
        // begins at entry 0.
        int currentWeek = weekIndex(cycleNr, week, challengeStartingCycle);

        try {
            boolean irandu = prefs.getBoolean("IRANDU_ILLA", false);

            if (!irandu) {
                // Example: a max of 200 at entry 2 (60%) with a step of 2.5 gives 120.
                result = roundToStep(trainingMax * percentages[currentWeek] / 100f, roundStep);
            } else {
                result = LiftUtils.roundToFive(roundToStep(trainingMax * percentages[currentWeek] / 100f, 1.0d));
            }
            // These public fields are updated only when the lookup succeeds; if it fails, they
            // keep their earlier values.
            this.bbbReps = reps[currentWeek];
            this.bbbWeek = currentWeek + 1;
        } catch (Exception ex) {
            result = 0;
        }

        return result;
    }

    /**
     * Weights for up to five BBB sets under a suffix. The five single prefs form the default list,
     * and a stored BBB_SET_PERCENTAGES list takes precedence.
     */
    public float[] getBbbSetLoads(Context context, String suffix) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int[] bbbSetPercentages = new int[5];

        bbbSetPercentages[0] = prefs.getInt("m_BBB_sets_perc_1" + suffix, 50);
        bbbSetPercentages[1] = prefs.getInt("m_BBB_sets_perc_2" + suffix, 50);
        bbbSetPercentages[2] = prefs.getInt("m_BBB_sets_perc_3" + suffix, 50);
        bbbSetPercentages[3] = prefs.getInt("m_BBB_sets_perc_4" + suffix, 50);
        bbbSetPercentages[4] = prefs.getInt("m_BBB_sets_perc_5" + suffix, 50);

        String bbbDefaultValue = bbbSetPercentages[0] + ";" + bbbSetPercentages[1] + ";" + bbbSetPercentages[2] + ";" + bbbSetPercentages[3] + ";" + bbbSetPercentages[4];
        int[] bbbPercentages = LiftUtils.parseIntArray(prefs.getString("BBB_SET_PERCENTAGES" + suffix, bbbDefaultValue));
        float[] result = new float[bbbPercentages.length];

        for (int i = 0; i < bbbPercentages.length; i++) {
            // Always rounds to the lift's step and ignores the whole-number flag.
            result[i] = (float) roundToStep(bbbPercentages[i] * 0.01 * trainingMax, roundStep);
        }

        return result;
    }

    /**
     * Maps the four built-in lift names to two-letter codes used as pref key suffixes; any other
     * name is returned unchanged as its own code.
     */
    public String getLiftCode() {

        String code = this.liftName;

        switch (this.liftName) {
            case "Squat":
                code = "SQ";
                break;
            case "Bench Press":
                code = "BP";
                break;
            case "Dead Lift":
                code = "DL";
                break;
            case "Military Press":
                code = "MP";
                break;
        }

        return code;
    }

    /**
     * Derives the training max from the stored max; it calls calcUpdatedMax, which may update
     * prefs.
     */
    public float calcTrainingMax(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        float versionSavedWithin = prefs.getFloat(WorkoutConstants.PREF_SETUP_VERSION, (float) 11);

        // For setups saved after version 11.2, the stored value is used as the training max
        // directly.
        if (versionSavedWithin > 11.2) {
            return calcUpdatedMax(context);
        }

        int percent = 90;

        try {
            // An unparsable percentage leaves the default of 90, so a stored max of 200 gives 180.
            percent = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));
        } catch (Exception ex) {

        }

        return calcUpdatedMax(context) * (float) ((double) percent / 100d);
    }

    /**
     * Recomputes the warmup weights (which also replaces loads), converts them to float and raises
     * any below the bar weight.
     */
    public float[] getRoundedLoads(Context context) {
        double[] res = calcLoads(context);
        float[] result = new float[res.length];
        for (int i = 0; i < res.length; i++) result[i] = (float) res[i];
        applyMinimumWeight(context, result);
        return result;
    }

    private String[] readCustomLiftNames(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String liftNamesValue = prefs.getString("CUSTOM_LIFT_NAMES", "");
        return LiftUtils.splitList(liftNamesValue);
    }

    /**
     * Changes the given array in place: when the minimum-weight pref is on, each value below the
     * lift's bar weight is raised to that bar weight.
     */
    private void applyMinimumWeight(Context context, float[] mainSetsRounded) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean minNeeded = prefs.getBoolean("PREFS_USE_MINIMUM_WEIGHT", false);

        if (minNeeded) {
            float barWeight = WorkoutPrefs.getBarWeight(context, getLiftName());

            for (int i = 0; i < mainSetsRounded.length; i++) {
                if (mainSetsRounded[i] < barWeight) mainSetsRounded[i] = barWeight;
            }
        }
    }

    /**
     * A null status counts as neither completed nor skipped.
     */
    public boolean isCompleted() {
        if (this.status == null) return false;

        return this.status.equals("Completed");
    }

    public boolean isSkipped() {
        if (this.status == null) return false;

        return this.status.equals("Skipped");
    }

    public void setLoads(double[] loads) {
        this.loads = loads;
    }

    public void setStatus(String newStatus) {
        this.status = newStatus;
    }

    public void setCachedWeight(Float cachedWeight) {
        this.cachedWeight = cachedWeight;
    }

    public void setTrainingMax(float value) {
        this.trainingMax = value;
    }

    /**
     * Reads the lift's stored max and, when updateMax is true, advances it by the lift's increment
     * for every cycle since it was last set, then writes the new max and cycle back to prefs.
     */
    public float calcUpdatedMax(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean forwardBackward = prefs.getBoolean("FIVEFORWARD3BACKWARD", false);
        // True only when the flag is set and the cycle is 7, 13, 19 and so on (greater than 6 and
        // equal to 1 modulo 6).
        boolean forwardBackwardBack = forwardBackward && cycleNr > 6 ? cycleNr % 6 == 1 : false;
        // Default increment per cycle: 10 for dead lift, squat and custom lifts, and 5 for bench
        // and military press.
        float siValue = 5f;
        float newOneRepMax = 0;
        // The initial values are the dead-lift keys; a name that is neither built-in nor custom
        // also keeps them.
        String oneRepMaxKey = "m_dead_lift_max";
        String setCycleKey = "cycleNrWhenMaxSetDeaLift";
        String incValue = "m_inc_dl";

        String[] customLiftNames = readCustomLiftNames(context);

        switch (liftName) {
            case "Dead Lift":
                siValue = 10f;
                break;
            case "Squat":
                oneRepMaxKey = "m_squat_max";
                setCycleKey = "cycleNrWhenMaxSetSquat";
                incValue = "m_inc_sq";
                siValue = 10f;
                break;
            case "Bench Press":
                oneRepMaxKey = "m_bench_max";
                setCycleKey = "cycleNrWhenMaxSetBenchPress";
                incValue = "m_inc_bp";
                break;
            case "Military Press":
                oneRepMaxKey = "m_military_press_max";
                setCycleKey = "cycleNrWhenMaxSetMilitaryPress";
                incValue = "m_inc_mp";
                break;
            default:
                // A custom lift uses keys built from its own name; the loop stops at the first
                // match.
                for (String customLift : customLiftNames) {
                    if (liftName.equals(customLift)) {
                        oneRepMaxKey = "CUSTOM_LIFT_TM_" + liftName;
                        setCycleKey = liftName + "_cycleNrWhenMaxSet";
                        incValue = "m_inc_" + liftName;
                        break;
                    }
                }
                siValue = 10f;
                break;
        }

        // The max may have been saved as an int; reading it as a float then throws
        // ClassCastException, which is handled by reading an int.
        try {
            newOneRepMax = prefs.getFloat(oneRepMaxKey, 0);
        } catch (ClassCastException ex) {
            newOneRepMax = prefs.getInt(oneRepMaxKey, 0);
        }

        int previousRepsNumber = 0;
        int repsRequiredToIncTm = 0;

        int cycleWhenMaxSet = prefs.getInt(setCycleKey, 1);
        float inc = prefs.getFloat(incValue, siValue);

        // The PR-test path stops here, so nothing is written to prefs.
        if (!this.updateMax) return newOneRepMax;

        if (forwardBackwardBack && cycleWhenMaxSet < this.cycleNr) {
            // Example: a stored max of 200, an increment of 5, set in cycle 6, now cycle 7: the
            // method returns 205 and stores 185, that is 205 minus four increments.
            float updatedMax = inc * (float) (this.cycleNr - cycleWhenMaxSet) + newOneRepMax;
            prefs.edit().putFloat(oneRepMaxKey, updatedMax - inc * 4).apply();
            prefs.edit().putInt(setCycleKey, this.cycleNr).apply();
            LiftUtils.writeLog("Max updated: 3 cycles backward. newOneRm: " + newOneRepMax + " cycle: " + this.cycleNr);
            return updatedMax;
        }

        // The rep check runs only when the cycle has changed; parse or database errors are
        // ignored, leaving the values read so far.
        if (this.cycleNr != cycleWhenMaxSet) {

            try {
                repsRequiredToIncTm = Integer.parseInt(prefs.getString("REPS_REQUIRED_FOR_INC_TM", "0"));

                if (repsRequiredToIncTm > 0) {
                    WorkoutDatabase dbHelper = WorkoutDatabase.getInstance(context);
                    // Gets the top-set reps logged for this lift in the previous cycle.
                    previousRepsNumber = dbHelper.getTopSetReps(this.liftName, this.cycleNr - 1);
                }
            } catch (Exception ex) {
            }
        }

        // If the previous cycle fell short of the required reps, the cycle is still recorded, so
        // later calls in the same cycle do not check again and the max stays the same.
        if (repsRequiredToIncTm > previousRepsNumber && this.cycleNr > cycleWhenMaxSet) {
            prefs.edit().putInt(setCycleKey, this.cycleNr).apply();
            LiftUtils.writeLog("Max not updated: Required reps not achieved. newOneRm: " + newOneRepMax + " cycle: " + this.cycleNr + " repsRequiredToIncTm: " + repsRequiredToIncTm + " repsFromPreviousCycle: " + previousRepsNumber);
        } else if (this.cycleNr > cycleWhenMaxSet) {
            // Example: a max of 200, an increment of 10, last set in cycle 3, now cycle 5: 220 is
            // stored with cycle 5. If the cycle is at or before the stored cycle, nothing changes.
            newOneRepMax += inc * (float) (this.cycleNr - cycleWhenMaxSet);
            prefs.edit().putFloat(oneRepMaxKey, newOneRepMax).apply();
            prefs.edit().putInt(setCycleKey, this.cycleNr).apply();
            LiftUtils.writeLog("Max updated: Required reps achieved. newOneRm: " + newOneRepMax + " cycle: " + this.cycleNr);
        }


        return newOneRepMax;
    }

    /**
     * Reps and weights for the 7-set deload, PR-test and TM-test weeks; each weight list goes
     * through toLoads, so it has the same length as its percentage list.
     */
    public int[] getDeload7Reps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return LiftUtils.parseIntArray(prefs.getString("DELOAD_7_WEEK_DELOAD_REPS", "5;5;3;5;3;1;1"));
    }

    public float[] getDeload7Loads(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return toLoads(prefs.getString("DELOAD_7_WEEK_DELOAD_PERCENTAGES", "40;50;60;70;80;90;100"));
    }

    public float[] getDeload7PrTestLoads(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return toLoads(prefs.getString("DELOAD_7_WEEK_PR_TEST_PERCENTAGES", "40;50;60;70;80;90;100"));
    }

    public int[] getDeload7PrTestReps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return LiftUtils.parseIntArray(prefs.getString("DELOAD_7_WEEK_PR_TEST_REPS", "5;5;3;5;5;5;5"));
    }

    public int[] getDeload7TmTestReps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return LiftUtils.parseIntArray(prefs.getString("DELOAD_7_WEEK_TM_TEST_REPS", "5;5;3;5;5;5;3"));
    }

    public float[] getDeload7TmTestLoads(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return toLoads(prefs.getString("DELOAD_7_WEEK_TM_TEST_PERCENTAGES", "40;50;60;70;80;90;100"));
    }

    /**
     * Reps for the BBB sets under a suffix, defaulting to five sets of 10.
     */
    public int[] getBbbSetReps(Context context, String suffix) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return LiftUtils.parseIntArray(prefs.getString("BBB_SET_PERCENTAGES_REPS" + suffix, "10;10;10;10;10"));
    }

    /**
     * Single down set by default: 5 reps at 60%.
     */
    public int[] getCustomDownSetReps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return LiftUtils.parseIntArray(prefs.getString("CUSTOM_DOWN_SET_REPS", "5"));
    }

    public float[] getCustomDownSetLoads(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return toLoads(prefs.getString("CUSTOM_DOWN_SET_PERCENTAGES", "60"));
    }

    /**
     * Parsed pyramid reps; if parsing fails, the method returns 5/5.
     */
    public int[] getPyramidRepCounts(Context context) {

        int[] result = new int[]{5, 5};
        try {
            String[] reps = pyramidRepStrings(context);
            result = new int[]{Integer.parseInt(reps[0]), Integer.parseInt(reps[1]),};
        } catch (Exception ex) {
        }
        return result;
    }

    private String[] pyramidRepStrings(Context context) {
        String[] result = new String[]{"5", "5"};

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int pyramidRepSet1;
        int pyramidRepSet2;

        if (this.week == 1) {
            pyramidRepSet1 = prefs.getInt("m_pyramid_reps_1_1", 5);
            pyramidRepSet2 = prefs.getInt("m_pyramid_reps_1_2", 5);
        } else if (this.week == 2) {
            pyramidRepSet1 = prefs.getInt("m_pyramid_reps_2_1", 3);
            pyramidRepSet2 = prefs.getInt("m_pyramid_reps_2_2", 3);
        } else if (this.week == 3) {
            pyramidRepSet1 = prefs.getInt("m_pyramid_reps_3_1", 3);
            pyramidRepSet2 = prefs.getInt("m_pyramid_reps_3_2", 5);
        } else {
            // Week 4 and any other week reuse the week-3 pyramid rep keys.
            pyramidRepSet1 = prefs.getInt("m_pyramid_reps_3_1", 3);
            pyramidRepSet2 = prefs.getInt("m_pyramid_reps_3_2", 5);
        }

        result[0] = String.valueOf(pyramidRepSet1);
        result[1] = String.valueOf(pyramidRepSet2);

        return result;
    }

    public int[] getDynamicWarmupReps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return LiftUtils.parseIntArray(prefs.getString("DYNAMIC_WARMUP_REPS", "5;5;3"));
    }

    /**
     * Returns the three main-set weights as floats, in reverse order when the reversed pref is on;
     * this method reads the pref directly rather than the reversed field.
     */
    public float[] getSetLoads(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean reversedReps = prefs.getBoolean("IS_BASTARD_REPS_SCHEME", false);

        // In a deload week with the deload settings on, the weights come from the deload
        // percentage prefs instead of setPercents.
        if (week == 4 && prefs.getBoolean("m_useDeloadSettigns", false)) {
            double[] deloadLoads = calcDeloadLoads(context);
            float[] result = new float[3];
            if (!reversedReps) {
                result[0] = (float) deloadLoads[0];
                result[1] = (float) deloadLoads[1];
                result[2] = (float) deloadLoads[2];
            } else {
                result[0] = (float) deloadLoads[2];
                result[1] = (float) deloadLoads[1];
                result[2] = (float) deloadLoads[0];
            }

            return result;
        }
        float[] result = new float[3];

        if (!reversedReps) {
            result[0] = (float) setPercents[0];
            result[1] = (float) setPercents[1];
            result[2] = (float) setPercents[2];
        } else {
            result[0] = (float) setPercents[2];
            result[1] = (float) setPercents[1];
            result[2] = (float) setPercents[0];
        }

        return result;
    }

    /**
     * Returns a reversed copy, so the stored reps array is left unchanged; reps must be non-null
     * here.
     */
    private int[] reversedReps() {
        int[] reversedReps = new int[this.reps.length];

        for (int i = 0; i < reversedReps.length; i++) {

            reversedReps[i] = this.reps[this.reps.length - i - 1];
        }
        return reversedReps;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Replaces the main-set weights that getSetLoads and getJokerLoads read.
     */
    public void setSetPercents(double[] vals) {
        this.setPercents = vals;
    }
}
