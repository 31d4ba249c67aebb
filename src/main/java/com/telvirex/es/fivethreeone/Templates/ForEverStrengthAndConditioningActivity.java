/*
 * Runs one session of a two-day strength program. On a fresh start it works out the week from the
 * count of completed workouts and builds warm-up, main and extra-set cards for one lower-body lift
 * and one pressing lift. It then adds the day's stored assistance exercises. When the activity is
 * recreated it rebuilds the cards from the ongoing-workout table instead. Main-lift weights come
 * from stored maxima, raised in later weeks, scaled by that week's percentages and rounded. Cards
 * are kept in mainRows and assistanceRows and, in step with these, in two layout containers;
 * prefs3 must be set in onCreate before any weight method runs.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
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

public class ForEverStrengthAndConditioningActivity extends WorkoutActivityBase {
    /**
     * Header-checked flags for assistance cards, read from the saved bundle and applied by index
     * in onResume.
     */
    private boolean[] assistsCollapsedState;
    /**
     * Header-checked flags for main cards, read from the saved bundle and applied by index in
     * onResume.
     */
    private boolean[] mainCollapsedState;
    /**
     * True for four seconds after a tap on a finish button; a second tap inside that window saves
     * the workout and closes the screen.
     */
    private boolean exitPending = false;
    /**
     * Program week. On a fresh start setupWorkoutDay sets it to a value from 1 to 7; on recreation
     * it comes from the bundle. It selects the percentages, rep scheme, extra sets and title
     * label.
     */
    private int week = 0;
    /**
     * Read from ALLOW_OVERRIDE (default true). When true, new cards start expanded and checked;
     * when false, they start collapsed and unchecked.
     */
    private boolean overrideAllowed;
    /**
     * Static, and assigned in onCreate from the default shared preferences. Every weight, maximum
     * and assistance lookup reads from it.
     */
    static SharedPreferences prefs3;
    LinearLayout mainContainer;
    LinearLayout assistantsContainer;
    /**
     * Day 1 or 2 from the launching intent or the bundle. saveWorkout also passes it to each card
     * through setRestSeconds.
     */
    private int day;
    private boolean restoringAfterClose = false;

    /**
     * Builds the main-lift weights for the current week. The stored maximum is raised by the
     * lift's increment once from week 4, again from week 7 and once more after week 8. The result
     * is taken at a fixed 85 percent and then scaled by the week's percentages. Example: a squat
     * max of 300 in week 4 with the default increment of 10 gives 310, so the training max is
     * 263.5. The first set is then 65 percent of that, or 171.275, before rounding.
     */
    private double[] loadWeights(String exercise) {
        float max = getTrainingMax(exercise);
        // Squat is the fallback: any name other than dead lift, bench or military press uses the
        // squat increment and rounding key.
        float rnd = prefs3.getFloat("m_inc_sq", 10);
        String key= "SQ";
        if (exercise.equals(WorkoutConstants.EXERCISE_DEAD_LIFT)) {
            rnd = prefs3.getFloat("m_inc_dl", 10);
            key= "DL";
        } else if (exercise.equals(WorkoutConstants.EXERCISE_BENCH_PRESS)) {
            rnd = prefs3.getFloat("m_inc_bp", 5);
            key= "BP";
        } else if (exercise.equals(WorkoutConstants.EXERCISE_MILITARY_PRESS)) {
            rnd = prefs3.getFloat("m_inc_mp", 5);
            key= "MP";
        }
        if (week>=4)
            max+= rnd;
        if (week>=7)
            max+=rnd;
        if (week>8)
            max+=rnd;


        // A week outside 1 to 9 matches no branch below, so the array stays empty and no weights
        // are returned.
        int[] percentages = {};

        if (week == 1 || week == 4)
            percentages = new int[]{65, 75, 85};

        if (week == 2 || week == 5)
            percentages = new int[]{70, 80, 90};

        if (week == 3 || week == 6 || week == 8 || week == 9)
            percentages = new int[]{75, 85, 95};


        // Week 7 has four percentages, which matches the four reps that getRepScheme returns for
        // that week.
        if (week == 7)
            percentages = new int[]{70, 80, 90, 100};

        double[] weights = new double[percentages.length];

        float trainingMax = (max * 85) / 100;

        for (int i = 0; i < percentages.length; i++) {

            double tempWeight = (trainingMax * percentages[i]) / 100;
            // Each weight is rounded to the per-lift step stored under PREFS_KEY_WEIGHT_ROUND_TO
            // plus the lift key, with a default of 5.
            tempWeight = roundToStep(tempWeight, prefs3.getFloat("PREFS_KEY_WEIGHT_ROUND_TO" + key, 5));

            weights[i] = tempWeight;
        }
        return weights;
    }

    /**
     * Pairs the week's weights with the week's reps. The lengths agree: both have three entries in
     * weeks 1 to 6, 8 and 9, and four entries in week 7.
     */
    private AssistantInfo createPlan(final String exercise) {
        AssistantInfo plan;

        double[] weights = loadWeights(exercise);
        int[] reps = getRepScheme();

        plan = new AssistantInfo(exercise, 0, weights, reps, "");
        return plan;
    }

    /**
     * Changes the array in place. When PREFS_USE_MINIMUM_WEIGHT is on, any weight below the lift's
     * bar weight is raised to it. For example, with a 20 bar, weights 15 and 25 become 20 and 25.
     */
    private void applyMinimumWeight(Context context, String aLift, float[] wts) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean useMinWeight = sp.getBoolean("PREFS_USE_MINIMUM_WEIGHT", false);
        if (useMinWeight) {
            float barWeight = WorkoutPrefs.getBarWeight(context, aLift);
            for (int i = 0; i < wts.length; i++) {
                if (wts[i] < barWeight)
                    wts[i] = barWeight;
            }
        }
    }

    /**
     * Cards are rebuilt from the ongoing-workout table, not from the bundle. The bundle only
     * supplies the day, week, notes, rating, date and the per-card checked flags.
     */
    private void restoreOngoingWorkouts(Bundle savedInstanceState) {
        LiftUtils.writeLog("Restoring ongoing workouts " );
        day = savedInstanceState.getInt("DAY");
        week = savedInstanceState.getInt("WEEK", week);
        notesText = savedInstanceState.getString("NOTES");
        ratingValue = savedInstanceState.getFloat("RATING");
        ArrayList<OngoingWorkout> owSets = database.getOngoingWorkouts();
        LiftUtils.writeLog("Fetched ongoing workouts count: " + owSets.size());
        // With no stored rows there is nothing to rebuild, so the workout is marked unchanged and
        // the screen is backed out of.
        if (owSets.size() == 0) {
            workoutChanged = false;
            onBackPressed();
        }
        try {
            // If the date cannot be parsed, the exception is ignored and workoutDate keeps its
            // current value. saveWorkout later falls back to the current date when it is null.
            workoutDate = LiftUtils.parseDate(savedInstanceState.getString("DATE"));
        } catch (Exception ex) {

        }

        try {
            mainCollapsedState = savedInstanceState.getBooleanArray("KEY_COLLAPSED_STATE_MAIN");
            assistsCollapsedState = savedInstanceState.getBooleanArray("KEY_COLLAPSED_STATE_ASSISTS");
        } catch (Exception ex) {

        }

        // The table is queried a second time. If it is still empty, the saved session preferences
        // and the table are both cleared and the activity finishes.
        if (owSets.size() == 0) {
            owSets = database.getOngoingWorkouts();
            if (owSets.size() == 0) {
                SharedPreferences savedSession = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                SharedPreferences.Editor editor = savedSession.edit();
                editor.clear().apply();
                database.deleteOngoingWorkouts();
                finish();
            }
        }

        for (int i = 0; i < owSets.size(); i++) {
            OngoingWorkout ow = owSets.get(i);
            final WorkoutCard card = new WorkoutCard(getApplicationContext(), database, this);
            // Rows flagged as main lifts are loaded with their training max and lift icon. The
            // other rows get a zero max, no icon, the opposite boolean flag and a remove listener.
            if (ow.getIs531() == 1) {
                card.loadWorkout(ow.getName(), ow.getWeights(),
                        ow.getReps(), ow.getRowId(),
                        ow.getNotes(), ow.getChecked(), false, ow.getTrainingMax(),
                        ow.getWeightUnit(), ow.getBarWeight(), ow.getCycleNr(),
                        ow.getWeekNr(), ow.getIs531(),
                        ow.getCategory(), ow.getRowId(), getExerciseIcon(ow.getName()), ow.getDate(), ow.getMultiplier(),-1);
            } else {
                card.loadWorkout(ow.getName(), ow.getWeights(),
                        ow.getReps(), ow.getRowId(),
                        ow.getNotes(), ow.getChecked(), true, 0f,
                        ow.getWeightUnit(), ow.getBarWeight(), ow.getCycleNr(),
                        ow.getWeekNr(), ow.getIs531(),
                        ow.getCategory(), ow.getRowId(), -1, ow.getDate(), ow.getMultiplier(),-1);
                card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                    @Override
                    public void onRemoved() {
                        // On removal the card is dropped from both the container and mainRows, so
                        // that saving and sharing skip it.
                        mainContainer.removeView(card);
                        mainRows.remove(card);
                    }
                });
            }
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float rate, String str, int note) {
                    onLiftSetChecked(rate);
                }
            });
            // Restored cards are collapsed unless override is allowed, the same rule used for new
            // cards.
            card.setCollapsed(!overrideAllowed);
            mainRows.add(card);
            mainContainer.addView(card);

        }


    }

    /**
     * Stamps every main and assistance card with the workout date, the session start time and a
     * target of 5. It also passes the day through setRestSeconds and uses the timer's elapsed
     * seconds as the row id, then calls saveWorkout(2) on each card. After that it marks a workout
     * as started, runs the base-class upload and supination saves, and returns result code 2.
     */
    private void saveWorkout() {
        if (workoutDate == null)
            workoutDate = new Date();
        LiftUtils.writeLog("Save Workout Date : "+ LiftUtils.formatDate(workoutDate)+"\n");
        long startTime = sessionTimer.getStartTime();
        long rowId = sessionTimer.getElapsedSeconds();
        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).setDate(workoutDate);
            mainRows.get(i).setStartTime(startTime);
            mainRows.get(i).setTarget(5);
            mainRows.get(i).setRestSeconds(day);
            mainRows.get(i).setRowId(rowId);
            mainRows.get(i).saveWorkout(2);
        }

        for (int i = 0; i < assistanceRows.size(); i++) {
            assistanceRows.get(i).setRowId(rowId);
            assistanceRows.get(i).setStartTime(startTime);
            assistanceRows.get(i).setTarget(5);
            assistanceRows.get(i).setDate(workoutDate);
            assistanceRows.get(i).setRestSeconds(day);
            assistanceRows.get(i).saveWorkout(2);
        }
        prefs3.edit().putBoolean("WORKOUTSTARTED", true).apply();
        uploadToGoogleFit();
        saveSupinationPrefs();
        Intent result = new Intent();
        result.putExtra("RATE", 0);
        // The RATE extra is 1 only in week 3, otherwise 0.
        if (week == 3)
            result.putExtra("RATE", 1);
        // Writes only completed sets to the log before the session is reported closed.
        logSetStates(true);
        LiftUtils.writeLog("Workout saved, session closed. " + "\n\n");
        setResult(2, result);
        showSnackbar(getString(R.string.workout_saved), R.color.message_confirm);
    }

    /**
     * Decides whether a second block of sets follows. The answer is yes before week 5 and no in
     * week 5. After week 5 it is no for the dead lift and yes for other lifts.
     */
    private boolean needsExtraSet(String aLift) {
        if (week < 5) return true;
        if (week == 5) return false;
        if (week > 5) {
            if (aLift.equals(WorkoutConstants.EXERCISE_DEAD_LIFT) || aLift.equals(WorkoutConstants.EXERCISE_DEAD_LIFT))
                return false;
        }

        return true;
    }

    /**
     * Adds one card per assistance name stored for the day. A list that is empty, or holds a
     * single empty entry, adds nothing. Names with no stored exercise info are skipped.
     */
    private void loadAssistants(int day) {
        List<String> assistants = getAssistantNames(day);
        if (!assistants.isEmpty() && !(assistants.size() == 1 && assistants.get(0) == "")) {
            for (int i = 0; i < assistants.size(); i++) {
                AdditionalExercise additional = database.getAdditionalWorkoutInfo(assistants.get(i));
                if (additional == null) continue;
                // By default every set uses the exercise's stored weight and reps, one entry per
                // set.
                float[] defaultVolume = new float[additional.getSetCount()];
                for (int j = 0; j < additional.getSetCount(); j++)
                    defaultVolume[j] = additional.getWeight();

                int[] defaultReps = new int[additional.getSetCount()];
                for (int j = 0; j < additional.getSetCount(); j++)
                    defaultReps[j] = additional.getReps();

                // USE_PREVIOUS_ASSISTANT_INFO defaults to true per exercise. In that case the last
                // stored plan, when one exists, replaces both arrays, and the set count then
                // follows that plan.
                boolean usePrevious = prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + assistants.get(i), true);
                if (usePrevious) {
                    AssistantInfo pastPlan = database.getExercise(assistants.get(i));
                    if (pastPlan != null) {
                        defaultVolume = LiftUtils.toFloatArray(pastPlan.getWeights());
                        defaultReps = pastPlan.getReps();
                    }
                }

                boolean[] checks = new boolean[defaultReps.length];

                for (int j = 0; j < defaultReps.length; j++)
                    checks[j] = false;

                final WorkoutCard card = new WorkoutCard(appContext, database, this);
                float incValue = additional.getStepSize();
                // A step size of zero or less falls back to 0.5 for rounding.
                if (incValue <= 0) incValue = 0.5f;

                card.setRoundingStep(incValue);

                float stBw = additional.getBarWeight();
                // A bar weight of -1 means "not set", so the lift's bar weight from preferences is
                // used instead.
                if (stBw == -1)
                    stBw = WorkoutPrefs.getBarWeight(this, additional.getName());
                card.loadWorkout(additional.getName(), defaultVolume, defaultReps, -1, "", checks, false, 0f, weightUnit, stBw, 0, week, 0, "", 0, -1, new Date(), additional.getRestTime(), -1);
                card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                    @Override
                    public void onRemoved() {
                        assistantsContainer.removeView(card);
                        assistanceRows.remove(card);
                    }
                });
                card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                    @Override
                    public void onChanged(float rate, String str, int note) {
                        onLiftSetChecked(rate);
                    }
                });

                // The card is added to both assistanceRows and the container, and the remove
                // listener above drops it from both again.
                assistanceRows.add(card);
                assistantsContainer.addView(card);
            }
        }
    }

    /**
     * Appends up to three cards for one lift: optional warm-up sets, the week's main sets and,
     * when needsExtraSet agrees, a second block of fives. All cards go into mainRows and
     * mainContainer in that order.
     */
    private void addExerciseSets(AssistantInfo info) {

        // Warm-ups are shown unless PREFS_KEY_SHOW_WARMUP_SETS is off. Their weights come from
        // getWarmupWeights and their reps from DYNAMIC_WARMUP_REPS (default 5;5;3).
        if (prefs3.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS", true)) {
            float rTime = WorkoutPrefs.getTimer(true, false, false, info.getName(), getApplicationContext());
            WorkoutCard warmup = new WorkoutCard(appContext, database, this);
            warmup.setRoundingStep(WorkoutPrefs.getIncrement(info.getName(), appContext));
            warmup.setCollapsed(!overrideAllowed);
            float[] wUWeights = getWarmupWeights(info.getName());
            int[] wUReps = LiftUtils.parseIntArray(prefs3.getString("DYNAMIC_WARMUP_REPS", "5;5;3"));
            warmup.loadWorkout(info.getName(), wUWeights, wUReps, -1, "", new boolean[]{false,false, false}, false, 0f, weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, info.getName()),
                    0, week, 1, "Warm up", info.getId(), getExerciseIcon(info.getName()), new Date(), rTime, -1);
            // The warm-up card is always marked checked, whatever the override setting.
            warmup.setCardChecked(true);
            mainRows.add(warmup);
            mainContainer.addView(warmup);
        }

        // First Set
        {
            float rTime = WorkoutPrefs.getTimer(false, false, false, info.getName(), getApplicationContext());
            WorkoutCard firstSet = new WorkoutCard(appContext, database, this);
            firstSet.setRoundingStep(WorkoutPrefs.getIncrement(info.getName(), appContext));
            firstSet.setSupinationText(getSupinationLabel(info.getName()));
            firstSet.loadWorkout(info.getName(), LiftUtils.toFloatArray(info.getWeights()), info.getReps(), -1, "", new boolean[info.getReps().length], false, getTrainingMax(info.getName()), weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, info.getName()),
                    0, week, 1, "Main", info.getId(), getExerciseIcon(info.getName()), new Date(), rTime, -1);
            firstSet.setCollapsed(!overrideAllowed);
            firstSet.setCardChecked(overrideAllowed);
            mainRows.add(firstSet);
            mainContainer.addView(firstSet);
        }

        // Show second set, assuming we need one

        {
            float rTime = WorkoutPrefs.getTimer(false, false, false, info.getName(), getApplicationContext());
            boolean extraSet = needsExtraSet(info.getName());
            if (extraSet) {
                int sets = 5;
                int[] reps = {5, 5, 5, 5, 5};
                // The block is five sets of 5 by default. Squat and dead lift always get three
                // sets, and so does any lift after week 5. For example, bench in week 2 gets 5x5
                // and squat in week 2 gets 3x5.
                if (info.getName().equals(WorkoutConstants.EXERCISE_SQUAT) || info.getName().equals(WorkoutConstants.EXERCISE_DEAD_LIFT) || week > 5) {
                    sets = 3;
                    reps = new int[]{5, 5, 5};
                }
                WorkoutCard workoutCard = new WorkoutCard(appContext, database, this);
                workoutCard.setRoundingStep(WorkoutPrefs.getIncrement(info.getName(), appContext));
                workoutCard.loadWorkout(info.getName(), LiftUtils.toFloatArray(info.getSecondSetLastWeights(sets)), reps, -1, "", new boolean[reps.length], false, getTrainingMax(info.getName()), weightUnit,
                        WorkoutPrefs.getBarWeight(appContext, info.getName()),
                        0, week, 1, "Second Set Last", info.getId(), getExerciseIcon(info.getName()), new Date(), rTime, -1);
                workoutCard.setCollapsed(!overrideAllowed);
                workoutCard.setCardChecked(overrideAllowed);
                mainRows.add(workoutCard);
                mainContainer.addView(workoutCard);
            }
        }


    }

    /**
     * Sets up a fresh session. Day 2 trains dead lift and military press; any other day trains
     * squat and bench press. It then sets the week and title, builds both lifts' cards and
     * attaches set-checked listeners.
     */
    private void setupWorkoutDay() {
        Intent intent = getIntent();
        day = intent.getIntExtra("DAY", 1);

        String main = WorkoutConstants.EXERCISE_SQUAT;
        String aux = WorkoutConstants.EXERCISE_BENCH_PRESS;

        if (day == 2) {
            main = WorkoutConstants.EXERCISE_DEAD_LIFT;
            aux = WorkoutConstants.EXERCISE_MILITARY_PRESS;
        }

        // Three completed workouts make one week, and the count then cycles so the week stays
        // between 1 and 7. For example, 20 completed gives 20 / 3 + 1 = 7, 21 gives 8, which wraps
        // to 1, and 39 gives 14, which wraps to 7.
        week = (database.getHalfMainWorkoutCount() / 3 + 1);
        if (week > 7) {
            week = (week - 1) % 7 + 1;
        }

        if (week == 0)
            week++;

        // The title is the week string, the week number, the day letter and the phase, for example
        // "Week 3A Leader".
        setTitle(getResources().getString(R.string.week) + " " + week + getDayLabel(day));

        AssistantInfo plan = createPlan(main);
        addExerciseSets(plan);
        plan = createPlan(aux);
        addExerciseSets(plan);


        // addExerciseSets attaches no set-checked listener, so one is added here to every main
        // card after both lifts are built.
        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float rate, String str, int note) {
                    onLiftSetChecked(rate);
                }
            });
        }
    }

    /**
     * Both finish buttons need two taps within 4000 ms. The first tap shows a toast and opens the
     * window, and the delayed Runnable closes it again. A second tap inside the window saves the
     * workout, clears the ONGOINGWORKOUT preferences and the ongoing-workout table, and finishes.
     */
    private void setupButtons() {
        findViewById(R.id.radio_button_completed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitPending) {
                    saveWorkout();
                    SharedPreferences savedSession = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                    SharedPreferences.Editor editor = savedSession.edit();
                    editor.clear().apply();
                    database.deleteOngoingWorkouts();
                    Toast.makeText(getApplicationContext(), R.string.workout_saved, Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (!exitPending)
                    Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT).show();
                exitPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 4000);
            }
        });

        findViewById(R.id.radio_button_skipped).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitPending) {
                    saveWorkout();
                    SharedPreferences savedSession = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                    SharedPreferences.Editor editor = savedSession.edit();
                    editor.clear().apply();
                    database.deleteOngoingWorkouts();
                    finish();
                }
                if (!exitPending)
                    Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT).show();
                exitPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 4000);
            }
        });

        ratingBar = (RatingBar)findViewById(R.id.ratingBar);
    }

    /**
     * Reads the stored maximum for the four main lifts, which is 0 if none is saved. Any other
     * name returns -1.
     */
    private float getTrainingMax(String exercise) {
        switch (exercise) {
            case "Squat":
                return prefs3.getFloat("m_squat_max", 0);
            case "Bench Press":
                return prefs3.getFloat("m_bench_max", 0);
            case "Dead Lift":
                return prefs3.getFloat("m_dead_lift_max", 0);
            case "Military Press":
                return prefs3.getFloat("m_military_press_max", 0);
        }
        return -1;
    }

    /**
     * Day 1 reads assistance list A and every other day reads list B. If nothing is stored, the
     * default is an empty joined list.
     */
    private ArrayList<String> getAssistantNames(int day) {
        String serializedData;
        ArrayList<String> arrayNames;
        if (day == 1) {
            serializedData = LiftUtils.joinStrings(new String[0]);
            serializedData = prefs3.getString(WorkoutConstants.PREF_FOREVER_ASSISTS_A, serializedData);
            arrayNames = new ArrayList<String>(Arrays.asList(LiftUtils.splitList(serializedData)));
        } else {

            serializedData = LiftUtils.joinStrings(new String[0]);
            serializedData = prefs3.getString(WorkoutConstants.PREF_FOREVER_ASSISTS_B, serializedData);
            arrayNames = new ArrayList<String>(Arrays.asList(LiftUtils.splitList(serializedData)));
        }

        return arrayNames;
    }

    /**
     * Weeks up to 4 are labelled Leader, week 5 is Deload and weeks 6 and 7 are Anchor. Later
     * weeks get no phase. Day 1 shows as A and every other day as B.
     */
    private String getDayLabel(int day) {
        String label = "";
        if (week <= 4)
            label += " Leader";
        if (week == 5)
            label += " Deload";
        if (week >= 6 && week < 8)
            label += " Anchor";

        return (day == 1 ? "A" : "B") + label;
    }

    /**
     * Returns the icon for the four main lifts. Any other name returns -1, which is also what
     * assistance cards pass for "no icon".
     */
    private int getExerciseIcon(String exercise) {
        switch (exercise) {
            case "Squat":
                return R.drawable.ic_action_sq_red;
            case "Bench Press":
                return R.drawable.ic_action_bp_red;
            case "Dead Lift":
                return R.drawable.ic_action_dl_red;
            case "Military Press":
                return R.drawable.ic_action_op_red;
        }
        return -1;
    }

    /**
     * Weeks below 7 use 5,5,5. Week 7 uses 5,3,1,1 and later weeks use 5,3,1.
     */
    private int[] getRepScheme() {
        int[] values = {};
        if (week < 7)
            values = new int[]{5, 5, 5};
        if (week == 7)
            values = new int[]{5, 3, 1, 1};
        if (week > 7)
            values = new int[]{5, 3, 1};
        return values;
    }

    /**
     * Warm-up weights use a configurable training-max percentage (default 90) instead of the fixed
     * 85 in loadWeights. For example, a max of 200 at 90 percent gives 180, so the default
     * 40;50;60 list gives 72, 90 and 108 before rounding and clamping to the bar weight.
     */
    public float[] getWarmupWeights(String exercise) {
        float max = getTrainingMax(exercise);

        float percentage = 90;
        try {
            // If the stored percentage is not an integer, parsing throws and the default of 90
            // stays.
            percentage = Integer.parseInt(prefs3.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));
        } catch (Exception e) {
            // keep the default percentage
        }
        float trainingMax = (max * percentage) / 100;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        String warmupPercentages= sp.getString("DYNAMIC_WARMUP_PERCENTAGES", "40;50;60");

        int[] percentages = LiftUtils.parseIntArray(warmupPercentages);

        float[] weights = new float[percentages.length];

        for (int i = 0; i < percentages.length; i++) {

            double tempWeight = (trainingMax * percentages[i]) * 0.01;
            float rnd = prefs3.getFloat("PREFS_KEY_WEIGHT_ROUND_TO_OP" + exercise, 5);
            tempWeight = roundToStep(tempWeight, rnd);
            weights[i] = (float) tempWeight;
        }
        applyMinimumWeight(appContext, exercise, weights);
        return weights;
    }

    @Override
    protected void shareWorkout() {
        String defLog = "";
        defLog += "Acme Apps Five3One logger \n";
        defLog += "-------------------------------\n\n";
        defLog += LiftUtils.formatDate(workoutDate)+ "\n";

        int added = 0;
        for (int i = 0; i < mainRows.size(); i++) {
            String t = mainRows.get(i).buildSummary();
            if (t != "") {
                added++;
                defLog += t;
            }
        }
        for (int i = 0; i < assistanceRows.size(); i++) {
            String t = assistanceRows.get(i).buildSummary();
            if (t != "") {
                added++;
                defLog += t;
            }
        }
        defLog += "-------------------------------\n";
        defLog += "Wendler log 531 app by Acme Apps" + "\n";
        if (added == 0) {
            showSnackbar("No sets performed yet!", R.color.message_info);
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, defLog);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    protected void logSetStates(boolean onlyCompleted) {
        String aLog = "";
        for (int i = 0; i < mainRows.size(); i++) {

            aLog += mainRows.get(i).buildSummaryLine(onlyCompleted);

        }
        for (int i = 0; i < assistanceRows.size(); i++) {
            aLog += assistanceRows.get(i).buildSummaryLine(onlyCompleted);
        }

        LiftUtils.writeLog(aLog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 95 with result 96 passes 96 on to the caller, clears the saved session and the
        // ongoing table, and finishes.
        if (requestCode == 95) {
            if (resultCode == 96) {
                setResult(96);
                SharedPreferences savedSession = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                SharedPreferences.Editor editor = savedSession.edit();
                editor.clear().apply();
                database.deleteOngoingWorkouts();
                finish();
            }
        } else if (requestCode == 201) {
            WorkoutPrefs.loadPreferences(getApplicationContext());
        } else if (requestCode == 9000 && data != null) {
            String exName = data.getExtras().getString("EXERCISE_NAME");

            final AdditionalExercise additional = database.getAdditionalWorkoutInfo(exName);
            float[] defaultVolume = new float[additional.getSetCount()];
            Arrays.fill(defaultVolume, additional.getWeight());

            int[] defaultReps = new int[additional.getSetCount()];
            Arrays.fill(defaultReps, additional.getReps());

            boolean usePrevious = prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + exName, true);
            if (usePrevious) {
                AssistantInfo pastPlan = database.getExercise(exName);
                if (pastPlan != null) {
                    defaultVolume = LiftUtils.toFloatArray(pastPlan.getWeights());
                    defaultReps = pastPlan.getReps();
                }
            }

            boolean[] checks = new boolean[defaultReps.length];

            for (int j = 0; j < defaultReps.length; j++)
                checks[j] = false;

            final WorkoutCard card = new WorkoutCard(appContext, database, this);
            float incValue = additional.getStepSize();
            if (incValue <= 0) incValue = 0.5f;

            card.setRoundingStep(incValue);

            float stBw = additional.getBarWeight();
            if (stBw == -1)
                stBw = WorkoutPrefs.getBarWeight(this, additional.getName());
            card.loadWorkout(additional.getName(), defaultVolume, defaultReps, -1, "", checks, false, 0f, weightUnit, stBw, -1, week, 0, "", -1, -1, new Date(), additional.getRestTime(), -1);
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float rate, String str, int note) {
                    onLiftSetChecked(rate);
                }
            });
            card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                @Override
                public void onRemoved() {
                    assistantsContainer.removeView(card);
                    assistanceRows.remove(card);
                }
            });
            card.setCardChecked(false);
            assistanceRows.add(card);
            assistantsContainer.addView(card);
            // The scroll is posted so it runs after the new card is laid out, which brings the
            // card into view.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            // Adding an exercise marks the workout as changed.
            workoutChanged = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        findViewById(R.id.workouts_header_card).setVisibility(View.GONE);
        mainContainer = (LinearLayout) findViewById(R.id.workouts_llv);
        assistantsContainer = (LinearLayout) findViewById(R.id.assistants_workouts_llv);
        prefs3 = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The weight unit becomes kg only when PREFS_KEY_WEIGHT_UNIT is "1". Otherwise the value
        // from the base class is kept.
        if (prefs3.getString("PREFS_KEY_WEIGHT_UNIT", "0").equals("1"))
            weightUnit = "kg";
        activity = this;
        overrideAllowed = prefs3.getBoolean("ALLOW_OVERRIDE", true);

        if (getIntent().getExtras() != null)
            restoringAfterClose = getIntent().getExtras().getBoolean("m_restoringAfterCrashOrClose", false);

        Bundle extras = getIntent().getExtras();
        // This local day is used only for loadAssistants, while setupWorkoutDay sets the day field
        // from the intent with a default of 1.
        int day = 1;
        if (extras != null)
            day = extras.getInt("DAY");

        // A fresh launch builds the session from the plan. A recreated activity, or an intent
        // marked as restoring after a close, rebuilds the cards from stored state instead.
        if (savedInstanceState == null && !restoringAfterClose) {
            setupWorkoutDay();
            loadAssistants(day);
        } else {
            notesText = savedInstanceState.getString("NOTES");
            ratingValue = savedInstanceState.getFloat("RATING");
            restoreOngoingWorkouts(savedInstanceState);
        }

        FloatingActionButton fabSupAcc = (FloatingActionButton) findViewById(R.id.addfab);
        fabSupAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent exerciseSelection = new Intent(getApplicationContext(), SelectExerciseActivity.class);
                exerciseSelection.putExtra("GET_EXERCISE_NAME", true);
                startActivityForResult(exerciseSelection, 9000);
            }
        });
        setupButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        try {
            // The saved flags are applied by index, so they rely on the cards being rebuilt in the
            // same order. If an array is shorter than its row list, the exception is caught and
            // logged.
            if (mainCollapsedState != null && mainCollapsedState != null) {
                for (int i = 0; i < mainRows.size(); i++)
                    mainRows.get(i).setCardChecked(mainCollapsedState[i]);
            }
            if (assistsCollapsedState != null && assistanceRows != null) {
                for (int i = 0; i < assistanceRows.size(); i++)
                    assistanceRows.get(i).setCardChecked(assistsCollapsedState[i]);
            }
        } catch (Exception nullPointer) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, nullPointer.getMessage());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("NOTES", notesEdit.getText().toString());
        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).saveWorkout(0);
        }
        for (int i = 0; i < assistanceRows.size(); i++) {
            assistanceRows.get(i).saveWorkout(0);
        }
        savedInstanceState.putInt("DAY", day);
        savedInstanceState.putInt("WEEK", week);
        savedInstanceState.putString("NOTES", notesEdit.getText().toString());
        savedInstanceState.putFloat("RATING", ratingBar.getRating());
        savedInstanceState.putString("DATE", LiftUtils.formatDate(workoutDate));
        boolean[] checks = new boolean[mainRows.size()];
        for (int i = 0; i < mainRows.size(); i++) {
            checks[i] = mainRows.get(i).isHeaderChecked();
            mainRows.get(i).saveWorkout(0);
        }

        savedInstanceState.putBooleanArray("KEY_COLLAPSED_STATE_MAIN", checks);

        checks = new boolean[assistanceRows.size()];
        for (int i = 0; i < assistanceRows.size(); i++) {
            checks[i] = assistanceRows.get(i).isHeaderChecked();
            assistanceRows.get(i).saveWorkout(0);
        }

        savedInstanceState.putBooleanArray("KEY_COLLAPSED_STATE_ASSISTS", checks);
        savedInstanceState.putInt("KEY_NR_OF_ONGOING_WORKOUTS", mainRows.size() + assistanceRows.size());
        logSetStates(false);

    }
}
