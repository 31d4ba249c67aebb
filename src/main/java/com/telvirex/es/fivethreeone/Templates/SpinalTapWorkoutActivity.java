/*
 * Runs one Spinal Tap session for the day passed as "KEY_DAY": a warm-up card and a main-lift card
 * built from the stored training max, then one card for each assistance exercise saved for that
 * day. On a fresh start the week comes from the database; after recreation it comes from saved
 * state. weekInCycle folds it into 1 to 4 to pick the stored reps and percentages. Assistance
 * exercises that are added or removed are written back to the day's preference list. Two presses
 * within four seconds finish the session: finishWorkout saves every card, stores the raised
 * training max and sets the result.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.workout.WorkoutCard;
import app.workout2.AdditionalExercise;
import app.workout2.AssistantInfo;
import app.workout2.OngoingWorkout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class SpinalTapWorkoutActivity extends WorkoutActivityBase {

    /**
     * Template number 7, the same value SelectTemplate stores for spinal tap. It is written into
     * every card and used with dayIndex to query the last week number.
     */
    final int templateType = 7;
    /**
     * Day of the template. It is 1 unless the starting intent carries "KEY_DAY", and it is
     * appended to every per-day preference key read and written here.
     */
    private int dayIndex = 1;
    /**
     * Starts at 1, so adding the last stored week number gives the next week. After recreation it
     * is replaced by the saved "WEEK" value.
     */
    private int week = 1;
    private float trainingMax = 0;
    private float tm_increment = 0;
    /**
     * True for four seconds after a press on either finish button; a press while it is true
     * finishes the workout.
     */
    private boolean confirmClose = false;

    /**
     * When "PREFS_USE_MINIMUM_WEIGHT" is on, raises each weight below the bar weight stored for
     * mainLift up to that bar weight, in place. For example, with a bar weight of 20, {15, 25}
     * becomes {20, 25}. With the option off the array is left untouched.
     */
    private void enforceMinimumWeight(Context context, String mainLift, float[] weights) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean usePrefsMinimum = prefs.getBoolean("PREFS_USE_MINIMUM_WEIGHT", false);
        if (!usePrefsMinimum) return;

        float minimum = WorkoutPrefs.getBarWeight(context, mainLift);

        for (int i = 0; i < weights.length; i++) {
            if (weights[i] < minimum) {
                weights[i] = minimum;
            }
        }
    }

    /**
     * typeofFinish is 0 from the completed button and 1 from the skipped button, and it is stored
     * as each card's offset. Only cards of category "Main" also get the session notes appended and
     * the rating as multiplier. Every card gets the elapsed seconds through setRowId, the date and
     * the timer start before saveWorkout(2).
     */
    private void finishWorkout(int typeofFinish) {
        if (this.workoutDate == null) {
            this.workoutDate = new Date();
        }
        LiftUtils.writeLog("Spinal template");
        notesText = notesEdit.getText().toString();
        ratingValue = ratingBar.getRating();

        long time_completed = sessionTimer.getStartTime();
        long rowId = sessionTimer.getElapsedSeconds();

        for (int i = 0; i < mainRows.size(); i++) {

            if (mainRows.get(i).getCategory().equals("Main")) {
                mainRows.get(i).setOffset(typeofFinish);
                mainRows.get(i).setUser_notes(mainRows.get(i).getUser_notes() + " " + notesText);
                mainRows.get(i).setMultiplier(ratingValue);
            }

            mainRows.get(i).setRowId(rowId);
            mainRows.get(i).setOffset(typeofFinish);
            mainRows.get(i).setDate(workoutDate);
            mainRows.get(i).setStartTime(time_completed);
            // Cards restored after a recreation carry no routine or day, so both are set here.
            mainRows.get(i).setTarget(templateType);
            mainRows.get(i).setRestSeconds(dayIndex);
            mainRows.get(i).saveWorkout(2);
        }

        LiftUtils.writeLog("Saved all workouts: Spinal tap" + this.dayIndex + " Date : " + LiftUtils.formatDate(this.workoutDate) + "\n");
        prefs.edit().putBoolean("WORKOUTSTARTED", true).apply();
        uploadToGoogleFit();

        // Result code 2 carries "RATE". It is 1 only when the first card is "Military Press" and
        // the raw week is 3, so a later third cycle week such as week 7 gives 0.
        Intent resultInt = new Intent();
        resultInt.putExtra("RATE", 0);

        if (this.mainRows.get(0).getName().equals("Military Press") && this.week == 3) {
            resultInt.putExtra("RATE", 1);
        }
        setResult(2, resultInt);
        saveSupinationPrefs();
        // The next session of this day starts from trainingMax plus tm_increment; for example, 100
        // and 5 store 105. commit writes synchronously before the snackbar and before the caller
        // finishes the activity.
        prefs.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + this.dayIndex, this.trainingMax + this.tm_increment).commit();
        LiftUtils.writeLog("Workout saved, session closed. \n\n");
        showSnackbar(getString(R.string.workout_saved), R.color.message_confirm);
    }

    /**
     * Returns null when the database has no entry for the name, and every caller skips it.
     * Otherwise the card starts with setCount sets of the stored weight and reps. Unless
     * "USE_PREVIOUS_ASSISTANT_INFO" for the name is false, both arrays are then replaced by the
     * last recorded ones, so the set count can differ from setCount.
     */
    private WorkoutCard createExerciseCard(String exerciseName) {

        AdditionalExercise additionalExercise = database.getAdditionalWorkoutInfo(exerciseName);
        if (additionalExercise == null) return null;

        float[] weights = new float[additionalExercise.getSetCount()];
        for (int i = 0; i < additionalExercise.getSetCount(); i++) {
            weights[i] = additionalExercise.getWeight();
        }
        int[] reps = new int[additionalExercise.getSetCount()];
        for (int i = 0; i < additionalExercise.getSetCount(); i++) {
            reps[i] = additionalExercise.getReps();
        }

        boolean usePrevious = prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + exerciseName, true);
        if (usePrevious) {
            AssistantInfo assistantInfo = database.getExercise(exerciseName);
            if (assistantInfo != null) {
                weights = LiftUtils.toFloatArray(assistantInfo.getWeights());
                reps = assistantInfo.getReps();
            }
        }

        boolean[] checks = new boolean[reps.length];
        for (int i = 0; i < reps.length; i++) {
            checks[i] = false;
        }

        // A step size of zero or less falls back to 0.5. A bar weight of -1 means the bar weight
        // kept in preferences for the exercise is used instead.
        float roundTo = additionalExercise.getStepSize() > 0 ? additionalExercise.getStepSize() : 0.5f;
        float startingWeight = 0f;

        if (additionalExercise.getBarWeight() == -1f) {
            startingWeight = WorkoutPrefs.getBarWeight(this, additionalExercise.getName());
        } else {
            startingWeight = additionalExercise.getBarWeight();
        }

        OngoingWorkout ongoingWorkout = new OngoingWorkout(
                this.weightUnit,
                this.week,
                exerciseName,
                "",
                templateType,
                dayIndex,
                0,
                roundTo,
                this.workoutDate,
                checks,
                reps,
                weights,
                0,
                startingWeight,
                additionalExercise.getRestTime(),
                notesText,
                0);

        final WorkoutCard card = new WorkoutCard(appContext, database, this, ongoingWorkout);
        // Removing the card also drops its name from savedNames and rewrites the day's list, so
        // the card is not rebuilt the next time this day opens.
        card.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
            @Override
            public void onRemoved() {
                workoutsContainer.removeView(card);
                mainRows.remove(card);
                savedNames.remove(additionalExercise.getName());
                String joinedString = LiftUtils.joinStrings(savedNames.toArray(new String[0]));
                prefs.edit().putString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + dayIndex, joinedString).commit();
            }
        });

        card.setSupinationText(getSupinationLabel(exerciseName));
        card.setCollapsed(true);
        card.setCardChecked(true);
        return card;

    }

    /**
     * Every set starts unchecked and the rounding is fixed at 2.5. oneRm is passed in two argument
     * positions. The bar weight and rest timer come from WorkoutPrefs for the exercise.
     */
    private WorkoutCard createWorkoutCard(String exerciseName, String setType, float oneRm, int[] reps, float[] weights, String userNotes) {
        boolean[] checks = new boolean[reps.length];
        Arrays.fill(checks, false);
        float startingWeight = WorkoutPrefs.getBarWeight(appContext, exerciseName);
        float restTime = WorkoutPrefs.getTimer(false, false, false, exerciseName, getApplicationContext());
        OngoingWorkout ongoingWorkout = new OngoingWorkout(
                this.weightUnit,
                this.week,
                exerciseName,
                setType,
                templateType,
                dayIndex,
                oneRm,
                2.5f,
                this.workoutDate,
                checks,
                reps,
                weights,
                oneRm,
                startingWeight,
                restTime,
                userNotes,
                1);

        WorkoutCard card = new WorkoutCard(appContext, database, this, ongoingWorkout);
        card.setSupinationText(getSupinationLabel(exerciseName));
        card.setCollapsed(true);
        card.setCardChecked(true);
        return card;

    }


    @SuppressLint("RestrictedApi")
    private void loadExerciseCards(int dayIndex) {
        // savedNames is replaced here and stays shared with the removal listeners and
        // onActivityResult, which both edit it and write it back. A list holding only an empty
        // name counts as no assistance exercises.
        this.savedNames = loadSavedNames(dayIndex);
        if (this.savedNames.isEmpty()) return;
        if (this.savedNames.size() == 1 && savedNames.get(0).equals("")) return;

        // Cards go into mainRows only; onCreate attaches the set listeners and adds them to the
        // container afterwards.
        for (int i = 0; i < this.savedNames.size(); i++) {
            WorkoutCard card = createExerciseCard(this.savedNames.get(i));
            if (card == null) continue;
            mainRows.add(card);
        }
    }

    @SuppressLint("SetTextI18n")
    private void hideHeaderCard() {
        View headerCard = findViewById(R.id.workouts_header_card);
        headerCard.setVisibility(View.GONE);
    }

    // A second press within four seconds of the first finishes the workout.
    private void setupCompletionButtons() {
        // database is closed only after finishWorkout has saved every card. A completed finish
        // shows the saved toast; a skipped one does not.
        Button completed = findViewById(R.id.radio_button_completed);
        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClose) {
                    finishWorkout(0);
                    getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
                    database.closeDatabase();
                    Toast.makeText(getApplicationContext(), R.string.workout_saved, Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (!confirmClose) {
                    Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT).show();
                }
                // Set after every press, even the finishing one, and cleared by a task posted for
                // 4000 ms later. A first press therefore only shows the close-again message.
                confirmClose = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmClose = false;
                    }
                }, 4000);
            }

        });

        Button skipped = findViewById(R.id.radio_button_skipped);
        skipped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClose) {
                    finishWorkout(1);
                    getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE).edit().clear().apply();
                    database.closeDatabase();
                    finish();
                }
                if (!confirmClose) {
                    Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT).show();
                }
                confirmClose = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmClose = false;
                    }
                }, 4000);
            }

        });

    }

    private ArrayList<String> loadSavedNames(int dayIndex) {
        String assistantKey = WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + dayIndex;
        String savedNamesString = prefs.getString(assistantKey, "");
        return new ArrayList<String>(Arrays.asList(LiftUtils.splitList(savedNamesString)));
    }

    /**
     * Folds a running week count into the four-week cycle: 5 gives 1, 8 gives 4 because 8 % 4 is
     * 0, and 9 gives 1. Counts of 4 or less come back unchanged.
     */
    private int weekInCycle(int weekCount) {
        int currentWeek = weekCount;
        if (currentWeek > 4)
            currentWeek = currentWeek % 4 == 0 ? 4 : currentWeek % 4;
        return currentWeek;
    }

    @Override
    protected void shareWorkout() {

        String shareBody = getString(R.string.share_heading) + "-------------------------------\n\n";
        shareBody = shareBody + LiftUtils.formatDate(this.workoutDate) + "\n";
        shareBody = shareBody + "Spinal tap, " + getString(R.string.week_nr) + ": " + this.week + "\n\n";

        StringBuilder shareBodyBuilder = new StringBuilder(shareBody);
        int setsPerformed = 0;

        // setsPerformed counts the cards whose summary gets appended. When it stays 0, a snackbar
        // is shown and nothing is sent.
        for (int i = 0; i < mainRows.size(); i++) {
            String resultString = mainRows.get(i).buildSummary();

            if (resultString != "") {
                setsPerformed = setsPerformed + 1;
                shareBodyBuilder.append(resultString);
            }
        }

        shareBody = shareBodyBuilder.toString();
        shareBody = shareBody + "-------------------------------\n";
        shareBody = shareBody + "5/3/1 logger app by Barbell Apps\n";

        if (setsPerformed == 0) {
            showSnackbar("No sets performed yet!", R.color.message_info);
            return;
        }

        final Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the exercise picked after the floating button starts SelectExerciseActivity with
        // code 9000. A name with no database entry adds nothing. The new card starts unchecked,
        // unlike the cards built at start, and its name is appended to the day's list and
        // committed so later sessions include it.
        if (requestCode == 9000 && data != null && data.getExtras() != null) {
            WorkoutCard card = createExerciseCard(data.getExtras().getString(WorkoutConstants.PREF_EXERCISE_NAME));
            if (card == null) return;
            card.setCardChecked(false);
            card.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float liftWeight, String cardTitle, int setNr) {
                    onLiftSetChecked(liftWeight);
                }
            });
            mainRows.add(card);
            workoutsContainer.addView(card);
            savedNames.add(data.getExtras().getString(WorkoutConstants.PREF_EXERCISE_NAME));
            String joinedString = LiftUtils.joinStrings(savedNames.toArray(new String[0]));
            prefs.edit().putString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + dayIndex, joinedString).commit();
            // Posted to the view's queue so the scroll runs after the container change has been
            // processed rather than during this call.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

            workoutChanged = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            dayIndex = getIntent().getExtras().getInt("KEY_DAY");
        }

        hideHeaderCard();
        setupCompletionButtons();

        // Read on recreation too, as finishWorkout stores trainingMax + tm_increment. An unset
        // training max is 0, which makes every computed weight 0 unless the minimum-weight rule
        // raises it.
        this.trainingMax = prefs.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + dayIndex, 0);
        this.tm_increment = prefs.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + dayIndex, 0);

        // Fresh start only. week must be computed before the cards are built, because
        // createWorkoutCard and the per-week loaders read this.week. For example, 6 completed
        // weeks gives week 7, which is cycle week 3. A recreated screen takes it from its state.
        if (savedInstanceState == null) {
            this.week = this.week + database.getLastWeekNr(templateType, dayIndex);
            String mainExercise = prefs.getString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + dayIndex, WorkoutConstants.EXERCISE_DEAD_LIFT);

            // The warm-up is four sets of 5, 5, 3 and 3 reps at 30, 40, 50 and 60 percent of the
            // training max. The main card takes the reps and percentages stored for the current
            // cycle week.
            int[] reps = new int[]{5, 5, 3, 3};
            mainRows.add(createWorkoutCard(mainExercise, WorkoutConstants.SET_TYPE_WARM_UP, trainingMax, reps, warmUpWeights(trainingMax),""));
            mainRows.add(createWorkoutCard(mainExercise, WorkoutConstants.SET_TYPE_MAIN, trainingMax, loadRepsForWeek(), loadWeightsForWeek(trainingMax),""));


            // Assistance cards come after the two main-lift cards, so on a fresh start index 0 of
            // mainRows is the warm-up card that finishWorkout inspects.
            loadExerciseCards(dayIndex);

            // Each card, assistance cards included, gets the set listener here, and views are
            // added in list order.
            for (WorkoutCard row : mainRows) {
                row.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                    @Override
                    public void onChanged(float liftWeight, String cardTitle, int setNr) {
                        onLiftSetChecked(liftWeight);
                    }
                });
                workoutsContainer.addView(row);
            }
        } else {
            this.week = savedInstanceState.getInt("WEEK", week);
            loadOngoingWorkouts(savedInstanceState);
        }

        // The title shows the running week, not the cycle week, followed by the letter LiftUtils
        // gives for the day.
        setTitle(getResources().getString(R.string.week) + ": " + this.week + " " + LiftUtils.getTierLetter(dayIndex));

        FloatingActionButton addfab = findViewById(R.id.addfab);
        addfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectExerciseActivity.class);
                intent.putExtra("GET_EXERCISE_NAME", true);
                startActivityForResult(intent, 9000);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the week is stored here; onCreate reads it back under "WEEK" after recreation.
        outState.putInt("WEEK", week);
    }

    /**
     * The key is the prefix followed by the cycle week and dayIndex joined as text; for example,
     * week 2 of day 1 appends "21". When nothing is stored, the string "5" is parsed instead.
     */
    public int[] loadRepsForWeek() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        int currentWeek = weekInCycle(this.week);

        String repsKey = WorkoutConstants.PREF_SPINAL_REPS_WEEK_DAY_PREFIX + currentWeek + dayIndex;
        String multipleSetsString = prefs.getString(repsKey, "5");
        return LiftUtils.parseIntArray(multipleSetsString);
    }

    /**
     * Each stored percentage becomes trainingMax × percent / 100, rounded by roundToStep to the
     * day's step, which defaults to 5. For example, a training max of 200 at 85 gives 170 before
     * rounding. The default percentage string is "60". Clamping then uses the bar weight stored
     * for "Squat", whatever the main exercise is.
     */
    public float[] loadWeightsForWeek(float trainingMax) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        int currentWeek = weekInCycle(this.week);

        String percentagesKey = WorkoutConstants.PREF_SPINAL_PERCENTAGES_WEEK_DAY_PREFIX + currentWeek + dayIndex;
        String multipleSetsString = prefs.getString(percentagesKey, "60");
        int[] percentages = LiftUtils.parseIntArray(multipleSetsString);

        float[] weightsArray = new float[percentages.length];
        for (int i = 0; i < percentages.length; i++) {
            float roundTo = prefs.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + this.dayIndex, 5f);

            weightsArray[i] = roundToStep((trainingMax * percentages[i]) * 0.01, roundTo);
        }

        enforceMinimumWeight(appContext, "Squat", weightsArray);

        return weightsArray;
    }

    /**
     * A training max of 100 gives 30, 40, 50 and 60 before rounding to the day's step. The four
     * entries line up with the four warm-up reps set in onCreate.
     */
    public float[] warmUpWeights(float trainingMax) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        int[] percentages = new int[]{30, 40, 50, 60};
        float[] weightsArray = new float[4];
        for (int i = 0; i < 4; i++) {
            float roundTo = prefs.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + this.dayIndex, 5f);
            weightsArray[i] = roundToStep((trainingMax * percentages[i]) * 0.01, roundTo);
        }

        enforceMinimumWeight(appContext, "Squat", weightsArray);

        return weightsArray;
    }
}
