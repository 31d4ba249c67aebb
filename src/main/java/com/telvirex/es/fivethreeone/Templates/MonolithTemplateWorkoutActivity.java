/*
 * Runs one session of a three-day, six-week percentage template and records its result. On a fresh
 * start it takes the day from the launching intent, derives the week from the database, computes
 * each set's weight from the lift's training max and a fixed percentage table, and adds warm-up,
 * main and assistance cards to two layouts. After recreation, or when the intent asks for a crash
 * restore, it instead rebuilds cards from database.getOngoingWorkouts() and reads day, week,
 * notes, rating, date and header states back from the saved bundle. Saving, sharing, logging and
 * state saving all walk the shared mainRows and assistanceRows lists. Closing needs a second tap
 * on a finish button within four seconds, after which the cards are saved and the ongoing-workout
 * store is cleared.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.workout.WorkoutCard;
import app.workout2.AdditionalExercise;
import app.workout2.AssistantInfo;
import app.workout2.OngoingWorkout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The fields and helpers prefs, database, mainRows, assistanceRows, sessionTimer, notesEdit,
 * ratingBar, weightUnit, workoutDate and scrollView are not declared here and come from
 * WorkoutActivityBase.
 */
public class MonolithTemplateWorkoutActivity extends WorkoutActivityBase {
    /**
     * Header check states read from the saved bundle and applied by index in onResume, so index i
     * must still refer to the same card after cards are rebuilt in restoreOngoingWorkout.
     */
    private boolean[] collapsedMain;
    private boolean[] collapsedAssists;
    /**
     * workoutsLayout shows warm-up and main cards in mainRows order and assistantsLayout shows
     * assistance cards. Restored cards of every type go into workoutsLayout.
     */
    LinearLayout workoutsLayout, assistantsLayout;

    /**
     * Read from ALLOW_OVERRIDE, default true. When true, main and warm-up cards start expanded and
     * main cards start checked; when false they start collapsed.
     */
    private boolean allowOverride;
    /**
     * Set only after an exercise is added through the picker. It makes onBackPressed ask before
     * discarding the session.
     */
    private boolean assistantAdded;
    /**
     * True for four seconds after a tap on either finish button. A tap while it is true saves and
     * finishes the activity.
     */
    private boolean confirmPending = false;
    /**
     * Taken from the intent extra m_restoringAfterCrashOrClose. When true, onCreate takes the
     * restore path even if no saved bundle exists.
     */
    private boolean restoringAfterCrash = false;
    /**
     * Cycle week 1 to 6, set by setupWorkoutSets or read from the bundle. It selects the
     * percentage and rep tables, and week 3 sets RATE to 1 in the result intent.
     */
    private int week = 0;
    /**
     * Training day 1, 2 or 3, shown in the title as A, B or C.
     */
    private int day;

    /**
     * Pairs planned weights with the rep scheme for the same day, week and slot. Type 1 is the
     * day's first main lift and type 2 the second. For weeks 1 to 6 the two arrays always have the
     * same length, for example seven weights and seven reps on day 1, type 1.
     */
    private AssistantInfo buildLiftPlan(String lift, int type) {
        double[] weights = calculatePlannedWeights(lift, type);
        int[] reps = createRepsArray(type);
        return new AssistantInfo(lift, 0, weights, reps, "");
    }

    /**
     * Works in place on the caller's array. It raises each weight below the lift's bar weight up
     * to the bar weight, and does so only while PREFS_USE_MINIMUM_WEIGHT is on. Example: with a
     * bar of 20, {15, 25} becomes {20, 25}.
     */
    private void enforceMinimumWeights(Context ctx, String lift, double[] weights) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (sp.getBoolean("PREFS_USE_MINIMUM_WEIGHT", false)) {
            float bar = WorkoutPrefs.getBarWeight(ctx, lift);
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] < bar) weights[i] = bar;
            }
        }
    }

    /**
     * The same in-place clamp for the float arrays produced by calculateWarmupWeights.
     */
    private void enforceMinimumWeightsFloat(Context ctx, String lift, float[] weights) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (sp.getBoolean("PREFS_USE_MINIMUM_WEIGHT", false)) {
            float bar = WorkoutPrefs.getBarWeight(ctx, lift);
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] < bar) weights[i] = bar;
            }
        }
    }

    /**
     * Restores the session fields from the bundle, then creates one card per stored
     * ongoing-workout row in stored order. WEEK falls back to the current field value when the key
     * is absent.
     */
    private void restoreOngoingWorkout(Bundle savedInstanceState) {
        LiftUtils.writeLog("Restoring ongoing workouts ");

        day = savedInstanceState.getInt("DAY");
        week = savedInstanceState.getInt("WEEK", week);
        notesText = savedInstanceState.getString("NOTES");
        ratingValue = savedInstanceState.getFloat("RATING");

        ArrayList<OngoingWorkout> ogw = database.getOngoingWorkouts();
        LiftUtils.writeLog("Fetched ongoing workouts count: " + ogw.size());

        // With no stored rows, onBackPressed runs with assistantAdded cleared, so it takes the
        // branch that clears the store without a dialog. Execution still continues below.
        if (ogw.size() == 0) {
            assistantAdded = false;
            onBackPressed();
        }

        // A missing or unparsable DATE leaves workoutDate as it was. saveWorkout substitutes the
        // current date if it is still null.
        try {
            workoutDate = LiftUtils.parseDate(savedInstanceState.getString("DATE"));
        } catch (Exception ex) {
        }

        try {
            // These arrays feed onResume, and either array may be null when the key is absent.
            collapsedMain = savedInstanceState.getBooleanArray("KEY_COLLAPSED_STATE_MAIN");
            collapsedAssists = savedInstanceState.getBooleanArray("KEY_COLLAPSED_STATE_ASSISTS");
        } catch (Exception ex) {
        }

        // The rows are read a second time. If they are still empty, the store is wiped and the
        // activity finishes, and the loop below then runs zero times.
        if (ogw.size() == 0) {
            ogw = database.getOngoingWorkouts();
            if (ogw.size() == 0) {
                getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
                database.deleteOngoingWorkouts();
                finish();
            }
        }

        for (int i = 0; i < ogw.size(); i++) {
            OngoingWorkout w = ogw.get(i);
            final WorkoutCard card = new WorkoutCard(getApplicationContext(), database, this);
            // Type 1 is a main lift; everything else is an assistance exercise that may be removed
            if (w.getIs531() == 1) {
                // Main-lift rows keep their stored training max and get the lift icon.
                card.loadWorkout(w.getName(), w.getWeights(), w.getReps(), w.getRowId(), w.getNotes(),
                        w.getChecked(), false, w.getTrainingMax(), w.getWeightUnit(),
                        w.getBarWeight(), w.getCycleNr(), w.getWeekNr(), w.getIs531(), w.getCategory(), w.getRowId(),
                        getLiftIconRes(w.getName()), w.getDate(), w.getMultiplier(), -1);
            } else {
                // Assistance rows get a zero training max and no icon (-1). Unlike loadAssistants,
                // they are placed in workoutsLayout and mainRows, so their remove listener has to
                // update those two.
                card.loadWorkout(w.getName(), w.getWeights(), w.getReps(), w.getRowId(), w.getNotes(),
                        w.getChecked(), true, 0.0f, w.getWeightUnit(),
                        w.getBarWeight(), w.getCycleNr(), w.getWeekNr(), w.getIs531(), w.getCategory(), w.getRowId(), -1,
                        w.getDate(), w.getMultiplier(), -1);
                card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                    @Override
                    public void onRemoved() {
                        workoutsLayout.removeView(card);
                        mainRows.remove(card);
                    }
                });
            }
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float newWeight, String unit, int type) {
                    onLiftSetChecked(newWeight);
                }
            });
            // Every restored card starts collapsed unless ALLOW_OVERRIDE is on.
            card.setCollapsed(!allowOverride);
            mainRows.add(card);
            workoutsLayout.addView(card);
        }
    }


    /**
     * Stamps every card with the same date, start time, target 4, day value and elapsed-seconds
     * value, then saves each with mode 2. onSaveInstanceState uses mode 0 for in-progress
     * snapshots.
     */
    private void saveWorkout() {
        if (workoutDate == null) workoutDate = new Date();
        LiftUtils.writeLog("Monolith template Enter Save");
        LiftUtils.writeLog("Save Workout Date : " + LiftUtils.formatDate(workoutDate) + "\n");

        long startTime = sessionTimer.getStartTime();
        // The timer's elapsed seconds become the row id for every card, so all cards of this
        // session share one value.
        long sessionId = sessionTimer.getElapsedSeconds();

        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).setDate(workoutDate);
            mainRows.get(i).setStartTime(startTime);
            mainRows.get(i).setTarget(4);
            mainRows.get(i).setRestSeconds(day);
            mainRows.get(i).setRowId(sessionId);
            mainRows.get(i).saveWorkout(2);
        }
        for (int i = 0; i < assistanceRows.size(); i++) {
            assistanceRows.get(i).setStartTime(startTime);
            assistanceRows.get(i).setRowId(sessionId);
            assistanceRows.get(i).setTarget(4);
            assistanceRows.get(i).setDate(workoutDate);
            assistanceRows.get(i).setRestSeconds(day);
            assistanceRows.get(i).saveWorkout(2);
        }

        prefs.edit().putBoolean("WORKOUTSTARTED", true).apply();

        uploadToGoogleFit();
        saveSupinationPrefs();

        Intent returnIntent = new Intent();
        // RATE defaults to 0 and becomes 1 only in week 3. It returns to the caller with result
        // code 2.
        returnIntent.putExtra("RATE", 0);
        if (week == 3) returnIntent.putExtra("RATE", 1);

        // Passing true marks this as the final save in each card's summary line.
        logSetStates(true);

        LiftUtils.writeLog("Workout saved, session closed. \n\n");

        setResult(2, returnIntent);
        showSnackbar(getString(R.string.workout_saved), R.color.message_confirm);
    }

    /**
     * Builds titles such as "Week: 4B" for week 4, day 2. A day outside 1 to 3 leaves the title
     * unchanged.
     */
    private void setWeekTitle(int d) {
        if (d == 1) setTitle("Week: " + week + "A");
        else if (d == 2) setTitle("Week: " + week + "B");
        else if (d == 3) setTitle("Week: " + week + "C");
    }

    /**
     * Adds one removable card for each assistance name configured for the day. By default each
     * card gets setCount copies of the stored weight and reps, for example setCount 3, weight 20
     * and reps 10 give {20,20,20} and {10,10,10}.
     */
    private void loadAssistants(int d) {
        List<String> selPcs = getAssistantNames(d);
        if (selPcs.isEmpty()) return;
        if (selPcs.size() == 1 && selPcs.get(0) == "") return;

        for (int i = 0; i < selPcs.size(); i++) {
            final AdditionalExercise assExer = database.getAdditionalWorkoutInfo(selPcs.get(i));
            // Names with no stored exercise info are skipped silently.
            if (assExer == null) continue;

            float[] weights = new float[assExer.getSetCount()];
            for (int j = 0; j < assExer.getSetCount(); j++) weights[j] = assExer.getWeight();

            int[] reps = new int[assExer.getSetCount()];
            for (int j = 0; j < assExer.getSetCount(); j++) reps[j] = assExer.getReps();

            // The per-exercise flag defaults to true. When a previous record exists, its weight
            // and rep arrays replace the defaults and may have a different set count.
            if (prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + selPcs.get(i), true)) {
                AssistantInfo ex = database.getExercise(selPcs.get(i));
                if (ex != null) {
                    weights = LiftUtils.toFloatArray(ex.getWeights());
                    reps = ex.getReps();
                }
            }

            // Sized from reps after any substitution, so the completed flags match the set count
            // actually loaded.
            boolean[] completed = new boolean[reps.length];
            for (int j = 0; j < reps.length; j++) completed[j] = false;

            final WorkoutCard card = new WorkoutCard(appContext, database, this);
            float round = assExer.getStepSize();
            // A step of zero or less falls back to 0.5.
            if (round <= 0) round = 0.5f;
            card.setRoundingStep(round);

            // A stored bar weight of -1 means the per-lift bar-weight preference is used instead.
            float barW = assExer.getBarWeight() == -1 ? WorkoutPrefs.getBarWeight(this, assExer.getName()) : assExer.getBarWeight();
            card.loadWorkout(assExer.getName(), weights, reps, -1, "", completed, false, 0.0f, weightUnit, barW, 0, week, 0, "",
                    0, -1, new Date(), assExer.getRestTime(), -1);
            card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                @Override
                public void onRemoved() {
                    assistantsLayout.removeView(card);
                    assistanceRows.remove(card);
                }
            });
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float newWeight, String unit, int type) {
                    onLiftSetChecked(newWeight);
                }
            });
            // Unlike restored ones, these cards live in assistanceRows and assistantsLayout, which
            // the remove listener updates.
            assistanceRows.add(card);
            assistantsLayout.addView(card);
        }
    }

    /**
     * Adds the working-set card for one main lift. When warm-ups are enabled it first adds a
     * warm-up card, so for two lifts mainRows ends up as warm-up 1, main 1, warm-up 2, main 2.
     */
    private void addMainSets(AssistantInfo ai) {
        // The first getTimer argument is false for working sets and true for the warm-up card
        // below, giving each card its own rest time.
        float liftRest = WorkoutPrefs.getTimer(false, false, false, ai.getName(), getApplicationContext());
        final WorkoutCard card = new WorkoutCard(appContext, database, this);

        float round = WorkoutPrefs.getIncrement(ai.getName(), appContext);
        card.setRoundingStep(round);
        card.setSupinationText(getSupinationLabel(ai.getName()));

        // Passes type 1 and category "Main", with the lift's training max and icon. The weights
        // come from AssistantInfo converted to float.
        card.loadWorkout(ai.getName(), LiftUtils.toFloatArray(ai.getWeights()), ai.getReps(), -1, "",
                new boolean[]{false, false, false}, false, getTrainingMax(ai.getName()), weightUnit,
                WorkoutPrefs.getBarWeight(appContext, ai.getName()), 0, week, 1, "Main", ai.getId(), getLiftIconRes(ai.getName()),
                new Date(), liftRest, -1);
        card.setCollapsed(!allowOverride);
        card.setCardChecked(allowOverride);
        // Only Military Press on day 1 gets an AMRAP last set. By default it is the second main
        // lift of day 1.
        if (ai.getName().equals(WorkoutConstants.EXERCISE_MILITARY_PRESS) && day == 1) {
            card.setLastSetAmrap(true);
        }
        card.setHeaderName(getLiftDisplayName(ai.getName()));

        // Warm-up card goes in front of the working sets
        if (prefs.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS", true)) {
            // The warm-up card uses the same rounding step and bar weight as its working card.
            float warmRest = WorkoutPrefs.getTimer(true, false, false, ai.getName(), getApplicationContext());
            final WorkoutCard warm = new WorkoutCard(appContext, database, this);
            warm.setRoundingStep(WorkoutPrefs.getIncrement(ai.getName(), appContext));
            warm.setCollapsed(!allowOverride);

            float[] wWeights = calculateWarmupWeights(ai.getName());
            // DYNAMIC_WARMUP_REPS defaults to "5;5;3", giving {5,5,3}, three reps to match the
            // three default percentages in calculateWarmupWeights.
            int[] wSets = LiftUtils.parseIntArray(prefs.getString("DYNAMIC_WARMUP_REPS", "5;5;3"));

            warm.loadWorkout(ai.getName(), wWeights, wSets, -1, "", new boolean[]{false, false, false},
                    false, 0.0f, weightUnit, WorkoutPrefs.getBarWeight(appContext, ai.getName()), 0, week, 1,
                    "Warm up", ai.getId(), getLiftIconRes(ai.getName()), new Date(), warmRest, -1);
            // Warm-up cards always start checked, whatever ALLOW_OVERRIDE says.
            warm.setCardChecked(true);

            mainRows.add(warm);
            workoutsLayout.addView(warm);
        }

        mainRows.add(card);
        workoutsLayout.addView(card);
    }

    private void setupWorkoutSets() {
        Intent intent = getIntent();
        // Defaults to day 1 when the DAY extra is missing.
        day = intent.getIntExtra("DAY", 1);

        String dayMain1 = prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY1_MAIN_EXERCISE1, WorkoutConstants.EXERCISE_SQUAT);
        String dayMain2 = prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY1_MAIN_EXERCISE2, WorkoutConstants.EXERCISE_MILITARY_PRESS);

        // Any day other than 2 or 3 keeps the day-1 keys. The defaults are Squat and Military
        // Press for days 1 and 3, and Dead Lift and Bench Press for day 2.
        if (day == 2) {
            dayMain1 = prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY2_MAIN_EXERCISE1, WorkoutConstants.EXERCISE_DEAD_LIFT);
            dayMain2 = prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY2_MAIN_EXERCISE2, WorkoutConstants.EXERCISE_BENCH_PRESS);
        }
        if (day == 3) {
            dayMain1 = prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY3_MAIN_EXERCISE1, WorkoutConstants.EXERCISE_SQUAT);
            dayMain2 = prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY3_MAIN_EXERCISE2, WorkoutConstants.EXERCISE_MILITARY_PRESS);
        }

        // The template runs in a six-week cycle
        week = database.getWeekNrOfExercise(dayMain1, day) + 1;
        // Uses the last week recorded for the first lift on this day plus one. For example, a last
        // week of 6 gives 7, which wraps to 1.
        if (week > 6) week = 1;

        // week must be final before this point, because the title and both buildLiftPlan calls
        // read it.
        setWeekTitle(day);
        AssistantInfo firstPlan = buildLiftPlan(dayMain1, 1);
        addMainSets(firstPlan);
        AssistantInfo secondPlan = buildLiftPlan(dayMain2, 2);
        addMainSets(secondPlan);

        // Every card in mainRows gets the set-checked listener, warm-up cards included.
        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float newWeight, String unit, int type) {
                    onLiftSetChecked(newWeight);
                }
            });
        }
    }

    private void bindButtons() {
        // Both buttons require a second tap within four seconds to close the workout
        final Button saveBtn = findViewById(R.id.radio_button_completed);
        saveBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // A tap inside the confirmation window saves, clears the ongoing-workout prefs and
                // rows, and finishes. A first tap only shows the hint.
                if (confirmPending) {
                    saveWorkout();
                    getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
                    database.deleteOngoingWorkouts();
                    Toast.makeText(getApplicationContext(), R.string.workout_saved, Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (!confirmPending) {
                    Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT).show();
                }
                confirmPending = true;
                // Each tap posts its own reset, so the window closes four seconds after the
                // earliest pending tap.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        confirmPending = false;
                    }
                }, 4000);
            }
        });

        // This button runs the same save-and-finish sequence as the save button, only without the
        // toast.
        final Button skipBtn = findViewById(R.id.radio_button_skipped);
        skipBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (confirmPending) {
                    saveWorkout();
                    getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
                    database.deleteOngoingWorkouts();
                    finish();
                }
                if (!confirmPending) {
                    Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT).show();
                }
                confirmPending = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        confirmPending = false;
                    }
                }, 4000);
            }
        });
        // onSaveInstanceState reads ratingBar, and it is bound here during onCreate.
        ratingBar = findViewById(R.id.ratingBar);
    }

    /**
     * The four standard lifts use fixed keys, and any other name reads CUSTOM_LIFT_TM_ followed by
     * that name. A missing key gives 0, which makes every percentage weight 0 before the
     * minimum-weight clamp.
     */
    private float getTrainingMax(String lift) {
        switch (lift) {
            case "Squat":
                return prefs.getFloat("m_squat_max", 0f);
            case "Bench Press":
                return prefs.getFloat("m_bench_max", 0f);
            case "Dead Lift":
                return prefs.getFloat("m_dead_lift_max", 0f);
            case "Military Press":
                return prefs.getFloat("m_military_press_max", 0f);
            default:
                return prefs.getFloat("CUSTOM_LIFT_TM_" + lift, 0f);
        }
    }

    /**
     * Reads the day's assistance names as a LiftUtils-joined string and splits it back into a
     * mutable list. Any d other than 1 or 2 falls through to the day-3 list.
     */
    private ArrayList<String> getAssistantNames(int d) {
        if (d == 1) {
            String defDay1 = LiftUtils.joinStrings(new String[]{
                    WorkoutConstants.EXERCISE_CHIN_UPS,
                    WorkoutConstants.EXERCISE_LAT_PULLDOWN,
                    WorkoutConstants.EXERCISE_DIPS});
            String day1 = prefs.getString("MONOLITH_ASS_DAY_1", defDay1);
            return new ArrayList<>(Arrays.asList(LiftUtils.splitList(day1)));
        }

        if (d == 2) {
            String defDay2 = LiftUtils.joinStrings(new String[]{
                    WorkoutConstants.EXERCISE_DUMBBELL_ROW,
                    WorkoutConstants.EXERCISE_BICEPS_BARBELL_CURL});
            String day2 = prefs.getString("MONOLITH_ASS_DAY_2", defDay2);
            return new ArrayList<>(Arrays.asList(LiftUtils.splitList(day2)));
        }

        String defDay3 = LiftUtils.joinStrings(new String[]{
                WorkoutConstants.EXERCISE_CHIN_UPS,
                WorkoutConstants.EXERCISE_LAT_PULLDOWN,
                WorkoutConstants.EXERCISE_SHRUGS});
        String day3 = prefs.getString("MONOLITH_ASS_DAY_3", defDay3);
        return new ArrayList<>(Arrays.asList(LiftUtils.splitList(day3)));
    }

    /**
     * -1 means no icon; assistance cards pass -1 for the same argument.
     */
    private int getLiftIconRes(String lift) {
        switch (lift) {
            case "Squat":
                return R.drawable.ic_action_sq_red;
            case "Dead Lift":
                return R.drawable.ic_action_dl_red;
            case "Bench Press":
                return R.drawable.ic_action_bp_red;
            case "Military Press":
                return R.drawable.ic_action_op_red;
            default:
                return -1;
        }
    }

    /**
     * Every set is 5 reps except the last set of day 3, type 1, which is 20. For each week 1 to 6,
     * the lengths match the percentage arrays in calculatePlannedWeights. A day outside 1 to 3
     * gives an empty array.
     */
    private int[] createRepsArray(int type) {
        int[] reps = new int[0];
        if (day == 1) {
            if (type == 1) {
                reps = new int[7];
                java.util.Arrays.fill(reps, 5);
            } else {
                reps = new int[4]; reps[0] = 5; reps[1] = 5; reps[2] = 5; reps[3] = 5;
            }
        }
        if (day == 2) {
            if (type == 1) {
                reps = new int[5]; reps[0] = 5; reps[1] = 5; reps[2] = 5; reps[3] = 5; reps[4] = 5;
            } else {
                reps = new int[7];
                java.util.Arrays.fill(reps, 5);
            }
        }
        if (day == 3) {
            if (type == 1) {
                reps = new int[4]; reps[0] = 5; reps[1] = 5; reps[2] = 5; reps[3] = 20;
            } else {
                reps = new int[10];
                // Day 3, type 2 has 10 sets in weeks 1 to 3, 12 in weeks 4 and 6, and 15 in week
                // 5. The fill runs after the resize, so every set gets 5 reps.
                if (week == 4 || week == 6) reps = new int[12];
                if (week == 5) reps = new int[15];
                java.util.Arrays.fill(reps, 5);
            }
        }
        return reps;
    }

    /**
     * Localized names for the four standard lifts; any other lift is shown as stored.
     */
    private String getLiftDisplayName(String lift) {
        switch (lift) {
            case "Squat":
                return getResources().getString(R.string.squat);
            case "Bench Press":
                return getResources().getString(R.string.benchpress);
            case "Dead Lift":
                return getResources().getString(R.string.deadlift);
            case "Military Press":
                return getResources().getString(R.string.militarypress);
            default:
                return lift;
        }
    }

    /**
     * Each set's weight is roundToStep(percentage × TM / 100, step), with the step read from
     * PREFS_KEY_WEIGHT_ROUND_TO plus DL, BP, MP or SQ (default 5). Custom lifts fall into the SQ
     * key. Example: with TM 200 in week 3, day 1, type 1, the raw values are 150, 170 and then 190
     * five times.
     */
    private double[] calculatePlannedWeights(String lift, int type) {
        float tm = getTrainingMax(lift);
        String roundKey = lift.equals(WorkoutConstants.EXERCISE_DEAD_LIFT) ? "DL" :
                lift.equals(WorkoutConstants.EXERCISE_BENCH_PRESS) ? "BP" :
                        lift.equals(WorkoutConstants.EXERCISE_MILITARY_PRESS) ? "MP" : "SQ";

        // Percentages of the training max per set, by week, day and lift slot
        int[] segments = new int[0];

        // A week outside 1 to 6 or a day outside 1 to 3 leaves segments empty and yields no
        // weights.
        if (week == 1) {
            if (day == 1) {
                if (type == 1) segments = new int[]{70, 80, 90, 90, 90, 90, 90};
                else segments = new int[]{70, 80, 90, 70};
            }
            if (day == 2) {
                if (type == 1) segments = new int[]{70, 80, 90, 90, 90};
                else segments = new int[]{70, 80, 90, 90, 90, 90, 90};
            }
            if (day == 3) {
                // The low last percentage belongs to the 20-rep last set in createRepsArray.
                // Across weeks it is 45, 55, 55, 50, 65 and 70.
                if (type == 1) segments = new int[]{70, 80, 90, 45};
                else segments = new int[]{70, 70, 70, 70, 70, 70, 70, 70, 70, 70};
            }
        }

        if (week == 2) {
            if (day == 1) {
                if (type == 1) segments = new int[]{65, 75, 85, 85, 85, 85, 85};
                else segments = new int[]{65, 75, 85, 65};
            }
            if (day == 2) {
                if (type == 1) segments = new int[]{65, 75, 85, 85, 85};
                else segments = new int[]{65, 75, 85, 85, 85, 85, 85};
            }
            if (day == 3) {
                if (type == 1) segments = new int[]{65, 75, 85, 55};
                else segments = new int[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
            }
        }

        if (week == 3) {
            if (day == 1) {
                if (type == 1) segments = new int[]{75, 85, 95, 95, 95, 95, 95};
                else segments = new int[]{75, 85, 95, 75};
            }
            if (day == 2) {
                if (type == 1) segments = new int[]{75, 85, 95, 95, 95};
                else segments = new int[]{75, 85, 95, 95, 95, 95, 95};
            }
            if (day == 3) {
                if (type == 1) segments = new int[]{75, 85, 95, 55};
                else segments = new int[]{75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
            }
        }

        // The day-1 tables of weeks 4 to 6 repeat those of weeks 1 to 3. Day 3, type 2 grows to 12
        // or 15 sets to match createRepsArray.
        if (week == 4) {
            if (day == 1) {
                if (type == 1) segments = new int[]{70, 80, 90, 90, 90, 90, 90};
                else segments = new int[]{70, 80, 90, 70};
            }
            if (day == 2) {
                if (type == 1) segments = new int[]{70, 80, 90, 90, 90};
                else segments = new int[]{70, 80, 90, 90, 90, 90, 90};
            }
            if (day == 3) {
                if (type == 1) segments = new int[]{70, 80, 90, 50};
                else segments = new int[]{60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60};
            }
        }

        if (week == 5) {
            if (day == 1) {
                if (type == 1) segments = new int[]{65, 75, 85, 85, 85, 85, 85};
                else segments = new int[]{65, 75, 85, 65};
            }
            if (day == 2) {
                if (type == 1) segments = new int[]{65, 75, 85, 85, 85};
                else segments = new int[]{65, 75, 85, 85, 85, 85, 85};
            }
            if (day == 3) {
                if (type == 1) segments = new int[]{65, 75, 85, 65};
                else segments = new int[]{65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65};
            }
        }

        if (week == 6) {
            if (day == 1) {
                if (type == 1) segments = new int[]{75, 85, 95, 95, 95, 95, 95};
                else segments = new int[]{75, 85, 95, 75};
            }
            if (day == 2) {
                if (type == 1) segments = new int[]{75, 85, 95, 95, 95};
                else segments = new int[]{75, 75, 95, 95, 95, 95, 95};
            }
            if (day == 3) {
                if (type == 1) segments = new int[]{75, 85, 95, 70};
                else segments = new int[]{75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
            }
        }

        double[] weights = new double[segments.length];
        for (int i = 0; i < segments.length; i++) {
            weights[i] = roundToStep((segments[i] * tm) / 100f, prefs.getFloat("PREFS_KEY_WEIGHT_ROUND_TO" + roundKey, 5f));
        }
        // The bar-weight clamp runs after rounding, so a clamped value is the bar weight itself.
        enforceMinimumWeights(appContext, lift, weights);
        return weights;
    }

    /**
     * Warm-up weights are percentages of a base, where the base is TM ×
     * KEY_PREFS_TRAINING_MAX_PRECENTAGE / 100. That setting defaults to 90, and any value that is
     * not an integer also gives 90. Example: TM 100 gives a base of 90, and the default 40;50;60
     * gives raw weights of 36, 45 and 54 before rounding.
     */
    public float[] calculateWarmupWeights(String lift) {
        float tm = getTrainingMax(lift);
        float pct;
        try { 
        	pct = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90")); 
        } catch (Exception e) { 
        	pct = 90; 
        }

        float base = (tm * pct) / 100f;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        // This reads the default shared preferences explicitly, for both the percentages and the
        // PREFS_KEY_WEIGHT_ROUND_TO_OP plus lift-name step.
        int[] segments = LiftUtils.parseIntArray(sp.getString("DYNAMIC_WARMUP_PERCENTAGES", "40;50;60"));

        float[] weights = new float[segments.length];
        for (int i = 0; i < segments.length; i++) {
            weights[i] = roundToStep(segments[i] * base * 0.01, sp.getFloat("PREFS_KEY_WEIGHT_ROUND_TO_OP" + lift, 5f));
        }
        enforceMinimumWeightsFloat(appContext, lift, weights);
        return weights;
    }

    /**
     * Builds a plain-text summary from every card's buildSummary, main cards before assistance.
     * Cards whose text passes the check add to the body and count toward setNr.
     */
    @Override
    protected void shareWorkout() {
        String text = "AcmeApps Five3One logger \n";
        text += "-------------------------------\n\n";
        text += LiftUtils.formatDate(workoutDate) + "\n";

        int setNr = 0;
        for (int i = 0; i < mainRows.size(); i++) {
            String txt = mainRows.get(i).buildSummary();
            if (txt != "") {
                setNr++;
                text += txt;
            }
        }
        for (int i = 0; i < assistanceRows.size(); i++) {
            String txt = assistanceRows.get(i).buildSummary();
            if (txt != "") {
                setNr++;
                text += txt;
            }
        }
        text += "-------------------------------\n";
        text += "Wendler log 531 app by AcmeApps\n";

        // The count is checked only after the text is built. With no counted card, the method
        // shows a message and sends nothing.
        if (setNr == 0) {
            showSnackbar("No sets performed yet!", R.color.message_info);
            return;
        }

        // Sends the text through an ACTION_SEND intent typed text/plain.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Writes one summary line per card, main cards first, as a single log entry. lastSave is true
     * after the final save and false when instance state is saved.
     */
    @Override
    protected void logSetStates(boolean lastSave) {
        String text = "";
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < mainRows.size(); i++) {
            builder.append(mainRows.get(i).buildSummaryLine(lastSave));
        }
        text = builder.toString();

        StringBuilder builderAss = new StringBuilder(text);
        for (int i = 0; i < assistanceRows.size(); i++) {
            builderAss.append(assistanceRows.get(i).buildSummaryLine(lastSave));
        }
        text = builderAss.toString();
        LiftUtils.writeLog(text);
    }

    /**
     * Request 95 with result 96 passes 96 up to the caller, clears the ongoing store and finishes.
     * Request 201 reloads preferences. Request 9000 is the exercise picker started by the add
     * button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 95) {
            if (resultCode == 96) {
                setResult(96);
                getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
                database.deleteOngoingWorkouts();
                finish();
            }
        } else if (requestCode == 201) {
            WorkoutPrefs.loadPreferences(getApplicationContext());
        } else if (requestCode == 9000) {
            if (data != null) {
                // The picker returns the chosen name in the EXERCISE_NAME extra.
                String exerciseName = data.getExtras().getString("EXERCISE_NAME");

                AdditionalExercise ae = database.getAdditionalWorkoutInfo(exerciseName);
                // This builds the card the same way loadAssistants does. The differences are cycle
                // -1 and id -1 instead of 0, and the card starts unchecked.
                float[] weights = new float[ae.getSetCount()];
                java.util.Arrays.fill(weights, ae.getWeight());

                int[] reps = new int[ae.getSetCount()];
                java.util.Arrays.fill(reps, ae.getReps());

                if (prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + exerciseName, true)) {
                    AssistantInfo ex = database.getExercise(exerciseName);
                    if (ex != null) {
                        weights = LiftUtils.toFloatArray(ex.getWeights());
                        reps = ex.getReps();
                    }
                }

                boolean[] completed = new boolean[reps.length];
                java.util.Arrays.fill(completed, false);

                final WorkoutCard card = new WorkoutCard(appContext, database, MonolithTemplateWorkoutActivity.this);
                float step = ae.getStepSize();
                if (step <= 0) step = 0.5f;
                card.setRoundingStep(step);

                float barW = ae.getBarWeight() == -1 ? WorkoutPrefs.getBarWeight(MonolithTemplateWorkoutActivity.this, ae.getName()) : ae.getBarWeight();
                card.loadWorkout(ae.getName(), weights, reps, -1, "", completed, false, 0.0f, weightUnit, barW, -1, week, 0, "",
                        -1, -1, new Date(), ae.getRestTime(), -1);
                card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                    @Override
                    public void onChanged(float newWeight, String unit, int type) {
                        onLiftSetChecked(newWeight);
                    }
                });
                card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                    @Override
                    public void onRemoved() {
                        assistantsLayout.removeView(card);
                        assistanceRows.remove(card);
                    }
                });
                card.setCardChecked(false);
                assistanceRows.add(card);
                assistantsLayout.addView(card);

                // Posting lets the scroll run after the layout has taken in the new card, so it
                // reaches the bottom.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

                // From now on, back asks before discarding the session.
                assistantAdded = true;
            }
        }
    }

    /**
     * Stops the timers first. After an added exercise it asks before clearing the store and
     * leaving; otherwise it clears the store and leaves at once. restoreOngoingWorkout also calls
     * this method when no rows exist.
     */
    @Override
    public void onBackPressed() {
        stopTimers();
        if (assistantAdded) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.CloseandExit)
                    .setMessage(R.string.close_todays_workout)
                    .setIcon(R.drawable.ic_action_close)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
                            database.deleteOngoingWorkouts();
                            // The qualified call reaches the base-class back handling from inside
                            // the dialog listener.
                            MonolithTemplateWorkoutActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
            database.deleteOngoingWorkouts();
            super.onBackPressed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first, because the code below reads prefs and views it
        // provides.
        super.onCreate(savedInstanceState);
        findViewById(R.id.workouts_header_card).setVisibility(View.GONE);

        workoutsLayout = findViewById(R.id.workouts_llv);
        assistantsLayout = findViewById(R.id.assistants_workouts_llv);
        activity = this;

        // "1" selects kg; any other value keeps the base class's weightUnit.
        if (prefs.getString("PREFS_KEY_WEIGHT_UNIT", "0").equals("1")) {
            weightUnit = "kg";
        }
        allowOverride = prefs.getBoolean("ALLOW_OVERRIDE", true);
        if (getIntent().getExtras() != null) {
            restoringAfterCrash = getIntent().getExtras().getBoolean("m_restoringAfterCrashOrClose", false);
        }

        // getInt returns 0 when DAY is missing, and getAssistantNames treats 0 like day 3.
        int currentDay = getIntent().getExtras().getInt("DAY");

        // Builds a new session only when there is no saved bundle and no crash restore requested.
        if (savedInstanceState == null && !restoringAfterCrash) {
            setupWorkoutSets();
            loadAssistants(currentDay);
        } else {
            // restoreOngoingWorkout reads notes and rating again, along with the rest of the
            // session state.
            notesText = savedInstanceState.getString("NOTES");
            ratingValue = savedInstanceState.getFloat("RATING");
            restoreOngoingWorkout(savedInstanceState);
        }

        FloatingActionButton addFab = findViewById(R.id.addfab);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's answer comes back through onActivityResult with request code 9000.
                Intent intent = new Intent(getApplicationContext(), SelectExerciseActivity.class);
                intent.putExtra("GET_EXERCISE_NAME", true);
                startActivityForResult(intent, 9000);
            }
        });
        addFab.setVisibility(View.VISIBLE);

        // Bound last, after all cards exist.
        bindButtons();
    }

    @Override
    protected void onDestroy() {
        stopTimers();
        super.onDestroy();
    }

    /**
     * Reapplies the saved header check states by index. Any exception, such as a saved array
     * shorter than the card list, is logged and skips the remaining cards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        try {
            if (collapsedMain != null && collapsedMain != null) {
                for (int i = 0; i < mainRows.size(); i++) {
                    mainRows.get(i).setCardChecked(collapsedMain[i]);
                }
            }
            if (collapsedAssists != null && assistanceRows != null) {
                for (int i = 0; i < assistanceRows.size(); i++) {
                    assistanceRows.get(i).setCardChecked(collapsedAssists[i]);
                }
            }
        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, ex.getMessage());
        }
    }

    /**
     * Saves each card with mode 0, then writes the session fields and each card's header check
     * state in list order. restoreOngoingWorkout and onResume read these keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("NOTES", notesEdit.getText().toString());

        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).saveWorkout(0);
        }
        for (int i = 0; i < assistanceRows.size(); i++) {
            assistanceRows.get(i).saveWorkout(0);
        }

        outState.putInt("DAY", day);
        outState.putInt("WEEK", week);
        outState.putString("NOTES", notesEdit.getText().toString());
        outState.putFloat("RATING", ratingBar.getRating());
        outState.putString("DATE", LiftUtils.formatDate(workoutDate));

        // The array index follows mainRows order, which onResume relies on when it applies the
        // states back.
        boolean[] collapsed = new boolean[mainRows.size()];
        for (int i = 0; i < mainRows.size(); i++) {
            collapsed[i] = mainRows.get(i).isHeaderChecked();
            mainRows.get(i).saveWorkout(0);
        }
        outState.putBooleanArray("KEY_COLLAPSED_STATE_MAIN", collapsed);

        boolean[] collapsedAss = new boolean[assistanceRows.size()];
        for (int i = 0; i < assistanceRows.size(); i++) {
            collapsedAss[i] = assistanceRows.get(i).isHeaderChecked();
            assistanceRows.get(i).saveWorkout(0);
        }
        outState.putBooleanArray("KEY_COLLAPSED_STATE_ASSISTS", collapsedAss);
        // Records the total number of cards across both lists.
        outState.putInt("KEY_NR_OF_ONGOING_WORKOUTS", mainRows.size() + assistanceRows.size());

        // Logs the current set states without marking them as final.
        logSetStates(false);
    }
}
