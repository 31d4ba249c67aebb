/*
 * Static access point for the lifting settings, read from the default SharedPreferences: bar
 * weight, load increments, rest timers, cycle count, plate inventory and per-cycle training max.
 * loadPreferences sets the static useKg flag, which defaultBarWeight, getUnitLabel and both plate
 * methods read, so it has to run before them. getPlateCounts writes the shared plateChecked flags
 * that getPlateValues only reads. updateMax combines stored maxima with cycle numbers from
 * WorkoutDatabase and may write an adjusted max back to the preferences.
 */
package app.lifting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import app.workout.db.WorkoutDatabase;
import app.workout2.WorkoutPlan;

public class WorkoutPrefs {

    public static ArrayList<WorkoutPlan> entries = new ArrayList<>();
    /**
     * Starts true and is overwritten from preferences by loadPreferences.
     */
    public static boolean keepScreenOn = true;
    public static boolean dirty;
    /**
     * True only when the stored unit setting is "1". It selects kg bar and plate defaults and the
     * "kg" label.
     */
    public static boolean useKg;
    public static int resultCode = 110;
    public static String DATABASE_NAME = "WORKOUTSITTAPPA531.db";
    public static String PROGRAM_NAME = "fivethreeone";
    public static String tokenValue = "SsAiaRvraJagNsnwatnhaym";
    public static int versionCode = 101;

    /**
     * Which of the twelve plate slots are in use. The trailing comments give each slot's pound
     * value. The array reference is final, but getPlateCounts overwrites its elements from
     * preferences, and getPlateValues reads whatever was stored last.
     */
    private final static boolean plateChecked[]={
            false, // 55
            true, // 45
            false, // 35
            true, // 25
            true, // 10
            true, // 5
            true, // 2.5
            false, // 1.25
            false, // 1.0
            false, // 0.75
            false, // 0.5
            false // 0.25
    };

    /**
     * Maps the exercise display name to its own bar-weight key. Any other name uses the generic
     * key. The value is stored as a string.
     */
    public static float getBarWeight(Context context, String exercise)
    {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        String prefKey="";
        String defaultKey="";

        switch (exercise) {
            case "Bench Press":
                prefKey = "m_bar_weight_bp";
                defaultKey="bla";
                break;
            case "Dead Lift":
                prefKey = "m_bar_weight_dl";
                defaultKey="bla";
                break;
            case "Military Press":
                prefKey = "m_bar_weight_op";
                defaultKey="bla";
                break;
            case "Squat":
                prefKey = "m_bar_weight_sq";
                defaultKey="bla";
                break;
            default:
                prefKey = "m_bar_weight";
                defaultKey="bla";
                break;
        }

        // "bla" acts as the "not set" marker, so a missing key falls back to defaultBarWeight.
        String prefValue = prefs.getString(prefKey, defaultKey);

        if (prefValue.equals("bla"))
        {
            return defaultBarWeight();
        }
        else
        {
            // Text that does not parse as a float also falls back to the default bar weight
            // instead of throwing.
            try {
                return Float.parseFloat(prefValue);
            }
            catch (Exception ex)
            {
                return defaultBarWeight();
            }
        }
    }

    /**
     * A global override string takes priority over the per-lift increments: "2" gives 0.5, "3"
     * gives 1.0, "4" gives 2.5 and "5" gives 5.0. Because the default is "2", an unset override
     * returns 0.5 for every lift.
     */
    public static float getIncrement(String exercise, Context context)
    {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        String override = prefs.getString("PREF_OVERRIDE_INC", "2");

        if (override.equals("2"))
            return 0.5f;

        if (override.equals("3"))
            return 1.0f;

        if (override.equals("4"))
            return 2.5f;

        if (override.equals("5"))
            return 5.0f;

        // Only override values outside "2" to "5" reach this point. They use the per-lift float
        // key, which defaults to 5.0. An unknown exercise returns 5.0.
        String key="";

        if (exercise.equals(WorkoutConstants.EXERCISE_DEAD_LIFT))
        {
            key = "m_inc_dl";
        }
        else if(exercise.equals(WorkoutConstants.EXERCISE_BENCH_PRESS))
        {
            key = "m_inc_bp";
        }
        else if(exercise.equals(WorkoutConstants.EXERCISE_SQUAT))
        {
            key = "m_inc_sq";
        }
        else if(exercise.equals(WorkoutConstants.EXERCISE_MILITARY_PRESS))
        {
            key = "m_inc_mp";
        }
        else
        {
            return 5.0F;
        }

        return prefs.getFloat(key,5.0F);
    }

    public static boolean isPlateWeightFirst(Context context)
    {
        SharedPreferences appPrefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        boolean plateWeightFirst = appPrefs.getBoolean("SHOW_PLATE_WEIGHT_FIRST", false);

        return plateWeightFirst;
    }

    public static void loadPreferences(Context context)
    {
        final SharedPreferences appPrefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        // The unit is stored as a string. "1" means kilograms, and any other value, including the
        // default "0", means pounds.
        String value = appPrefs.getString("PREFS_KEY_WEIGHT_UNIT", "0");

        useKg = (value.equals("1"));

        keepScreenOn = appPrefs.getBoolean("PREFS_KEY_KEEP_SCREEN_ON", true);
    }

    private static float defaultBarWeight()
    {
        // 20 for kg and 45 for lb. The result depends on useKg having been set by loadPreferences.
        return WorkoutPrefs.useKg ? 20.0f : 45.0f;
    }

    /**
     * Chooses a per-lift timer key by set type, in this order: warm-up, then BBB, then FSL, then
     * main set. The defaults are 0.5 for warm-up, 1.0 for BBB and main sets, and 1.5 for FSL.
     */
    public static float getTimer(boolean isWarmUp, boolean isBBB, boolean isFSL, String exercise, Context context)
    {
        SharedPreferences appPrefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        if (isWarmUp)
        {
            if( exercise.equals("Bench Press"))
            {
                return appPrefs.getFloat("m_bench_warm_up_timer", 0.5f);
            }

            if(exercise.equals("Military Press"))
            {
                return appPrefs.getFloat("m_military_press_warm_up_timer", 0.5f);
            }

            if(exercise.equals("Squat"))
            {
                return appPrefs.getFloat("m_squat_warm_up_timer", 0.5f);
            }

            if(exercise.equals("Dead Lift"))
            {
                return appPrefs.getFloat("m_dead_lift_warm_up_timer", 0.5f);
            }
        }
        else
        {
            if(isBBB)
            {
                if( exercise.equals("Bench Press"))
                {
                    return appPrefs.getFloat("m_bench_bbb_timer", 1.0f);
                }

                if(exercise.equals("Military Press"))
                {
                    return appPrefs.getFloat("m_military_press_bbb_timer", 1.0f);
                }

                if(exercise.equals("Squat"))
                {
                    return appPrefs.getFloat("m_squat_bbb_timer", 1.0f);
                }

                if(exercise.equals("Dead Lift"))
                {
                    return appPrefs.getFloat("m_dead_lift_bbb_timer", 1.0f);
                }
            }
            else
            {
                if(isFSL)
                {
                    if( exercise.equals("Bench Press"))
                    {
                        return appPrefs.getFloat("m_bench_fsl_timer", 1.5f);
                    }

                    if(exercise.equals("Military Press"))
                    {
                        return appPrefs.getFloat("m_military_press_fsl_timer", 1.5f);
                    }

                    if(exercise.equals("Squat"))
                    {
                        return appPrefs.getFloat("m_squat_fsl_timer", 1.5f);
                    }

                    if(exercise.equals("Dead Lift"))
                    {
                        return appPrefs.getFloat("m_dead_lift_fsl_timer", 1.5f);
                    }
                }
                else
                {
                    if( exercise.equals("Bench Press"))
                    {
                        return appPrefs.getFloat("m_bench_main_set_timer", 1.0f);
                    }

                    if(exercise.equals("Military Press"))
                    {
                        return appPrefs.getFloat("m_military_press_main_set_timer", 1.0f);
                    }

                    if(exercise.equals("Squat"))
                    {
                        return appPrefs.getFloat("m_squat_main_set_timer", 1.0f);
                    }

                    if(exercise.equals("Dead Lift"))
                    {
                        return appPrefs.getFloat("m_dead_lift_main_set_timer", 1.0f);
                    }
                }
            }
        }

        // Reached only for an exercise name outside the four lifts, in any set type.
        return 1;
    }

    /**
     * The cycle count is stored as a string. A value that does not parse gives 12, the same as the
     * default.
     */
    public static int getNumberOfCycles(Context context) {
        SharedPreferences appPrefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        int totalCycles = 12;

        try
        {
            totalCycles = Integer.parseInt(appPrefs.getString("KEY_PREFS_NUMBER_OF_CYCLES", "12"));
        }
        catch (Exception e)
        {
            totalCycles = 12;
        }

        return totalCycles;
    }

    public static String getUnitLabel() {
        if (useKg) {
            return "kg";
        } else {
            return "lb";
        }
    }

    /**
     * Returns per-side counts for the checked plate slots, in slot order. Each slot starts at 20
     * total plates, or at a stored total.
     */
    public static int[] getPlateCounts(Context context)
    {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Pound defaults for the twelve slots. They are swapped for the kg table below when useKg
        // is set.
        double plates[]={
                55,45,35,25,10,5,2.5,1.25,1.0,0.75,0.5,0.25
        };

        if (useKg)
        {
            double kgPlates[]={
                    25, // 55
                    20, // 45
                    15, // 35
                    10, // 25
                    5, // 10
                    2.5f, // 5
                    1.25f, // 2.5
                    .5f, // 1.25
                    .25f, // 1.0
                    0, // 0.75
                    0, // 0.5
                    0 // 0.25
            };

            // In kg mode the last three slots default to 0.
            plates = kgPlates;
        }

        int platesAvailable[]={
                20, // 55
                20, // 45
                20, // 35
                20, // 25
                20, // 10
                20, // 5
                20, // 2.5
                20, // 1.25
                20, // 1.0
                20, // 0.75
                20, // 0.5
                20 // 0.25
        };

        // stored counts are totals; each side of the bar gets half
        platesAvailable[0] = prefs.getInt("m_weight_plate_0_plates", platesAvailable[0]) / 2;
        // Stored totals are halved with integer division, so an odd total drops one plate, e.g. 5
        // becomes 2 per side.
        platesAvailable[1] = prefs.getInt("m_weight_plate_1_plates", platesAvailable[1]) / 2;
        platesAvailable[2] = prefs.getInt("m_weight_plate_2_plates", platesAvailable[2]) / 2;
        platesAvailable[3] = prefs.getInt("m_weight_plate_3_plates", platesAvailable[3]) / 2;
        platesAvailable[4] = prefs.getInt("m_weight_plate_4_plates", platesAvailable[4]) / 2;
        platesAvailable[5] = prefs.getInt("m_weight_plate_5_plates", platesAvailable[5]) / 2;
        platesAvailable[6] = prefs.getInt("m_weight_plate_6_plates", platesAvailable[6]) / 2;
        platesAvailable[7] = prefs.getInt("m_weight_plate_7_plates", platesAvailable[7]) / 2;
        platesAvailable[8] = prefs.getInt("m_weight_plate_8_plates", platesAvailable[8]) / 2;
        platesAvailable[9] = prefs.getInt("m_weight_plate_9_plates", platesAvailable[9]) / 2;
        platesAvailable[10] = prefs.getInt("m_weight_plate_10_plates", platesAvailable[10]) / 2;
        platesAvailable[11] = prefs.getInt("m_weight_plate_11_plates", platesAvailable[11]) / 2;

        plates[0] = prefs.getFloat("m_weight_plate_0_value", (float)plates[0]);
        plates[1] = prefs.getFloat("m_weight_plate_1_value", (float)plates[1]);
        plates[2] = prefs.getFloat("m_weight_plate_2_value", (float)plates[2]);
        plates[3] = prefs.getFloat("m_weight_plate_3_value", (float)plates[3]);
        plates[4] = prefs.getFloat("m_weight_plate_4_value", (float)plates[4]);
        plates[5] = prefs.getFloat("m_weight_plate_5_value", (float)plates[5]);
        plates[6] = prefs.getFloat("m_weight_plate_6_value", (float)plates[6]);
        plates[7] = prefs.getFloat("m_weight_plate_7_value", (float)plates[7]);
        plates[8] = prefs.getFloat("m_weight_plate_8_value", (float)plates[8]);
        plates[9] = prefs.getFloat("m_weight_plate_9_value", (float)plates[9]);
        plates[10] = prefs.getFloat("m_weight_plate_10_value", (float)plates[10]);
        plates[11] = prefs.getFloat("m_weight_plate_11_value", (float)plates[11]);

        // CHECKED PLATES
        plateChecked[0] = prefs.getBoolean("m_weight_plate_0_checked", plateChecked[0]);
        // These stored flags replace the shared plateChecked array. This is the only place it is
        // updated, and getPlateValues relies on it.
        plateChecked[1] = prefs.getBoolean("m_weight_plate_1_checked", plateChecked[1]);
        plateChecked[2] = prefs.getBoolean("m_weight_plate_2_checked", plateChecked[2]);
        plateChecked[3] = prefs.getBoolean("m_weight_plate_3_checked", plateChecked[3]);
        plateChecked[4] = prefs.getBoolean("m_weight_plate_4_checked", plateChecked[4]);
        plateChecked[5] = prefs.getBoolean("m_weight_plate_5_checked", plateChecked[5]);
        plateChecked[6] = prefs.getBoolean("m_weight_plate_6_checked", plateChecked[6]);
        plateChecked[7] = prefs.getBoolean("m_weight_plate_7_checked", plateChecked[7]);
        plateChecked[8] = prefs.getBoolean("m_weight_plate_8_checked", plateChecked[8]);
        plateChecked[9] = prefs.getBoolean("m_weight_plate_9_checked", plateChecked[9]);
        plateChecked[10] = prefs.getBoolean("m_weight_plate_10_checked", plateChecked[10]);
        plateChecked[11] = prefs.getBoolean("m_weight_plate_11_checked", plateChecked[11]);

        int rows=0;

        // The first pass counts the checked slots so the result array can be sized exactly. Zero
        // checked slots gives an empty array, which formatPlates reports as unable to calculate.
        for (int i=0; i < plates.length;i++)
        {
            if (plateChecked[i])
            {
                rows++;
            }
        }

        int toReturn[]=new int[rows];

        rows=0;

        // The second pass copies counts in slot order, matching the order of getPlateValues.
        for (int i=0; i < plates.length;i++) {
            if (plateChecked[i]) {
                toReturn[rows++] = platesAvailable[i];
            }
        }

        return toReturn;
    }

    /**
     * Returns the values of the checked slots in slot order. Stored values use the same keys in
     * either unit, and only the defaults depend on useKg. The checked flags are not reread here.
     */
    public static double[] getPlateValues(Context context)
    {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        double plates[]={
                55,45,35,25,10,5,2.5,1.25,1.0,0.75,0.5,0.25
        };

        if (useKg)
        {
            double kgPlates[]={
                    25, // 55
                    20, // 45
                    15, // 35
                    10, // 25
                    5, // 10
                    2.5f, // 5
                    1.25f, // 2.5
                    .5f, // 1.25
                    .25f, // 1.0
                    0, // 0.75
                    0, // 0.5
                    0 // 0.25
            };

            plates = kgPlates;
        }

        // A stored value replaces the unit default for the slot. The float is widened to double.
        plates[0] = prefs.getFloat("m_weight_plate_0_value", (float)plates[0]);
        plates[1] = prefs.getFloat("m_weight_plate_1_value", (float)plates[1]);
        plates[2] = prefs.getFloat("m_weight_plate_2_value", (float)plates[2]);
        plates[3] = prefs.getFloat("m_weight_plate_3_value", (float)plates[3]);
        plates[4] = prefs.getFloat("m_weight_plate_4_value", (float)plates[4]);
        plates[5] = prefs.getFloat("m_weight_plate_5_value", (float)plates[5]);
        plates[6] = prefs.getFloat("m_weight_plate_6_value", (float)plates[6]);
        plates[7] = prefs.getFloat("m_weight_plate_7_value", (float)plates[7]);
        plates[8] = prefs.getFloat("m_weight_plate_8_value", (float)plates[8]);
        plates[9] = prefs.getFloat("m_weight_plate_9_value", (float)plates[9]);
        plates[10] = prefs.getFloat("m_weight_plate_10_value", (float)plates[10]);
        plates[11] = prefs.getFloat("m_weight_plate_11_value", (float)plates[11]);

        int rows=0;

        for (int i=0; i < plates.length;i++)
        {
            if (plateChecked[i])
            {
                rows++;
            }
        }

        double toReturn[]=new double[rows];

        rows=0;

        // Uses the same filter and order as getPlateCounts, so index i in both arrays refers to
        // the same plate.
        for (int i=0; i < plates.length;i++) {
            if (plateChecked[i]) {
                toReturn[rows++] = plates[i];
            }
        }

        return toReturn;
    }

    /**
     * Projects a lift's max to the given cycle as stored max + increment × (cycle − cycle when the
     * max was set). An unknown lift leaves every input at zero.
     */
    public static float getMaxForCycle(Context context, String lift, int cycle)
    {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        float currentMaxValue = 0;
        int cycleNrWhenMaxSet = 1;
        float weightIncrementPerCycle=0;
        // As in WorkoutGenerator, a unit setting of "1" (metric) halves the default increments.
        boolean isMetric = prefs.getString("PREFS_KEY_WEIGHT_UNIT", "0").equals("1");

        switch(lift)
        {
            case "Squat":

                // The max may have been saved as an int. Reading it as a float then throws
                // ClassCastException, so the value is read again as an int.
                try
                {
                    currentMaxValue = prefs.getFloat("m_squat_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_squat_max", 0);
                    currentMaxValue = (float) temp;
                }

                // The default of 1 makes an unset cycle count the max as set in cycle 1.
                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetSquat", 1);
                // These per-cycle increment defaults (10 for squat and dead lift, 5 for the
                // presses, halved in kg) differ from the 5.0 default in getIncrement.
                weightIncrementPerCycle = prefs.getFloat("m_inc_sq", isMetric ? 5.0f : 10.0f);
                break;
            case "Dead Lift":

                try
                {
                    currentMaxValue = prefs.getFloat("m_dead_lift_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_dead_lift_max", 0);
                    currentMaxValue = (float) temp;
                }

                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetDeaLift", 1);
                weightIncrementPerCycle = prefs.getFloat("m_inc_dl", isMetric ? 5.0f : 10.0f);
                break;
            case "Bench Press":

                try
                {
                    currentMaxValue = prefs.getFloat("m_bench_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_bench_max", 0);
                    currentMaxValue = (float) temp;
                }

                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetBenchPress", 1);
                weightIncrementPerCycle = prefs.getFloat("m_inc_bp", isMetric ? 2.5f : 5.0f);
                break;
            case "Military Press":

                try
                {
                    currentMaxValue = prefs.getFloat("m_military_press_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_military_press_max", 0);
                    currentMaxValue = (float) temp;
                }

                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetMilitaryPress", 1);
                weightIncrementPerCycle = prefs.getFloat("m_inc_mp", isMetric ? 2.5f : 5.0f);
                break;
            default:
                break;
        }

        // Setups newer than 11.2 store the max as a training-max percentage. The default 11 takes
        // the plain projection.
        float setupVersion = prefs.getFloat(WorkoutConstants.PREF_SETUP_VERSION, 11f);

        if (setupVersion > 11.2)
        {
            // Scale the training max back up to 100%
            float newMaxValue = currentMaxValue + (weightIncrementPerCycle * (cycle - cycleNrWhenMaxSet));

            String percentage = prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90");

            // Integer.parseInt throws on a non-integer percentage string. That exception is not
            // caught here.
            float iPercentage = Integer.parseInt(percentage);

            int unMapPercentage = 100;

            // Example: stored 200, increment 10, set in cycle 1, asked for cycle 3, which gives
            // 220. At 90 percent, 220 × 100 / 90 ≈ 244.4.
            return newMaxValue * (unMapPercentage / iPercentage);
        }
        else
        {
            return currentMaxValue + (weightIncrementPerCycle * (cycle-cycleNrWhenMaxSet));
        }
    }


    /**
     * Works out the lift's current cycle and may rebase the stored max. It returns either the
     * stored max (total = true) or that max advanced by the cycles since it was set. Its increment
     * defaults, 10 or 5, ignore the unit setting.
     */
    public static float updateMax(Context context, String lift, boolean total)
    {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);

        final WorkoutDatabase workoutDatabase = WorkoutDatabase.getInstance(context);

        // When enabled, this option drops the max back at cycles 7, 13, 19 and so on.
        boolean isFiveForwardThreeBackWard = prefs.getBoolean("FIVEFORWARD3BACKWARD", false);

        int cycleNrWhenMaxSet = 1;
        float currentMaxValue = 0;
        float weightIncrementPerCycle=0;
        int currentCycleNr = 1;
        int i=0;

        switch(lift)
        {
            case "Squat":
                try
                {
                    currentMaxValue = prefs.getFloat("m_squat_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_squat_max", 0);
                    currentMaxValue = (float) temp;
                }

                // The next cycle comes from the database. If that value is below 1, the highest
                // recorded cycle is used, and the result is never lower than 1.
                currentCycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_SQUAT, context);

                if (currentCycleNr < 1)
                {
                    currentCycleNr = workoutDatabase.getMaxCycleNrByName(WorkoutConstants.EXERCISE_SQUAT);

                    if (currentCycleNr < 1)
                        currentCycleNr = 1;
                }

                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetSquat", 1);
                weightIncrementPerCycle = prefs.getFloat("m_inc_sq",10.0f);
                i=0;

                if (cycleNrWhenMaxSet != currentCycleNr)
                {
                    if (isFiveForwardThreeBackWard && currentCycleNr > 6)
                    {
                        // Cycles above 6 where cycle % 6 == 1, i.e. 7, 13, 19, mark a roll-back
                        // point.
                        if (currentCycleNr%6 == 1)
                        {
                            i=1;
                        }
                    }

                    if (i == 1 && cycleNrWhenMaxSet != currentCycleNr)
                    {
                        // Revert back 4 cycles
                        float newMaxValue = currentMaxValue + (weightIncrementPerCycle * (currentCycleNr - cycleNrWhenMaxSet));
                        newMaxValue = newMaxValue - (4 * weightIncrementPerCycle);

                        prefs.edit().putFloat("m_squat_max", newMaxValue).apply();
                        currentMaxValue = newMaxValue;
                        // Recording the current cycle as the set cycle stops the roll-back from
                        // repeating in this cycle and makes weekBack 0 afterwards.
                        prefs.edit().putInt("cycleNrWhenMaxSetSquat", currentCycleNr).apply();

                        // apply() updates the in-memory preferences at once, so this read returns
                        // currentCycleNr.
                        cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetSquat", 1);
                    }
                }

                break;
            case "Dead Lift":
                try
                {
                    currentMaxValue = prefs.getFloat("m_dead_lift_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_dead_lift_max", 0);
                    currentMaxValue = (float) temp;
                }

                // Same steps as the squat branch, using the dead lift keys and a default increment
                // of 10.
                currentCycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_DEAD_LIFT,context);

                if (currentCycleNr < 1)
                {
                    currentCycleNr = workoutDatabase.getMaxCycleNrByName(WorkoutConstants.EXERCISE_DEAD_LIFT);

                    if (currentCycleNr < 1)
                        currentCycleNr = 1;
                }
                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetDeaLift", 1);

                weightIncrementPerCycle = prefs. getFloat("m_inc_dl", 10.0f);
                i=0;

                if (cycleNrWhenMaxSet != currentCycleNr)
                {
                    if (isFiveForwardThreeBackWard && currentCycleNr > 6)
                    {
                        if (currentCycleNr % 6 == 1)
                        {
                            i = 1;
                        }
                    }

                    if (i == 1 && cycleNrWhenMaxSet != currentCycleNr) {
                        // Revert back 4 cycles
                        float newMaxValue = currentMaxValue + (weightIncrementPerCycle * (currentCycleNr - cycleNrWhenMaxSet));
                        newMaxValue = newMaxValue - (4 * weightIncrementPerCycle);

                        prefs.edit().putFloat("m_dead_lift_max", newMaxValue).apply();
                        currentMaxValue = newMaxValue;

                        prefs.edit().putInt("cycleNrWhenMaxSetDeaLift", currentCycleNr).apply();

                        cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetDeaLift", 1);
                    }
                }

                break;
            case "Bench Press":
                try
                {
                    currentMaxValue = prefs.getFloat("m_bench_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_bench_max", 0);
                    currentMaxValue = (float) temp;
                }

                // Same steps as the squat branch, using the bench keys and a default increment of
                // 5.
                currentCycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_BENCH_PRESS,context);

                if (currentCycleNr < 1)
                {
                    currentCycleNr = workoutDatabase.getMaxCycleNrByName(WorkoutConstants.EXERCISE_BENCH_PRESS);

                    if (currentCycleNr < 1)
                        currentCycleNr = 1;
                }

                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetBenchPress", 1);
                weightIncrementPerCycle = prefs. getFloat("m_inc_bp", 5.0f);
                i=0;

                if (cycleNrWhenMaxSet != currentCycleNr)
                {
                    if (isFiveForwardThreeBackWard && currentCycleNr > 6)
                    {
                        if (currentCycleNr%6 == 1)
                        {
                            i=1;
                        }
                    }

                    if (i == 1 && cycleNrWhenMaxSet != currentCycleNr) {
                        // Revert back 4 cycles
                        float newMaxValue = currentMaxValue + (weightIncrementPerCycle * (currentCycleNr - cycleNrWhenMaxSet));
                        newMaxValue = newMaxValue - (4 * weightIncrementPerCycle);

                        prefs.edit().putFloat("m_bench_max", newMaxValue).apply();
                        currentMaxValue = newMaxValue;
                        prefs.edit().putInt("cycleNrWhenMaxSetBenchPress", currentCycleNr).apply();
                        cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetBenchPress", 1);
                    }
                }

                break;
            case "Military Press":
                try
                {
                    currentMaxValue = prefs.getFloat("m_military_press_max", 0);
                }
                catch(java.lang.ClassCastException ex)
                {
                    // Reload the value correctly
                    int temp = prefs.getInt("m_military_press_max", 0);
                    currentMaxValue = (float) temp;
                }

                // Same steps as the squat branch, using the military press keys and a default
                // increment of 5.
                currentCycleNr = workoutDatabase.getNextCycle(WorkoutConstants.EXERCISE_MILITARY_PRESS,context);

                if (currentCycleNr < 1)
                {
                    currentCycleNr = workoutDatabase.getMaxCycleNrByName(WorkoutConstants.EXERCISE_MILITARY_PRESS);

                    if (currentCycleNr < 1)
                        currentCycleNr = 1;
                }

                cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetMilitaryPress", 1);
                weightIncrementPerCycle = prefs. getFloat("m_inc_mp", 5.0f);
                i=0;

                if (cycleNrWhenMaxSet != currentCycleNr)
                {
                    if (isFiveForwardThreeBackWard && currentCycleNr > 6)
                    {
                        if (currentCycleNr%6 == 1)
                        {
                            i=1;
                        }
                    }

                    if (i == 1 && cycleNrWhenMaxSet != currentCycleNr) {
                        // Revert back 4 cycles
                        float newMaxValue = currentMaxValue + (weightIncrementPerCycle * (currentCycleNr - cycleNrWhenMaxSet));

                        newMaxValue = newMaxValue - (4 * weightIncrementPerCycle);

                        prefs.edit().putFloat("m_military_press_max", newMaxValue).apply();
                        currentMaxValue = newMaxValue;
                        prefs.edit().putInt("cycleNrWhenMaxSetMilitaryPress", currentCycleNr).apply();
                        cycleNrWhenMaxSet = prefs.getInt("cycleNrWhenMaxSetMilitaryPress", 1);
                    }
                }
                break;
            default:
                // An unknown lift returns 0 whichever way total is set.
                cycleNrWhenMaxSet = 1;
                currentCycleNr = 1;
                weightIncrementPerCycle = 0;
                currentMaxValue = 0;
                break;
        }

        // The number of cycles since the max was set. It is 0 right after a roll-back.
        int weekBack = currentCycleNr - cycleNrWhenMaxSet;

        if (total)
            return currentMaxValue;
        else
            return currentMaxValue + (weightIncrementPerCycle * weekBack);
    }
}
