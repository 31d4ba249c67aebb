/*
 * Builds the list of WorkoutPlan entries for the four main lifts from shared preferences and the
 * workout database, and separately seeds a fixed list of extra exercises into that database.
 * buildWorkouts sets prefs and calls loadSettings, which refills the percentage tables and the
 * per-slot max, increment and rounding arrays. It then loops over cycles, percentage blocks and
 * order slots, and buildWarmupWeights and buildSetWeights turn each training max into rounded
 * loads. All state is static and shared between calls, and buildSetWeights relies on prefs already
 * being set by an earlier step.
 */
package app.strength;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import app.workout2.WorkoutPlan;
import app.workout.db.WorkoutDatabase;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;

public class WorkoutGenerator {

	/**
	 * Replaced by a new list on each loadSettings call and returned by buildWorkouts, so a list
	 * handed out earlier is not changed by a later build.
	 */
	private static ArrayList<WorkoutPlan> workouts;
	/**
	 * Assigned from the context in buildWorkouts and buildWarmupWeights. loadSettings and
	 * buildSetWeights read it without assigning it, so they need one of those to have run first.
	 */
	private static SharedPreferences prefs;
	/**
	 * maxPercentage scales the computed max on older setup versions, and cycleCount is the outer
	 * loop count of buildWorkouts. Both are parsed from string preferences.
	 */
	private static int maxPercentage, cycleCount;

	/**
	 * Each table holds four blocks of three percentages of the training max, and block n (entries
	 * 3(n-1) to 3(n-1)+2) serves setNr n. loadSettings overwrites every entry, and the four tables
	 * start with identical values.
	 */
	private static int[] deadliftReps = new int[] { 65,75,85,70,80,90,75,85,95,  40,50,60 };
	private static int[] benchReps = new int[] { 65,75,85,70,80,90,75,85,95,  40,50,60 };
	private static int[] squatReps = new int[] { 65,75,85,70,80,90,75,85,95,  40,50,60 };
	private static int[] militaryReps = new int[] { 65,75,85,70,80,90,75,85,95,  40,50,60 };
	private static int[] warmupPercentages = new int[] { 40,50,60 };
	
	
	/**
	 * These three arrays are indexed by slot, meaning the position in workoutOrder, not by lift.
	 * loadSettings stores each lift's base max, increment and rounding step at that lift's slot,
	 * and buildWorkouts reads them with its slot index.
	 */
	private static double[] maxWeights = new double[4];
	private static double[] weightSteps = new double[4];
	private static double[] roundingSteps = new double[4];
	/**
	 * workoutOrder[slot] is the lift index given to exerciseName: 0 dead lift, 1 bench, 2 squat, 3
	 * military.
	 */
	private static int[] workoutOrder = new int[] { 0,1,2,3 };

	
	/**
	 * Returns three warm-up loads, each maxWeight times a warm-up percentage. With IRANDU_ILLA
	 * set, each load is rounded to a whole unit and passed to LiftUtils.roundToFive, and roundTo
	 * is ignored. Otherwise each load is rounded to the nearest multiple of roundTo. Example with
	 * defaults 40,50,60, maxWeight 183 and roundTo 5: 73.2, 91.5 and 109.8 become 75, 90 and 110.
	 */
	private static double[] buildWarmupWeights(double maxWeight, Context context, double roundTo) {
		// Refreshing prefs here also serves buildSetWeights, which buildWorkouts calls right after
		// this method.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		double[] result = new double[3];
		if (prefs.getBoolean("IRANDU_ILLA",false)) {
			for (int i=0; i<=2; i++) {
				result[i] = LiftUtils.roundToFive(roundToStep(maxWeight * warmupPercentages[i] / 100.0, 1.0));
			}
		} else {
			for (int i=0; i<=2; i++) {
				result[i] = roundToStep(maxWeight * warmupPercentages[i] / 100.0, roundTo);
			}
		}

		return result;
	}

	/**
	 * Returns the three working loads of one block. setNumber 2, 3 and 4 start at entries 3, 6 and
	 * 9 of reps, and any other value, 1 included, starts at 0. Rounding uses the same two modes as
	 * buildWarmupWeights. Example: maxWeight 183, setNumber 1, defaults 65,75,85 and roundTo 5
	 * give 118.95, 137.25 and 155.55, which round to 120, 135 and 155.
	 */
	private static double[] buildSetWeights(double maxWeight, int setNumber, double roundTo, int[] reps) {
		// offset of this set's three percentages in the reps array
		int offset = 0;
		if (setNumber == 2) offset = 3;
		if (setNumber == 3) offset = 6;
		if (setNumber == 4) offset = 9;
		double[] result = new double[3];
		if (prefs.getBoolean("IRANDU_ILLA",false)) {
			for (int i=0; i<=2; i++) {
				result[i] = LiftUtils.roundToFive(roundToStep(maxWeight * reps[offset] / 100.0, 1.0));
				offset++;
			}
		} else {
			for (int i=0; i<=2; i++) {
				result[i] = roundToStep(maxWeight * reps[offset] / 100.0, roundTo);
				offset++;
			}
		}

		return result;
	}

	
	
	/**
	 * Returns null, with no plans built, when any slot's base max is 0, so callers must handle
	 * null. Otherwise it returns 16 plans per cycle (4 blocks times 4 slots), numbered from 1 in
	 * loop order; the default 12 cycles give 192 plans.
	 */
	public static ArrayList<WorkoutPlan> buildWorkouts(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		WorkoutDatabase workoutDatabase = WorkoutDatabase.getInstance(context);
		// Must follow the prefs assignment because it reads every setting from prefs. It must also
		// come before the zero check, which tests the maxima it loads.
		loadSettings();
		
		float version = prefs.getFloat(WorkoutConstants.PREF_SETUP_VERSION, (float) 11.0);
		// Above setup version 11.2 the computed max is used as the training max directly. At or
		// below 11.2 it is scaled by maxPercentage.
		boolean removeWarmupSets = version > 11.2;

		if( maxWeights[0] == 0.0 || maxWeights[1] == 0.0 || maxWeights[2] == 0.0 || maxWeights[3] == 0.0 )
			return null;
		
		int workoutNumber = 1;
		// The outer loop counts cycles (named week) up to cycleCount, the middle loop the four
		// percentage blocks, and the inner loop the four order slots.
		for (int week=1; week <= cycleCount; week++) {
			for (int setNr=1; setNr<=4 ;setNr++) {
				for (int i=0; i<=3 ;i++) {
					WorkoutPlan plan = new WorkoutPlan(workoutNumber, exerciseName(workoutOrder[i]), week, setNr, context);
					// A positive value from the database for this lift and cycle replaces the
					// computed max and is used unscaled.
					float trainingMax = workoutDatabase.getTrainingMaxOfWeek3( plan.getLiftName(), week );
					if(trainingMax <= 0) {
						// Base max plus one increment per earlier cycle. For example, max 200,
						// step 10 and week 3 give 220; with maxPercentage 90 and version at most
						// 11.2 this becomes 198.
						trainingMax = (float) (maxWeights[i] + ((week-1.0) * weightSteps[i]));
						float calculated = maxPercentage * trainingMax / 100;
						if(!removeWarmupSets)
							trainingMax = calculated;
					}
					// Warm-up loads come from the same training max and this slot's rounding step.
					plan.setLoads(buildWarmupWeights(trainingMax, context, roundingSteps[i]));
					// Chooses the percentage table by the plan's lift code: BP takes benchReps, SQ
					// squatReps and MP militaryReps. DL and any other code keep deadliftReps.
					int[] reps = deadliftReps;
							if( plan.getLiftCode() != "BP" ) {
								if( plan.getLiftCode() == "SQ" ) {
									reps = squatReps;
								} else if( plan.getLiftCode() != "BP" ) {
									if( plan.getLiftCode() == "DL" ) {
										reps = deadliftReps;
									} else if( plan.getLiftCode() == "MP" ) {
										reps = militaryReps;
									}
								}
							} else {
								reps = benchReps;
							}
					plan.setTrainingMax(trainingMax);
					// setNr picks which three-entry block of the chosen table gives the working
					// loads.
					plan.setSetPercents(buildSetWeights(trainingMax, setNr, roundingSteps[i], reps));
					// Marks the plan Completed when the database already holds a workout for this
					// cycle, block and lift; otherwise the status is null.
					plan.setStatus( workoutDatabase.workoutExists(week, setNr, plan.getLiftName()) ? "Completed" : null );
					workouts.add(plan);
					workoutNumber++;
				}
			}
		}
		return workouts;
	}

	/**
	 * Returns 0 whatever the input.
	 */
	private static float placeholderWeight( float input ) {
		return 0;
	}

	/**
	 * Maps a lift index from workoutOrder to the name given to WorkoutPlan. An index outside 0 to
	 * 3 matches no case and keeps the initial "Dead Lift".
	 */
	private static String exerciseName(int i) {
		String exercise = "Dead Lift";
		switch(i) {
			case 0: exercise = "Dead Lift"; break;
			case 1: exercise = "Bench Press"; break;
			case 2: exercise = "Squat"; break;
			case 3: exercise = "Military Press"; break;
		}
		return exercise;
	}


	/**
	 * Reloads all static settings from prefs, which must already be set. The order matters:
	 * workoutOrder is read before the slots are looked up, and increments are stored by slot
	 * before the maxima, whose cycle adjustment reads weightSteps.
	 */
	private static void loadSettings() {

		// A fresh list per build, so plans from an earlier call are not carried over.
		workouts = new ArrayList<WorkoutPlan>();

		//DeadLift
		deadliftReps[0] = prefs.getInt("m_week1_set1_valueDL", deadliftReps[0] );
		// Key weekN_setM writes entry 3(N-1)+M-1, so the key's weekN picks the block buildWorkouts
		// uses for setNr N. A missing key keeps the array's current value, which after an earlier
		// load is the previously loaded value, not the initializer.
		deadliftReps[3] = prefs.getInt("m_week2_set1_valueDL", deadliftReps[3] );
		deadliftReps[6] = prefs.getInt("m_week3_set1_valueDL", deadliftReps[6] );
		deadliftReps[9] = prefs.getInt("m_week4_set1_valueDL", deadliftReps[9] );

		deadliftReps[1] = prefs.getInt("m_week1_set2_valueDL", deadliftReps[1] );
		deadliftReps[4] = prefs.getInt("m_week2_set2_valueDL", deadliftReps[4] );
		deadliftReps[7] = prefs.getInt("m_week3_set2_valueDL", deadliftReps[7] );
		deadliftReps[10] = prefs.getInt("m_week4_set2_valueDL", deadliftReps[10] );

		deadliftReps[2] = prefs.getInt("m_week1_set3_valueDL", deadliftReps[2] );
		deadliftReps[5] = prefs.getInt("m_week2_set3_valueDL", deadliftReps[5] );
		deadliftReps[8] = prefs.getInt("m_week3_set3_valueDL", deadliftReps[8] );
		deadliftReps[11] = prefs.getInt("m_week4_set3_valueDL", deadliftReps[11] );

		//Squat
		squatReps[0] = prefs.getInt("m_week1_set1_valueSQ", squatReps[0] );
		squatReps[3] = prefs.getInt("m_week2_set1_valueSQ", squatReps[3] );
		squatReps[6] = prefs.getInt("m_week3_set1_valueSQ", squatReps[6] );
		squatReps[9] = prefs.getInt("m_week4_set1_valueSQ", squatReps[9] );

		squatReps[1] = prefs.getInt("m_week1_set2_valueSQ", squatReps[1] );
		squatReps[4] = prefs.getInt("m_week2_set2_valueSQ", squatReps[4] );
		squatReps[7] = prefs.getInt("m_week3_set2_valueSQ", squatReps[7] );
		squatReps[10] = prefs.getInt("m_week4_set2_valueSQ", squatReps[10] );

		squatReps[2] = prefs.getInt("m_week1_set3_valueSQ", squatReps[2] );
		squatReps[5] = prefs.getInt("m_week2_set3_valueSQ", squatReps[5] );
		squatReps[8] = prefs.getInt("m_week3_set3_valueSQ", squatReps[8] );
		squatReps[11] = prefs.getInt("m_week4_set3_valueSQ", squatReps[11] );

		//Bench
		benchReps[0] = prefs.getInt("m_week1_set1_valueBP", benchReps[0] );
		benchReps[3] = prefs.getInt("m_week2_set1_valueBP", benchReps[3] );
		benchReps[6] = prefs.getInt("m_week3_set1_valueBP", benchReps[6] );
		benchReps[9] = prefs.getInt("m_week4_set1_valueBP", benchReps[9] );

		benchReps[1] = prefs.getInt("m_week1_set2_valueBP", benchReps[1] );
		benchReps[4] = prefs.getInt("m_week2_set2_valueBP", benchReps[4] );
		benchReps[7] = prefs.getInt("m_week3_set2_valueBP", benchReps[7] );
		benchReps[10] = prefs.getInt("m_week4_set2_valueBP", benchReps[10] );

		benchReps[2] = prefs.getInt("m_week1_set3_valueBP", benchReps[2] );
		benchReps[5] = prefs.getInt("m_week2_set3_valueBP", benchReps[5] );
		benchReps[8] = prefs.getInt("m_week3_set3_valueBP", benchReps[8] );
		benchReps[11] = prefs.getInt("m_week4_set3_valueBP", benchReps[11] );

		//Military
		militaryReps[0] = prefs.getInt("m_week1_set1_valueMP", militaryReps[0] );
		militaryReps[3] = prefs.getInt("m_week2_set1_valueMP", militaryReps[3] );
		militaryReps[6] = prefs.getInt("m_week3_set1_valueMP", militaryReps[6] );
		militaryReps[9] = prefs.getInt("m_week4_set1_valueMP", militaryReps[9] );

		militaryReps[1] = prefs.getInt("m_week1_set2_valueMP", militaryReps[1] );
		militaryReps[4] = prefs.getInt("m_week2_set2_valueMP", militaryReps[4] );
		militaryReps[7] = prefs.getInt("m_week3_set2_valueMP", militaryReps[7] );
		militaryReps[10] = prefs.getInt("m_week4_set2_valueMP", militaryReps[10] );

		militaryReps[2] = prefs.getInt("m_week1_set3_valueMP", militaryReps[2] );
		militaryReps[5] = prefs.getInt("m_week2_set3_valueMP", militaryReps[5] );
		militaryReps[8] = prefs.getInt("m_week3_set3_valueMP", militaryReps[8] );
		militaryReps[11] = prefs.getInt("m_week4_set3_valueMP", militaryReps[11] );

		//Warmup Percentages:
		warmupPercentages[0] = prefs.getInt("m_warmup_Percentage1", warmupPercentages[0]);
		warmupPercentages[1] = prefs.getInt("m_warmup_Percentage2", warmupPercentages[1]);
		warmupPercentages[2] = prefs.getInt("m_warmup_Percentage3", warmupPercentages[2]);

		// A unit setting of "1" means metric, which halves the default increments.
		boolean isMetric = prefs.getString("PREFS_KEY_WEIGHT_UNIT", "0").equals("1");
		float defaultSq = isMetric ? 5 : 10;
		float defaultDl = isMetric ? 5 : 10;
		float defaultBp = isMetric ? 2.5f : 5;
		float defaultMp = isMetric ? 2.5f : 5;

		//Increments:
		float incSq = prefs.getFloat("m_inc_sq", defaultSq);
		float incDl = prefs.getFloat("m_inc_dl", defaultDl);
		float incBp = prefs.getFloat("m_inc_bp", defaultBp);
		float incMp = prefs.getFloat("m_inc_mp", defaultMp);

		//Round to circa weight
		float roundToDl = prefs.getFloat("PREFS_KEY_WEIGHT_ROUND_TODL", 5);
		// Rounding steps default to 5 whatever the unit setting.
		float roundToBp = prefs.getFloat("PREFS_KEY_WEIGHT_ROUND_TOBP", 5);
		float roundToSq = prefs.getFloat("PREFS_KEY_WEIGHT_ROUND_TOSQ", 5);
		float roundToMp = prefs.getFloat("PREFS_KEY_WEIGHT_ROUND_TOMP", 5);

		//Workout Order:
		workoutOrder[0] = prefs.getInt("m_workout_order_1", 0);
		workoutOrder[1] = prefs.getInt("m_workout_order_2", 1);
		workoutOrder[2] = prefs.getInt("m_workout_order_3", 2);
		workoutOrder[3] = prefs.getInt("m_workout_order_4", 3);

		// indexOf gives the first slot holding each lift, or 0 when the lift is absent. If the
		// order preferences repeat a lift, several lifts can land in one slot. Because the
		// assignments below run dead lift, bench, squat, military, the last lift written to a
		// shared slot wins.
		int deadliftSlot = indexOf(workoutOrder, 0); // lift = deadlift
		int benchSlot = indexOf(workoutOrder, 1); // lift = bench
		int squatSlot = indexOf(workoutOrder, 2); // lift = squat
		int militarySlot = indexOf(workoutOrder, 3); // lift = military

		weightSteps[deadliftSlot] = incDl;
		weightSteps[benchSlot] = incBp;
		weightSteps[squatSlot] = incSq;
		weightSteps[militarySlot] = incMp;

		roundingSteps[deadliftSlot] = roundToDl;
		roundingSteps[benchSlot] = roundToBp;
		roundingSteps[squatSlot] = roundToSq;
		roundingSteps[militarySlot] = roundToMp;

		//Maximums
		try {
			// getFloat throws ClassCastException when the value was stored as an int, and the
			// catch then reads it as an int. An absent key gives 0, which makes buildWorkouts
			// return null.
			maxWeights[squatSlot] = prefs.getFloat("m_squat_max", 0);
		} catch (Exception e) {
			maxWeights[squatSlot] = prefs.getInt("m_squat_max", 0);
		}
		int when = prefs.getInt("cycleNrWhenMaxSetSquat", 0);
		// Shifts the stored max back to cycle 1, so that buildWorkouts, adding (week-1)
		// increments, reaches it again in the cycle it was set. Example: stored 220, when 3 and
		// step 10 give 200, and cycle 3 yields 200 + 2*10 = 220. A when of 0 or 1 leaves the max
		// as stored.
		if( when > 1 ) { maxWeights[squatSlot] = maxWeights[squatSlot] - ((when-1) * weightSteps[squatSlot]); }//working out needed max weight

		try {
			maxWeights[benchSlot] = prefs.getFloat("m_bench_max", 0);
		} catch (Exception e) {
			maxWeights[benchSlot] = prefs.getInt("m_bench_max", 0);
		}
		when = prefs.getInt("cycleNrWhenMaxSetBenchPress", 0);
		if( when > 1 ) { maxWeights[benchSlot] = maxWeights[benchSlot] - ((when-1) * weightSteps[benchSlot]); }//working out needed max weight

		try {
			maxWeights[deadliftSlot] = prefs.getFloat("m_dead_lift_max", 0);
		} catch (Exception e) {
			maxWeights[deadliftSlot] = prefs.getInt("m_dead_lift_max", 0);
		}
		when = prefs.getInt("cycleNrWhenMaxSetDeaLift", 0);
		if( when > 1 ) { maxWeights[deadliftSlot] = maxWeights[deadliftSlot] - ((when-1) * weightSteps[deadliftSlot]); }//working out needed max weight

		try {
			maxWeights[militarySlot] = prefs.getFloat("m_military_press_max", 0);
		} catch (Exception e) {
			maxWeights[militarySlot] = prefs.getInt("m_military_press_max", 0);
		}
		when = prefs.getInt("cycleNrWhenMaxSetMilitaryPress", 0);
		if( when > 1 ) { maxWeights[militarySlot] = maxWeights[militarySlot] - ((when-1) * weightSteps[militarySlot]); }//working out needed max weight


		
		//Values: 
		try { maxPercentage = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE","90") ); } catch(Exception e) { maxPercentage = 90; }
		// Both values are stored as strings. A missing or non-numeric value, or one not stored as
		// a string, falls back to 90 and 12 (the getString defaults or the catch).
		try { cycleCount = Integer.parseInt(prefs.getString("KEY_PREFS_NUMBER_OF_CYCLES","12") ); } catch(Exception e) { cycleCount = 12; }

	}

	/**
	 * Rounds to the nearest multiple of step with Math.round, so halves round up: 137.5 with step
	 * 5 gives 27.5, which rounds to 28 and yields 140. A step of 0 returns 0, because the infinite
	 * or NaN quotient rounds to a finite long that is then multiplied by 0.
	 */
	private static double roundToStep(double toRound, double step) { 
		return step * Math.round(toRound / step); 
	}

	/**
	 * Linear search that returns the first matching index. It also returns 0 when nothing matches,
	 * so a miss cannot be told apart from a hit at index 0.
	 */
	private static int indexOf(int[] list, int search) {
		for (int i=0; i<list.length; i++) {
			if (list[i] == search) return i;
		}
		return 0;
	}

	/**
	 * Inserts a fixed list of extra exercises, one insertAdditionalWorkout call each. Every weight
	 * argument goes through placeholderWeight and so arrives as 0, while the other numbers are
	 * passed as written.
	 */
	public void seedExerciseDefaults(Context context) {
		WorkoutDatabase workoutDatabase = WorkoutDatabase.getInstance(context);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_BOARD_PRESS_2, placeholderWeight(40), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_BICEPS_BARBELL_CURL, placeholderWeight(20), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_BICEPS_DUMBBELL_CURL, placeholderWeight(12), 10, 2, 0, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_BLOCK_DEADLIFT, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_BOX_JUMPS, placeholderWeight(0), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_BOX_SQUAT, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_CALF_RAISES, placeholderWeight(60), 10, 5, 1, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_CHIN_UPS, placeholderWeight(0), 10, 5, 1, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_CLOSE_GRIP_BENCH_PRESS, placeholderWeight(40), 10, 5, 0, 1, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DEFICIT_DEADLIFT, placeholderWeight(60), 10, 5, 0, 0, 1, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DIPS, placeholderWeight(0), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DUMBBELL_FRONT_RAISE, placeholderWeight(10), 10, 2, 0, 0, 0, 1, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DUMBBELL_LATERAL_RAISE, placeholderWeight(8), 10, 2, 0, 0, 0, 1, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DUMBBELL_BENCH_PRESS, placeholderWeight(20), 10, 2, 0, 1, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DUMBBELL_PRESS, placeholderWeight(20), 10, 2, 0, 0, 0, 1, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DUMBBELL_ROW, placeholderWeight(18), 10, 2, 0, 0, 1, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_DUMBBELL_SHRUG, placeholderWeight(40), 10, 5, 0, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_FLOOR_PRESS, placeholderWeight(40), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_FRONT_SQUAT, placeholderWeight(60), 10, 5, 1, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_FOOTBALL_BAR_BENCH_PRESS, placeholderWeight(40), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_FOOTBALL_BAR_OVERHEAD_PRESS, placeholderWeight(40), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_GOOD_MORNING, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_HACK_SQUAT, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_HANGING_LEG_RAISE, placeholderWeight(0), 10, 5, 0, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_INCLINE_BENCH_PRESS, placeholderWeight(40), 10, 5, 0, 1, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_KETTLEBELL_SWINGS, placeholderWeight(10), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_LEG_CURL, placeholderWeight(30), 12, 2.5f, 1, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_LEG_PRESS, placeholderWeight(100), 12, 2.5f, 1, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_LOG_BENCH_PRESS, placeholderWeight(20), 10, 2, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_LOG_OVERHEAD_PRESS, placeholderWeight(20), 10, 2, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_LUNGE, placeholderWeight(0), 12, 2.5f, 0, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_POWER_CLEAN, placeholderWeight(40), 10, 5, 0, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_PUSH_UPS, placeholderWeight(0), 10, 5, 0, 0, 0, 0, 1, 5, 0);

		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_RACK_PULLS, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_SAFETY_SQUAT_BAR, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_SHRUGS, placeholderWeight(20), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_SKULL_CRUSHER_EZ_BAR, placeholderWeight(20), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_SNATCH_GRIP_DEADLIFT, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_STRAIGHT_LEG_DEADLIFT, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_SUMO_DEADLIFT, placeholderWeight(60), 10, 5, 0, 0, 1, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_T_BAR_ROW, placeholderWeight(40), 10, 5, 0, 0, 1, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_TRAP_BAR_DEADLIFT, placeholderWeight(60), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_TRICEPS_DUMBBELL_OVERHEAD_EXTENSION, placeholderWeight(16), 10, 5, 0, 0, 0, 0, 1, 5, 0);
		workoutDatabase.insertAdditionalWorkout(WorkoutConstants.EXERCISE_TRICEPS_ROPE_PUSH_DOWN, placeholderWeight(20), 10, 5, 0, 0, 0, 0, 1, 5, 0);

	}

}
