/*
 * Builds and runs the logging screen for one training day of either a three-day split (routineId
 * 2) or an alternating A/B routine (routineId 6). On a fresh start, lift choices from shared
 * preferences become WorkoutPlan objects positioned by the database's progress, and
 * addMainWorkout, addBbbWorkout and addAssistantWorkouts append WorkoutCard views to
 * workoutsLayout while also collecting them in mainRows. When the activity is recreated,
 * restoreWorkouts instead rebuilds the cards from the database's ongoing-workout rows. mainRows is
 * the shared list that saving, sharing, state saving and onResume walk by index. The done and skip
 * buttons save only on a second press within four seconds.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
 * Day screen whose card order is fixed by the order of calls in onCreate: main lifts first, then
 * the BBB card, then assistance cards, with exercises picked through the add button appended at
 * the end.
 */
public class ThreeDaySplitTemplateWorkoutActivity extends WorkoutActivityBase {
    /**
     * Per-card checked flags read back from the saved bundle; onResume applies entry i to mainRows
     * entry i, so it only lines up when cards are rebuilt in the same order they were saved.
     */
    private boolean[] collapsedStates;
    /**
     * Day number taken from the intent's "DAY" extra; it picks the lift and assistance preference
     * keys and is stored on every card through setRestSeconds when the workout is saved.
     */
    private int dayNr;
    /**
     * Plan for the first main-lift slot, or null when that slot's preference is "-"; index 0 of
     * the joker arrays belongs to it.
     */
    private WorkoutPlan mainWorkout1;
    /**
     * Plan for the second main-lift slot, or null when unset; index 1 of the joker arrays belongs
     * to it.
     */
    private WorkoutPlan mainWorkout2;
    /**
     * Plan used only for the Boring but BIG card; only loadMainWorkouts fills it, so the A/B
     * routine never has one.
     */
    private WorkoutPlan bbbWorkout;
    /**
     * Container that receives every card this activity shows, including joker cards inserted and
     * removed at run time.
     */
    LinearLayout workoutsLayout;
    /**
     * One joker card per main-lift slot; addMainWorkout creates it even when joker sets are
     * disabled, so listeners can always reach it.
     */
    WorkoutCard[] jokerSets = new WorkoutCard[2];
    /**
     * Cycle, week and plan index of the last main plan loaded (the second slot wins when both are
     * set); -1 until then. Assistance cards and picked exercises are logged with these values.
     */
    int cycleNr = -1;
    int workoutId = -1;
    int weekNr = -1;
    /**
     * Read from ALLOW_OVERRIDE (default true); new cards start collapsed when it is false and take
     * it as their checked state.
     */
    private boolean allowOverride;
    private boolean beginnerTemplate = false;
    /**
     * Whether each slot's joker card is currently attached to workoutsLayout; it guards
     * updateJokerSet against adding the same view twice or removing one that is not there.
     */
    private final boolean[] jokerShown = new boolean[2];
    /**
     * Position a slot's joker card held in the layout just before addMainWorkout detached it
     * again.
     */
    private final int[] jokerIndex = new int[2];
    /**
     * Result of the last threshold check in updateJokerSet for each slot; a week outside 1 to 3
     * leaves the previous result in place.
     */
    private final boolean[] jokerActive = new boolean[2];
    /**
     * Reps-to-beat figure for the most recently added main lift; it is saved into and read back
     * from the instance-state bundle.
     */
    private int repsToBeatMain = -1;
    /**
     * Routine selector: 2 uses the three-day preference keys and database progress, 6 uses the A/B
     * keys and the rotation position. onCreate builds no cards for any other value.
     */
    private int routineId = 2;
    /**
     * Set in onCreate when the stored setup version is above 11.2; it switches getCycleTargetText
     * to a max derived from the training max.
     */
    private boolean useAlternateRounding = false;
    /**
     * "A" or "B" for the A/B routine, also shown as the activity title; any other value loads no
     * main lifts there.
     */
    private String title = "A";
    /**
     * Training-max percentage from KEY_PREFS_TRAINING_MAX_PRECENTAGE, used to scale a training max
     * back up to a full max.
     */
    private int maxPercentage = 90;
    /**
     * Shared by the done and skip buttons: the first press of either one arms it, and a press of
     * either one within four seconds performs that button's save.
     */
    private boolean confirmPending;
    /**
     * Chooses the plan behind the custom down set card from CUSTOM_DOWN_SET_FOR_<lift>, whose
     * default is the lift itself. "-" gives null, so no card; the lift's own name reuses the main
     * plan; any other non-empty name gets a new plan at the same cycle and week; an empty value
     * also gives null.
     */
    private WorkoutPlan getCustomDownSet(WorkoutPlan mainWorkout) {
        String customDownSet = PreferenceManager
                .getDefaultSharedPreferences(appContext)
                .getString("CUSTOM_DOWN_SET_FOR_" + mainWorkout.getLiftName(), mainWorkout.getLiftName());
        if (customDownSet.equals("-")) return null;
        if (customDownSet.equals(mainWorkout.getLiftName())) return mainWorkout;
        if (!customDownSet.equals("")) return new WorkoutPlan(customDownSet, mainWorkout.getCycleNr(), mainWorkout.getWeek(), appContext);
        return null;
    }
    /**
     * Returns "<n> <label>" only in week 3 of a plan and an empty string in every other week, so
     * cards in other weeks get blank target text.
     */
    private String getCycleTargetText(WorkoutPlan mw) {
        String cycleTarget = "";
        if (mw.getWeek() == 3) {
            float tMax = mw.calcUpdatedMax(appContext);
            // Alternate rounding recomputes the max from the training max; for example, a training
            // max of 180 with maxPercentage 90 gives 180 / 0.9 = 200. The float literal keeps 90 /
            // 100 from being integer division, which would be 0.
            if(useAlternateRounding) tMax = mw.calcTrainingMax(appContext) / (maxPercentage / 100.0F);
            // Counts against the third set load, index 2 of getSetLoads, which is the last main
            // set.
            int repsToBeat = LiftUtils.getIncrementCount(mw.getSetLoads(appContext)[2], tMax, this);
            // The bastard rep scheme counts the reps to beat against the first set
            if (prefs.getBoolean("IS_BASTARD_REPS_SCHEME", false)) {
                repsToBeat = LiftUtils.getIncrementCount(mw.getSetLoads(appContext)[0], tMax, this);
            }
            // The count is joined with a localized label; callers only pass this text to a card
            // when SHOW_CYCLE_TARGET_REPS is on.
            cycleTarget = repsToBeat + " " + getString(R.string.repsToBeatCycleTarget);
        }

        return cycleTarget;
    }
    /**
     * Maps the four exact lift names to their drawables. Matching is case-sensitive, and any other
     * name, including renamed or custom lifts, returns -1, the same value that assistance cards
     * pass for no lift icon.
     */
    private int getLiftIcon(String name) {
        int liftIcon = -1;
        switch (name) {
            case "Bench Press": {
                liftIcon = R.drawable.ic_action_bp_red;
                break;
            }
            case "Military Press": {
                liftIcon = R.drawable.ic_action_op_red;
                break;
            }
            case "Dead Lift": {
                liftIcon = R.drawable.ic_action_dl_red;
                break;
            }
            case "Squat": {
                liftIcon = R.drawable.ic_action_sq_red;
                break;
            }
        }
        return liftIcon;
    }
    /**
     * Default rep targets for the simplest strength cards: week 1 gives 10/10/10, week 2 gives
     * 8/8/6, and every other week, including deload week 4, gives 5/5/5.
     */
    private int[] getDefaultReps(WorkoutPlan workout) {
        int[] reps;
        switch (workout.getWeek()) {
            case 1:
                reps = new int[]{10, 10, 10};
                break;
            case 2:
                reps = new int[]{8, 8, 6};
                break;
            default:
                reps = new int[]{5, 5, 5};
        }
        return reps;
    }
    /**
     * Decides which cycle and week the next session of a lift uses. Routine 6 takes the shared
     * rotation position from the database. Every other routine advances the lift's last logged
     * [cycle, week] by one week, applying the deload options. The array from the database is
     * changed in place before being passed to WorkoutPlan.
     */
    private WorkoutPlan createWorkout(String lift) {
        int rotation=0;
        if (routineId == 6) {
            rotation = 1;
        }
        int[] prog = new int[0];
        if (rotation == 0) {
            // prog[0] is the cycle and prog[1] the week of the lift's last logged session.
            prog = database.getLastCycleAndWeek(lift);
            // The beginner template's third day repeats the last logged position instead of
            // advancing it; a week of 0 becomes 1, and week 3 uses the constructor that takes the
            // extra false argument.
            if (beginnerTemplate && (dayNr == 3)) {
                if (prog[1] == 0) prog[1] = 1;
                if (prog[1] == 3) {
                    return new WorkoutPlan(lift, prog[0], prog[1], appContext,false);
                } else {
                    return new WorkoutPlan(lift, prog[0], prog[1], appContext);
                }
            }
            // Worked example: a last logged [3, 4] becomes week 5, which the next check wraps to
            // [4, 1]; [3, 2] simply becomes [3, 3].
            prog[1] += 1;
            if (prog[1] == 5) {
                prog[1] = 1;
                prog[0] += 1;
            }
            // With deload skipped, a next week of 4 jumps straight to week 1 of the following
            // cycle, e.g. [2, 3] gives [3, 1], and returns early so the six-week rule is not
            // applied on top.
            if (prefs.getBoolean("PREFS_KEY_SKIP_DELOAD", false) && (prog[1] == 4)) {
                prog[0] += 1;
                prog[1] = 1;
                return new WorkoutPlan(lift, prog[0], prog[1], appContext);
            }
            // Deload on alternate cycles: only odd cycles skip their week 4, so [1, 3] moves to
            // [2, 1], while [2, 3] moves to [2, 4] and keeps its deload.
            if (prefs.getBoolean(WorkoutConstants.PREF_DELOAD_EVERY_SIX_WEEKS, false) && (prog[0] % 2 != 0) && (prog[1] == 4)) {
                prog[0] += 1;
                prog[1] = 1;
            }
        } else if (rotation != 0) {
            //getting rotation progress
            prog = database.getNextWorkoutPosition(6, appContext);
        }
        // A week still at 0 here, which the rotation path can return, is raised to 1 so the plan
        // always starts on a real week.
        if (prog[1] == 0) prog[1] = 1;
        return new WorkoutPlan(lift, prog[0], prog[1], appContext);
    }
    /**
     * Looks up the replacement lift for first-set-last sets, or second-set-last sets when secondSetLast
     * is true. "-" returns null.
     */
    private WorkoutPlan getLiftOverride(String lift, boolean secondSetLast, int cycleNr, int weekNr) {
        // The preference key prefix selects between the first-set-last and second-set-last
        // override tables; both use the lift name as the default value.
        String cfgParam="FSL_LIFT_FOR_";
        if (secondSetLast) cfgParam = "SSL_LIFT_FOR_";
        String newLift = PreferenceManager.
                getDefaultSharedPreferences(appContext)
                .getString(cfgParam + lift, lift);
        if (newLift.equals("-")) return null;
        // A plan is returned only when a different, non-empty lift is configured. The same lift or
        // an empty value gives null, and addMainWorkout then falls back to the slot's own main
        // plan.
        if (!newLift.equals(lift) && !newLift.equals("")) return new WorkoutPlan(newLift, cycleNr, weekNr, appContext, false);

        return null;
    }
    /**
     * Rebuilds the screen after recreation. Scalars come from the bundle, but the cards themselves
     * come from database.getOngoingWorkouts(), which holds what onSaveInstanceState wrote through
     * each card's saveWorkout(0).
     */
    private void restoreWorkouts(Bundle state) {
        dayNr = state.getInt("DAY");
        notesText = state.getString("NOTES");
        ratingValue = state.getFloat("RATING");
        repsToBeatMain = state.getInt("REPSTOBEATMAIN");
        workoutDate = LiftUtils.parseDate(state.getString("DATE"));
        // Failed reads inside this block are swallowed, so fields that fail keep their values from
        // the intent or their defaults.
        try {
            workoutDate = LiftUtils.parseDate(state.getString("DATE"));
            cycleNr = state.getInt("CYCLENR");
            weekNr = state.getInt("WEEKNR");
            workoutId = state.getInt("ID");
        } catch (Exception ex) {  }
        ArrayList<OngoingWorkout> ongoing;
        ongoing = database.getOngoingWorkouts();
        LiftUtils.writeLog("Fetched ongoing workouts count: " + ongoing.size());
        // With no stored rows, workoutChanged is cleared and back is triggered, so there is no
        // empty session to keep.
        if (ongoing.size() == 0) {
            workoutChanged = false;
            onBackPressed();
        }
        try {
            this.collapsedStates = state.getBooleanArray("KEY_COLLAPSED_STATE_MAIN");
        } catch (Exception ex) { }
        // A second query confirms the rows are still missing; if so, the ongoing-workout
        // preferences and rows are wiped and the screen is finished.
        if (ongoing.size() == 0) {
            ongoing = database.getOngoingWorkouts();
            if (ongoing.size() == 0) {
                SharedPreferences sp = getSharedPreferences("ONGOINGWORKOUT", Context.MODE_PRIVATE);
                sp.edit().clear().apply();
                database.deleteOngoingWorkouts();
                finish();
            }
        }
        // Cards are added in stored row order, which onResume relies on when it applies
        // collapsedStates by index.
        for (int i = 0; i < ongoing.size(); i++)
        {
            OngoingWorkout tWorkout = ongoing.get(i);
            final WorkoutCard card = new WorkoutCard(getApplicationContext(), database, this);
            // Rows flagged as 5/3/1 reload with their stored max and lift icon; the two category
            // branches pass identical arguments.
            if (tWorkout.getIs531() == 1) {
                if (tWorkout.getCategory().equals("Main"))
                    card.loadWorkout(tWorkout.getName(), tWorkout.getWeights(), tWorkout.getReps(), tWorkout.getRowId(), tWorkout.getNotes(),
                            tWorkout.getChecked(), false, tWorkout.getMaxOneRm(), tWorkout.getWeightUnit(), tWorkout.getBarWeight(),
                            tWorkout.getCycleNr(), tWorkout.getWeekNr(), tWorkout.getIs531(), tWorkout.getCategory(), tWorkout.getRowId(), getLiftIcon(tWorkout.getName()), tWorkout.getDate(), tWorkout.getMultiplier(),-1);
                else
                    card.loadWorkout(tWorkout.getName(), tWorkout.getWeights(), tWorkout.getReps(), tWorkout.getRowId(), tWorkout.getNotes(),
                            tWorkout.getChecked(), false, tWorkout.getMaxOneRm(), tWorkout.getWeightUnit(), tWorkout.getBarWeight(),
                            tWorkout.getCycleNr(), tWorkout.getWeekNr(), tWorkout.getIs531(), tWorkout.getCategory(), tWorkout.getRowId(), getLiftIcon(tWorkout.getName()), tWorkout.getDate(), tWorkout.getMultiplier(),-1);
            }
            else
            {
                // Other rows, which are assistance or picked exercises, reload with a max of 0, no
                // icon and the opposite seventh flag, and they get a remove listener.
                card.loadWorkout(tWorkout.getName(), tWorkout.getWeights(), tWorkout.getReps(), tWorkout.getRowId(), tWorkout.getNotes(),
                        tWorkout.getChecked(), true, 0, tWorkout.getWeightUnit(), tWorkout.getBarWeight(),
                        tWorkout.getCycleNr(), tWorkout.getWeekNr(), tWorkout.getIs531(), tWorkout.getCategory(), tWorkout.getRowId(), -1, tWorkout.getDate(), tWorkout.getMultiplier(),-1);
                // Removing such a card drops it from both the layout and mainRows, so later saves
                // and shares skip it.
                card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                    @Override
                    public void onRemoved() {
                                workoutsLayout.removeView(card);
                                mainRows.remove(card);
                    }
                });
            }
            // Every restored card reports checked sets to onLiftSetChecked, as freshly built cards
            // do.
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float w, String name, int rep) {
                    onLiftSetChecked(w);
                }
            });
            // Collapsed state follows allowOverride; the checked flags saved for each card are
            // applied later in onResume.
            card.setCollapsed(!allowOverride);
            mainRows.add(card);
            workoutsLayout.addView(card);
        }
    }

    /**
     * Appends the Boring but BIG card for a plan. By default it has five identical sets of
     * getBbbLoad weight and getBbbReps reps; the 13-week challenge and per-set percentages replace
     * these values.
     */
    private void addBbbWorkout(WorkoutPlan workout) {
        float timerVal = WorkoutPrefs.getTimer(false, true, false, workout.getLiftName(), getApplicationContext());

        float load = (float) workout.getBbbLoad(appContext,workout.getLiftName());
        int reps = workout.getBbbReps(appContext,workout.getLiftName());
        String exerciseName = workout.getLiftName();
        float barWeight = WorkoutPrefs.getBarWeight(appContext, workout.getLiftName());

        // The 13-week challenge replaces the load with getBbb13Load, the reps with the plan's
        // bbbReps field, and the set count with BBB_13_week_nr_of_sets (default 5).
        int nrBbbSets = 5;
        if (prefs.getBoolean("PREFS_13_WEEK_CHALLENGE", false)) {
            load = (float) workout.getBbb13Load(appContext);
            reps = workout.bbbReps;
            nrBbbSets = prefs.getInt("BBB_13_week_nr_of_sets", 5);
        }
        // All sets start with the same weight and reps and unchecked; for example, a load of 60
        // with 10 reps over 5 sets gives five entries of 60×10.
        float[] weights = new float[nrBbbSets];
        int[] repCounts = new int[nrBbbSets];
        boolean[] bools = new boolean[nrBbbSets];
        for (int i = 0; i < nrBbbSets; i++) {
            weights[i] = load;
            repCounts[i] = reps;
            bools[i] = false;
        }
        // Per-set percentages apply only outside the 13-week challenge; the arrays they return
        // replace the uniform ones entirely.
        if (!prefs.getBoolean("PREFS_13_WEEK_CHALLENGE", false)) {
            if (prefs.getBoolean("m_use_bbb_sets_percentages", false)) {
                // Overwrite weights by bbb set percentages
                weights = workout.getBbbSetLoads(appContext,workout.getLiftName());
                repCounts = workout.getBbbSetReps(appContext,workout.getLiftName());
            }
        }
        // Add BBB workout
        WorkoutCard card = new WorkoutCard(appContext, database, this);
        // Rounding step comes from the lift's configured increment.
        card.setRoundingStep(WorkoutPrefs.getIncrement(workout.getLiftName(), appContext));
        card.setCollapsed(!allowOverride);
        // Unlike the other cards, this one passes the plan's bbbWeek as the last argument instead
        // of -1.
        card.loadWorkout(exerciseName, weights, repCounts, -1, "", bools, false,
                workout.calcUpdatedMax(appContext), weightUnit,
                barWeight,
                workout.getCycleNr(), workout.getWeek(), 1, "Boring but BIG sets",
                workout.getIndex(), getLiftIcon(exerciseName), new Date(), timerVal,workout.bbbWeek);
        card.setCardChecked(allowOverride);
        mainRows.add(card);
        workoutsLayout.addView(card);
    }
    /**
     * Appends every card of one main-lift slot in a fixed order: warm-up, main sets, a detached
     * joker card, pyramid, first set last, second set last, custom down set, and the two simplest
     * strength cards. index (0 or 1) selects the joker slot and the fallback plan for the FSL and
     * SSL cards.
     */
    private void addMainWorkout(final WorkoutPlan workout, final int index) {
        boolean warmupSets = prefs.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS", true);
        boolean warmupSetsBbb = prefs.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS_BBB", true);
        // Add warm up card
        if (warmupSets) {
            // Warm-up rest time is read with the first getTimer flag set.
            float timerVal = WorkoutPrefs.getTimer(true,false,false,workout.getLiftName(),getApplicationContext());
            final WorkoutCard warmupCard = new WorkoutCard(appContext, database, this);
            warmupCard.setRoundingStep(WorkoutPrefs.getIncrement(workout.getLiftName(), appContext));
            warmupCard.setCollapsed(!allowOverride);
            warmupCard.loadWorkout(
                    workout.getLiftName(),
                    workout.getRoundedLoads(appContext),
                    workout.getDynamicWarmupReps(appContext),
                    -1, "", new boolean[]{false, false, false}, false,
                    workout.calcUpdatedMax(appContext), weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, workout.getLiftName()),
                    workout.getCycleNr(), workout.getWeek(), 1, "Warm up", workout.getIndex(),getLiftIcon(workout.getLiftName()),new Date(),timerVal,-1);
            // The warm-up card is created checked.
            warmupCard.setCardChecked(true);
            // In deload week 4 the warm-up card is shown only when the BBB warm-up option is also
            // on; in every other week it is shown whenever warm-ups are enabled.
            if ((workout.getWeek() == 4) && warmupSetsBbb) {
                mainRows.add(warmupCard);
                workoutsLayout.addView(warmupCard);
            }
            if (workout.getWeek() != 4) {
                mainRows.add(warmupCard);
                workoutsLayout.addView(warmupCard);
            }
        }

        // Personal record and reps to beat
        float pr = LiftUtils.getLiftPr(workout.getLiftName(), appContext);
        // Reps to beat is counted from the third main set load against the lift's stored PR; only
        // the last slot loaded keeps its value in repsToBeatMain.
        repsToBeatMain = LiftUtils.getIncrementCount(workout.getSetLoads(appContext)[2], pr, this);
        float timerVal = WorkoutPrefs.getTimer(false, false, false, workout.getLiftName(), getApplicationContext());
        final WorkoutCard mainCard = new WorkoutCard(appContext, database, this);
        mainCard.setRoundingStep(WorkoutPrefs.getIncrement(workout.getLiftName(), appContext));
        // The supination label comes from the base class for this lift.
        mainCard.setSupinationText(getSupinationLabel(workout.getLiftName()));
        // Target text only appears in week 3, because getCycleTargetText returns an empty string
        // for other weeks.
        if (prefs.getBoolean("SHOW_CYCLE_TARGET_REPS", true))
            mainCard.setCycleTargetText(getCycleTargetText(workout));
        mainCard.setCollapsed(!allowOverride);
        mainCard.loadWorkout(workout.getLiftName(), workout.getSetLoads(appContext),
                workout.getReps(), -1, "", new boolean[]{false, false, false},
                false, workout.calcUpdatedMax(appContext), weightUnit,
                WorkoutPrefs.getBarWeight(appContext, workout.getLiftName()),
                workout.getCycleNr(), workout.getWeek(), 1, "Main",
                workout.getIndex(),getLiftIcon(workout.getLiftName()), new Date(),timerVal,-1);
        mainCard.setCardChecked(allowOverride);
        mainCard.setPersonalBest1RM(pr);
        // Marks the last main set as as-many-reps-as-possible, whose rep changes drive the joker
        // card and PR checks below.
        mainCard.setLastSetAmrap(true);
        // Joker sets
        jokerSets[index] = new WorkoutCard(appContext, database, this);
        // The card's position is looked up on each event instead of being captured now, because
        // warm-up removal, joker insertion or picked exercises can shift it.
        mainCard.setOnSet3ChangedListener(new WorkoutCard.Set3ChangedListener() {
            @Override
            public void onChanged(int set, int counter, boolean amrap) {
                int mainCardPos = workoutsLayout.indexOfChild(mainCard);
                updateJokerSet(set, counter, workout.getWeek(), index, mainCardPos);
            }
        });
        // Live update personal best
        final float[] best1rm = new float[]{pr};
        // Update joker sets on reps counter changed
        mainCard.setOnRepChangedListener(new WorkoutCard.RepChangedListener() {
            @Override
            public void onChanged(int set, int counter, String name, int rpe) {
                int mainCardPos = workoutsLayout.indexOfChild(mainCard);
                updateJokerSet(set, counter, workout.getWeek(), index, mainCardPos);
                // The joker card of the same slot receives PR updates triggered from the main
                // card.
                checkPersonalBest(name, rpe, workout, jokerSets[index]);
                if (rpe > best1rm[0]) {
                    best1rm[0] = rpe;
                    showSnackbar(getResources().getString(R.string.new1Rm) + ": " + rpe, R.color.message_info);
                }
            }
        });
        // The main card is attached immediately; joker cards are later inserted just after it.
        mainRows.add(mainCard);
        workoutsLayout.addView(mainCard);

        // The rounding step is set even when joker sets are off, because the card object always
        // exists.
        jokerSets[index].setRoundingStep(WorkoutPrefs.getIncrement(workout.getLiftName(), appContext));
        if (prefs.getBoolean("m_show_joker_sets", false)) {
            // Joker sets
            try {
                LiftUtils.getIncrementCount(workout.getJokerLoads(appContext)[workout.getJokerLoads(appContext).length - 1],
                        LiftUtils.getLiftPr(workout.getLiftName(), appContext), this);
            } catch (Exception ex) {
                Log.e(WorkoutPrefs.PROGRAM_NAME, "Error calculating Joker");
            }
            // The joker card uses the same rest-time flags as the main sets.
            timerVal = WorkoutPrefs.getTimer(false,false, false, workout.getLiftName(), getApplicationContext());
            jokerSets[index].setCollapsed(!allowOverride);
            jokerSets[index].loadWorkout(
                    workout.getLiftName(), workout.getJokerLoads(appContext),
                    workout.getJokerReps(appContext), -1, "", new boolean[]{false, false, false}, false,
                    workout.calcUpdatedMax(appContext), weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, workout.getLiftName()),
                    workout.getCycleNr(), workout.getWeek(), 1,
                    "Joker sets", workout.getIndex(), getLiftIcon(workout.getLiftName()), new Date(), timerVal,-1);
            // Rep changes on joker sets run the same PR check and snackbar logic as the main card.
            jokerSets[index].setOnRepChangedListener(new WorkoutCard.RepChangedListener() {
                @Override
                public void onChanged(int set, int counter, String name, int rpe) {
                    checkPersonalBest(name, rpe, workout, jokerSets[index]);
                    if (rpe > best1rm[0]) {
                        best1rm[0] = rpe;
                        showSnackbar(getResources().getString(R.string.new1Rm) + ": " + rpe, R.color.message_info);
                    }
                }
            });
            // The joker card joins mainRows here, so it is saved, shared and restored even while
            // it is off screen.
            mainRows.add(jokerSets[index]);
            workoutsLayout.addView(jokerSets[index], workoutsLayout.getChildCount());

            // Appending the card and then removing it at once records its end position in
            // jokerIndex and leaves it detached; jokerShown stays false until updateJokerSet
            // inserts it after the main card.
            jokerIndex[index] = workoutsLayout.indexOfChild(jokerSets[index]);
            workoutsLayout.removeViewAt(jokerIndex[index]);
        }

        // Pyramid
        if (prefs.getBoolean("m_show_pyramid", false)) {
            // Pyramid loads are converted to a float array with LiftUtils.toFloatArray before
            // loading, and only two checked flags are passed.
            timerVal = WorkoutPrefs.getTimer(false,false,false,workout.getLiftName(),getApplicationContext());
            final WorkoutCard pyramid = new WorkoutCard(appContext, database, this);
            pyramid.setRoundingStep(WorkoutPrefs.getIncrement(workout.getLiftName(), appContext));
            pyramid.setCollapsed(!allowOverride);
            pyramid.loadWorkout(
                    workout.getLiftName(), LiftUtils.toFloatArray(workout.getPyramidLoads(appContext)),
                    workout.getPyramidRepCounts(appContext), -1, "",
                    new boolean[]{false, false}, false,
                    workout.calcUpdatedMax(appContext), weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, workout.getLiftName()),
                    workout.getCycleNr(), workout.getWeek(), 1, "Pyramid",
                    workout.getIndex(), getLiftIcon(workout.getLiftName()), new Date(),timerVal,-1);
            pyramid.setCardChecked(allowOverride);
            mainRows.add(pyramid);
            workoutsLayout.addView(pyramid);
        }

        // First set last
        if (prefs.getBoolean("m_show_fsl_sets", false)) {
            // First set last uses the first main-set load (index 0) of either the override lift or
            // the slot's own plan. For example, set loads starting at 100 with default preferences
            // give five sets of 8 at 100.
            timerVal = WorkoutPrefs.getTimer(false,false,true,workout.getLiftName(),getApplicationContext());
            WorkoutPlan selectedWorkout = getLiftOverride(workout.getLiftName(), false, workout.getCycleNr(), workout.getWeek());
            // A null override, whether from "-" or from the same lift, falls back to the slot's
            // main plan.
            if (selectedWorkout == null) {
                selectedWorkout = (index == 0) ? mainWorkout1 : mainWorkout2;
            }
            if (selectedWorkout != null) {
                float load = selectedWorkout.getSetLoads(appContext)[0];
                // The AMRAP mode fixes a single set of 10; otherwise m_fsl_reps and m_fsl_sets
                // apply, defaulting to 8 reps over 5 sets.
                int fslReps = 10;
                int fslSets = 1;
                if (!prefs.getBoolean("m_is_AMRAP", false)) {
                    fslReps = prefs.getInt("m_fsl_reps", 8);
                    fslSets = prefs.getInt("m_fsl_sets", 5);
                }
                float[] weights = new float[fslSets];
                int[] reps = new int[fslSets];
                boolean[] checked = new boolean[fslSets];
                for (int i = 0; i < fslSets; i++) {
                    weights[i] = load;
                    reps[i] = fslReps;
                    checked[i] = false;
                }
                // This card takes its name, max, bar weight, cycle and week from the selected
                // plan, which may be a different lift from the slot's own.
                WorkoutCard fsl = new WorkoutCard(appContext, database, this);
                fsl.setCollapsed(!allowOverride);
                fsl.loadWorkout(selectedWorkout.getLiftName(), weights, reps, -1, "", checked, false,
                        selectedWorkout.calcUpdatedMax(appContext), weightUnit,
                        WorkoutPrefs.getBarWeight(appContext, selectedWorkout.getLiftName()),
                        selectedWorkout.getCycleNr(), selectedWorkout.getWeek(), 1, "First Set Last", selectedWorkout.getIndex(), getLiftIcon(selectedWorkout.getLiftName()), new Date(), timerVal,-1);
                fsl.setCardChecked(allowOverride);
                mainRows.add(fsl);
                workoutsLayout.addView(fsl);
            }
        }

        // Second set last
        if (prefs.getBoolean("m_show_ssl_sets", false)) {
            // Second set last mirrors the first-set-last block but uses the second main-set load
            // (index 1) and its own SSL preference keys.
            timerVal = WorkoutPrefs.getTimer(false,false,true,workout.getLiftName(),getApplicationContext());
            WorkoutPlan selectedWorkout = getLiftOverride(workout.getLiftName(), true, workout.getCycleNr(), workout.getWeek());
            if (selectedWorkout == null) {
                selectedWorkout = (index == 0) ? mainWorkout1 : mainWorkout2;
            }
            if (selectedWorkout != null) {
                // For example, set loads of [100, 110, 120] give 110 for every SSL set.
                float load = selectedWorkout.getSetLoads(appContext)[1];
                int sslReps = 10;
                int sslSets = 1;
                // m_is_ssl_AMRAP gives one set of 10; otherwise m_ssl_reps and m_ssl_sets apply,
                // defaulting to 8×5.
                if (!prefs.getBoolean("m_is_ssl_AMRAP", false)) {
                    sslReps = prefs.getInt("m_ssl_reps", 8);
                    sslSets = prefs.getInt("m_ssl_sets", 5);
                }
                float[] weights = new float[sslSets];
                int[] reps = new int[sslSets];
                boolean[] checked = new boolean[sslSets];
                for (int i = 0; i < sslSets; i++) {
                    weights[i] = load;
                    reps[i] = sslReps;
                    checked[i] = false;
                }
                WorkoutCard ssl = new WorkoutCard(appContext, database, this);
                ssl.setCollapsed(!allowOverride);
                ssl.loadWorkout(selectedWorkout.getLiftName(), weights, reps, -1, "", checked, false,
                        selectedWorkout.calcUpdatedMax(appContext), weightUnit,
                        WorkoutPrefs.getBarWeight(appContext, selectedWorkout.getLiftName()),
                        selectedWorkout.getCycleNr(), selectedWorkout.getWeek(), 1, "Second Set Last", selectedWorkout.getIndex(), getLiftIcon(selectedWorkout.getLiftName()), new Date(), timerVal,-1);
                ssl.setCardChecked(allowOverride);
                mainRows.add(ssl);
                workoutsLayout.addView(ssl);
            }
        }
        // Custom down set
        addCustomDownSet(-1, workout);
        // Up to two simplest strength cards follow, for the lift's custom names with false and
        // then true; an empty name skips its card.
        if (prefs.getBoolean("PREFS_SHOW_SIMPLEST_STRENGTH_SETS",false)) {
            String name = LiftUtils.getLiftCustomName(workout.getLiftName(), false, appContext);
            if (!name.equals("")) {
                int w = 0;
                AdditionalExercise exercise = database.getAdditionalWorkoutInfo(name);
                // The rest time comes from the additional exercise entry when it exists; otherwise
                // timerVal keeps whatever the previous card in this method used.
                if (exercise != null) timerVal = exercise.getRestTime();
                float barWeight = WorkoutPrefs.getBarWeight(appContext, "");
                boolean[] done = new boolean[]{false, false, false};
                // Reps come from getDefaultReps for the plan's week, and weights come from
                // getBbbSetWeights applied to the current one-rep max and its increment.
                int[] reps = getDefaultReps(workout);
                // The boolean argument differs between the two cards (false here, true below), so
                // each reads its own max.
                float tMax = LiftUtils.getCurrentOneRm(workout.getLiftName(), getApplicationContext(), workout.getCycleNr(), false);
                float oneRmIncrement = LiftUtils.getOneRmIncrement(workout.getLiftName(), getApplicationContext());
                // These cards pass 0 as the thirteenth argument and an empty category, unlike the
                // 5/3/1 cards, which pass 1 and a named category.
                float[] weights = LiftUtils.getBbbSetWeights(tMax, oneRmIncrement, appContext, workout.getWeek());
                WorkoutCard simplestStr = new WorkoutCard(appContext, database, this);
                simplestStr.setCollapsed(!allowOverride);
                simplestStr.loadWorkout(name, weights, reps, -1, "", done, false,
                        tMax, weightUnit,
                        barWeight,
                        workout.getCycleNr(), workout.getWeek(), w, "", workout.getIndex(), -1, new Date(), timerVal, -1);
                simplestStr.setCardChecked(allowOverride);
                mainRows.add(simplestStr);
                workoutsLayout.addView(simplestStr);
            }
            // The second custom name is handled the same way as the first.
            name = LiftUtils.getLiftCustomName(workout.getLiftName(), true, appContext);
            if (!name.equals("")) {
                int w = 0;
                AdditionalExercise exercise = database.getAdditionalWorkoutInfo(name);
                if (exercise != null) timerVal = exercise.getRestTime();
                float barWeight = WorkoutPrefs.getBarWeight(appContext, "");
                boolean[] done = new boolean[]{false, false, false};
                int[] reps = getDefaultReps(workout);
                float tMax = LiftUtils.getCurrentOneRm(workout.getLiftName(), getApplicationContext(), workout.getCycleNr(),true);
                float oneRmIncrement = LiftUtils.getOneRmIncrement(workout.getLiftName(), getApplicationContext());
                float[] weights = LiftUtils.getBbbSetWeights(tMax, oneRmIncrement, appContext, workout.getWeek());
                WorkoutCard simplestStr = new WorkoutCard(appContext, database, this);
                simplestStr.setCollapsed(!allowOverride);
                simplestStr.loadWorkout(name, weights, reps, -1, "", done, false,
                        tMax, weightUnit,
                        barWeight,
                        workout.getCycleNr(), workout.getWeek(), w, "", workout.getIndex(), -1, new Date(), timerVal, -1);
                simplestStr.setCardChecked(allowOverride);
                mainRows.add(simplestStr);
                workoutsLayout.addView(simplestStr);
            }
        }

    }

    /**
     * Appends one card per assistance exercise for the day, or hides the add button when
     * assistance is turned off. It reads cycleNr, weekNr and workoutId, so it must run after the
     * main lifts are loaded.
     */
    @SuppressLint("RestrictedApi")
    private void addAssistantWorkouts(int day) {
        if (prefs.getBoolean("SHOW_ASSISTANCE_WORKOUTS", true)) {
            // Add assistant workouts
            List<String> assistantLifts = new ArrayList<>();
            // Routine 2 reads the per-day three-day list and routine 6 reads the A/B list by
            // title; any other routine keeps the empty list.
            if (routineId == 2) {
                assistantLifts = getAssistantExercises(day);
            } else {
                if (routineId == 6) {
                    assistantLifts = getAbExercises(title);
                }
            }
            if (assistantLifts.isEmpty() || ((assistantLifts.size() == 1) && assistantLifts.get(0) == "")) {
                // Do nothing
            } else {
                // Each name is resolved through the database's additional-exercise table, and
                // names with no entry are skipped.
                for (int i = 0; i < assistantLifts.size(); i++) {
                    final AdditionalExercise exercise = database.getAdditionalWorkoutInfo(assistantLifts.get(i));
                    if (exercise == null) {
                        continue;
                    }

                    String name = exercise.getName();
                    // Default cards repeat the exercise's weight and reps once per configured set.
                    float[] weights = new float[exercise.getSetCount()];
                    for (int j = 0; j < exercise.getSetCount(); j++) {
                        weights[j] = exercise.getWeight();
                    }
                    int[] reps = new int[exercise.getSetCount()];
                    for (int j = 0; j < exercise.getSetCount(); j++) {
                        reps[j] = exercise.getReps();
                    }
                    // Percentage based loads follow the main lift scheme
                    if(exercise.getScheme()==-1) {
                        // Scheme -1 replaces the defaults with three percentage-based sets. The
                        // base is the stored weight plus one step per completed cycle; for
                        // example, weight 50, step 2.5 and cycle 3 give 50 + 2 × 2.5 = 55, which
                        // calculateSetWeights then scales.
                        reps = new int[3];
                        weights = new float[3];
                         calculateSetWeights(reps, weights, exercise.getWeight() + (cycleNr - 1) * exercise.getStepSize(),weekNr);
                        LiftUtils.getIncrementCount(weights[2], database.getMaxOneRM(exercise.getName()), this);
                    }else {
                        // When USE_PREVIOUS_ASSISTANT_INFO<name> is on (the default) and stored
                        // info exists, the last logged weights and reps replace the defaults,
                        // including their set count.
                        if (!prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + assistantLifts.get(i), true)) {
                                                /*
                                                 * use default values.
                                                 */
                        } else {
                                                /*
                                                 * use previous values.
                                                 */
                            AssistantInfo info = database.getExercise(assistantLifts.get(i));
                            if (info != null) {
                                weights = LiftUtils.toFloatArray(info.getWeights());
                                reps = info.getReps();
                            }
                        }
                    }
                    // The checked array is sized from reps, which may have come from stored info
                    // of a different length.
                    boolean[] checked = new boolean[reps.length];
                    for (int j = 0; j < reps.length; j++) {
                        checked[j] = false;
                    }
                    final WorkoutCard card = new WorkoutCard(appContext, database, this);
                    //get increment from card configuration or prefs
                    card.setRoundingStep(WorkoutPrefs.getIncrement(exercise.getName(), appContext));
                    //get increment from additional workout configuration
                    float roundingStep = exercise.getStepSize();
                    // The exercise's own step size replaces the increment set just above; a zero
                    // or negative step falls back to 0.5.
                    if (roundingStep <= 0){
                        roundingStep = (float) 0.5;
                    }
                    card.setRoundingStep(roundingStep);
                    float rawBarWeight=0;
                    // A bar weight of -1 on the exercise means the lift's bar weight from
                    // preferences is used.
                    if(exercise.getBarWeight()==-1)
                         rawBarWeight = WorkoutPrefs.getBarWeight(this, exercise.getName());
                    else
                        rawBarWeight = exercise.getBarWeight();
                    // Assistance cards pass max 0, the activity's current cycle, week and
                    // workoutId, and the exercise's own rest time.
                    card.loadWorkout(name, weights, reps, -1, "", checked, false, 0, weightUnit,
                            rawBarWeight,cycleNr, weekNr, 0, "", workoutId, -1, new Date(),exercise.getRestTime(),-1);
                    card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                        @Override
                        public void onRemoved() {
                                // Removal also updates the stored list for the day being shown, so
                                // the exercise stays gone on later visits.
                                workoutsLayout.removeView(card);
                                mainRows.remove(card);
                                // Removing the card also removes the exercise from the stored
                                // assistance list that this day reads.
                                if (routineId == 2) {
                                    // Days 1 and 2 keep their own key and any other day maps to
                                    // the day-3 key, the same fallthrough getAssistantExercises
                                    // uses.
                                    removeFromAssistanceList("THREE_DAY_SPIT_TEMP_ASS_DAY_" + (day == 1 || day == 2 ? day : 3), getAssistantExercises(day), exercise.getName());
                                } else {
                                    // A/B removal writes to the day-2 key for title "B" and to the
                                    // day-1 key for any other title.
                                    removeFromAssistanceList(title.equals("B") ? "A_B_A_B_A_B_ASS_DAY_2" : "A_B_A_B_A_B_ASS_DAY_1", getAbExercises(title), exercise.getName());
                                }

                        }
                    });
                    card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                        @Override
                        public void onChanged(float w, String name, int rep) {
                            onLiftSetChecked(w);
                        }
                    });
                    mainRows.add(card);
                    workoutsLayout.addView(card);
                }
            }
        } else {
            // With assistance turned off, the add button is hidden, so exercises cannot be picked
            // for this screen.
            FloatingActionButton addFab = (FloatingActionButton) findViewById(R.id.addfab);
            addFab.setVisibility(View.GONE);
        }

    }

    /**
     * Loads up to three lifts for the three-day split. Day-1 keys and defaults (military press,
     * deadlift, military press for BBB) apply to any dayNr other than 2 or 3; day 2 defaults to
     * bench press, no second lift and squat; day 3 to squat, no second lift and bench press. "-"
     * disables a slot.
     */
    private void loadMainWorkouts() {
        String liftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN1, WorkoutConstants.EXERCISE_MILITARY_PRESS);
        if (liftName.equals("-")) liftName = null;
        String secondLiftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN2,WorkoutConstants.EXERCISE_DEAD_LIFT);
        if (secondLiftName.equals("-")) secondLiftName = null;
        String bbbLiftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_BBB, WorkoutConstants.EXERCISE_MILITARY_PRESS);
        if (bbbLiftName.equals("-")) bbbLiftName = null;
        if (dayNr == 2) {
            liftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN1, WorkoutConstants.EXERCISE_BENCH_PRESS);
            if (liftName.equals("-")) liftName = null;
            secondLiftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN2,"-");
            if (secondLiftName.equals("-")) secondLiftName = null;
            bbbLiftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_BBB, WorkoutConstants.EXERCISE_SQUAT);
            if (bbbLiftName.equals("-")) bbbLiftName = null;
        } else if (dayNr == 3) {
            liftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN1, WorkoutConstants.EXERCISE_SQUAT);
            if (liftName.equals("-")) liftName = null;
            secondLiftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN2,"-");
            if (secondLiftName.equals("-")) secondLiftName = null;
            bbbLiftName = prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_BBB, WorkoutConstants.EXERCISE_BENCH_PRESS);
            if (bbbLiftName.equals("-")) bbbLiftName = null;
        }
        if (liftName != null) {
            mainWorkout1 = createWorkout(liftName);
        }
        if (secondLiftName != null) {
            mainWorkout2 = createWorkout(secondLiftName);
        }
        if (bbbLiftName != null) {
            bbbWorkout = createWorkout(bbbLiftName);
        }
        // cycleNr, weekNr and workoutId end up holding the second main lift's values when both
        // slots are set.
        if (mainWorkout1 != null) {
            cycleNr = mainWorkout1.getCycleNr();
            weekNr = mainWorkout1.getWeek();
            workoutId = mainWorkout1.getIndex();
            addMainWorkout(mainWorkout1, 0);
        }
        if (mainWorkout2 != null) {
            cycleNr = mainWorkout2.getCycleNr();
            weekNr = mainWorkout2.getWeek();
            workoutId = mainWorkout2.getIndex();
            addMainWorkout(mainWorkout2, 1);
        }
        // The BBB card goes after both main-lift groups and before the assistance cards.
        if (bbbWorkout != null) {
            addBbbWorkout(bbbWorkout);
        }
        // Every card in mainRows gets the set-checked listener, including joker cards not
        // currently in the layout; assistance cards added later set their own.
        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float w, String name, int rep) {
                    onLiftSetChecked(w);
                }
            });
        }
    }
    /**
     * A/B counterpart of loadMainWorkouts with two slots and no BBB card. Title A defaults to
     * squat and bench press, title B to deadlift and military press, and any other title leaves
     * both lift names null.
     */
    private void loadWorkoutsForDay(String dayTitle) {
        String liftName = null;
        String secondLiftName = null;
        if (dayTitle.equals("A")){
            liftName = prefs.getString(WorkoutConstants.TEMPLATE_ABABAB_DAY1_MAIN1,WorkoutConstants.EXERCISE_SQUAT);
            if (liftName.equals("-")) liftName = null;
            secondLiftName = prefs.getString(WorkoutConstants.TEMPLATE_ABABAB_DAY1_MAIN2,WorkoutConstants.EXERCISE_BENCH_PRESS);
            if (secondLiftName.equals("-")) secondLiftName = null;
        }
        if (dayTitle.equals("B")){
            liftName = prefs.getString(WorkoutConstants.TEMPLATE_ABABAB_DAY2_MAIN1,WorkoutConstants.EXERCISE_DEAD_LIFT);
            if (liftName.equals("-")) liftName = null;
            secondLiftName = prefs.getString(WorkoutConstants.TEMPLATE_ABABAB_DAY2_MAIN2,WorkoutConstants.EXERCISE_MILITARY_PRESS);
            if (secondLiftName.equals("-")) secondLiftName = null;
        }
        // Only slots with a lift name create a plan; a null name leaves that slot's field
        // untouched.
        if (liftName != null) mainWorkout1 = createWorkout(liftName);
        if (secondLiftName != null) mainWorkout2 = createWorkout(secondLiftName);

        if (mainWorkout1 != null){
            cycleNr = mainWorkout1.getCycleNr();
            weekNr = mainWorkout1.getWeek();
            workoutId = mainWorkout1.getIndex();
            addMainWorkout(mainWorkout1, 0);
        }
        if (mainWorkout2 != null){
            cycleNr = mainWorkout2.getCycleNr();
            weekNr = mainWorkout2.getWeek();
            workoutId = mainWorkout2.getIndex();
            addMainWorkout(mainWorkout2, 1);
        }
        // Checked sets of all main-lift cards report to onLiftSetChecked, as in loadMainWorkouts.
        for (int i = 0; i < mainRows.size(); i++) {
            mainRows.get(i).setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float w, String name, int rep) {
                    onLiftSetChecked(w);
                }
            });
        }
    }
    /**
     * Wires the done and skip buttons to the same two-press pattern, which shares confirmPending.
     */
    private void setupButtons() {
        Button doneButton = (Button) findViewById(R.id.radio_button_completed);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press only shows a reminder and arms confirmPending for 4 seconds; a second
                // press within that time saves the workout as completed (offset 0) and closes.
                if(confirmPending){
                    saveWorkout(0);
                    // After saving, the ongoing-workout preferences and database rows are cleared,
                    // so restoreWorkouts finds nothing to resume.
                    SharedPreferences sp = getSharedPreferences("ONGOINGWORKOUT", Context.MODE_PRIVATE);
                    sp.edit().clear().apply();
                    database.deleteOngoingWorkouts();
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.workout_saved, Toast.LENGTH_SHORT);
                    // Custom toast views can be missing on newer Android versions, so any styling
                    // failure is caught and the plain toast still shows.
                    try {
                        toast.getView().setBackgroundResource(R.drawable.message_confirm);
                        toast.setGravity(Gravity.CENTER, 0, 200);
                    } catch (Exception ex) {
                    }
                    toast.show();
                    finish();
                }
                if (!confirmPending)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
                    try {
                        toast.getView().setBackgroundResource(R.drawable.message_info);
                        toast.setGravity(Gravity.CENTER, 0, 200);
                    } catch (Exception ex) {
                    }
                    toast.show();
                }
                // Each press re-arms the flag and posts its own reset, so a reset posted by an
                // earlier press can clear the flag less than four seconds after a later one.
                confirmPending=true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmPending=false;
                    }
                }, 4000);
            }
        });
        // Skip works like done but saves with offset 1 and closes without a confirmation toast; a
        // done press followed by skip within four seconds saves as skipped.
        Button removeButton = (Button) findViewById(R.id.radio_button_skipped);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmPending){
                    saveWorkout(1);
                    SharedPreferences sp = getSharedPreferences("ONGOINGWORKOUT", Context.MODE_PRIVATE);
                    sp.edit().clear().apply();
                    database.deleteOngoingWorkouts();
                    finish();
                }
                if (!confirmPending)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
                    try {
                        toast.getView().setBackgroundResource(R.drawable.message_info);
                        toast.setGravity(Gravity.CENTER, 0, 200);
                    } catch (Exception ex) {
                    }
                    toast.show();
                }
                confirmPending=true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmPending=false;
                    }
                }, 4000);
            }
        });
    }
    /**
     * Appends the custom down set card when SHOW_CUSTOM_DOWN_SET is on and getCustomDownSet
     * returns a plan; the card's title comes from CUSTOM_DOWN_SET_NAME.
     */
    private void addCustomDownSet(int index, WorkoutPlan workout) {
        if (prefs.getBoolean("SHOW_CUSTOM_DOWN_SET", false)) {
            WorkoutPlan customDownSet = getCustomDownSet(workout);
            if (customDownSet == null) return;
            float timerVal = WorkoutPrefs.getTimer(false,false,true,customDownSet.getLiftName(),getApplicationContext());
            WorkoutCard customCard = new WorkoutCard(appContext, database, this);
            customCard.setCollapsed(!allowOverride);
            // Loads and reps come from the down-set plan's own getCustomDownSetLoads and
            // getCustomDownSetReps, and the plan may be a different lift from the main one.
            customCard.loadWorkout(customDownSet.getLiftName(),
                    customDownSet.getCustomDownSetLoads(appContext),
                    customDownSet.getCustomDownSetReps(appContext),
                    -1, "", new boolean[]{false, false, false}, false,
                    customDownSet.calcUpdatedMax(appContext), weightUnit,
                    WorkoutPrefs.getBarWeight(appContext, customDownSet.getLiftName()),
                    customDownSet.getCycleNr(), customDownSet.getWeek(), 1,
                    prefs.getString("CUSTOM_DOWN_SET_NAME", "Custom down set"),
                    customDownSet.getIndex(), getLiftIcon(customDownSet.getLiftName()),new Date(),timerVal,-1);

            customCard.setCardChecked(allowOverride);
            mainRows.add(customCard);
            workoutsLayout.addView(customCard);
        }
    }
    /**
     * Fills the caller's three-element reps and weights arrays in place for percentage-based
     * assistance. The base is first reduced to a training max, reps follow the rep scheme and
     * week, and each weight is a percentage of that training max rounded with step 5.
     */
    private void calculateSetWeights(int[] reps, float[] weights,float base,int week)
    {
        float maxOneRm = base;
        int week1s1 = 65, week1s2=75, week1s3=85, week2s1=70,week2s2=80, week2s3=90, week3s1=75, week3s2=85, week3s3=95;
        int repScheme = prefs.getInt("PREFS_KEY_REP_SCHEME", 0);
        int configuredPct = 90;
        // A non-numeric percentage preference keeps the default of 90 instead of throwing.
        try { configuredPct = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90")); } catch (Exception ignored) { }
        int[] percentages = new int[3];
        // For example, a base of 100 with 90 percent gives a training max of 90.0; float
        // multiplication happens before the division, so the fraction is kept.
        maxOneRm = maxOneRm * configuredPct/100;
        // Scheme 0 gives 5/5/5, 3/3/3 and 5/3/1 for weeks 1 to 3. Scheme 1 swaps the first two
        // weeks, and scheme 2 uses 8/8/8, 6/6/6 and 8/6/3. Any other week gives 5/5/5, and any
        // other scheme leaves reps as passed in.
        if (repScheme == 0) {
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
        } else if (repScheme == 1) {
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
        } else if (repScheme == 2) {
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
        //set loads scheme selection
        switch (weekNr) {
            // The percentage table is selected by the weekNr field; a value outside 1 to 4 leaves
            // all three percentages at 0.
            case 1: {
                percentages[0] = prefs.getInt("m_week1_set1_value", week1s1);
                percentages[1] = prefs.getInt("m_week1_set2_value", week1s2);
                percentages[2] = prefs.getInt("m_week1_set3_value", week1s3);
                break;
            }
            case 2: {
                percentages[0] = prefs.getInt("m_week2_set1_value", week2s1);
                percentages[1] = prefs.getInt("m_week2_set2_value", week2s2);
                percentages[2] = prefs.getInt("m_week2_set3_value", week2s3);
                break;
            }
            case 3: {
                percentages[0] = prefs.getInt("m_week3_set1_value", week3s1);
                percentages[1] = prefs.getInt("m_week3_set2_value", week3s2);
                percentages[2] = prefs.getInt("m_week3_set3_value", week3s3);
                break;
            }
            case 4: {
                percentages[0] = prefs.getInt("m_DeloadPercentage_1",40);
                percentages[1] = prefs.getInt("m_DeloadPercentage_2",50);
                percentages[2] = prefs.getInt("m_DeloadPercentage_3",60);
                break;
            }
        }
        // Worked example: a training max of 90 in week 1 with default 85 percent for set 3 gives
        // 76.5 before roundToStep applies step 5.
        for (int i = 0; i<3; i++) {
            float percentage = percentages[i];
            weights[i]=roundToStep(percentage*maxOneRm/100,5);
        }


    }
    /**
     * Returns the stored assistance names for a three-day split day: day 1, day 2, and any other
     * day under the day-3 key. Each default is a pair of names joined with LiftUtils.joinStrings.
     */
    private ArrayList<String> getAssistantExercises(int day) {
        String exerciseSelection;
        if (day == 1) {
            exerciseSelection = prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_1", LiftUtils.joinStrings(new String[]{
                    "Dumbbell row", "Chin-ups"}));
            // Wrapping the split array in a new ArrayList gives a resizable copy that
            // removeFromAssistanceList can shrink.
            return new ArrayList<>(Arrays.asList(LiftUtils.splitList(exerciseSelection)));
        }
        if (day == 2) {
            exerciseSelection = prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_2", LiftUtils.joinStrings(new String[]{
                    "Incline bench press", "Dumbbell bench press"}));
            return new ArrayList<>(Arrays.asList(LiftUtils.splitList(exerciseSelection)));
        }
        exerciseSelection = prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_3", LiftUtils.joinStrings(new String[]{
                "Front squat", "Hack squat"}));
        return new ArrayList<>(Arrays.asList(LiftUtils.splitList(exerciseSelection)));
    }
    /**
     * A/B assistance lists: "B" reads the day-2 key, "A" reads the day-1 key, and any other title
     * gets an empty list.
     */
    private ArrayList<String> getAbExercises(String day){
        if (day.equals("B")){
       String exerciseSelection = prefs.getString("A_B_A_B_A_B_ASS_DAY_2", LiftUtils.joinStrings(new String[]{
                    "Dumbbell row", "Chin-ups"}));
            return new ArrayList<>(Arrays.asList(LiftUtils.splitList(exerciseSelection)));
        }
        if (day.equals("A")) {
            String exerciseSelection = prefs.getString("A_B_A_B_A_B_ASS_DAY_1", LiftUtils.joinStrings(new String[]{
                    "Incline bench press", "Dumbbell bench press"}));
            return new ArrayList<>(Arrays.asList(LiftUtils.splitList(exerciseSelection)));
        }
        else {
            return new ArrayList<>();

        }
    }
    @Override
    protected void shareWorkout() {
        // Builds a plain-text summary and opens the share sheet. It uses mainWorkout1 when loaded,
        // else the saved cycle and week, and it shares only when at least one card has a non-empty summary.
        String shareText = "Kestrel Labs Five3One logger \n";
        shareText += "-------------------------------\n\n";
        shareText += LiftUtils.formatDate(workoutDate) + "\n";
        // The header uses mainWorkout1's cycle and week when it exists, else the cycleNr and
        // weekNr fields, which still hold -1 if no main lift loaded.
        shareText += getString(R.string.cycle_nr) + ": " + (mainWorkout1 != null ? mainWorkout1.getCycleNr() : cycleNr) + "  " + getString(R.string.week_nr) + ": " + (mainWorkout1 != null ? mainWorkout1.getWeek() : weekNr) + "\n\n";
        int nrRows = 0;
        for (int i = 0; i < mainRows.size(); i++) {
            // Each card, including detached joker cards in mainRows, contributes its own summary,
            // and nrRows counts the cards included.
            String summary = mainRows.get(i).buildSummary();
            if (summary != "") {
                shareText += summary;
                nrRows++;
            }
        }
        shareText += "-------------------------------\n";
        shareText += "531 logger app by Kestrel Labs\n";
        if (nrRows == 0) {
            showSnackbar("No sets performed yet!", R.color.message_info);
        }
        else {
            // ACTION_SEND with a text/plain type opens the system share targets for the summary
            // text.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }
    /**
     * Handles three request codes: 95 closes the session when the result is 96, 201 reloads
     * workout preferences, and 9000 adds the exercise returned by the picker as a new card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 95) {
            // Cancel the workout and close this screen
            if (resultCode == 96 ) {
                // Result 96 is passed on to this activity's caller, and the ongoing session is
                // cleared before finishing.
                setResult(96);
                SharedPreferences sp = getSharedPreferences("ONGOINGWORKOUT", Context.MODE_PRIVATE);
                sp.edit().clear().apply();
                database.deleteOngoingWorkouts();
                this.finish();
            }
            return;
        } else if (requestCode == 201) {
            WorkoutPrefs.loadPreferences(getApplicationContext());
            return;
        } else if (requestCode == 9000) {
            // The picker can return without data, for example when backed out of, and nothing is
            // added then.
            if (data == null) return;
            Bundle info = data.getExtras();
            String exerciseName  = info.getString("EXERCISE_NAME");
            final AdditionalExercise exercise = database.getAdditionalWorkoutInfo(exerciseName);


            // Picked exercises use the same weight and rep rules as addAssistantWorkouts: uniform
            // defaults, three percentage sets for scheme -1, or the last stored info when the
            // previous-info option is on.
            float[] weights = new float[exercise.getSetCount()];
            Arrays.fill(weights, exercise.getWeight());
            int[] reps = new int[exercise.getSetCount()];
            Arrays.fill(reps, exercise.getReps());
            if(exercise.getScheme()==-1) {
                reps = new int[3];
                weights = new float[3];
                // The base grows one step per completed cycle before calculateSetWeights applies
                // the percentages; for example, weight 40, step 5 and cycle 2 give 45.
                calculateSetWeights(reps, weights, exercise.getWeight() + (cycleNr - 1) * exercise.getStepSize(),weekNr);

            }else {
                if (!prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + exerciseName, true)) {
                        /*
                         * use default values.
                         */
                } else {
                        /*
                         * use previous values.
                         */
                    AssistantInfo assistantInfo = database.getExercise(exerciseName);
                    if (assistantInfo != null) {
                        weights = LiftUtils.toFloatArray(assistantInfo.getWeights());
                        reps = assistantInfo.getReps();
                    }
                }
            }
            boolean[] checked = new boolean[reps.length];
            for (int j = 0; j < reps.length; j++) {
                checked[j] = false;
            }
            final WorkoutCard card = new WorkoutCard(appContext, database, this);
            //get increment from additional workout configuration
            float roundingStep = exercise.getStepSize();
            // Only the exercise's own step size sets rounding here, with 0.5 when that step is
            // zero or negative; the lift increment from preferences is not applied first.
            if (roundingStep <= 0){
                roundingStep = (float) 0.5;
            }
            card.setRoundingStep(roundingStep);
            float rawBarWeight;
            if(exercise.getBarWeight()==-1)
                rawBarWeight = WorkoutPrefs.getBarWeight(this,exercise.getName());
            else
                rawBarWeight=exercise.getBarWeight();
            // The card carries the activity's current cycle, week and workoutId, matching the
            // assistance cards built at start.
            card.loadWorkout(exercise.getName(), weights, reps, -1, "", checked, false, 0, weightUnit,
                    rawBarWeight,
                    cycleNr, weekNr, 0, "", workoutId, -1, new Date(),exercise.getRestTime(),-1);
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float w, String name, int rep) {
                    onLiftSetChecked(w);
                }
            });
            // Picked cards can be removed from the screen and mainRows; unlike the day's
            // assistance cards, removing one leaves the stored assistance lists unchanged.
            card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                @Override
                public void onRemoved() {
                    workoutsLayout.removeView(card);
                    mainRows.remove(card);
                }
            });
            // The new card is appended unchecked at the bottom of the layout.
            card.setCardChecked(false);
            mainRows.add(card);
            workoutsLayout.addView(card);
            // Posting the scroll defers it until the new card has been laid out, so scrolling to
            // the bottom includes it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            // Marks the session as changed after an exercise is added.
            workoutChanged = true;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads options needed before any card is built: the beginner template flag, which changes
        // createWorkout on day 3, and the training-max percentage used for cycle targets.
        beginnerTemplate = prefs.getBoolean("PREFS_KEY_BEGINNER_TEMPLATE_3DAY", false);
        maxPercentage = Integer.parseInt(prefs.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));
        // Setup versions above 11.2 turn on the alternate cycle-target calculation.
        if (prefs.getFloat(WorkoutConstants.PREF_SETUP_VERSION,11f)>11.2)
        {
            useAlternateRounding=true;
        }
        // Load day, routine and title from the intent
        if (getIntent().getExtras() != null) {
            // The intent supplies the day, routine and title; with no extras the field defaults
            // stay, which are routine 2 and title "A".
            dayNr = getIntent().getExtras().getInt("DAY");
            routineId = getIntent().getExtras().getInt(WorkoutConstants.PREF_ROUTINE_ID);
            title= getIntent().getExtras().getString("PREFS_INTENT_KEY_TITLE");
        }
        // On recreation the saved date, routine and title take precedence over the intent extras.
        if(savedInstanceState!=null)
        {
            try {
                workoutDate = LiftUtils.parseDate(savedInstanceState.getString("DATE"));
                routineId = savedInstanceState.getInt("mRoutineID");
                title = savedInstanceState.getString("mTitle");
            } catch (Exception ex) {
            }
        }
        // Set title
        setTitle(title);
        View warmupHeader = this.findViewById(R.id.workouts_header_card);
        warmupHeader.setVisibility(View.GONE);
        workoutsLayout = this.findViewById(R.id.workouts_llv);
        // The second lookup replaces the first, so workoutsLayout is the assistants list view that
        // receives every card.
        workoutsLayout = this.findViewById(R.id.assistants_workouts_llv);
        //load prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Weight unit preference "1" switches cards to kilograms; other values leave the base
        // class unit unchanged.
        if (prefs.getString("PREFS_KEY_WEIGHT_UNIT", "0").equals("1"))
            weightUnit = "kg";
        allowOverride = prefs.getBoolean("ALLOW_OVERRIDE", true);

        setupButtons();

        // A fresh start builds cards from preferences and database progress, while recreation
        // clears mainRows and rebuilds it from stored ongoing rows. Routines other than 2 and 6
        // build nothing.
        if (savedInstanceState == null) {
            if (routineId == 2) {
                loadMainWorkouts();
                addAssistantWorkouts(dayNr);
            }
            else{
                if (routineId == 6){
                    loadWorkoutsForDay(title);
                    addAssistantWorkouts(dayNr);
                }
            }
        } else {
            // Restore instance state
            mainRows.clear();
            restoreWorkouts(savedInstanceState);
        }
        //modify add button to work as add button
        FloatingActionButton addFab =(FloatingActionButton) findViewById(R.id.addfab);
        // The add button opens the exercise picker with request code 9000, whose result
        // onActivityResult turns into a new card.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(),SelectExerciseActivity.class);
                intent.putExtra("GET_EXERCISE_NAME",true);
                startActivityForResult(intent,9000);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Store activity references
        WorkoutActivityBase.activity = this;
        // Restored checked flags are applied by position. If mainRows holds more cards than saved
        // flags, the index error is caught and logged, and the remaining cards keep their state.
        try {
            if ((collapsedStates != null) && (mainRows != null)) {
                for (int i = 0; i < mainRows.size(); i++) {
                    mainRows.get(i).setCardChecked(collapsedStates[i]);
                }
            }
        } catch(Exception ex){
            Log.e(WorkoutPrefs.PROGRAM_NAME, (ex.getLocalizedMessage()));
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes scalars and per-card flags into the bundle, and asks every card to save itself
        // with code 0 so restoreWorkouts can rebuild the cards from the database.
        super.onSaveInstanceState(outState);
        // Lift 1 attributes
        if (mainWorkout1 != null) {
            outState.putString("mainWorkout1Name", mainWorkout1.getLiftName());
            outState.putInt("mainWorkout1Cycle", mainWorkout1.getCycleNr());
            outState.putInt("mainWorkout1Week", mainWorkout1.getWeek());
        }
        // Lift 2 attributes
        if (mainWorkout2 != null) {
            outState.putString("mainWorkout2Name", mainWorkout2.getLiftName());
            outState.putInt("mainWorkout2Cycle", mainWorkout2.getCycleNr());
            outState.putInt("mainWorkout2Week", mainWorkout2.getWeek());
        }
        // BBB attributes
        if (bbbWorkout != null) {
            outState.putString("bbbName", bbbWorkout.getLiftName());
            outState.putInt("bbbCycle", bbbWorkout.getCycleNr());
            outState.putInt("bbbWeek", bbbWorkout.getWeek());
        }
        // General attributes
        outState.putInt("CYCLENR", cycleNr);
        // cycleNr, weekNr and workoutId are written even when still -1, and restoreWorkouts reads
        // them back as-is.
        outState.putInt("WEEKNR", weekNr);
        outState.putInt("ID", workoutId);
        outState.putInt("mRoutineID", routineId);
        outState.putString("mTitle",title);
        outState.putInt("DAY", dayNr);
        outState.putString("NOTES", notesEdit.getText().toString());
        outState.putFloat("RATING", ratingBar.getRating());
        outState.putInt("REPSTOBEATMAIN", repsToBeatMain);
        outState.putString("DATE", LiftUtils.formatDate(workoutDate));
        // A local array with the same name as the field records each card's header-checked flag in
        // mainRows order, the order that onResume applies.
        boolean[] collapsedStates = new boolean[mainRows.size()];
        for (int i = 0; i < mainRows.size(); i++) {
            collapsedStates[i] = mainRows.get(i).isHeaderChecked();
            mainRows.get(i).saveWorkout(0);
        }

        // The card count is stored alongside the flags.
        outState.putInt("KEY_NR_OF_ONGOING_WORKOUTS", mainRows.size());
        outState.putBooleanArray("KEY_COLLAPSED_STATE_MAIN", collapsedStates);
    }
    /**
     * Finalizes the session: offset is 0 from the done button and 1 from the skip button. Every
     * card is saved with code 2 after being stamped with shared session data, then the result
     * intent is set and a confirmation snackbar is shown.
     */
    private void saveWorkout(int offset) {
        notesText = notesEdit.getText().toString();
        ratingValue = ratingBar.getRating();
        // A missing date falls back to the current time so every saved card has one.
        if (workoutDate == null) {
            workoutDate = new Date();
        }
        LiftUtils.writeLog("Three day template Enter Save");
        LiftUtils.writeLog("Save Workout Date : " + LiftUtils.formatDate(workoutDate) + "\n");
        //get the start time
        long startTime=sessionTimer.getStartTime();
        long elapsedSeconds= sessionTimer.getElapsedSeconds();
        for( int i=0; i<mainRows.size(); i++) {
            // Only cards in the "Main" category receive the offset, the session notes appended to
            // their own notes, and the rating as their multiplier.
            if(mainRows.get(i).getCategory().equals("Main")) {
                mainRows.get(i).setOffset(offset);
                mainRows.get(i).setUser_notes((mainRows.get(i).getUser_notes() + " " + notesText));
                mainRows.get(i).setMultiplier(ratingValue);
            }           mainRows.get(i).setRowId(elapsedSeconds);
            // Every card, whatever its category, gets the elapsed seconds through setRowId, plus
            // the session date, start time, routineId as target and dayNr as rest seconds, before
            // saving.
            mainRows.get(i).setDate(workoutDate);
            mainRows.get(i).setStartTime(startTime);
            mainRows.get(i).setTarget(routineId);
            mainRows.get(i).setRestSeconds(dayNr);
            mainRows.get(i).saveWorkout(2);
        }
        // The static preferences record that a workout has been started.
        WorkoutActivityBase.prefs.edit().putBoolean("WORKOUTSTARTED",true).apply();
        uploadToGoogleFit();
        saveSupinationPrefs();
        Intent resultData = new Intent();
        resultData.putExtra("RATE",0);
        // RATE is 1 only when the first main lift is "Military Press" in week 3, and 0 otherwise.
        if ((mainWorkout1 != null) && (mainWorkout1.getLiftName().equals("Military Press"))&&(mainWorkout1.getWeek()==3))
        {
            resultData.putExtra("RATE",1);
        }
        logSetStates(true);
        LiftUtils.writeLog("Workout saved, session closed. \n\n");
        // Result code 2 tells the caller the workout was saved.
        setResult(2, resultData);
        showSnackbar(getString(R.string.workout_saved), R.color.message_confirm);
    }

    /**
     * Shows or hides a slot's joker card from the reps entered on the last main set. set is the
     * one-based set number, so earlier sets are ignored. pos is the main card's current position,
     * and the joker card goes directly after it.
     */
    private void updateJokerSet(int set, int reps, int week, int i, int pos) {
        if (set < 3) return;
        if (!prefs.getBoolean("m_show_joker_sets", false)) return;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // AMRAP values
        int week1Amrap = sharedPreferences.getInt("m_week1_set", 9);
        // Default AMRAP thresholds are 9, 7 and 5 reps for weeks 1 to 3; for example, 7 reps in
        // week 2 meets the threshold and shows the joker card.
        int week2Amrap = sharedPreferences.getInt("m_week2_set", 7);
        int week3Amrap = sharedPreferences.getInt("m_week3_set", 5);

        // Determine whether or not joker sets should be visible
        if (week == 1) {
            // Week 4 and any other week leave jokerActive at its previous value, so nothing
            // changes.
            jokerActive[i] = reps >= week1Amrap;
        }
        else if (week == 2) {
            jokerActive[i] = reps >= week2Amrap;
        }
        else if (week == 3) {
            jokerActive[i] = reps >= week3Amrap;
        }

        // Remove or add joker sets
        if (jokerActive[i]) {
            // jokerShown stops a second addView of the same card, which Android rejects for a view
            // that already has a parent.
            if (!jokerShown[i]) {
                jokerSets[i].setCardChecked(false);
                // The card is reset to unchecked each time it reappears.
                workoutsLayout.addView(jokerSets[i], pos + 1);
                jokerShown[i] = true;
            }
        } else {
            // Dropping below the threshold detaches the card but keeps it in mainRows, so it is
            // still saved and shared.
            if (jokerShown[i]) {
                workoutsLayout.removeView(jokerSets[i]);
                jokerShown[i] = false;
            }
        }
    }
    /**
     * Updates a joker card's PR display when the given value beats the lift's stored PR. Only
     * events for the slot's own lift count; other names are ignored.
     */
    private void checkPersonalBest(String liftName, int reps, WorkoutPlan workout, WorkoutCard cardToUpdate) {
        if (liftName.equals(workout.getLiftName())) {
            if (reps > LiftUtils.getLiftPr(workout.getLiftName(), appContext)) {
                // The count shown is getIncrementCount of the last joker load against the new
                // value, read from the final element of getJokerLoads.
                int repsToShow = LiftUtils.getIncrementCount(workout.getJokerLoads(appContext)
                        [workout.getJokerLoads(appContext).length - 1], reps, this);
                // The joker card for the slot is created in addMainWorkout before any listener can
                // fire, and the null check covers any other caller.
                if (cardToUpdate != null) {
                    cardToUpdate.setPrRepsText(repsToShow);
                    cardToUpdate.setPersonalBest1RM(reps);
                }
            }
        }
    }
}
