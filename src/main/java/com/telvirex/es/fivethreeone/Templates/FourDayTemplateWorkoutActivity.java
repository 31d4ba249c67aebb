/*
 * Builds and runs the session screen for one main lift. It works out the next cycle and week, then
 * stacks WorkoutCard views for warm-up, main, joker, pyramid, FSL, SSL, custom down, BBB, extra
 * and assistance sets into workoutsContainer. Each card is also kept in mainRows, which saving,
 * sharing and state restore walk over. Shared preferences decide which sections appear and supply
 * set counts, reps and percentages, while exerciseAdapter, a WorkoutPlan, supplies loads, cycle
 * and week. Rep entries can reveal or hide the joker card and raise the stored personal best, and
 * completing or skipping takes two taps within four seconds. onSaveInstanceState writes the lift,
 * cycle, week and reps-to-beat into the ongoing-workout preferences, and onCreate reads them back
 * instead of rebuilding from the intent when it restores.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.workout.WorkoutCard;
import app.workout2.AdditionalExercise;
import app.workout2.AssistantInfo;
import app.workout2.WorkoutPlan;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * The shared state used throughout (prefs, database, mainRows, workoutsContainer, exerciseAdapter,
 * notesEdit, ratingBar, scrollView, sessionTimer and the checked-state arrays) is not declared
 * here, so it comes from WorkoutActivityBase.
 */
public class FourDayTemplateWorkoutActivity extends WorkoutActivityBase {

    /**
     * Reps needed on the main card's reference set to beat the stored PR. It is set in
     * addMainSets, persisted by onSaveInstanceState and read back on restore, and stays -1 until
     * computed.
     */
    private int mainRepsToBeat = -1;
    /**
     * Position the joker card held in workoutsContainer just before it was detached.
     * checkJokerSets reinserts the card at this position, and saveWorkout uses the same number as
     * an index into mainRows. It stays 0 when no joker card was placed, and saveWorkout only
     * removes when it is above zero.
     */
    private int jokerIndex = 0;
    /**
     * Created on every call of addJokerSets, even when joker sets are off, but loaded and added to
     * mainRows only when that preference is on.
     */
    private WorkoutCard jokerCard;
    /**
     * Whether the latest qualifying reps entry met this week's joker threshold. When false at save
     * time, the joker row is dropped from mainRows before anything is saved.
     */
    private boolean jokerEarned;
    /**
     * True while the joker card is attached to workoutsContainer, so repeated qualifying entries
     * insert it only once and a failing entry removes it only when present.
     */
    private boolean jokerAdded;
    /**
     * Reps needed at the last joker load to beat the PR. addJokerSets and updatePersonalBest
     * recompute it, and it is persisted alongside mainRepsToBeat.
     */
    private int jokerRepsToBeat = -1;
    /**
     * Highest estimated 1RM entered this session through updateSecondValue; -1 means none yet.
     * addJokerSets starts from it before looking up the stored PR.
     */
    private float personalBest = -1;
    /**
     * Set in onCreate when the stored setup version is above 11.2. getRepsToBeatTarget then
     * rebuilds the full max from the training max instead of using the updated max.
     */
    private boolean tmAboveThreshold = false;
    /**
     * Training-max percentage, default 90. onCreate reads it, and computeDeloadWeights overwrites
     * it from preferences whenever its parse succeeds, so both readers see the latest stored
     * value.
     */
    private int trainingMaxPercentage = 90;
    /**
     * Armed by the first tap on either the complete or the skip button and cleared by a runnable
     * four seconds later. Both buttons share this one flag.
     */
    private boolean confirmPending;

    /**
     * The public static methods in this class pass straight through to a private instance method
     * of the given activity and add no logic of their own.
     */
    public static void handleValueChanged(FourDayTemplateWorkoutActivity activity, float restMinutes, String theLift, int calcPr) {
        activity.applyWeightAndPr(restMinutes, theLift, calcPr);
    }

    public static void handleSecondClick(FourDayTemplateWorkoutActivity activity, View view) {
        activity.skipWorkout(view);
    }

    public static void onSecondRepChanged(FourDayTemplateWorkoutActivity activity, float[] weights, int setNr, int reps, String theLift, int calcPr) {
        activity.updateSecondValue(weights, setNr, reps, theLift, calcPr);
    }

    public static void handleThirdValueChanged(FourDayTemplateWorkoutActivity activity, float restMinutes, String selectedLift, int calcPr) {
        activity.applyWeightAgain(restMinutes, selectedLift, calcPr);
    }

    /**
     * Adds one Boring But Big card for the lift chosen by getBbbLift. When that choice is "-",
     * getBbbLift returns null and nothing is added.
     */
    private void addBbbSets() {
        WorkoutPlan lift = getBbbLift(exerciseAdapter.getLiftName());

        if (lift == null) {
            return;
        }

        float restTimer;
        // Among the three leading flags of getTimer, this call sets only the second. The main card
        // clears all three, warm-ups set the first and FSL, SSL and custom down sets set the
        // third.
        restTimer = WorkoutPrefs.getTimer(false, true, false, lift.getLiftName(), getApplicationContext());
        float weight = (float) lift.getBbbLoad(appContext, exerciseAdapter.getLiftName());
        int numberOfSets;
        // The source of the set count depends on the week. Week 4 parses a string preference and
        // falls back to 5 on a parse failure or a value of 0. Every other week reads the int
        // preference that the 13-week challenge also uses.
        if (exerciseAdapter.getWeek() == 4) {
            try {
                numberOfSets = Integer.parseInt(prefs.getString("PREFS_BBB_NUMBER_OF_SETS", "5"));
                if (numberOfSets == 0) {
                    numberOfSets = 5;
                }
            } catch (Exception e) {
                numberOfSets = 5;
                LiftUtils.writeLog("Error parsing int PREFS_BBB_NUMBER_OF_SETS: " + e);
            }

        } else {
            numberOfSets = prefs.getInt("BBB_13_week_nr_of_sets", 5);
        }
        // Reps and load are taken from the BBB lift's plan but keyed by the main lift's name, so a
        // substituted lift keeps the main lift's BBB settings.
        int reps = lift.getBbbReps(appContext, exerciseAdapter.getLiftName());
        String liftNameValue = lift.getLiftName();
        float barWeight = WorkoutPrefs.getBarWeight(appContext, lift.getLiftName());
        // With the 13-week challenge on, load, reps and set count all come from challenge values
        // and override everything chosen above.
        if (prefs.getBoolean("PREFS_13_WEEK_CHALLENGE", false)) {
            weight = (float) lift.getBbb13Load(appContext);
            reps = lift.bbbReps;
            numberOfSets = prefs.getInt("BBB_13_week_nr_of_sets", 5);
        }

        float[] bbbWeights = new float[numberOfSets];
        int[] bbbReps = new int[numberOfSets];
        boolean[] bbbSetChecked = new boolean[numberOfSets];
        // Every set starts with the same weight and reps and unchecked. For example, 5 sets at 100
        // give weights {100, 100, 100, 100, 100}.
        for (int i = 0; i < numberOfSets; i++) {
            bbbWeights[i] = weight;
            bbbReps[i] = reps;
            bbbSetChecked[i] = false;

        }

        // Per-set percentage loads and reps replace the uniform arrays only outside the challenge.
        // The checked array keeps its numberOfSets entries either way.
        if (!prefs.getBoolean("PREFS_13_WEEK_CHALLENGE", false)) {
            if (prefs.getBoolean("m_use_bbb_sets_percentages", false)) {
                bbbWeights = lift.getBbbSetLoads(appContext, exerciseAdapter.getLiftName());
                bbbReps = lift.getBbbSetReps(appContext, exerciseAdapter.getLiftName());
            }
        }

        WorkoutCard bbbWorkOutCard = new WorkoutCard(appContext, database, this);
        // The rounding step comes from the main lift's increment even when a different BBB lift
        // was chosen.
        float roundingStep = WorkoutPrefs.getIncrement(exerciseAdapter.getLiftName(), appContext);
        bbbWorkOutCard.setRoundingStep(roundingStep);
        // showSupinationPrefs drives both the collapsed state and the checked state, so a card
        // starts collapsed exactly when it starts unchecked.
        bbbWorkOutCard.setCollapsed(!showSupinationPrefs);

        // Unlike the other sections, which pass -1 as the last argument, this card passes the BBB
        // lift's bbbWeek.
        bbbWorkOutCard.loadWorkout(liftNameValue, bbbWeights, bbbReps, -1,
                "",
                bbbSetChecked,
                false,
                exerciseAdapter.calcUpdatedMax(appContext),
                weightUnit,
                barWeight,
                exerciseAdapter.getCycleNr(),
                exerciseAdapter.getWeek(),
                1,
                "Boring but BIG sets",
                exerciseAdapter.getIndex(),
                LiftUtils.getLiftActionIconRes(liftNameValue),
                new Date(),
                restTimer,
                lift.bbbWeek
        );


        bbbWorkOutCard.setCardChecked(showSupinationPrefs);

        // Each card goes into mainRows and workoutsContainer together and in the same order, which
        // keeps the two lists aligned by position. The joker card is the exception, since it is
        // detached from the container after being added.
        mainRows.add(bbbWorkOutCard);
        workoutsContainer.addView(bbbWorkOutCard);

    }

    /**
     * Custom down sets appear only when SHOW_CUSTOM_DOWN_SET is on and the configured lift for
     * this main lift isn't "-".
     */
    private void addCustomDownSets() {
        if (prefs.getBoolean("SHOW_CUSTOM_DOWN_SET", false)) {
            WorkoutPlan lift = getCustomDownLift(exerciseAdapter.getLiftName());

            if (lift == null) {
                return;
            }

            // Uses the same timer flags as FSL and SSL sets, looked up by the chosen lift's name.
            float restTimer = WorkoutPrefs.getTimer(false, false, true, lift.getLiftName(), getApplicationContext());
            WorkoutCard downSetCard = new WorkoutCard(appContext, database, this);
            downSetCard.setCollapsed(!showSupinationPrefs);
            String liftNameValue = lift.getLiftName();
            // Loads and reps come from the chosen lift's own custom-down settings, while the
            // checked array is fixed at three entries.
            float[] customDownSetWeights = lift.getCustomDownSetLoads(appContext);
            int[] customDownSetReps = lift.getCustomDownSetReps(appContext);
            boolean[] customDownSetChecked = {false, false, false};
            // The title shown on the card is user text from CUSTOM_DOWN_SET_NAME, with "Custom
            // down set" as its default.
            downSetCard.loadWorkout(liftNameValue, customDownSetWeights, customDownSetReps, -1,
                    "",
                    customDownSetChecked,
                    false,
                    lift.calcUpdatedMax(appContext),
                    weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, lift.getLiftName()),
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    1,
                    prefs.getString("CUSTOM_DOWN_SET_NAME", "Custom down set"),
                    exerciseAdapter.getIndex(),
                    LiftUtils.getLiftActionIconRes(lift.getLiftName()),
                    new Date(),
                    restTimer,
                    -1
            );

            downSetCard.setCardChecked(showSupinationPrefs);

            mainRows.add(downSetCard);
            workoutsContainer.addView(downSetCard);
        }


    }

    /**
     * First Set Last card: repeats the chosen lift's first main-set load for several sets.
     */
    private void addFslSets() {
        if (prefs.getBoolean("m_show_fsl_sets", false)) {
            WorkoutPlan lift = getFslOrSslLift(exerciseAdapter.getLiftName(), false);

            if (lift == null) {
                return;
            }

            float restTimer = WorkoutPrefs.getTimer(false, false, true, lift.getLiftName(), getApplicationContext());
            // Every FSL set uses index 0 of the chosen lift's main-set loads.
            float _weight = lift.getSetLoads(appContext)[0];
            int _reps;
            int _sets;
            // With AMRAP on, the card becomes a single set of 10 reps. Otherwise the count and
            // reps come from preferences, which by default give 5 sets of 8.
            if (!prefs.getBoolean("m_is_AMRAP", false)) {
                _reps = prefs.getInt("m_fsl_reps", 8);
                _sets = prefs.getInt("m_fsl_sets", 5);
            } else {
                _reps = 10;
                _sets = 1;
            }


            float[] fslWeights = new float[_sets];
            int[] fslReps = new int[_sets];
            boolean[] fslSetChecked = new boolean[_sets];
            for (int i = 0; i < _sets; i++) {
                fslWeights[i] = _weight;
                fslReps[i] = _reps;
                fslSetChecked[i] = false;
            }
            WorkoutCard fslCard = new WorkoutCard(appContext, database, this);
            fslCard.setRoundingStep(WorkoutPrefs.getIncrement(lift.getLiftName(), appContext));
            fslCard.setCollapsed(!showSupinationPrefs);
            fslCard.loadWorkout(lift.getLiftName(), fslWeights, fslReps, -1,
                    "",
                    fslSetChecked,
                    false,
                    lift.calcUpdatedMax(appContext),
                    weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, lift.getLiftName()),
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    1,
                    "First Set Last",
                    exerciseAdapter.getIndex(),
                    LiftUtils.getLiftActionIconRes(lift.getLiftName()),
                    new Date(),
                    restTimer,
                    -1
            );

            fslCard.setCardChecked(showSupinationPrefs);

            mainRows.add(fslCard);
            workoutsContainer.addView(fslCard);
        }
    }

    /**
     * Prepares the joker card and leaves it detached from the screen until checkJokerSets finds it
     * earned.
     */
    private void addJokerSets() {
        jokerCard = new WorkoutCard(appContext, database, this);
        jokerCard.setRoundingStep(WorkoutPrefs.getIncrement(exerciseAdapter.getLiftName(), appContext));
        if (prefs.getBoolean("m_show_joker_sets", false)) {
            // liftPr starts from the session best when one is known, else -1. The stored PR
            // replaces it unless the try block throws before that assignment.
            float liftPr = -1;
            if (personalBest > -1) {
                liftPr = personalBest;
            }
            try {
                // Reps-to-beat is measured at the last entry of the joker loads. Any exception
                // here is logged, and jokerRepsToBeat and liftPr then keep their earlier values.
                double weight = exerciseAdapter.getJokerLoads(appContext)[exerciseAdapter.getJokerLoads(appContext).length - 1];
                liftPr = LiftUtils.getLiftPr(exerciseAdapter.getLiftName(), appContext);
                jokerRepsToBeat = LiftUtils.getIncrementCount(weight, liftPr, this);

            } catch (Exception e) {
                LiftUtils.writeLog("Error calculating Joker: " + e);
                Log.e(WorkoutPrefs.PROGRAM_NAME, "Error calculating Joker");
            }

            // Uses the main lift's timer settings, the same as the main card.
            float restTimer = WorkoutPrefs.getTimer(false, false, false, exerciseAdapter.getLiftName(), getApplicationContext());
            jokerCard.setCollapsed(!showSupinationPrefs);
            jokerCard.loadWorkout(exerciseAdapter.getLiftName(), exerciseAdapter.getJokerLoads(appContext), exerciseAdapter.getJokerReps(appContext),
                    -1,
                    "",
                    new boolean[]{false, false, false},
                    false,
                    exerciseAdapter.calcUpdatedMax(appContext),
                    weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, exerciseAdapter.getLiftName()),
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    1,
                    "Joker sets",
                    exerciseAdapter.getIndex(),
                    LiftUtils.getLiftActionIconRes(exerciseAdapter.getLiftName()),
                    new Date(),
                    restTimer,
                    -1
            );

            // A one-element array acts as a mutable holder passed to the rep-changed callback.
            // updateFirstValue and updateSecondValue raise weights[0] in place when given a higher
            // calcPr.
            final float[] _liftPr = {liftPr};

            jokerCard.setOnRepChangedListener(new FourDayFirstValueCallback(this, _liftPr));

            jokerCard.setPersonalBest1RM(liftPr);
            jokerCard.setCardChecked(showSupinationPrefs);

            // The card is attached only long enough to learn its index and is then detached again,
            // but it stays in mainRows. Because the main and warm-up cards come first, the
            // recorded index falls after them.
            mainRows.add(jokerCard);
            workoutsContainer.addView(jokerCard);
            jokerIndex = workoutsContainer.indexOfChild(jokerCard);
            workoutsContainer.removeViewAt(jokerIndex);

        }
    }

    /**
     * Adds the main work sets and records how many reps beat the stored PR.
     */
    private void addMainSets() {
        float liftPr = LiftUtils.getLiftPr(exerciseAdapter.getLiftName(), appContext);
        // Needs at least three main-set loads. Reps-to-beat is counted at the third load against
        // the stored PR, or at the first load when the Bastard reps scheme is on.
        int repsToBeat = LiftUtils.getIncrementCount(exerciseAdapter.getSetLoads(appContext)[2], liftPr, this);
        if (prefs.getBoolean("IS_BASTARD_REPS_SCHEME", false)) {
            repsToBeat = LiftUtils.getIncrementCount(exerciseAdapter.getSetLoads(appContext)[0], liftPr, this);
        }

        mainRepsToBeat = repsToBeat;

        float restTimer = WorkoutPrefs.getTimer(false, false, false, exerciseAdapter.getLiftName(), getApplicationContext());
        WorkoutCard mainCard = new WorkoutCard(appContext, database, this);
        mainCard.setRoundingStep(WorkoutPrefs.getIncrement(exerciseAdapter.getLiftName(), appContext));
        mainCard.setSupinationText(getSupinationLabel(exerciseAdapter.getLiftName()));
        if (prefs.getBoolean("SHOW_CYCLE_TARGET_REPS", true)) {
            // getRepsToBeatTarget returns text only in week 3 and "" in every other week, so in
            // those weeks an empty target is set.
            mainCard.setCycleTargetText(getRepsToBeatTarget());
        }


        // Unlike the other sections' cards, the main card also carries the supination label, the
        // week-3 target and an AMRAP last set.
        mainCard.setCollapsed(!showSupinationPrefs);


        mainCard.loadWorkout(exerciseAdapter.getLiftName(), exerciseAdapter.getSetLoads(appContext), exerciseAdapter.getReps(),
                -1,
                "",
                new boolean[]{false, false, false},
                false,
                exerciseAdapter.calcUpdatedMax(appContext),
                weightUnit,
                WorkoutPrefs.getBarWeight(appContext, exerciseAdapter.getLiftName()),
                exerciseAdapter.getCycleNr(),
                exerciseAdapter.getWeek(),
                1,
                "Main",
                exerciseAdapter.getIndex(),
                LiftUtils.getLiftActionIconRes(exerciseAdapter.getLiftName()),
                new Date(),
                restTimer,
                -1
        );

        // The stored PR seeds the card, and the same value goes into the shared holder passed to
        // FourDaySecondValueCallback below.
        mainCard.setPersonalBest1RM(liftPr);
        mainCard.setCardChecked(showSupinationPrefs);
        mainCard.setLastSetAmrap(true);
        // Gets two listeners: one for the third set and one for rep changes, the second sharing
        // the one-element PR holder.
        mainCard.setOnSet3ChangedListener(new FourDayWorkoutStepListener(this));

        final float[] _liftPr = {liftPr};
        mainCard.setOnRepChangedListener(new FourDaySecondValueCallback(this, _liftPr));

        mainRows.add(mainCard);
        workoutsContainer.addView(mainCard);
    }

    /**
     * Pyramid loads are converted to floats first, and the checked array has two entries.
     */
    private void addPyramidSets() {
        if (prefs.getBoolean("m_show_pyramid", false)) {
            float restTimer = WorkoutPrefs.getTimer(false, false, false, exerciseAdapter.getLiftName(), getApplicationContext());
            WorkoutCard pyramidCard = new WorkoutCard(appContext, database, this);
            pyramidCard.setRoundingStep(WorkoutPrefs.getIncrement(exerciseAdapter.getLiftName(), appContext));
            pyramidCard.setCollapsed(!showSupinationPrefs);
            // Uses the main lift's name, increment and timer, since the pyramid is built from
            // exerciseAdapter and not from a substituted lift.
            pyramidCard.loadWorkout(exerciseAdapter.getLiftName(),
                    LiftUtils.toFloatArray(exerciseAdapter.getPyramidLoads(appContext)),
                    exerciseAdapter.getPyramidRepCounts(appContext),
                    -1,
                    "",
                    new boolean[]{false, false},
                    false,
                    exerciseAdapter.calcUpdatedMax(appContext),
                    weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, exerciseAdapter.getLiftName()),
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    1,
                    "Pyramid",
                    exerciseAdapter.getIndex(),
                    LiftUtils.getLiftActionIconRes(exerciseAdapter.getLiftName()),
                    new Date(),
                    restTimer,
                    -1
            );
            pyramidCard.setCardChecked(showSupinationPrefs);

            mainRows.add(pyramidCard);
            workoutsContainer.addView(pyramidCard);
        }
    }

    /**
     * Second Set Last card: works like addFslSets but uses the second main-set load and its own
     * preference keys.
     */
    private void addSslSets() {
        if (prefs.getBoolean("m_show_ssl_sets", false)) {
            WorkoutPlan lift = getFslOrSslLift(exerciseAdapter.getLiftName(), true);

            if (lift == null) {
                return;
            }
            float restTimer = WorkoutPrefs.getTimer(false, false, true, lift.getLiftName(), getApplicationContext());
            // Every SSL set uses index 1 of the chosen lift's main-set loads.
            float _weight = lift.getSetLoads(appContext)[1];
            int _reps;
            int _sets;

            // AMRAP here gives one set of 10 reps. Otherwise the defaults give 5 sets of 8.
            if(!prefs.getBoolean("m_is_ssl_AMRAP", false)){
                _reps = prefs.getInt("m_ssl_reps", 8);
                _sets = prefs.getInt("m_ssl_sets", 5);
            }else{
                _reps = 10;
                _sets = 1;
            }



            float[] sslWeights = new float[_sets];
            int[] sslReps = new int[_sets];
            boolean[] sslSetChecked = new boolean[_sets];
            for (int i = 0; i < _sets; i++) {
                sslWeights[i] = _weight;
                sslReps[i] = _reps;
                sslSetChecked[i] = false;
            }
            // Unlike the FSL card, no rounding step is set on this card.
            WorkoutCard sslCard = new WorkoutCard(appContext, database, this);
            sslCard.setCollapsed(!showSupinationPrefs);
            sslCard.loadWorkout(lift.getLiftName(), sslWeights, sslReps,
                    -1,
                    "",
                    sslSetChecked,
                    false,
                    lift.calcUpdatedMax(appContext),
                    weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, lift.getLiftName()),
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    1,
                    "Second Set Last",
                    exerciseAdapter.getIndex(),
                    LiftUtils.getLiftActionIconRes(lift.getLiftName()),
                    new Date(),
                    restTimer,
                    -1
            );

            sslCard.setCardChecked(showSupinationPrefs);

            mainRows.add(sslCard);
            workoutsContainer.addView(sslCard);
        }

    }

    /**
     * Adds up to two extra cards, each named by a custom exercise tied to the main lift (flag
     * false, then true). An empty name skips that card.
     */
    private void addSimplestStrengthSets() {
        if (prefs.getBoolean("PREFS_SHOW_SIMPLEST_STRENGTH_SETS", false)) {

            String ecercise = LiftUtils.getLiftCustomName(exerciseAdapter.getLiftName(), false, appContext);

            if (!ecercise.equals("")) {
                // Bar weight is looked up with an empty name, not with the exercise or main lift
                // name.
                float barWeight = WorkoutPrefs.getBarWeight(appContext, "");
                float restTimer;
                // The rest time comes from the exercise's database entry when there is one, and
                // otherwise from timer preferences keyed by the exercise name.
                AdditionalExercise ex = database.getAdditionalWorkoutInfo(ecercise);

                if (ex != null) {
                    restTimer = ex.getRestTime();
                } else {
                    restTimer = WorkoutPrefs.getTimer(false, false, false, ecercise, getApplicationContext());
                }

                boolean[] bbbSetChecked = new boolean[]{false, false, false};
                // Reps depend only on the week through getDefaultRepCounts, for example 8, 8, 6 in
                // week 2.
                int[] bbbReps = getDefaultRepCounts();


                // Weights come from the main lift's current 1RM and its 1RM increment for this
                // week, and the flag selects which of the two exercise variants the 1RM is for.
                float calculateOneRm = LiftUtils.getCurrentOneRm(exerciseAdapter.getLiftName(), getApplicationContext(), exerciseAdapter.getCycleNr(), false);
                float[] bbbWeights = LiftUtils.getBbbSetWeights(calculateOneRm, LiftUtils.getOneRmIncrement(exerciseAdapter.getLiftName(), getApplicationContext()), appContext, exerciseAdapter.getWeek());

                WorkoutCard bbbWorkoutCard = new WorkoutCard(appContext, database, this);
                bbbWorkoutCard.setRoundingStep(WorkoutPrefs.getIncrement(exerciseAdapter.getLiftName(), appContext));
                bbbWorkoutCard.setCollapsed(!showSupinationPrefs);
                // Passes 0, an empty category and icon -1, as assistance cards do. Because the
                // category is not "Main", saveWorkout attaches no notes or rating to these rows.
                bbbWorkoutCard.loadWorkout(ecercise, bbbWeights, bbbReps,
                        -1,
                        "",
                        bbbSetChecked,
                        false,
                        calculateOneRm,
                        weightUnit,
                        barWeight,
                        exerciseAdapter.getCycleNr(),
                        exerciseAdapter.getWeek(),
                        0,
                        "",
                        exerciseAdapter.getIndex(),
                        -1,
                        new Date(),
                        restTimer,
                        -1
                );

                bbbWorkoutCard.setCardChecked(showSupinationPrefs);
                mainRows.add(bbbWorkoutCard);
                workoutsContainer.addView(bbbWorkoutCard);
            }


            String ecercise2 = LiftUtils.getLiftCustomName(exerciseAdapter.getLiftName(), true, appContext);
            if (!ecercise2.equals("")) {


                float restTimer;
                AdditionalExercise ex = database.getAdditionalWorkoutInfo(ecercise2);
                if (ex != null) {
                    restTimer = ex.getRestTime();
                } else {
                    restTimer = WorkoutPrefs.getTimer(false, false, false, ecercise2, getApplicationContext());
                }
                float barWeight = WorkoutPrefs.getBarWeight(appContext, "");

                boolean[] bbbSetChecked1 = new boolean[]{false, false, false};

                int[] bbbReps1 = getDefaultRepCounts();




                float calculateOneRm = LiftUtils.getCurrentOneRm(exerciseAdapter.getLiftName(), getApplicationContext(), exerciseAdapter.getCycleNr(), true);

                float[] bbbWeights = LiftUtils.getBbbSetWeights(calculateOneRm, LiftUtils.getOneRmIncrement(exerciseAdapter.getLiftName(), getApplicationContext()), appContext, exerciseAdapter.getWeek());

                WorkoutCard bbbWorkoutCard1 = new WorkoutCard(appContext, database, this);
                bbbWorkoutCard1.setRoundingStep(WorkoutPrefs.getIncrement(exerciseAdapter.getLiftName(), appContext));
                bbbWorkoutCard1.setCollapsed(!showSupinationPrefs);

                bbbWorkoutCard1.loadWorkout(ecercise2, bbbWeights, bbbReps1,
                        -1,
                        "",
                        bbbSetChecked1,
                        false,
                        calculateOneRm,
                        weightUnit,
                        barWeight,
                        exerciseAdapter.getCycleNr(),
                        exerciseAdapter.getWeek(),
                        0,
                        "",
                        exerciseAdapter.getIndex(),
                        -1,
                        new Date(),
                        restTimer,
                        -1
                );

                bbbWorkoutCard1.setCardChecked(showSupinationPrefs);
                mainRows.add(bbbWorkoutCard1);
                workoutsContainer.addView(bbbWorkoutCard1);
            }
        }
    }

    /**
     * Warm-up card for the main lift; nothing is added when PREFS_KEY_SHOW_WARMUP_SETS is off.
     */
    private void addWarmupSets() {

        boolean showWarmupBbb = prefs.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS_BBB", true);
        boolean showWarmupSets = prefs.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS", true);

        if (showWarmupSets) {
            float restTimer = WorkoutPrefs.getTimer(true, false, false, exerciseAdapter.getLiftName(), getApplicationContext());
            WorkoutCard warmUpCard = new WorkoutCard(appContext, database, this);
            warmUpCard.setRoundingStep(WorkoutPrefs.getIncrement(exerciseAdapter.getLiftName(), appContext));
            warmUpCard.setCollapsed(!showSupinationPrefs);
            warmUpCard.loadWorkout(exerciseAdapter.getLiftName(), exerciseAdapter.getRoundedLoads(appContext),
                    exerciseAdapter.getDynamicWarmupReps(appContext),
                    -1,
                    "",
                    new boolean[]{false, false, false},
                    false,
                    exerciseAdapter.calcUpdatedMax(appContext),
                    weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, exerciseAdapter.getLiftName()),
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    1,
                    "Warm up",
                    exerciseAdapter.getIndex(),
                    LiftUtils.getLiftActionIconRes(exerciseAdapter.getLiftName()),
                    new Date(),
                    restTimer,
                    -1
            );

            // A warm-up card always starts unchecked, while its collapsed state still follows
            // showSupinationPrefs.
            warmUpCard.setCardChecked(false);

            // The two conditions are mutually exclusive. On week 4, warm-ups need the BBB warm-up
            // preference as well, and on every other week they are added whenever the section is
            // on.
            if (exerciseAdapter.getWeek() == 4 && showWarmupBbb) {
                mainRows.add(warmUpCard);
                workoutsContainer.addView(warmUpCard);
            }

            if (exerciseAdapter.getWeek() != 4) {
                mainRows.add(warmUpCard);
                workoutsContainer.addView(warmUpCard);
            }
        }
    }

    /**
     * Fills the caller's three-entry arrays in place. Reps depend on the rep scheme and week, and
     * weights are percentages of calcMax after scaling by the training-max percentage.
     */
    private void computeDeloadWeights(int[] setReps, float[] setWeights, float calcMax, int week) {
        // Only schemes 0, 1 and 2 set reps. Any other value leaves setReps as the caller passed
        // it, which is all zeros at both call sites.
        int repScheme = prefs.getInt("PREFS_KEY_REP_SCHEME", 0);

        try {
            trainingMaxPercentage = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));
        } catch (Exception ignore) {
        }
        // Reps come from the week argument, but the percentages below use exerciseAdapter.getWeek(). At
        // both call sites these are the same value.
        if (repScheme == 0) {
            // Scheme 0 gives 5s, then 3s, then 5/3/1, and weeks outside 1..3 get 5/5/5. For
            // example, week 3 yields {5, 3, 1}.
            if (week == 1) {
                setReps[0] = 5;
                setReps[1] = 5;
                setReps[2] = 5;
            } else if (week == 2) {
                setReps[0] = 3;
                setReps[1] = 3;
                setReps[2] = 3;
            } else if (week == 3) {
                setReps[0] = 5;
                setReps[1] = 3;
                setReps[2] = 1;
            } else {
                setReps[0] = 5;
                setReps[1] = 5;
                setReps[2] = 5;
            }
        } else if (repScheme == 1) {
            if (week == 1) {
                setReps[0] = 3;
                setReps[1] = 3;
                setReps[2] = 3;
            } else if (week == 2) {
                setReps[0] = 5;
                setReps[1] = 5;
                setReps[2] = 5;
            } else if (week == 3) {
                setReps[0] = 5;
                setReps[1] = 3;
                setReps[2] = 1;
            } else {
                setReps[0] = 5;
                setReps[1] = 5;
                setReps[2] = 5;
            }
        } else if (repScheme == 2) {
            // Scheme 2 uses higher reps: 8s, 6s, then 8/6/3, with 5/5/5 outside weeks 1..3.
            if (week == 1) {
                setReps[0] = 8;
                setReps[1] = 8;
                setReps[2] = 8;
            } else if (week == 2) {
                setReps[0] = 6;
                setReps[1] = 6;
                setReps[2] = 6;
            } else if (week == 3) {
                setReps[0] = 8;
                setReps[1] = 6;
                setReps[2] = 3;
            } else {
                setReps[0] = 5;
                setReps[1] = 5;
                setReps[2] = 5;
            }

        }
        int percentage1, percentage2, percentage3;
        int[] percentages = new int[3];


        // Percentages stay zero for any week outside 1..4
        switch (exerciseAdapter.getWeek()) {
            case 1:
                percentages[0] = prefs.getInt("m_week1_set1_value", 65);
                percentages[1] = prefs.getInt("m_week1_set2_value", 75);
                percentages[2] = prefs.getInt("m_week1_set3_value", 85);
                break;
            case 2:
                percentages[0] = prefs.getInt("m_week2_set1_value", 70);
                percentages[1] = prefs.getInt("m_week2_set2_value", 80);
                percentages[2] = prefs.getInt("m_week2_set3_value", 90);
                break;
            case 3:
                percentages[0] = prefs.getInt("m_week3_set1_value", 75);
                percentages[1] = prefs.getInt("m_week3_set2_value", 85);
                percentages[2] = prefs.getInt("m_week3_set3_value", 95);
                break;
            case 4:
                percentages[0] = prefs.getInt("m_DeloadPercentage_1", 40);
                percentages[1] = prefs.getInt("m_DeloadPercentage_2", 50);
                percentages[2] = prefs.getInt("m_DeloadPercentage_3", 60);
                break;
        }

        percentage1 = percentages[0];
        percentage2 = percentages[1];
        percentage3 = percentages[2];

        // Example: calcMax 100 at 90 percent becomes 90. Week 1's default 65 percent then gives
        // 58.5 before rounding to a step of 5. The step is always 5 here, whatever the exercise's
        // own step size.
        calcMax = calcMax * trainingMaxPercentage / 100.0F;
        setWeights[0] = WorkoutActivityBase.roundToStep(percentage1 * calcMax / 100.0F, 5.0);
        setWeights[1] = WorkoutActivityBase.roundToStep(percentage2 * calcMax / 100.0F, 5.0);
        setWeights[2] = WorkoutActivityBase.roundToStep(percentage3 * calcMax / 100.0F, 5.0);
    }

    /**
     * Adds one card for each assistance exercise in the stored list for this lift and template.
     */
    @SuppressLint("RestrictedApi")
    private void addAssistanceSets() {

        boolean showAssistanceWorkouts = prefs.getBoolean("SHOW_ASSISTANCE_WORKOUTS", true);
        // When assistance is off, the add button is hidden as well, so no assistance exercise can
        // be added during the session.
        if (!showAssistanceWorkouts) {
            FloatingActionButton addFab = findViewById(R.id.addfab);
            addFab.setVisibility(View.GONE);
            return;
        }

        List<String> assistanceExercises = new ArrayList<>();
        String selectedTemplate = prefs.getString("PRES_KEY_TEMPLATE", "None");
        String[] exerciseList = getAssistanceNames(exerciseAdapter.getLiftName(), selectedTemplate);
        String joinedExerciseList = LiftUtils.joinStrings(exerciseList);

        // The stored list is keyed by lift name plus template. When no list is stored, the joined
        // defaults from getAssistanceNames are used.
        String assistantExercises = prefs.getString("ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + exerciseAdapter.getLiftName() + selectedTemplate, joinedExerciseList);

        if (assistantExercises != null) {
            assistanceExercises = Arrays.asList(LiftUtils.splitList(assistantExercises));
        }

        // Names that have no database entry are skipped without notice.
        for (int i = 0; i < assistanceExercises.size(); i++) {
            AdditionalExercise additionalExercise = database.getAdditionalWorkoutInfo(assistanceExercises.get(i));
            if (additionalExercise == null) {
                continue;
            }

            // By default every set gets the exercise's stored weight and reps, repeated
            // getSetCount times.
            float[] setWeights = new float[additionalExercise.getSetCount()];

            for (int j = 0; j < additionalExercise.getSetCount(); j++) {
                setWeights[j] = additionalExercise.getWeight();
            }

            int[] setReps = new int[additionalExercise.getSetCount()];

            for (int j = 0; j < additionalExercise.getSetCount(); j++) {
                setReps[j] = additionalExercise.getReps();
            }

            // For scheme -1, the three sets come from computeDeloadWeights, using a max that grows
            // by the step size each cycle. For example, weight 50, step 2.5 and cycle 3 give 50 +
            // 2 × 2.5 = 55.
            if (additionalExercise.getScheme() == -1) {
                setReps = new int[3];
                setWeights = new float[3];
                float calcMax = additionalExercise.getWeight() + (exerciseAdapter.getCycleNr() - 1) * additionalExercise.getStepSize();
                computeDeloadWeights(setReps, setWeights, calcMax, exerciseAdapter.getWeek());
                LiftUtils.getIncrementCount(setWeights[2], database.getMaxOneRM(additionalExercise.getName()), this);
            } else {

                // For other schemes, unless turned off for this exercise, the last logged weights
                // and reps replace the uniform arrays. Their length can differ from getSetCount.
                if (prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + assistanceExercises.get(i), true)) {
                    AssistantInfo assistantInfo = database.getExercise(assistanceExercises.get(i));
                    if (assistantInfo != null) {
                        setWeights = LiftUtils.toFloatArray(assistantInfo.getWeights());
                        setReps = assistantInfo.getReps();
                    }
                }
            }


            // The checked array is sized from setReps after any replacement, so it matches
            // whichever reps array is used.
            boolean[] setsChecked = new boolean[setReps.length];

            for (int j = 0; j < setReps.length; j++) {
                setsChecked[j] = false;
            }

            WorkoutCard workOutCard = new WorkoutCard(appContext, database, this);
            float roundingStep = additionalExercise.getStepSize();
            // A step size of zero or less falls back to 0.5 for rounding.
            if (roundingStep <= 0) {
                roundingStep = 0.5f;
            }
            workOutCard.setRoundingStep(roundingStep);
            float barWeight = additionalExercise.getBarWeight();
            // A bar weight of -1 on the exercise means the per-name bar-weight preference is used
            // instead.
            if (barWeight == -1) {
                barWeight = WorkoutPrefs.getBarWeight(this, additionalExercise.getName());
            } else {
                barWeight = additionalExercise.getBarWeight();
            }
            workOutCard.loadWorkout(additionalExercise.getName(), setWeights, setReps,
                    -1,
                    "",
                    setsChecked,
                    false,
                    0,
                    weightUnit,
                    barWeight,
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    0,
                    "",
                    exerciseAdapter.getIndex(),
                    -1,
                    new Date(),
                    additionalExercise.getRestTime(),
                    -1
            );

            // These cards are added after loadWorkoutFromIntent has attached
            // FourDayWorkoutValueListener to mainRows. They therefore keep
            // FourDayWorkoutSecondValueListener and a removal callback that also drops the name
            // from the stored list.
            workOutCard.setOnExerciseRemovedListener(new FourDayFirstSetCallback(this, workOutCard, additionalExercise));

            workOutCard.setOnSetCheckedListener(new FourDayWorkoutSecondValueListener(this));

            mainRows.add(workOutCard);
            workoutsContainer.addView(workOutCard);
        }

    }

    /**
     * Fills the title, lift image and header lines for cycle, week and training max.
     */
    @SuppressLint("SetTextI18n")
    private void setupHeader() {
        // Set up the ActionBar
        final String workOutParam = exerciseAdapter.getLiftName();
        int workOutNameRes = LiftUtils.getProgramNameRes(workOutParam);
        // A non-zero resource id from getProgramNameRes supplies a localized title, and otherwise
        // the raw lift name is shown.
        if (workOutNameRes != 0) {
            setTitle(getString(workOutNameRes));
        } else {
            setTitle(workOutParam);
        }
        int workOutImgResID = LiftUtils.getLiftImageRes(workOutParam);
        ImageView icon = findViewById(R.id.work_out_image_id);
        // The image is shown only above API 22 and when the resource id isn't -1. Otherwise its
        // visibility is left as the layout sets it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && (workOutImgResID != -1)) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(workOutImgResID);
        }

        String cycleString = String.format(getResources().getString(R.string.label_cycle_nr), (exerciseAdapter.getCycleNr()));
        String weekString = String.format(getResources().getString(R.string.week_nr_work_out_fragment), (exerciseAdapter.getWeek()));

        // Week 4 gets the deload label appended to the week text.
        if (exerciseAdapter.getWeek() == 4) {
            weekString = weekString + " " + getResources().getString(R.string.deload);
        }

        LinearLayout headLayout = findViewById(R.id.Layout_id2);
        final TextView headerCycle = headLayout.findViewById(R.id.cycle_head_id);
        final TextView headerWeek = headLayout.findViewById(R.id.week_head_id);
        final TextView headerTrainingMax = headLayout.findViewById(R.id.week_training_max_id);

        headerCycle.setText(cycleString);
        headerWeek.setText(weekString);
        Context context = getApplicationContext();
        String maxTest = String.format(getResources().getString(R.string.training_max), (int) (exerciseAdapter.calcUpdatedMax(context)));
        String maxTest1;

        // Setups above version 11.2 show only the rounded training max. Older setups show the
        // updated-max text followed by padding and the training max.
        float version = prefs.getFloat(WorkoutConstants.PREF_SETUP_VERSION, 11f);
        if (version > 11.2) {
            maxTest1 = "TM " + Math.round(exerciseAdapter.calcTrainingMax(context));
        } else {
            maxTest1 = maxTest + "           TM " + Math.round(exerciseAdapter.calcTrainingMax(context));
        }

        headerTrainingMax.setText(maxTest1);

    }

    /**
     * Builds the plan for the next session from the intent and adds every non-assistance card, in
     * screen order.
     */
    private void loadWorkoutFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String workOutLiftName = getIntent().getStringExtra(WorkoutConstants.PREF_EXERCISE_NAME_COPY);
            if (workOutLiftName != null) {
                // The array from the database is read as [cycle, week] of the last logged session
                // for this lift, and the week is advanced by one.
                int[] cycleWeek = database.getLastCycleAndWeek(workOutLiftName);
                cycleWeek[1] = cycleWeek[1] + 1;
                // Week 5 wraps into the next cycle. For example, cycle 2, week 4 gives cycle 3,
                // week 1.
                if (cycleWeek[1] == 5) {
                    cycleWeek[1] = 1;
                    cycleWeek[0] = cycleWeek[0] + 1;
                }

                // Skipping deload turns any week 4 into week 1 of the next cycle. The
                // every-six-weeks option does this only in odd cycles, so cycle 1 moves from week
                // 3 to cycle 2, week 1, while cycle 2 still gets its week 4.
                if (prefs.getBoolean("PREFS_KEY_SKIP_DELOAD", false) && cycleWeek[1] == 4) {
                    cycleWeek[0] = cycleWeek[0] + 1;
                    cycleWeek[1] = 1;
                } else if (prefs.getBoolean(WorkoutConstants.PREF_DELOAD_EVERY_SIX_WEEKS, false)) {
                    if (cycleWeek[0] % 2 != 0 && cycleWeek[1] == 4) {
                        cycleWeek[0] = cycleWeek[0] + 1;
                        cycleWeek[1] = 1;
                    }
                }
                exerciseAdapter = new WorkoutPlan(workOutLiftName, cycleWeek[0], cycleWeek[1], appContext);
            }
        }
        if (exerciseAdapter == null) finish();
        workoutsContainer = findViewById(R.id.workouts_llv);

        // The call order fixes the card order on screen and in mainRows. Joker sets come after
        // warm-up and main, so jokerIndex points after those cards.
        addWarmupSets();
        addMainSets();
        addJokerSets();
        addPyramidSets();
        addFslSets();
        addSslSets();
        addCustomDownSets();
        // BBB is gated here by PREFS_KEY_SHOW_BBB_SETS, default true, while the other sections
        // check their own preferences inside their methods.
        if(prefs.getBoolean("PREFS_KEY_SHOW_BBB_SETS", true)){
            addBbbSets();
        }
        addSimplestStrengthSets();
        // Every card built so far gets the same set-checked listener. Assistance cards are added
        // later by onCreate and are not reached by this loop.
        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).setOnSetCheckedListener(new FourDayWorkoutValueListener(this));

        }
    }


    /**
     * The complete and skip buttons get separate click listeners bound to this activity.
     */
    private void setupCompletionButtons() {
        Button completeBtn, skippedBtn;
        completeBtn = findViewById(R.id.radio_button_completed);
        skippedBtn = findViewById(R.id.radio_button_skipped);
        completeBtn.setOnClickListener(new FourDayFirstClickListener(this));

        skippedBtn.setOnClickListener(new FourDaySecondClickListener(this));

    }

    /**
     * Resolves which lift the BBB card uses, from the per-lift preference BBB_LIFT_FOR_<lift>.
     */
    private WorkoutPlan getBbbLift(String liftName) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        String name = settings.getString("BBB_LIFT_FOR_" + liftName, liftName);

        // "-" disables the section, and addBbbSets returns without adding a card.
        if (name.equals("-")) {
            return null;
        }

        // A different non-empty name builds a separate plan at the same cycle and week through the
        // five-argument constructor. The same name, an empty string or no preference reuses
        // exerciseAdapter.
        if (!name.equals(liftName) && !name.equals("")) {
            return new WorkoutPlan(name, exerciseAdapter.getCycleNr(), exerciseAdapter.getWeek(), appContext, false);

        }

        return exerciseAdapter;
    }

    /**
     * Same resolution rules as getBbbLift, using the CUSTOM_DOWN_SET_FOR_ key.
     */
    private WorkoutPlan getCustomDownLift(String liftName) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        String name = settings.getString("CUSTOM_DOWN_SET_FOR_" + liftName, liftName);
        if (name.equals("-")) {
            return null;
        }

        if (!name.equals(liftName) && !name.equals("")) {
            return new WorkoutPlan(name, exerciseAdapter.getCycleNr(), exerciseAdapter.getWeek(), appContext, false);

        }
        return exerciseAdapter;
    }

    /**
     * Text for the main card's cycle target, counted at the third main load, or the first under
     * the Bastard scheme.
     */
    private String getRepsToBeatTarget() {
        String repsTarget = "";
        if (exerciseAdapter.getWeek() == 3) {
            float calcMax = exerciseAdapter.calcUpdatedMax(appContext);
            // With tmAboveThreshold set, the full max is rebuilt from the training max. For
            // example, a training max of 180 at 90 percent gives 180 / 0.9 = 200.
            if (tmAboveThreshold) {
                calcMax = exerciseAdapter.calcTrainingMax(appContext) / (trainingMaxPercentage / 100.0F);
            }
            int repsToBeat = LiftUtils.getIncrementCount(exerciseAdapter.getSetLoads(appContext)[2], calcMax, this);

            if(prefs.getBoolean("IS_BASTARD_REPS_SCHEME", false)){
                repsToBeat = LiftUtils.getIncrementCount(exerciseAdapter.getSetLoads(appContext)[0], calcMax, this);
            }
            repsTarget = repsToBeat + " " + getString(R.string.repsToBeatCycleTarget);

        }
        return repsTarget;
    }

    /**
     * Reps for the extra simplest-strength cards: 10s in week 1, 8/8/6 in week 2 and 5s in any
     * other week, deload included.
     */
    private int[] getDefaultRepCounts() {
        switch (exerciseAdapter.getWeek()) {
            case 1:
                return new int[]{10, 10, 10};
            case 2:
                return new int[]{8, 8, 6};
            default:
                return new int[]{5, 5, 5};

        }
    }

    /**
     * The ssl flag picks SSL_LIFT_FOR_ or FSL_LIFT_FOR_. Otherwise the rules match getBbbLift: "-"
     * gives null, another non-empty name gives a new plan and anything else reuses
     * exerciseAdapter.
     */
    private WorkoutPlan getFslOrSslLift(String liftName, boolean ssl) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        String name;
        if (ssl) {
            name = settings.getString("SSL_LIFT_FOR_" + liftName, liftName);
        } else {
            name = settings.getString("FSL_LIFT_FOR_" + liftName, liftName);

        }

        if (name.equals("-")) {
            return null;
        }

        if (!name.equals(liftName) && !name.equals("")) {
            return new WorkoutPlan(name, exerciseAdapter.getCycleNr(), exerciseAdapter.getWeek(), appContext, false);

        }
        return exerciseAdapter;
    }

    /**
     * Appends ";" plus the name to the stored assistance list, starting from the defaults when
     * nothing is stored. Duplicates are not checked.
     */
    private void saveAssistanceExercise(String workOutName) {
        String selectedTemplate = prefs.getString("PRES_KEY_TEMPLATE", "None");
        String[] exerciseList = getAssistanceNames(exerciseAdapter.getLiftName(), selectedTemplate);
        String joinedExerciseList = LiftUtils.joinStrings(exerciseList);

        String assistantExercises = prefs.getString("ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + exerciseAdapter.getLiftName() + selectedTemplate, joinedExerciseList);
        if (assistantExercises != null) {
            assistantExercises = assistantExercises.concat(";" + workOutName);
            prefs.edit().putString("ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + exerciseAdapter.getLiftName() + selectedTemplate, assistantExercises).apply();
        }

    }

    /**
     * Saves every row in mainRows as one session and sets the activity result. status is 0 from
     * completeWorkout and 1 from skipWorkout.
     */
    private void saveWorkout(int status) {
        // A date set elsewhere is kept, and the current time is used only when there is none.
        if (workoutDate == null) {
            workoutDate = new Date();
        }
        LiftUtils.writeLog("Four day template Enter Save");
        LiftUtils.writeLog("Save Workout: " + exerciseAdapter.getLiftName() + " Date : " + LiftUtils.formatDate(workoutDate) + "\n");
        try {
            // When the joker card was not earned, its row is dropped from mainRows by jokerIndex
            // so it isn't saved. Any failure here is logged, and saving continues.
            if (!jokerEarned && jokerIndex > 0) {
                mainRows.remove(jokerIndex);
            }
        } catch (Exception e) {
            LiftUtils.writeLog("Exception when removing joker set." + exerciseAdapter.getLiftName() + " Date : " + LiftUtils.formatDate(workoutDate) + "\n");
        }
        // The notes and rating are read here, at save time, and not when completeWorkout copies
        // the fields into the plan.
        notesText = notesEdit.getText().toString();
        ratingValue = ratingBar.getRating();
        LiftUtils.writeLog("Saving all workouts: " + exerciseAdapter.getLiftName() + " Date : " + LiftUtils.formatDate(workoutDate) + "\n");
        // All rows share the start time, and the elapsed seconds become each row's row id.
        long sessionStart = sessionTimer.getStartTime();
        long sessionId = sessionTimer.getElapsedSeconds();
        for (int i = 0; i < mainRows.size(); i++) {
            // Only rows in the "Main" category get the status, the session notes appended to their
            // own notes and the rating as their multiplier.
            if (mainRows.get(i).getCategory().equals("Main")) {
                mainRows.get(i).setOffset(status);
                mainRows.get(i).setUser_notes(mainRows.get(i).getUser_notes() + " " + notesText);
                mainRows.get(i).setMultiplier(ratingValue);
            }

            mainRows.get(i).setRowId(sessionId);
            mainRows.get(i).setDate(workoutDate);
            mainRows.get(i).setStartTime(sessionStart);
            mainRows.get(i).saveWorkout(2);
        }
        LiftUtils.writeLog("Saved all workouts: " + exerciseAdapter.getLiftName() + " Date : " + LiftUtils.formatDate(workoutDate) + "\n");

        // WORKOUTSTARTED is written only after every row has saved.
        prefs.edit().putBoolean("WORKOUTSTARTED", true).apply();

        uploadToGoogleFit();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("RATE", 0);
        // RATE is 1 only for "Military Press" in week 3 and 0 otherwise, and the result code is 2.
        if (exerciseAdapter.getLiftName().equals("Military Press") && exerciseAdapter.getWeek() == 3) {
            returnIntent.putExtra("RATE", 1);
        }
        setResult(2, returnIntent);
        saveSupinationPrefs();
        logSetStates(true);
        LiftUtils.writeLog("Workout saved, session closed. \n\n");
        showSnackbar(getString(R.string.workout_saved), R.color.message_confirm);
    }

    /**
     * Shows or hides the joker card according to the reps entered on a set.
     */
    private void checkJokerSets(int currentIndex, int reps) {
        // Set numbers below 3 never affect the joker card, and nothing happens when joker sets are
        // off.
        if (currentIndex < 3) return;
        if (!prefs.getBoolean("m_show_joker_sets", false)) return;
        int week1JokerRepsNeeded = prefs.getInt("m_week1_set", 9);
        int week2JokerRepsNeeded = prefs.getInt("m_week2_set", 7);
        int week3JokerRepsNeeded = prefs.getInt("m_week3_set", 5);

        int currentWeek = exerciseAdapter.getWeek();
        // Thresholds default to 9, 7 and 5 for weeks 1 to 3. For example, week 2 with 8 reps gives
        // 8 >= 7, so the card is earned. In week 4, jokerEarned keeps its previous value.
        if (currentWeek == 1) {
            jokerEarned = reps >= week1JokerRepsNeeded;
        } else if (currentWeek == 2) {
            jokerEarned = reps >= week2JokerRepsNeeded;
        } else if (currentWeek == 3) {
            jokerEarned = reps >= week3JokerRepsNeeded;
        }

        if (jokerEarned) {
            LiftUtils.writeLog("Joker sets earned, sets: " + currentIndex + " reps: " + reps);
            try {
                // Inserted unchecked at its recorded position, once only. A later failing entry
                // detaches it again, and a later success re-inserts it.
                if (!jokerAdded) {
                    jokerCard.setCardChecked(false);
                    workoutsContainer.addView(jokerCard, jokerIndex);
                    jokerAdded = true;
                    showSnackbar(getResources().getString(R.string.joker_sets_earned), R.color.message_info);

                }
            } catch (Exception e) {
                LiftUtils.writeLog("Joker sets error:  " + e.getMessage());
            }
        } else {
            if (jokerAdded) {
                workoutsContainer.removeView(jokerCard);
                jokerAdded = false;
            }
        }
    }

    /**
     * Only entries for the current main lift count, and only when calcPr beats the stored PR.
     */
    private void updatePersonalBest(String theLift, int calcPr) {
        if (theLift.equals(exerciseAdapter.getLiftName())) {
            float liftPr = LiftUtils.getLiftPr(exerciseAdapter.getLiftName(), appContext);

            if (calcPr > liftPr) {
                // Reps-to-beat is recounted at the last joker load against the new PR, and the
                // joker card is updated when it exists.
                double weight = exerciseAdapter.getJokerLoads(appContext)[exerciseAdapter.getJokerLoads(appContext).length - 1];
                double resultsPr = calcPr;
                jokerRepsToBeat = LiftUtils.getIncrementCount(weight, resultsPr, this);

                if (jokerCard != null) {
                    jokerCard.setPrRepsText(jokerRepsToBeat);
                    jokerCard.setPersonalBest1RM(resultsPr);
                }
            }
        }
    }

    /**
     * Removes a name from the stored assistance list for this lift and template, starting from the
     * defaults when nothing is stored.
     */
    private void removeAssistanceExercise(String exerciseName) {
        String selectedTemplate = prefs.getString("PRES_KEY_TEMPLATE", "None");
        String[] exerciseList = getAssistanceNames(exerciseAdapter.getLiftName(), selectedTemplate);
        String joinedExerciseList = LiftUtils.joinStrings(exerciseList);

        String assistantExercises = prefs.getString("ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + exerciseAdapter.getLiftName() + selectedTemplate, joinedExerciseList);
        if (assistantExercises != null) {
            // Only whole entries matching the name are removed, and any doubled ";" left behind is
            // collapsed.
            List<String> remaining = new ArrayList<>();
            for (String name : LiftUtils.splitList(assistantExercises)) {
                if (!name.equals(exerciseName)) {
                    remaining.add(name);
                }
            }
            assistantExercises = LiftUtils.joinStrings(remaining.toArray(new String[0]));
            assistantExercises = assistantExercises.replace(";;", ";");
            prefs.edit().putString("ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + exerciseAdapter.getLiftName() + selectedTemplate, assistantExercises).apply();

        }
    }

    /** The default assistance list of a main lift under a template; FourDaySplitTemplate shows the same. */
    static String[] getAssistanceNames(String liftName, String selectedTemplate) {

        String[] exerciseList = new String[]{};

        // Lift names match ignoring case, while the template must equal "Triumvirate" exactly. Any
        // other lift gets an empty array.
        if (liftName.equalsIgnoreCase(WorkoutConstants.EXERCISE_DEAD_LIFT)) {
            exerciseList = new String[]{"Dumbbell row", "T-bar row", "Chin-ups"};

            if (selectedTemplate.equals("Triumvirate")) {
                exerciseList = new String[]{"Good morning", "Hanging leg raise"};
            }

        } else if (liftName.equalsIgnoreCase(WorkoutConstants.EXERCISE_BENCH_PRESS)) {
            exerciseList = new String[]{"Incline bench press", "Close grip bench press", "Dumbbell bench press"};
            if (selectedTemplate.equals("Triumvirate")) {
                exerciseList = new String[]{"Dumbbell bench press", "Dumbbell row"};
            }

        } else if (liftName.equalsIgnoreCase(WorkoutConstants.EXERCISE_SQUAT)) {
            exerciseList = new String[]{"Leg press", "Leg curl", "Calf raises"};

            if (selectedTemplate.equals("Triumvirate")) {
                exerciseList = new String[]{"Leg curl", "Leg press"};
            }
        } else if (liftName.equalsIgnoreCase(WorkoutConstants.EXERCISE_MILITARY_PRESS)) {
            exerciseList = new String[]{"Dumbbell press", "Dumbbell front raise", "Dumbbell lateral raise"};
            if (selectedTemplate.equals("Triumvirate")) {
                exerciseList = new String[]{"Chin-ups", "Dips"};
            }

        }

        return exerciseList;
    }

    /**
     * Raises the stored PR and the shared holder in weights[0] when calcPr is higher. Unlike
     * updateSecondValue, it neither checks joker sets nor records personalBest.
     */
    private void updateFirstValue(float[] weights, int setNr, int reps, String theLift, int calcPr) {
        updatePersonalBest(theLift, calcPr);
        if (calcPr > weights[0]) {
            weights[0] = (float) calcPr;
            showSnackbar(getResources().getString(R.string.new1Rm) + ": " + calcPr, R.color.message_info);

        }
    }

    /**
     * Only setNr and reps reach checkJokerSets.
     */
    private void onRepsLogged(int setNr, int reps, boolean manualValue) {
        checkJokerSets(setNr, reps);
    }

    /**
     * Runs the joker check first, then the PR update. A higher calcPr also becomes the session
     * personalBest.
     */
    private void updateSecondValue(float[] weights, int setNr, int reps, String theLift, int calcPr) {
        checkJokerSets(setNr, reps);
        updatePersonalBest(theLift, calcPr);
        if (calcPr > weights[0]) {
            weights[0] = (float) calcPr;
            personalBest = (float) calcPr;
            showSnackbar(getResources().getString(R.string.new1Rm) + ": " + calcPr, R.color.message_info);
        }
    }

    /**
     * Detaches the card, drops it from mainRows and removes its name from the stored list.
     * removeAfterResult does the same steps in a different order.
     */
    private void removeExercise(WorkoutCard exerciseCard, AdditionalExercise exercise) {
        workoutsContainer.removeView(exerciseCard);
        mainRows.remove(exerciseCard);
        removeAssistanceExercise(exercise.getName());
    }

    /**
     * Only restMinutes is passed on, to onLiftSetChecked.
     */
    private void applyWeight(float restMinutes, String theLift, int calcPr) {
        onLiftSetChecked(restMinutes);
    }

    /**
     * Also passes the entry to updatePersonalBest after the set-check handling.
     */
    private void applyWeightAndPr(float restMinutes, String theLift, int calcPr) {
        onLiftSetChecked(restMinutes);
        updatePersonalBest(theLift, calcPr);
    }

    private void resetCompleteConfirm() {
        confirmPending = false;
    }

    /**
     * The notes and rating fields are copied into the plan before the confirm check, so this
     * happens on both taps.
     */
    private void completeWorkout(View view) {
        exerciseAdapter.setNote(notesText);
        exerciseAdapter.setCachedWeight(ratingValue);

        // Completing takes two taps within 4 seconds. The first tap only shows a toast and sets
        // confirmPending, and FourDayFirstRunnable clears it after 4000 ms.
        if (confirmPending) {
            // On the confirmed tap, the plan is marked Completed and saved with status 0. The
            // ongoing-workout preferences and database rows are cleared, a confirmation toast
            // shows and the activity closes.
            exerciseAdapter.setStatus("Completed");
            saveWorkout(0);
            getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
            database.deleteOngoingWorkouts();
            Toast toast = Toast.makeText(getApplicationContext(), R.string.workout_saved, Toast.LENGTH_SHORT);
            // Toast styling can fail on some platform versions; any exception is ignored, and the
            // toast still shows unstyled.
            try {
                toast.getView().setBackgroundResource(R.drawable.message_confirm);
                toast.setGravity(Gravity.CENTER, 0, 200);
            } catch (Exception ignore) {
            }
            toast.show();
            finish();
        }
        if (!confirmPending) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
            try {
                toast.getView().setBackgroundResource(R.drawable.message_info);
                toast.setGravity(Gravity.CENTER, 0, 200);
            } catch (Exception ignore) {
            }
            toast.show();
        }
        // Set after either branch, so every tap re-arms the flag and posts another four-second
        // reset.
        confirmPending = true;
        Handler handler = new Handler();
        handler.postDelayed(new FourDayFirstRunnable(this), 4000);
    }

    private void resetSkipConfirm() {
        confirmPending = false;
    }

    /**
     * Same two-tap scheme as completeWorkout, but it marks the plan Skipped, saves with status 1
     * and shows no toast on the confirmed tap.
     */
    private void skipWorkout(View view) {

        if (confirmPending) {
            exerciseAdapter.setStatus("Skipped");
            saveWorkout(1);
            getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
            database.deleteOngoingWorkouts();
            finish();
        }
        if (!confirmPending) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
            try {
                toast.getView().setBackgroundResource(R.drawable.message_info);
                toast.setGravity(Gravity.CENTER, 0, 200);
            } catch (Exception ignore) {
            }
            toast.show();
        }
        confirmPending = true;
        Handler handler = new Handler();
        handler.postDelayed(new FourDaySecondRunnable(this), 4000);
    }


    /**
     * As in applyWeight, only restMinutes is passed on, to onLiftSetChecked.
     */
    private void applyWeightAgain(float restMinutes, String selectedLift, int calcPr) {
        onLiftSetChecked(restMinutes);
    }

    /**
     * Cleanup for cards added through onActivityResult: removes the name from the stored list,
     * then the view, then the row.
     */
    private void removeAfterResult(AdditionalExercise additionalExercise, WorkoutCard workOutCard) {
        removeAssistanceExercise(additionalExercise.getName());
        workoutsContainer.removeView(workOutCard);
        mainRows.remove(workOutCard);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    public static void handleWorkoutClick(FourDayTemplateWorkoutActivity activity, View view) {
        activity.selectExercise(view);
    }

    /**
     * Opens exercise selection with request code 9000; onActivityResult turns the chosen name into
     * a new assistance card.
     */
    private void selectExercise(View view) {
        Intent intent = new Intent(getApplicationContext(), SelectExerciseActivity.class);
        intent.putExtra("GET_EXERCISE_NAME", true);
        startActivityForResult(intent, 9000);
    }

    public static void runSecondTask(FourDayTemplateWorkoutActivity activity) {
        activity.resetSkipConfirm();
    }

    public static void onFirstExerciseRemoved(FourDayTemplateWorkoutActivity activity, WorkoutCard exerciseCard, AdditionalExercise exercise) {
        activity.removeExercise(exerciseCard, exercise);
    }

    public static void onSecondExerciseRemoved(FourDayTemplateWorkoutActivity activity, AdditionalExercise additionalExercise, WorkoutCard workOutCard) {
        activity.removeAfterResult(additionalExercise, workOutCard);
    }

    public static void runFirstTask(FourDayTemplateWorkoutActivity activity) {
        activity.resetCompleteConfirm();
    }

    public static void runThirdTask(FourDayTemplateWorkoutActivity activity) {
        activity.scrollToBottom();
    }

    public static void onFirstRepChanged(FourDayTemplateWorkoutActivity activity, float[] weights, int setNr, int reps, String theLift, int calcPr) {
        activity.updateFirstValue(weights, setNr, reps, theLift, calcPr);
    }

    public static void handleStepChanged(FourDayTemplateWorkoutActivity activity, int setNr, int reps, boolean manualValue) {
        activity.onRepsLogged(setNr, reps, manualValue);
    }

    public static void handleSecondValueChanged(FourDayTemplateWorkoutActivity activity, float restMinutes, String theLift, int calcPr) {
        activity.applyWeight(restMinutes, theLift, calcPr);
    }

    public static void handleFirstClick(FourDayTemplateWorkoutActivity activity, View view) {
        activity.completeWorkout(view);
    }

    /**
     * Builds a plain-text summary of all rows and hands it to the system share sheet.
     */
    @Override
    protected void shareWorkout() {
        String shareText = getString(R.string.share_heading);
        shareText = shareText + "-------------------------------\n\n";
        shareText = shareText + LiftUtils.formatDate(workoutDate) + "\n";
        shareText = shareText + getString(R.string.cycle_nr) + ": " + exerciseAdapter.getCycleNr() + "  " + getString(R.string.week_nr) + ": " + exerciseAdapter.getWeek() + "\n\n";
        int totalSetCount = 0;
        // Rows with an empty summary don't count. When none count, only a snackbar is shown and
        // nothing is shared.
        for (int i = 0; i < mainRows.size(); i++) {
            String workoutString = mainRows.get(i).buildSummary();
            if (!workoutString.equals("")) {
                totalSetCount++;
                shareText = shareText + workoutString;
            }

        }
        shareText = shareText + "-------------------------------\n";
        shareText = shareText + "5/3/1 logger app by Northwind Labs\n";

        if (totalSetCount == 0) {
            showSnackbar("No sets performed yet!", R.color.message_info);
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 96 for request 95 is passed on as this activity's result, the ongoing
        // workout state is cleared and the activity closes.
        if (requestCode == 95) {
            if (resultCode == 96) {
                setResult(96);
                getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().clear().apply();
                database.deleteOngoingWorkouts();
                finish();
            }
        } else if (requestCode == 201) {
            WorkoutPrefs.loadPreferences(getApplicationContext());
        } else if (requestCode == 9000 && data != null) {
            String exerciseName = "";
            if (data.getExtras() != null) {
                exerciseName = data.getExtras().getString(WorkoutConstants.PREF_EXERCISE_NAME);
            }
            String liftName = exerciseName;

            AdditionalExercise ex = database.getAdditionalWorkoutInfo(liftName);
            float[] setWeights = new float[ex.getSetCount()];
            Arrays.fill(setWeights, ex.getWeight());


            int[] setReps = new int[ex.getSetCount()];
            Arrays.fill(setReps, ex.getReps());

            if (ex.getScheme() == -1) {
                setReps = new int[3];
                setWeights = new float[3];
                // Same per-cycle growth as in addAssistanceSets. For example, weight 40, step 5
                // and cycle 2 give 45 before computeDeloadWeights.
                float calcMax = ex.getWeight() + (exerciseAdapter.getCycleNr() - 1) * ex.getStepSize();
                computeDeloadWeights(setReps, setWeights, calcMax, exerciseAdapter.getWeek());
            } else {
                if (prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + liftName, true)) {
                    AssistantInfo assistantInfo = database.getExercise(liftName);
                    if (assistantInfo != null) {
                        setWeights = LiftUtils.toFloatArray(assistantInfo.getWeights());
                        setReps = assistantInfo.getReps();
                    }
                }
            }

            saveAssistanceExercise(exerciseName);
            boolean[] setsChecked = new boolean[setReps.length];

            for (int j = 0; j < setReps.length; j++) {
                setsChecked[j] = false;
            }

            WorkoutCard workoutCard = new WorkoutCard(appContext, database, this);
            float roundingStep = ex.getStepSize();
            if (roundingStep <= 0) {
                roundingStep = 0.5f;
            }
            workoutCard.setRoundingStep(roundingStep);
            float barWeight = ex.getBarWeight();
            if (barWeight == -1) {
                barWeight = WorkoutPrefs.getBarWeight(this, ex.getName());
            } else {
                barWeight = ex.getBarWeight();
            }
            workoutCard.loadWorkout(ex.getName(), setWeights, setReps,
                    -1,
                    "",
                    setsChecked,
                    false,
                    0,
                    weightUnit,
                    barWeight,
                    exerciseAdapter.getCycleNr(),
                    exerciseAdapter.getWeek(),
                    0,
                    "",
                    exerciseAdapter.getIndex(), -1,
                    new Date(),
                    ex.getRestTime(),
                    -1
            );

            // These cards use FourDayWorkoutThirdValueListener and a removal callback that runs
            // removeAfterResult, instead of the listeners given in addAssistanceSets.
            workoutCard.setOnSetCheckedListener(new FourDayWorkoutThirdValueListener(this));

            workoutCard.setOnExerciseRemovedListener(new FourDaySecondSetCallback(this, ex, workoutCard));

            workoutCard.setCardChecked(false);

            mainRows.add(workoutCard);
            workoutsContainer.addView(workoutCard);
            // The scroll is posted to the scroll view's queue, so it runs after the current pass,
            // once the new card has been added.
            scrollView.post(new FourDayThirdRunnable(this));

            // Marks the session as changed after a card is added here.
            workoutChanged = true;

        }
    }


    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        // Get the shared prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The training-max percentage is read before any card is built, because
        // getRepsToBeatTarget, called from addMainSets, divides by it.
        trainingMaxPercentage = Integer.parseInt(Objects.requireNonNull(prefs.getString(WorkoutConstants.PREF_TRAINING_MAX_PERCENTAGE, "90")));
        float version = prefs.getFloat(WorkoutConstants.PREF_SETUP_VERSION, 11f);
        if (version > 11.2) {
            tmAboveThreshold = true;
        }
        // The static reference is set on create and again on resume.
        WorkoutActivityBase.activity = this;

        // A fresh start builds everything from the intent, with assistance added last so it keeps
        // its own listeners. A restore, or an opening from a notification, rebuilds the plan from
        // values saved by onSaveInstanceState.
        if (instance == null && !openedFromNotification) {
            loadWorkoutFromIntent();
            addAssistanceSets();
        } else {
            LiftUtils.writeLog("restoringAfterCrashOrClose");
            // Both reps-to-beat values default to 1 when nothing was stored.
            jokerRepsToBeat = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getInt(WorkoutConstants.PREF_REPS_TO_BEAT_JOKER, 1);
            mainRepsToBeat = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getInt(WorkoutConstants.PREF_REPS_TO_BEAT_MAIN, 1);
            String workOutLiftName = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getString(WorkoutConstants.PREF_EXERCISE_NAME_COPY, "");
            int cycleNr = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getInt(WorkoutConstants.PREF_CYCLE_NUMBER, 1);
            int weekNr = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getInt(WorkoutConstants.PREF_WEEK_NUMBER, 1);
            exerciseAdapter = new WorkoutPlan(workOutLiftName, cycleNr, weekNr, appContext);
            // Cards are rebuilt by loadOngoingWorkouts in the restore branch instead of by the add
            // methods above.
            loadOngoingWorkouts(null);
        }
        FloatingActionButton fab = findViewById(R.id.addfab);
        fab.setOnClickListener(new FourDayWorkoutClickListener(this));

        // The header and buttons are set up after both branches, because both need
        // exerciseAdapter.
        setupHeader();

        setupCompletionButtons();

        LiftUtils.writeLog("4 day split, created.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        WorkoutActivityBase.activity = this;
        try {
            // Handle checked states
            if (rightHandFirstSets != null) {
                for (int i = 0; i < mainRows.size(); i++) {
                    // rightHandFirstSets and leftSetChecked are indexed like mainRows. Any exception
                    // here, such as a shorter array, is caught and only logged.
                    boolean itemChecked = rightHandFirstSets[i];
                    mainRows.get(i).setCardChecked(itemChecked);
                }
            }


            if (leftSetChecked != null) {
                for (int i = 0; i < mainRows.size(); i++) {

                    mainRows.get(i).showSaveIndicator(leftSetChecked[i]);
                }

            }
        } catch (Exception e) {
            // requireNonNull throws when the caught exception has no message.
            Log.e(WorkoutPrefs.PROGRAM_NAME, Objects.requireNonNull(e.getMessage()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Each value is written with its own apply into the ongoing-workout preferences, under the
        // keys that onCreate's restore branch reads back.
        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putString(WorkoutConstants.PREF_EXERCISE_NAME_COPY, exerciseAdapter.getLiftName()).apply();
        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putInt(WorkoutConstants.PREF_REPS_TO_BEAT_MAIN, mainRepsToBeat).apply();
        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putInt(WorkoutConstants.PREF_REPS_TO_BEAT_JOKER, jokerRepsToBeat).apply();
        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putInt(WorkoutConstants.PREF_WEEK_NUMBER, exerciseAdapter.getWeek()).apply();
        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putInt(WorkoutConstants.PREF_CYCLE_NUMBER, exerciseAdapter.getCycleNr()).apply();
    }
}
