/*
 * Builds and runs one day of a two-day split. It reads the day's two main lifts from preferences
 * and moves each lift's stored cycle and week forward by one step. It then stacks workout cards
 * for that day in mainLayout: warm-up, main sets and the optional joker, pyramid, first/second set
 * last, custom down, BBB and simplest strength cards, with assistance cards in assistsLayout.
 * Every card is also kept in mainRows or assistanceRows, and those lists drive saving, sharing and
 * the collapsed-state restore. A fresh start builds cards from the templates, while a recreated
 * activity rebuilds them from the ongoing-workout rows in the database. The completed and skipped
 * buttons only save and finish on a second tap within four seconds of the first.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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
import app.workout2.WorkoutPlan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Activity for one two-day-split session. prefs, database, appContext, mainRows, assistanceRows,
 * weightUnit, notesEdit, ratingBar, sessionTimer and the other members used without declaration
 * are inherited from WorkoutActivityBase.
 */
public class TwoDaySplitTemplateWorkoutActivity extends WorkoutActivityBase {
    /**
     * Holds every main-lift card in display order; joker cards are inserted into it and removed
     * from it at run time.
     */
    LinearLayout mainLayout;
    LinearLayout assistsLayout;

    /**
     * The first lift of the day. Its cycle, week and index become cycleNr, weekNr and
     * mainWorkoutId, and addAssistanceExercises reads its cycle, week and index, so it must be set
     * before assistance cards are built.
     */
    private WorkoutPlan mainExercise;
    /**
     * Second lift of the day; its cards are only built when it is non-null.
     */
    private WorkoutPlan secondaryExercise;

    /**
     * Set by the first tap on either completion button and cleared by a Handler 4000 ms later; a
     * tap while it is true saves and finishes.
     */
    private boolean exitPending = false;
    /**
     * True only when the stored setup version is above 11.2. buildCycleTargetText then derives the
     * week-3 target from the training max divided by trainingMaxPercent.
     */
    private boolean highTrainingMax;
    /**
     * Whole-number percentage read in onCreate; with 90, a training max of 180 becomes 180 / 0.9 =
     * 200 in buildCycleTargetText.
     */
    private int trainingMaxPercent = 90;
    /**
     * Day number from the DAY intent extra or the saved state. saveWorkout passes it to every card
     * through setRestSeconds.
     */
    private int dayNr;
    /**
     * Read once in onCreate before any card is built. Each card gets the negation through
     * setCollapsed, and most non-warm-up cards get it directly through setCardChecked.
     */
    private boolean allowOverride;

    /**
     * Stays -1 until the first lift is loaded or the saved state is restored; shareWorkout prints
     * whatever value it holds.
     */
    private int cycleNr = -1;
    private int weekNr = -1;

    /**
     * One joker card per main lift: slot 0 for the first lift, slot 1 for the second. The three
     * arrays below are indexed the same way.
     */
    WorkoutCard[] jokerSets = new WorkoutCard[2];
    /**
     * True while the slot's joker card is attached to mainLayout.
     */
    private final boolean[] jokerShown = new boolean[2];
    /**
     * Position the joker card had at the end of mainLayout just before it was detached.
     */
    private final int[] jokerIndex = new int[2];
    /**
     * Last show/hide decision for the slot, kept across calls so weeks other than 1 to 3 reuse it.
     */
    private final boolean[] jokerActive = new boolean[2];

    /**
     * Index of the first lift's plan; cards added from the exercise picker are tagged with it.
     */
    private int mainWorkoutId = -1;
    /**
     * Reps needed at the main card's third-set load to beat the stored PR. Each addMainExercise
     * call overwrites it, so with two lifts it ends up holding the second lift's value. It is
     * carried through the saved state.
     */
    private int repsToBeatMain = -1;
    /**
     * Set when a card is added from the picker; onBackPressed then asks for confirmation before
     * discarding the session.
     */
    private boolean hasUnsavedSets;
    /**
     * Collapsed states saved per card index in onSaveInstanceState and reapplied in onResume. This
     * relies on mainRows and assistanceRows being rebuilt in the same order.
     */
    private boolean[] collapsedMain;
    private boolean[] collapsedAssists;


    /**
     * Maps days 1, 2 and 3 to a title. Any other day returns early and leaves the current title in
     * place.
     */
    private void setDayTitle(int dayNr) {
        String title;

        if (dayNr == 1) {
            title = "Workout A";
        } else if (dayNr == 2) {
            title = "Workout B";
        } else if (dayNr == 3){
            title = "Workout C";
        } else {
            return;
        }
        setTitle(title);
    }

    private void loadWorkoutTemplates() {

        // Any value other than 2, including a missing extra that defaults to 1, uses the day-1
        // preference keys.
        int nextDay = getIntent().getIntExtra("DAY", 1);
        setDayTitle(nextDay);

        String firstMainExercise = WorkoutActivityBase.prefs.getString(WorkoutConstants.TEMPLATE_TWO_DAY_DAY1_MAIN1, WorkoutConstants.EXERCISE_MILITARY_PRESS);
        String secondMainExercise = WorkoutActivityBase.prefs.getString(WorkoutConstants.TEMPLATE_TWO_DAY_DAY1_MAIN2, WorkoutConstants.EXERCISE_DEAD_LIFT);

        if (nextDay == 2) {
            firstMainExercise = WorkoutActivityBase.prefs.getString(WorkoutConstants.TEMPLATE_TWO_DAY_DAY2_MAIN1, WorkoutConstants.EXERCISE_SQUAT);
            secondMainExercise = WorkoutActivityBase.prefs.getString(WorkoutConstants.TEMPLATE_TWO_DAY_DAY2_MAIN2, WorkoutConstants.EXERCISE_BENCH_PRESS);
        }


        // Only the first lift sets the session-wide mainWorkoutId, cycleNr and weekNr. The second
        // lift's plan is advanced on its own stored progression.
        if (firstMainExercise != null) {

            // advanceProgression reads the lift's last logged cycle and week from the database and
            // returns the plan for the next step.
            mainExercise = advanceProgression(firstMainExercise);
            mainWorkoutId = mainExercise.getIndex();

            cycleNr = mainExercise.getCycleNr();
            weekNr = mainExercise.getWeek();
        }


        if (secondMainExercise != null) {
            secondaryExercise = advanceProgression(secondMainExercise);
        }

        // The position index chooses the joker slot. Since the first lift's cards are all appended
        // before the second lift's, the screen shows lift one's whole block, then lift two's.
        addMainExercise(mainExercise, 0);
        if (secondaryExercise != null) {
            addMainExercise(secondaryExercise, 1);
        }

        // The rest-timer hook is attached only after both lifts' cards exist. Every card in
        // mainRows at this point gets it, including joker cards that are currently detached from
        // the layout.
        for (int i = 0; i < mainRows.size(); i++) {

            mainRows.get(i).setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float restMinutes, String viewName, int oneRmMax) {
                    onLiftSetChecked(restMinutes);
                }
            });
        }
    }

    /**
     * Appends one lift's cards to mainLayout and mainRows in a fixed order: warm-up, main, joker
     * (built but detached), pyramid, first set last, second set last, custom down, BBB and
     * simplest strength. Each optional card is gated by its own preference. positionIndex (0 or 1)
     * selects the joker slot that the main card's listeners drive.
     */
    private void addMainExercise(final WorkoutPlan w, final int positionIndex) {

        boolean showWarmpSets = prefs.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS", true);
        boolean showWarpSetBbb = prefs.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS_BBB", true);

        // Warm up sets
        if (showWarmpSets) {
            float timerValuestart = WorkoutPrefs.getTimer(true, false, false, w.getLiftName(), getApplicationContext());

            // The warm-up card is always built and marked checked when warm-ups are enabled, but
            // whether it is shown depends on the week below.
            final WorkoutCard warmUpCard = new WorkoutCard(appContext, database, this);
            warmUpCard.setRoundingStep(WorkoutPrefs.getIncrement(w.getLiftName(), appContext));
            warmUpCard.setCollapsed(!allowOverride);

            warmUpCard.loadWorkout(w.getLiftName(), w.getRoundedLoads(appContext), w.getDynamicWarmupReps(appContext), -1, "", new boolean[3], false, w.calcUpdatedMax(appContext), weightUnit, WorkoutPrefs.getBarWeight(appContext, w.getLiftName()), w.getCycleNr(), w.getWeek(), 1, "Warm up",  w.getIndex(), getLiftIconRes(w.getLiftName()), new Date(), timerValuestart, -1);
            warmUpCard.setCardChecked(true);

            // In week 4 the warm-up appears only if the BBB warm-up preference is on, and in every
            // other week it always appears. Example: week 4 with that preference false builds the
            // card but never adds it.
            if (w.getWeek() == 4 && showWarpSetBbb) {
                mainRows.add(warmUpCard);
                mainLayout.addView(warmUpCard);
            }

            if (w.getWeek() != 4) {
                mainRows.add(warmUpCard);
                mainLayout.addView(warmUpCard);
            }
        }

        // repsToBeatMain compares the third main set's load (index 2) with the stored PR.
        float previousPr = LiftUtils.getLiftPr(w.getLiftName(), appContext);
        repsToBeatMain = LiftUtils.getIncrementCount(w.getSetLoads(appContext)[2], previousPr, TwoDaySplitTemplateWorkoutActivity.this);

        float timerValueWorkout = WorkoutPrefs.getTimer(false, false,false, w.getLiftName(), getApplicationContext());
        final WorkoutCard cardMain = new WorkoutCard(appContext, database, this);
        cardMain.setRoundingStep(WorkoutPrefs.getIncrement(w.getLiftName(), appContext));
        cardMain.setSupinationText(getSupinationLabel(w.getLiftName()));
        if (prefs.getBoolean("SHOW_CYCLE_TARGET_REPS", true)) {
            // The cycle target text is empty except in week 3, as buildCycleTargetText shows.
            cardMain.setCycleTargetText(buildCycleTargetText(w));
        }
        cardMain.setCollapsed(!allowOverride);

        cardMain.loadWorkout(w.getLiftName(), w.getSetLoads(appContext), w.getReps(), -1, "", new boolean[3], false, w.calcUpdatedMax(appContext), weightUnit, WorkoutPrefs.getBarWeight(appContext, w.getLiftName()), w.getCycleNr(), w.getWeek(), 1, "Main", w.getIndex(), getLiftIconRes(w.getLiftName()), new Date(), timerValueWorkout, -1);
        cardMain.setCardChecked(allowOverride);
        cardMain.setLastSetAmrap(true);
        cardMain.setPersonalBest1RM(previousPr);

        // The joker card is created even when joker sets are off, so jokerSets[positionIndex] is
        // never null for the listeners and updatePersonalBest below.
        jokerSets[positionIndex] = new WorkoutCard(appContext, database, this);
        jokerSets[positionIndex].setRoundingStep(WorkoutPrefs.getIncrement(w.getLiftName(), appContext));

        // mainLayout.indexOfChild is evaluated when the listener fires, so the joker card is
        // placed relative to the main card's position at that moment.
        cardMain.setOnSet3ChangedListener(new WorkoutCard.Set3ChangedListener() {
            @Override
            public void onChanged(int set, int actualReps, boolean isAmraP) {
                updateJokerVisibility(set, actualReps, w.getWeek(), positionIndex, mainLayout.indexOfChild(cardMain));
            }
        });

        // A one-element array lets both anonymous listeners below update the same value. The main
        // and joker cards of this lift share it, starting from the stored PR. Example: with a PR
        // of 100, an estimate of 105 shows the snackbar and raises it to 105, and a later 103
        // stays silent.
        final float[] highest1Rm = {previousPr};
        cardMain.setOnRepChangedListener(new WorkoutCard.RepChangedListener() {
            @Override
            public void onChanged(int set, int reps, String viewName, int calc1RM) {
                updateJokerVisibility(set, reps, w.getWeek(), positionIndex, mainLayout.indexOfChild(cardMain));
                // Passes the joker card so its PR reps text and best 1RM follow a new estimate
                // from the main sets.
                updatePersonalBest(viewName, calc1RM, w, jokerSets[positionIndex]);

                if (calc1RM > highest1Rm[0]) {
                    highest1Rm[0] = calc1RM;
                    String nextMaxMessage = getResources().getString(R.string.new1Rm);
                    showSnackbar(nextMaxMessage + ": " + calc1RM, R.color.message_info);
                }
            }
        });

        mainRows.add(cardMain);
        mainLayout.addView(cardMain);
        // Joker sets card
        if (prefs.getBoolean("m_show_joker_sets", false)) {

            try {
                // Any exception here, such as an empty joker load array turning the index into -1,
                // is logged, and the joker card is still built.
                LiftUtils.getIncrementCount(w.getJokerLoads(appContext)[w.getJokerLoads(appContext).length - 1], previousPr, TwoDaySplitTemplateWorkoutActivity.this);
            } catch (Exception e) {
                Log.e(WorkoutPrefs.PROGRAM_NAME, "Error calculating Joker");
            }

            timerValueWorkout = WorkoutPrefs.getTimer(false, false,false, w.getLiftName(), getApplicationContext());

            jokerSets[positionIndex].setCollapsed(!allowOverride);

            jokerSets[positionIndex].loadWorkout(w.getLiftName(), w.getJokerLoads(appContext), w.getJokerReps(appContext), -1, "", new boolean[3], false, w.calcUpdatedMax(appContext), weightUnit, WorkoutPrefs.getBarWeight(appContext, w.getLiftName()), w.getCycleNr(), w.getWeek(), 1, "Joker sets", w.getIndex(), getLiftIconRes(w.getLiftName()), new Date(), timerValueWorkout, -1);

            // Joker reps feed the same PR update and shared best-estimate check as the main card.
            jokerSets[positionIndex].setOnRepChangedListener(new WorkoutCard.RepChangedListener() {
                @Override
                public void onChanged(int set, int reps, String viewName, int calc1RM) {
                    updatePersonalBest(viewName, calc1RM, w, jokerSets[positionIndex]);

                    if (calc1RM > highest1Rm[0]) {
                        highest1Rm[0] = calc1RM;
                        String nextMaxMessage = getResources().getString(R.string.new1Rm);
                        showSnackbar(nextMaxMessage + ": " + calc1RM, R.color.message_info);
                    }
                }
            });
            // The card joins mainRows so it is saved, shared and gets the rest-timer hook, but it
            // is detached from the layout right after being appended. jokerShown stays false until
            // updateJokerVisibility reinserts it below the main card.
            mainRows.add(jokerSets[positionIndex]);
            mainLayout.addView(jokerSets[positionIndex], mainLayout.getChildCount());
            jokerIndex[positionIndex] = mainLayout.indexOfChild(jokerSets[positionIndex]);
            mainLayout.removeViewAt(jokerIndex[positionIndex]);
        }

        //Pyramid sets
        if (prefs.getBoolean("m_show_pyramid", false)) {
            timerValueWorkout = WorkoutPrefs.getTimer(false, false,false, w.getLiftName(), getApplicationContext());
            final WorkoutCard pyramidSets = new WorkoutCard(appContext, database, this);
            pyramidSets.setRoundingStep(WorkoutPrefs.getIncrement(w.getLiftName(), appContext));
            pyramidSets.setCollapsed(!allowOverride);

            // Pyramid loads come back in a form that toFloatArray converts, and the check array
            // has two entries where other cards use three.
            pyramidSets.loadWorkout(w.getLiftName(), LiftUtils.toFloatArray(w.getPyramidLoads(appContext)), w.getPyramidRepCounts(appContext), -1, "", new boolean[2], false, w.calcUpdatedMax(appContext), weightUnit, WorkoutPrefs.getBarWeight(appContext, w.getLiftName()), w.getCycleNr(), w.getWeek(), 1, "Pyramid", w.getIndex(), getLiftIconRes(w.getLiftName()), new Date(), timerValueWorkout, -1);
            pyramidSets.setCardChecked(allowOverride);

            mainRows.add(pyramidSets);
            mainLayout.addView(pyramidSets);
        }

        // The first-set-last, second-set-last and custom down helpers each return early when their
        // preference is off or their lift override is "-". The -1 they receive is not read by
        // them.
        addFirstSetLastCard(-1, w);

        addSecondSetLastCard(-1, w);

        // Custom set card
        addCustomDownSetCard(-1, w);

        // Boring but big sets
        if (prefs.getBoolean("PREFS_KEY_SHOW_BBB_SETS", true)) {
            // A "-" override yields null and no BBB card. A different lift name yields a new plan
            // for that lift with the same cycle and week.
            WorkoutPlan bbbWp = applyBbbOverride(w.getLiftName(), w);
            if (bbbWp != null) {
            // Five sets by default. The stored set count only applies in week 4, and a stored 0
            // falls back to 5. A value that fails to parse throws before assignment, so it also
            // stays 5.
            int nrOfSets = 5;
            timerValueWorkout = WorkoutPrefs.getTimer(false, true, false, bbbWp.getLiftName(), getApplicationContext());
            float bbbWeight = (float) bbbWp.getBbbLoad(appContext, bbbWp.getLiftName());

            if (w.getWeek() == 4) {
                try {
                    nrOfSets = Integer.parseInt(prefs.getString("PREFS_BBB_NUMBER_OF_SETS", "5"));
                    if (nrOfSets == 0) {
                        nrOfSets = 5;
                    }
                } catch (Exception e) {
                    Log.e(WorkoutPrefs.PROGRAM_NAME, "Error parsing int " + "PREFS_BBB_NUMBER_OF_SETS");
                }
            }
            int reps = bbbWp.getBbbReps(appContext, bbbWp.getLiftName());
            String exerciseName = bbbWp.getLiftName();
            float barWeightBbb = WorkoutPrefs.getBarWeight(appContext, bbbWp.getLiftName());

            // The 13-week challenge replaces the load, the reps (taken from the plan's bbbReps
            // field) and the set count, whatever the week.
            if (prefs.getBoolean("PREFS_13_WEEK_CHALLENGE", false)) {
                bbbWeight = (float) bbbWp.getBbb13Load(appContext);
                reps = bbbWp.bbbReps;
                nrOfSets = prefs.getInt("BBB_13_week_nr_of_sets", 5);

            }

            // Every set gets the same load and reps; for example 5 sets at 60 for 10 give five
            // identical 60 x 10 rows.
            float[] bbbLoads = new float[nrOfSets];
            int[] bbbReps = new int[nrOfSets];
            boolean[] bbbChecks = new boolean[nrOfSets];
            for (int i = 0; i < nrOfSets; i++) {
                bbbLoads[i] = bbbWeight;
                bbbReps[i] = reps;
                bbbChecks[i] = false;
            }

            if (!prefs.getBoolean("PREFS_13_WEEK_CHALLENGE", false)) {
                // Per-set percentages replace both arrays with the plan's own per-set values,
                // looked up by the main lift's name. This is skipped under the 13-week challenge.
                if (prefs.getBoolean("m_use_bbb_sets_percentages", false)) {
                    bbbLoads = bbbWp.getBbbSetLoads(appContext, w.getLiftName());
                    bbbReps = bbbWp.getBbbSetReps(appContext, w.getLiftName());
                }

            }
                final WorkoutCard bbbCard = new WorkoutCard(appContext, database, this);
                bbbCard.setRoundingStep(WorkoutPrefs.getIncrement(w.getLiftName(), appContext));
                bbbCard.setCollapsed(!allowOverride);

                // The card is labelled with bbbWp's lift but tagged with the main lift's cycle,
                // week and index, and its last argument is the main plan's bbbWeek.
                bbbCard.loadWorkout(exerciseName, bbbLoads, bbbReps, -1, "", bbbChecks, false, bbbWp.calcUpdatedMax(appContext), weightUnit, barWeightBbb, w.getCycleNr(), w.getWeek(), 1, "Boring but BIG sets", w.getIndex(), getLiftIconRes(exerciseName), new Date(), timerValueWorkout, w.bbbWeek);

                bbbCard.setCardChecked(allowOverride);
                mainRows.add(bbbCard);
                mainLayout.addView(bbbCard);
            }

        }

        // Additional strength sets
        if (prefs.getBoolean("PREFS_SHOW_SIMPLEST_STRENGTH_SETS", false)) {

            final String exerciseName = LiftUtils.getLiftCustomName(w.getLiftName(), false, appContext);

            if (!exerciseName.equals("")) {
                // A stored rest time overrides the timer. The second card starts from
                // timerValueWorkout as this block leaves it, so the first card's rest time can
                // carry over when the second has no stored entry.
                AdditionalExercise ae = database.getAdditionalWorkoutInfo(exerciseName);
                if (ae != null) {
                    timerValueWorkout = ae.getRestTime();
                }

                float barWeight = WorkoutPrefs.getBarWeight(appContext, "");
                boolean[] checksStrength = {false, false, false};
                // Reps come from the week: 10/10/10 in week 1, 8/8/6 in week 2 and 5/5/5
                // otherwise.
                int [] repsAdditional = getSimpleStrengthReps(w);

                float oneRmAdditional = LiftUtils.getCurrentOneRm(w.getLiftName(), getApplicationContext(), w.getCycleNr(), false);
                float[] setsAdditional = LiftUtils.getBbbSetWeights(oneRmAdditional, LiftUtils.getOneRmIncrement(w.getLiftName(), getApplicationContext()), appContext, w.getWeek());

                final WorkoutCard simplestStrengthCard = new WorkoutCard(appContext, database, this);
                simplestStrengthCard.setCollapsed(!allowOverride);
                // These cards pass 0 and an empty category where template cards pass 1 and a
                // label, and they use no lift icon.
                simplestStrengthCard.loadWorkout(exerciseName, setsAdditional, repsAdditional, -1, "", checksStrength, false, oneRmAdditional, weightUnit, barWeight, w.getCycleNr(), w.getWeek(), 0, "", w.getIndex(), -1, new Date(), timerValueWorkout, -1);
                simplestStrengthCard.setCardChecked(allowOverride);
                mainRows.add(simplestStrengthCard);
                mainLayout.addView(simplestStrengthCard);
            }

            final String exerciseNameSS = LiftUtils.getLiftCustomName(w.getLiftName(), true, appContext);

            if (!exerciseNameSS.equals("")) {
                AdditionalExercise ae = database.getAdditionalWorkoutInfo(exerciseNameSS);
                float restTimer = timerValueWorkout;
                if (ae != null) {
                    restTimer = ae.getRestTime();
                }

                float barWeight = WorkoutPrefs.getBarWeight(appContext, "");
                boolean[] checksStrength = {false, false, false};
                int [] repsAdditional = getSimpleStrengthReps(w);

                float oneRmAdditional = LiftUtils.getCurrentOneRm(w.getLiftName(), getApplicationContext(), w.getCycleNr(), true);
                float[] setsAdditional = LiftUtils.getBbbSetWeights(oneRmAdditional, LiftUtils.getOneRmIncrement(w.getLiftName(), getApplicationContext()), appContext, w.getWeek());

                final WorkoutCard simplestStrengthCard = new WorkoutCard(appContext, database, this);
                simplestStrengthCard.setCollapsed(!allowOverride);
                simplestStrengthCard.loadWorkout(exerciseNameSS, setsAdditional, repsAdditional, -1, "", checksStrength, false, oneRmAdditional, weightUnit, barWeight, w.getCycleNr(), w.getWeek(), 0, "", w.getIndex(), -1, new Date(), restTimer, -1);
                simplestStrengthCard.setCardChecked(allowOverride);
                mainRows.add(simplestStrengthCard);
                mainLayout.addView(simplestStrengthCard);
            }
        }
    }

    /**
     * Acts only when the reps came from the card named after this plan's lift and the estimate
     * beats the stored PR. The reps to beat are then recalculated at the last joker load against
     * the new estimate and written onto the joker card. Example: stored PR 100 and an estimate of
     * 108 update the joker card, while an estimate of 95 changes nothing.
     */
    private void updatePersonalBest(String viewName, int calc1RM, WorkoutPlan wp, WorkoutCard workoutCardNext) {
        if (viewName.equals(wp.getLiftName())) {
            if (calc1RM > LiftUtils.getLiftPr(wp.getLiftName(), appContext)) {

                int reps = LiftUtils.getIncrementCount(wp.getJokerLoads(appContext)[wp.getJokerLoads(appContext).length - 1], calc1RM, TwoDaySplitTemplateWorkoutActivity.this);
                if (workoutCardNext != null) {
                    workoutCardNext.setPrRepsText(reps);
                    workoutCardNext.setPersonalBest1RM(calc1RM);
                }
            }
        }
    }

    /**
     * Only the third set decides. Weeks
     * 1, 2 and 3 compare the reps with their own thresholds, 9, 7 and 5 by default. Any other week
     * keeps this slot's last decision. jokerShown stops the card from being added while it already
     * has a parent, which Android rejects with an exception.
     */
    private void updateJokerVisibility(int set, int actualReps, int week, int positionIndex, int mainCardPos) {
        // Sets 1 and 2 never change joker visibility.
        if (set < 3) return;
        if (!prefs.getBoolean("m_show_joker_sets", false)) return;

        // The three week thresholds are read from the default SharedPreferences each time, so
        // changed settings apply without restarting the screen.
        SharedPreferences jokerPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int week1Reps = jokerPrefs.getInt("m_week1_set", 9);
        int week2Reps = jokerPrefs.getInt("m_week2_set", 7);
        int week3Reps = jokerPrefs.getInt("m_week3_set", 5);

        // Other weeks keep the previous state
        if (week == 1) jokerActive[positionIndex] = actualReps >= week1Reps;
        else if (week == 2) jokerActive[positionIndex] = actualReps >= week2Reps;
        else if (week == 3) jokerActive[positionIndex] = actualReps >= week3Reps;

        if (jokerActive[positionIndex]) {
            if (!jokerShown[positionIndex]) {
                jokerSets[positionIndex].setCardChecked(false);
                // mainCardPos here is the main card's position, read when the callback fires. So
                // the joker card lands directly below the main card even if cards above it were
                // added or removed.
                mainLayout.addView(jokerSets[positionIndex], mainCardPos + 1);
                jokerShown[positionIndex] = true;
            }
        } else {
            // Hiding only detaches the card. It stays in mainRows, so it is still saved and
            // shared.
            if (jokerShown[positionIndex]) {
                mainLayout.removeView(jokerSets[positionIndex]);
                jokerShown[positionIndex] = false;
            }
        }
    }

    /**
     * Exact, case-sensitive name match. Any other lift gets -1, which is passed to loadWorkout as
     * the icon.
     */
    private int getLiftIconRes(String liftName) {
        switch (liftName) {
            case "Bench Press":    return R.drawable.ic_action_bp_red;
            case "Squat":          return R.drawable.ic_action_sq_red;
            case "Dead Lift":      return R.drawable.ic_action_dl_red;
            case "Military Press": return R.drawable.ic_action_op_red;
            default:               return -1;
        }
    }

    /**
     * Each call moves one step past the progression that database.getLastCycleAndWeek returns. Element 1
     * runs from 1 to 4 and wraps to 1, and element 0 goes up by one when it wraps. Example: {2, 4}
     * becomes {3, 1}. The two values reach WorkoutPlan in that order.
     */
    private WorkoutPlan advanceProgression(String exerciseName) {
        // The array returned by the database is changed in place and then used to build the plan.
        int[] progression = database.getLastCycleAndWeek(exerciseName);
        progression[1]++;
        if (progression[1] == 5) {
            progression[1] = 1;
            progression[0]++;
        }
        // With deload skipped, landing on week 4 jumps straight to week 1 of the next cycle.
        // Example: {2, 3} becomes {2, 4} above and then {3, 1} here.
        if (prefs.getBoolean("PREFS_KEY_SKIP_DELOAD", false) && progression[1] == 4) {
            progression[0]++;
            progression[1] = 1;
        } else if (prefs.getBoolean(WorkoutConstants.PREF_DELOAD_EVERY_SIX_WEEKS, false) &&
                progression[0] % 2 != 0 && progression[1] == 4) {
            progression[0]++;
            progression[1] = 1;
        }
        return new WorkoutPlan(exerciseName, progression[0], progression[1], appContext);
    }

    /**
     * Looks up "BBB_LIFT_FOR_" plus the lift name, which defaults to the lift itself. "-" returns
     * null, so no BBB card is built. A different non-empty name returns a new plan for that lift
     * at the fallback's cycle and week, with a fifth argument of false. The same name or an empty
     * string returns the fallback unchanged.
     */
    private WorkoutPlan applyBbbOverride(String liftName, WorkoutPlan fallback) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        String bbbLift = sp.getString("BBB_LIFT_FOR_" + liftName, liftName);
        if (bbbLift.equals("-")) {
            return null;
        }
        if (!bbbLift.equals(liftName) && !bbbLift.equals("")) {
            return new WorkoutPlan(bbbLift, fallback.getCycleNr(), fallback.getWeek(), appContext, false);
        }
        return fallback;
    }

    /**
     * Works like applyBbbOverride, but the key prefix is SSL_LIFT_FOR_ when secondSetLast is true
     * and FSL_LIFT_FOR_ otherwise.
     */
    private WorkoutPlan applyFslSslOverride(String liftName, boolean secondSetLast, WorkoutPlan fallback) {
        String prefix = secondSetLast ? "SSL_LIFT_FOR_" : "FSL_LIFT_FOR_";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        String resolved = sp.getString(prefix + liftName, liftName);
        if (resolved.equals("-")) {
            return null;
        }
        if (!resolved.equals(liftName) && !resolved.equals("")) {
            return new WorkoutPlan(resolved, fallback.getCycleNr(), fallback.getWeek(), appContext, false);
        }
        return fallback;
    }

    /**
     * Keyed by the plan's own lift name. It builds a replacement plan with the four-argument
     * constructor, unlike the BBB and FSL/SSL overrides.
     */
    private WorkoutPlan applyCustomDownSet(WorkoutPlan fallback) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        String customLift = sp.getString("CUSTOM_DOWN_SET_FOR_" + fallback.getLiftName(), fallback.getLiftName());
        if (customLift.equals("-")) {
            return null;
        }
        if (!customLift.equals(fallback.getLiftName()) && !customLift.equals("")) {
            return new WorkoutPlan(customLift, fallback.getCycleNr(), fallback.getWeek(), appContext);
        }
        return fallback;
    }

    /**
     * Returns an empty string except in week 3. Otherwise it counts the reps needed at a set load
     * to match the cycle's max, using the third set, or the first set when the bastard reps scheme
     * is on. Example: with highTrainingMax on, a training max of 180 and trainingMaxPercent 90,
     * tMax is 200.
     */
    private String buildCycleTargetText(WorkoutPlan w) {
        if (w.getWeek() != 3) return "";
        float tMax = w.calcUpdatedMax(appContext);
        if (highTrainingMax) {
            tMax = w.calcTrainingMax(appContext) / ((float) trainingMaxPercent / 100);
        }

        int repsTarget = LiftUtils.getIncrementCount(w.getSetLoads(appContext)[2], tMax, TwoDaySplitTemplateWorkoutActivity.this);
        if (prefs.getBoolean("IS_BASTARD_REPS_SCHEME", false)) {
            repsTarget = LiftUtils.getIncrementCount(w.getSetLoads(appContext)[0], tMax, TwoDaySplitTemplateWorkoutActivity.this);
        }
        return repsTarget + " " + getString(R.string.repsToBeatCycleTarget);
    }

    /**
     * Builds the first-set-last card from the first main set's load (index 0). Without AMRAP it
     * uses the stored reps and set count, 8 and 5 by default. With AMRAP it is one set of 10.
     * Example: first set 100 gives five 100 x 8 rows by default. A stored count of 0 gives empty
     * arrays.
     */
    private void addFirstSetLastCard(int positionIndex, final WorkoutPlan w) {
        if (!prefs.getBoolean("m_show_fsl_sets", false)) return;

        WorkoutPlan wpFsl = applyFslSslOverride(w.getLiftName(), false, w);
        if (wpFsl == null) return;

        float timerValue = WorkoutPrefs.getTimer(false, false,true, wpFsl.getLiftName(), getApplicationContext());

        float fslWeight = wpFsl.getSetLoads(appContext)[0];
        int repsFsl = 10;
        int nrOfSets;

        if (!prefs.getBoolean("m_is_AMRAP", false)) {
            repsFsl = prefs.getInt("m_fsl_reps", 8);
            nrOfSets = prefs.getInt("m_fsl_sets", 5);
        } else {
            nrOfSets = 1;
        }

        float[] loadsFsl = new float[nrOfSets];
        int[] repsArrayFsl = new int[nrOfSets];
        boolean[] checksFsl = new boolean[nrOfSets];
        for (int i = 0; i < nrOfSets; i++) {
            loadsFsl[i] = fslWeight;
            repsArrayFsl[i] = repsFsl;
            checksFsl[i] = false;
        }

        final WorkoutCard cardFirstSetLast = new WorkoutCard(appContext, database, this);
        cardFirstSetLast.setRoundingStep(WorkoutPrefs.getIncrement(wpFsl.getLiftName(), appContext));
        cardFirstSetLast.setCollapsed(!allowOverride);
        cardFirstSetLast.loadWorkout(wpFsl.getLiftName(), loadsFsl, repsArrayFsl, -1, "", checksFsl, false, wpFsl.calcUpdatedMax(appContext), weightUnit, WorkoutPrefs.getBarWeight(appContext, wpFsl.getLiftName()), w.getCycleNr(), w.getWeek(), 1, "First Set Last", w.getIndex(), getLiftIconRes(wpFsl.getLiftName()), new Date(), timerValue, -1);
        cardFirstSetLast.setCardChecked(allowOverride);
        mainRows.add(cardFirstSetLast);
        mainLayout.addView(cardFirstSetLast);
    }

    /**
     * Same layout as the first-set-last card, but it takes the second main set's load (index 1)
     * and its own AMRAP, reps and set-count preferences.
     */
    private void addSecondSetLastCard(int positionIndex, final WorkoutPlan w) {
        if (!prefs.getBoolean("m_show_ssl_sets", false)) return;

        WorkoutPlan wpSsl = applyFslSslOverride(w.getLiftName(), true, w);
        if (wpSsl == null) return;

        float timerValue = WorkoutPrefs.getTimer(false, false,true, wpSsl.getLiftName(), getApplicationContext());

        float sslWeight = wpSsl.getSetLoads(appContext)[1];
        int repsSsl = 10;
        int nrOfSets;

        if (!prefs.getBoolean("m_is_ssl_AMRAP", false)) {
            repsSsl = prefs.getInt("m_ssl_reps", 8);
            nrOfSets = prefs.getInt("m_ssl_sets", 5);
        } else {
            nrOfSets = 1;
        }

        float[] loadsSsl = new float[nrOfSets];
        int[] repsArraySsl = new int[nrOfSets];
        boolean[] checksSsl = new boolean[nrOfSets];
        for (int i = 0; i < nrOfSets; i++) {
            loadsSsl[i] = sslWeight;
            repsArraySsl[i] = repsSsl;
            checksSsl[i] = false;
        }

        final WorkoutCard cardSecondSetLast = new WorkoutCard(appContext, database, this);
        cardSecondSetLast.setCollapsed(!allowOverride);
        cardSecondSetLast.loadWorkout(wpSsl.getLiftName(), loadsSsl, repsArraySsl, -1, "", checksSsl, false, wpSsl.calcUpdatedMax(appContext), weightUnit, WorkoutPrefs.getBarWeight(appContext, wpSsl.getLiftName()), w.getCycleNr(), w.getWeek(), 1, "Second Set Last", w.getIndex(), getLiftIconRes(wpSsl.getLiftName()), new Date(), timerValue, -1);
        cardSecondSetLast.setCardChecked(allowOverride);
        mainRows.add(cardSecondSetLast);
        mainLayout.addView(cardSecondSetLast);
    }

    /**
     * Uses the override plan's own cycle, week and index, and its card title comes from the
     * CUSTOM_DOWN_SET_NAME preference.
     */
    private void addCustomDownSetCard(int positionIndex, final WorkoutPlan w) {
        if (!prefs.getBoolean("SHOW_CUSTOM_DOWN_SET", false)) return;

        WorkoutPlan wpCustom = applyCustomDownSet(w);
        if (wpCustom == null) return;

        float timerValue = WorkoutPrefs.getTimer(false, false,true, wpCustom.getLiftName(), getApplicationContext());

        final WorkoutCard cardCustomDown = new WorkoutCard(appContext, database, this);
        cardCustomDown.setCollapsed(!allowOverride);
        cardCustomDown.loadWorkout(wpCustom.getLiftName(), wpCustom.getCustomDownSetLoads(appContext), wpCustom.getCustomDownSetReps(appContext), -1, "", new boolean[3], false, wpCustom.calcUpdatedMax(appContext), weightUnit, WorkoutPrefs.getBarWeight(appContext, wpCustom.getLiftName()), wpCustom.getCycleNr(), wpCustom.getWeek(), 1, prefs.getString("CUSTOM_DOWN_SET_NAME", "Custom down set"), wpCustom.getIndex(), getLiftIconRes(wpCustom.getLiftName()), new Date(), timerValue, -1);
        cardCustomDown.setCardChecked(allowOverride);
        mainRows.add(cardCustomDown);
        mainLayout.addView(cardCustomDown);
    }

    /**
     * Week 3, week 4 and any other value all fall to 5/5/5.
     */
    private int[] getSimpleStrengthReps(WorkoutPlan w) {
        switch (w.getWeek()) {
            case 1:
                return new int[]{10, 10, 10};
            case 2:
                return new int[]{8, 8, 6};
            default:
                return new int[]{5, 5, 5};
        }
    }

    /**
     * Fills reps and weights in place, so both arrays need at least three entries. Reps follow the
     * week argument and the rep scheme, and a scheme outside 0 to 2 leaves reps as they were. The
     * set percentages are chosen by the field weekNr, and a weekNr outside 1 to 4 leaves them at
     * 0, so all weights become 0. Each weight is a percentage of the training max scaled by the
     * stored ratio, rounded to a step of 5.
     */
    private void computeSetWeights(int[] reps, float[] weights, float trainingMax, int week) {
        int schemeType = prefs.getInt("PREFS_KEY_REP_SCHEME", 0);
        int trainingMaxRatio = 90;
        try {
            // A stored value that fails to parse keeps the ratio at 90.
            trainingMaxRatio = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));
        } catch (Exception e) {
        }

        int[] percentages = new int[3];

        if (schemeType == 0) {
            if (week == 1) {
                reps[0] = 5;
                reps[1] = 5;
                reps[2] = 5;
            } else if (week == 2) {
                reps[0] = 3;
                reps[1] = 3;
                reps[2] = 3;
            } else if (week == 3) {
                reps[0] = 5;
                reps[1] = 3;
                reps[2] = 1;
            } else {
                reps[0] = 5;
                reps[1] = 5;
                reps[2] = 5;
            }
        } else if (schemeType == 1) {
            if (week == 1) {
                reps[0] = 3;
                reps[1] = 3;
                reps[2] = 3;
            } else if (week == 2) {
                reps[0] = 5;
                reps[1] = 5;
                reps[2] = 5;
            } else if (week == 3) {
                reps[0] = 5;
                reps[1] = 3;
                reps[2] = 1;
            } else {
                reps[0] = 5;
                reps[1] = 5;
                reps[2] = 5;
            }
        } else if (schemeType == 2) {
            if (week == 1) {
                reps[0] = 8;
                reps[1] = 8;
                reps[2] = 8;
            } else if (week == 2) {
                reps[0] = 6;
                reps[1] = 6;
                reps[2] = 6;
            } else if (week == 3) {
                reps[0] = 8;
                reps[1] = 6;
                reps[2] = 3;
            } else {
                reps[0] = 5;
                reps[1] = 5;
                reps[2] = 5;
            }
        }

        switch (weekNr) {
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

        // Example: a training max of 200 with ratio 90 gives 180, and week 1's default 65 percent
        // gives 117 before rounding to a step of 5.
        float scaledMax = trainingMax * trainingMaxRatio / 100;

        for (int i = 0; i < 3; i++) {
            weights[i] = roundToStep(percentages[i] * scaledMax / 100, 5f);
        }
    }

    /**
     * With assistance turned off, the add button is hidden as well and no cards are built.
     * Otherwise each stored name with a database entry becomes a card in assistsLayout and
     * assistanceRows.
     */
    @SuppressLint("RestrictedApi")
    private void addAssistanceExercises(int day) {

        if (!prefs.getBoolean("SHOW_ASSISTANCE_WORKOUTS", true)) {
            FloatingActionButton fab = findViewById(R.id.addfab);
            fab.setVisibility(View.GONE);
            return;
        }
        float loads[];
        int reps[];

        List<String> assistanceExerciseNames = getAssistanceExerciseNames(day);

        // No card is built for an empty list or a list holding a single empty name.
        if (assistanceExerciseNames.isEmpty() || (assistanceExerciseNames.size() == 1 && assistanceExerciseNames.get(0) == "")) {
            return;
        }

        for (int i = 0; i < assistanceExerciseNames.size(); i++) {
            // Names without stored exercise info are skipped.
            AdditionalExercise additionalExercise = database.getAdditionalWorkoutInfo(assistanceExerciseNames.get(i));
            if (additionalExercise == null) {
                continue;
            }

            // Start from a flat plan: getSetCount sets at the stored weight and reps.
            loads = new float[additionalExercise.getSetCount()];
            for (int j = 0; j < additionalExercise.getSetCount(); j++) {
                loads[j] = additionalExercise.getWeight();
            }

            reps = new int[additionalExercise.getSetCount()];
            for (int j = 0; j < additionalExercise.getSetCount(); j++) {
                reps[j] = additionalExercise.getReps();
            }
            // Scheme -1 switches to three computed sets. The stored weight grows by one step per
            // finished cycle: weight 50, step 2.5 and cycleNr 3 give a training max of 55.
            if (additionalExercise.getScheme() == -1) {
                reps = new int[3];
                loads = new float[3];

                float trainingMax =  additionalExercise.getWeight();
                trainingMax += ((cycleNr - 1) *  additionalExercise.getStepSize());
                computeSetWeights(reps, loads, trainingMax, weekNr);

                LiftUtils.getIncrementCount(loads[2], database.getMaxOneRM(additionalExercise.getName()), TwoDaySplitTemplateWorkoutActivity.this);
            } else {
                // Previous weight
                if (prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + assistanceExerciseNames.get(i), true)) {
                    AssistantInfo ai = database.getExercise(assistanceExerciseNames.get(i));
                    if (ai != null) {
                        loads = LiftUtils.toFloatArray(ai.getWeights());
                        reps = ai.getReps();
                    }
                }
            }

            boolean[] checks = new boolean[reps.length];
            for (int j = 0; j < reps.length; j++) {
                checks[j] = false;
            }

            final WorkoutCard assistantsCard = new WorkoutCard(appContext, database, this);
            // A step size of zero or less falls back to rounding at 0.5.
            final float increm = additionalExercise.getStepSize() > 0.0f ? additionalExercise.getStepSize() : 0.5f;
            assistantsCard.setRoundingStep(increm);

            // A stored bar weight of -1 means the bar weight is taken from the preferences for
            // that exercise name.
            float barWeightnew = additionalExercise.getBarWeight() == -1 ? WorkoutPrefs.getBarWeight(this, additionalExercise.getName()) : additionalExercise.getBarWeight();
            // Cycle, week and index come from mainExercise, so loadWorkoutTemplates must have run
            // first, as onCreate ensures.
            assistantsCard.loadWorkout(additionalExercise.getName(), loads, reps, -1, "", checks, false, 0, weightUnit, barWeightnew, mainExercise.getCycleNr(), mainExercise.getWeek(), 0, "", mainExercise.getIndex(), -1, new Date(), additionalExercise.getRestTime(), -1);

            assistantsCard.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                @Override
                public void onRemoved() {
                    assistsLayout.removeView(assistantsCard);
                    assistanceRows.remove(assistantsCard);
                    // Unlike cards added from the picker, removing this card also removes the
                    // exercise from the stored assistance list that this day reads.
                    removeFromAssistanceList("TWO_DAY_SPIT_TEMP_ASS_DAY_" + (day == 1 ? 1 : 2), getAssistanceExerciseNames(day), additionalExercise.getName());
                }
            });

            assistantsCard.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float restMinutes, String viewName, int oneRmMax) {
                    onLiftSetChecked(restMinutes);
                }
            });

            assistanceRows.add(assistantsCard);
            assistsLayout.addView(assistantsCard);
        }
    }

    /**
     * Day 1 reads its list key and every other day reads the day-2 key. Each has a default list
     * joined by LiftUtils, and the stored string is split back into a mutable list.
     */
    private ArrayList<String> getAssistanceExerciseNames(int day) {
        if (day == 1) {
            String defaultAss = LiftUtils.joinStrings(new String[]{"Dumbbell row","Chin-ups"});
            String nextAssistDay1 = prefs.getString("TWO_DAY_SPIT_TEMP_ASS_DAY_1", defaultAss);

            return new ArrayList<>(Arrays.asList(LiftUtils.splitList(nextAssistDay1)));
        } else {
            String defaultAss = LiftUtils.joinStrings(new String[]{"Front squat", "Hack squat"});
            String nextAssistDay2 = prefs.getString("TWO_DAY_SPIT_TEMP_ASS_DAY_2",defaultAss);
            return  new ArrayList<>(Arrays.asList(LiftUtils.splitList(nextAssistDay2)));
        }
    }

    @Override
    protected void shareWorkout() {
        String shareBody = "Kestrel Apps Five3One logger \n";
        shareBody += "-------------------------------\n\n";
        shareBody += LiftUtils.formatDate(workoutDate) + "\n";
        shareBody += getString(R.string.cycle_nr) + ": " + cycleNr + "  " + getString(R.string.week_nr) + ": " + weekNr + "\n\n";
        int setNumber = 0;

        for (int i = 0; i < mainRows.size(); i++) {
            String cardText = mainRows.get(i).buildSummary();
            if (cardText != "") {
                setNumber++;
                shareBody += cardText;
            }
        }

        for (int i = 0; i < assistanceRows.size(); i++) {
            String cardText = assistanceRows.get(i).buildSummary();
            if (cardText != "") {
                setNumber++;
                shareBody += cardText;
            }
        }
        shareBody += "-------------------------------\n";
        shareBody += "Wendler log 531 app by Kestrel Apps\n";

        if (setNumber == 0) {
            String wbNotFoundMessage = "No sets performed yet!";
            showSnackbar(wbNotFoundMessage, R.color.message_info);
            return;
        }
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    /**
     * Reads the bundle written by onSaveInstanceState. Date, cycle, week and main id share one
     * try, so a failure there leaves the fields after it unchanged. Cards are then rebuilt from
     * the database's ongoing-workout rows, and every restored card goes into mainRows and
     * mainLayout.
     */
    private void restoreState(Bundle savedState) {
        dayNr = savedState.getInt("DAY");
        setDayTitle(dayNr);
        notesText = savedState.getString("NOTES");
        ratingValue = savedState.getFloat("RATING");
        repsToBeatMain = savedState.getInt("REPSTOBEATMAIN");

        try {
            workoutDate = LiftUtils.parseDate(savedState.getString("DATE"));
            cycleNr = savedState.getInt("CYCLENR");
            weekNr = savedState.getInt("WEEKNR");
            mainWorkoutId = savedState.getInt("MAINID");
        } catch (Exception e) {
        }

        try {
            collapsedMain = savedState.getBooleanArray("KEY_COLLAPSED_STATE_MAIN");
            collapsedAssists = savedState.getBooleanArray("KEY_COLLAPSED_STATE_ASSISTS");
        } catch (Exception e) {
        }

        SharedPreferences ongoingPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);

        ArrayList<OngoingWorkout> ongoingWorkouts = database.getOngoingWorkouts();
        LiftUtils.writeLog("Restoring ongoing workouts ");

        // hasUnsavedSets is cleared first so onBackPressed skips its dialog and takes the branch
        // that clears the ongoing preferences and database rows.
        if (ongoingWorkouts.size() == 0) {
            hasUnsavedSets = false;
            onBackPressed();
        }

        // The rows are read again. If there are still none, the ongoing preferences and database
        // rows are cleared and the activity finishes.
        if (ongoingWorkouts.size() == 0) {
            ongoingWorkouts = database.getOngoingWorkouts();
            if (ongoingWorkouts.size() == 0) {
                ongoingPrefs.edit().clear().apply();
                database.deleteOngoingWorkouts();
                finish();
            }
        }

        for (int i = 0; i < ongoingWorkouts.size(); i++) {

            OngoingWorkout nextSet = ongoingWorkouts.get(i);

            final WorkoutCard card = new WorkoutCard(getApplicationContext(), database, this);
            // Rows marked 1 are rebuilt with their stored max 1RM and lift icon and get no removal
            // listener. Other rows load with the removable flag true, a max of 0 and no icon.
            if (nextSet.getIs531() == 1) {
                nextSet.getCategory().equals("Main");

                card.loadWorkout(nextSet.getName(), nextSet.getWeights(), nextSet.getReps(), nextSet.getRowId(), nextSet.getNotes(), nextSet.getChecked(), false, nextSet.getMaxOneRm(), nextSet.getWeightUnit(), nextSet.getBarWeight(), nextSet.getCycleNr(), nextSet.getWeekNr(), nextSet.getIs531(), nextSet.getCategory(), nextSet.getRowId(), getLiftIconRes(nextSet.getName()), nextSet.getDate(), nextSet.getMultiplier(), -1);

            } else {
                card.loadWorkout(nextSet.getName(), nextSet.getWeights(), nextSet.getReps(), nextSet.getRowId(), nextSet.getNotes(), nextSet.getChecked(), true, 0.0f, nextSet.getWeightUnit(), nextSet.getBarWeight(), nextSet.getCycleNr(), nextSet.getWeekNr(), nextSet.getIs531(), nextSet.getCategory(), nextSet.getRowId(), -1, nextSet.getDate(), nextSet.getMultiplier(), -1);

                card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                    @Override
                    public void onRemoved() {
                        // Removal detaches the card from mainLayout and mainRows.
                        mainLayout.removeView(card);
                        mainRows.remove(card);
                    }
                });
            }

            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float restMinutes, String viewName, int oneRmMax) {
                    onLiftSetChecked(restMinutes);
                }
            });

            // The collapsed state follows allowOverride here; onResume may then replace the
            // checked state from the saved arrays.
            card.setCollapsed(!allowOverride);
            mainRows.add(card);
            mainLayout.addView(card);
        }
    }

    /**
     * Status 0 is passed by the completed button and 1 by the skipped button. Only cards whose
     * category is "Main" get the notes appended, the rating through setMultiplier and the status
     * through setOffset. Every card, main and assistance, gets the elapsed seconds through
     * setRowId, the date, start time, dayNr through setRestSeconds, a target of 3, and is saved
     * with saveWorkout(2).
     */
    private void saveWorkout(int status) {
        // Without a date from the saved state, the save is stamped with the current time.
        if (workoutDate == null) {
            workoutDate = new Date();
        }
        LiftUtils.writeLog("Two day template Enter Save");
        LiftUtils.writeLog("Save Workout Date : " + LiftUtils.formatDate(workoutDate) + "\n");
        notesText = notesEdit.getText().toString();
        ratingValue = ratingBar.getRating();
        long startTime = sessionTimer.getStartTime();
        long elapsedTime = sessionTimer.getElapsedSeconds();

        for (int i = 0; i < mainRows.size(); i++) {
            if (mainRows.get(i).getCategory().equals("Main")) {
                mainRows.get(i).setUser_notes(mainRows.get(i).getUser_notes() + " " + notesText);
                mainRows.get(i).setMultiplier(ratingValue);
                mainRows.get(i).setOffset(status);
            }
            mainRows.get(i).setRowId(elapsedTime);
            mainRows.get(i).setDate(workoutDate);
            mainRows.get(i).setStartTime(startTime);
            mainRows.get(i).setRestSeconds(dayNr);
            mainRows.get(i).setTarget(3);
            mainRows.get(i).saveWorkout(2);
        }

        for (int i = 0; i < assistanceRows.size(); i++) {
            assistanceRows.get(i).setRowId(elapsedTime);
            assistanceRows.get(i).setStartTime(startTime);
            assistanceRows.get(i).setTarget(3);
            assistanceRows.get(i).setRestSeconds(dayNr);
            assistanceRows.get(i).setDate(workoutDate);
            assistanceRows.get(i).saveWorkout(2);
        }

        LiftUtils.writeLog("Two day template Saved");
        // The finishing steps run after all cards are saved, so the result sent by
        // notifyWorkoutSaved follows a completed save.
        prefs.edit().putBoolean("WORKOUTSTARTED", true).apply();
        persistWorkout();
        notifyWorkoutSaved();
        showSnackbar(getString(R.string.workout_saved), R.color.message_confirm);
    }

    /**
     * Ends the save as the sibling screens do: the Google Fit upload and the grip alternation.
     */
    private void persistWorkout() {
        uploadToGoogleFit();
        saveSupinationPrefs();
    }

    /**
     * Result 2 tells MainActivity that the workout was saved. RATE is 1 only when the first main
     * lift is Military Press in week 3.
     */
    private void notifyWorkoutSaved() {
        Intent resultData = new Intent();
        resultData.putExtra("RATE", (mainExercise != null && mainExercise.getLiftName().equals("Military Press") && mainExercise.getWeek() == 3) ? 1 : 0);
        setResult(2, resultData);
    }

    /**
     * Both buttons use the same double-tap guard. The first tap shows the close-again toast and
     * starts a 4000 ms window. A tap inside that window saves with its status, clears the ongoing
     * preferences and database rows, and finishes. The window is measured from the first tap,
     * because that tap's runnable clears exitPending regardless of later taps.
     */
    private void setupCompletionButtons() {
        findViewById(R.id.radio_button_completed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitPending) {
                    saveWorkout(0);
                    SharedPreferences ongoingPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                    ongoingPrefs.edit().clear().apply();
                    database.deleteOngoingWorkouts();

                    Toast toast = Toast.makeText(getApplicationContext(), R.string.workout_saved, Toast.LENGTH_SHORT);
                    // Toast.getView can return null for text toasts on newer Android versions. The
                    // try lets the toast still show, unstyled, in that case.
                    try {
                        toast.getView().setBackgroundResource(R.drawable.message_confirm);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 200);
                    } catch (Exception e) {
                    }
                    toast.show();
                    finish();
                }
                if (!exitPending) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
                    try {
                        toast.getView().setBackgroundResource(R.drawable.message_info);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 200);
                    } catch (Exception e) {
                    }
                    toast.show();
                }
                exitPending = true;
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                };
                handler.postDelayed(runnable, 4000);
            }
        });

        findViewById(R.id.radio_button_skipped).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitPending) {
                    // The skipped path saves with status 1 and, unlike the completed path, shows
                    // no saved toast before finishing.
                    saveWorkout(1);
                    SharedPreferences ongoingPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                    ongoingPrefs.edit().clear().apply();
                    database.deleteOngoingWorkouts();

                    finish();
                }
                if (!exitPending) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
                    try {
                        toast.getView().setBackgroundResource(R.drawable.message_info);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 200);
                    } catch (Exception e) {
                    }
                    toast.show();
                }
                exitPending = true;
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                };
                handler.postDelayed(runnable, 4000);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 95) {
            if (resultCode == 96) {

                setResult(96);
                SharedPreferences ongoingPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                ongoingPrefs.edit().clear().apply();
                database.deleteOngoingWorkouts();

                finish();
            }
        } else if (requestCode == 201) {
            WorkoutPrefs.loadPreferences(getApplicationContext());
        } else if (requestCode == 9000 && data != null) {
            final String lName = data.getExtras().getString("EXERCISE_NAME");

            // Card setup matches addAssistanceExercises, but it uses the fields cycleNr, weekNr
            // and mainWorkoutId, so it also works after a restore where mainExercise is not set.
            final AdditionalExercise additionalExercise = database.getAdditionalWorkoutInfo(lName);

            float[] loads = new float[additionalExercise.getSetCount()];
            Arrays.fill(loads, additionalExercise.getWeight());
            int[] reps = new int[additionalExercise.getSetCount()];
            Arrays.fill(reps, additionalExercise.getReps());

            if (additionalExercise.getScheme() == -1) {
                reps = new int[3];
                loads = new float[3];
                float trainingMax =  additionalExercise.getWeight();
                trainingMax += ((cycleNr - 1) *  additionalExercise.getStepSize());
                computeSetWeights(reps, loads, trainingMax, weekNr);
            } else {

                // Previous weight
                if (prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + lName, true)) {
                    AssistantInfo ai = database.getExercise(lName);
                    if (ai != null) {
                        loads = LiftUtils.toFloatArray(ai.getWeights());
                        reps = ai.getReps();
                    }
                }
            }

            boolean[] checks = new boolean[reps.length];
            for (int j = 0; j < reps.length; j++) {
                checks[j] = false;
            }

            final WorkoutCard card = new WorkoutCard(appContext, database, this);
            final float incrCard = additionalExercise.getStepSize() > 0.0f ? additionalExercise.getStepSize() : 0.5f;

            card.setRoundingStep(incrCard);

            float barWeightnewCard = additionalExercise.getBarWeight() == -1 ? WorkoutPrefs.getBarWeight(this, additionalExercise.getName()) : additionalExercise.getBarWeight();
            card.loadWorkout(additionalExercise.getName(), loads, reps, -1, "", checks, false, 0, weightUnit, barWeightnewCard, cycleNr, weekNr, 0, "", mainWorkoutId, -1, new Date(), additionalExercise.getRestTime(), -1);
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float restMinutes, String viewName, int oneRmMax) {
                    onLiftSetChecked(restMinutes);
                }
            });
            card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                @Override
                public void onRemoved() {
                    // Removing a picker-added card only detaches it. The stored assistance list
                    // for the day is left unchanged.
                    assistsLayout.removeView(card);
                    assistanceRows.remove(card);

                }
            });
            card.setCardChecked(false);
            assistanceRows.add(card);
            assistsLayout.addView(card);
            // Posting delays the scroll until the new card has been laid out, so FOCUS_DOWN
            // reaches the real bottom.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

            // Makes the next back press ask before discarding the session.
            hasUnsavedSets = true;
        }
    }

    @Override
    public void onBackPressed() {
        stopTimers();
        if (hasUnsavedSets) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.CloseandExit)
                    .setMessage(R.string.close_todays_workout)
                    .setIcon(R.drawable.ic_action_close)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SharedPreferences ongoingPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
                            ongoingPrefs.edit().clear().apply();
                            database.deleteOngoingWorkouts();
                            TwoDaySplitTemplateWorkoutActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            SharedPreferences ongoingPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
            ongoingPrefs.edit().clear().apply();
            database.deleteOngoingWorkouts();
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the layouts, weight unit and allowOverride must be set before any card is
     * built. A fresh start builds from the templates, then assistance. A recreation clears both
     * lists and rebuilds from the saved state. The DAY extra must be present because getExtras is
     * used without a check.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkoutActivityBase.activity = this;

        // Parsed as a whole number, for example "85" gives 85.
        trainingMaxPercent = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));

        float prefsVersion = WorkoutActivityBase.prefs.getFloat(WorkoutConstants.PREF_SETUP_VERSION, 11f);
        // The default of 11 is not above 11.2, so highTrainingMax stays false unless the stored
        // version is newer.
        if (prefsVersion > 11.2) {
            highTrainingMax = true;
        }

        findViewById(R.id.workouts_header_card).setVisibility(View.GONE);
        mainLayout = findViewById(R.id.workouts_llv);
        assistsLayout = findViewById(R.id.assistants_workouts_llv);

        // Only the stored value "1" switches to kg. Anything else keeps the inherited unit.
        if (prefs.getString("PREFS_KEY_WEIGHT_UNIT", "0").equals("1")) {
            weightUnit = "kg";
        }
        WorkoutActivityBase.activity = this;
        allowOverride = prefs.getBoolean("ALLOW_OVERRIDE", true);
        if (savedInstanceState != null) {
            notesText = savedInstanceState.getString("NOTES");
            ratingValue = savedInstanceState.getFloat("RATING");
            repsToBeatMain = savedInstanceState.getInt("REPSTOBEATMAIN");
        }

        int day;
        Bundle extras = getIntent().getExtras();

        day = extras.getInt("DAY");
        dayNr = day;

        if (savedInstanceState == null) {
            loadWorkoutTemplates();
            addAssistanceExercises(day);
        } else {

            // Both lists start empty so that restoreState's cards line up by index with the saved
            // collapsed-state arrays.
            mainRows.clear();
            assistanceRows.clear();

            restoreState(savedInstanceState);
        }

        FloatingActionButton fab = findViewById(R.id.addfab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's answer comes back under request 9000 and is handled in
                // onActivityResult.
                Intent intent = new Intent(getApplicationContext(), SelectExerciseActivity.class);
                intent.putExtra("GET_EXERCISE_NAME", true);
                startActivityForResult(intent, 9000);
            }
        });

        setupCompletionButtons();
    }

    @Override
    protected void onDestroy() {
        // Timers are stopped before the base class tears the activity down.
        stopTimers();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WorkoutActivityBase.activity = this;

        try {
            if (collapsedMain != null) {
                for (int i = 0; i < mainRows.size(); i++) {
                    mainRows.get(i).setCardChecked(collapsedMain[i]);
                }
            }

            if (collapsedAssists != null && assistanceRows != null) {
                for (int i = 0; i < assistanceRows.size(); i++) {
                    assistanceRows.get(i).setCardChecked(collapsedAssists[i]);
                }
            }
        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
        }
    }

    /**
     * Saves the session fields and each card's collapsed state by index, in the same order
     * onResume reads them back. Every card's saveWorkout(0) runs before and during the state
     * loops, and the total card count is stored last.
     */
    protected void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putInt("CYCLENR", cycleNr);
        savedState.putInt("WEEKNR", weekNr);
        savedState.putInt("MAINID", mainWorkoutId);
        savedState.putInt("DAY", dayNr);
        savedState.putString("NOTES", notesEdit.getText().toString());
        savedState.putFloat("RATING", ratingBar.getRating());
        savedState.putInt("REPSTOBEATMAIN", repsToBeatMain);
        savedState.putString("DATE", LiftUtils.formatDate(this.workoutDate));

        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).saveWorkout(0);
        }

        for (int i = 0; i < assistanceRows.size(); i++) {
            assistanceRows.get(i).saveWorkout(0);
        }

        boolean[] collapsedStates = new boolean[mainRows.size()];
        for (int i = 0; i < mainRows.size(); i++) {
            collapsedStates[i] = mainRows.get(i).isHeaderChecked();
            mainRows.get(i).saveWorkout(0);
        }

        savedState.putBooleanArray("KEY_COLLAPSED_STATE_MAIN", collapsedStates);

        boolean[] collapsedStatesAssist = new boolean[assistanceRows.size()];
        for (int i = 0; i < assistanceRows.size(); i++) {
            collapsedStatesAssist[i] = assistanceRows.get(i).isHeaderChecked();
            assistanceRows.get(i).saveWorkout(0);
        }

        savedState.putBooleanArray("KEY_COLLAPSED_STATE_ASSISTS", collapsedStatesAssist);


        savedState.putInt("KEY_NR_OF_ONGOING_WORKOUTS", mainRows.size() + assistanceRows.size());

    }
}
