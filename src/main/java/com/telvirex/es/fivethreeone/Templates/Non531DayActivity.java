/*
 * A workout-day screen that shows one editable WorkoutCard per exercise and saves all of them
 * together. onCreate builds the cards from one of three sources: a planned lift chosen by the
 * SELECTED_TEMPLATE_531 extra, the serialized "assist_i" files after a restart, or, on a fresh
 * template-0 start, the exercise list saved by the previous saveWorkout. Every card is held both
 * in assistanceRows and as a child view of assistantsLayout, and every add and remove path updates
 * both. Finishing takes two taps, and closePending carries the state between them. The public
 * static methods at the end forward from outside listener objects to the private instance methods.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import app.workout2.WorkoutPlan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class Non531DayActivity extends WorkoutActivityBase {

    /**
     * Parent of the card views; its children are added and removed alongside assistanceRows, so
     * both keep the same order.
     */
    LinearLayout assistantsLayout;
    /**
     * Hidden in onCreate and not used otherwise here.
     */
    LinearLayout workoutsLayout;
    /**
     * Static, and assigned in onCreate from the default shared preferences before saveWorkout
     * writes through it.
     */
    static SharedPreferences appPrefs;
    /**
     * True from the first finish tap until the delayed runnable posted by that tap runs; a tap
     * while it is true saves and closes.
     */
    private boolean closePending;
    /**
     * 0 means a free-form day: previous exercises are restored and the remove-all button is shown.
     * 9, 10, 11 and 12 each add one planned card in onCreate.
     */
    private int selectedTemplate;
    /**
     * Replaced in onCreate by the PREFS_INTENT_KEY_TITLE extra or by a plan title, then applied
     * with setTitle.
     */
    private String screenTitle;

    public Non531DayActivity() {
        this.closePending = false;
        this.selectedTemplate = 0;
        this.screenTitle = "Non-531 day";
    }

    /**
     * Adds a card for a named additional exercise. An unknown name returns without adding
     * anything. The card takes the exercise's default loads and reps, which recorded history may
     * replace, and gets its listeners before it is appended to both the list and the layout.
     */
    private void addExercise(final String name) {

        final AdditionalExercise exercise = database.getAdditionalWorkoutInfo(name);
        if (exercise == null) {
            return;
        }

        // Default loads and reps for every set
        float[] setLoads = new float[exercise.getSetCount()];
        Arrays.fill(setLoads, exercise.getWeight());
        int[] reps = new int[exercise.getSetCount()];
        Arrays.fill(reps, exercise.getReps());


        // Overwrite arrays with contents from assistant performance history
        boolean usingPrevious = WorkoutActivityBase.prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + name, true);
        if (usingPrevious) {
            AssistantInfo info = database.getExercise(name);
            if (info != null) {
                setLoads = LiftUtils.toFloatArray(info.getWeights());
                reps = info.getReps();
            }
        }


        // Sized from reps, which may have come from history, so the deload flags match the number
        // of sets actually shown.
        final boolean[] deload = new boolean[reps.length];
        for (int i = 0; i < reps.length; i++) {
            deload[i] = false;
        }

        final WorkoutCard aw = new WorkoutCard(appContext, database, this);
        float roundingStep = exercise.getStepSize();
        // A step size of 0 or less falls back to 0.5; for example, 0 becomes 0.5 and 2.5 stays
        // 2.5.
        aw.setRoundingStep((roundingStep <= 0) ? 0.5f : roundingStep);
        // A stored bar weight of -1 means no exercise-specific value, so the per-lift preference
        // is used instead.
        float barWeight = (exercise.getBarWeight() == -1) ? WorkoutPrefs.getBarWeight(this, exercise.getName()) : exercise.getBarWeight();
        // Where addPlanCard passes the plan's updated max, cycle number, "Main" and plan index,
        // this call passes 0, -1, an empty string and -1.
        aw.loadWorkout(exercise.getName(),
                setLoads,
                reps,
                -1,
                "",
                deload,
                false,
                0,
                weightUnit,
                barWeight,
                -1,
                0,
                0,
                "",
                -1,
                -1,
                new Date(),
                exercise.getRestTime(),
                -1);
        aw.setOnSetCheckedListener(new Non531DayThirdValueListener(this));
        aw.setOnExerciseRemovedListener(new Non531SetCallback(this, aw));
        aw.setCardChecked(false);

        assistanceRows.add(aw);
        assistantsLayout.addView(aw);
        // Posted rather than called directly, so the scroll runs after the new card has been laid
        // out.
        scrollView.post(new Non531ThirdRunnable(this));
        // Marks the session as modified for the base class.
        workoutChanged = true;
    }

    //Load card with deload workout for specified exercise
    private void addDeloadPlan(String exerciseName) {
        // The four plan builders differ only in which load and rep arrays they pass to
        // addPlanCard. Each one reads the lift's last cycle and builds a WorkoutPlan with the same
        // fixed 4.
        int[] cycleIndices = database.getLastCycleAndWeek(exerciseName);
        // Only the first cycle index is used. An empty array from the database would throw
        // ArrayIndexOutOfBoundsException here.
        int cycleIndex = cycleIndices[0];
        WorkoutPlan plan = new WorkoutPlan(exerciseName, cycleIndex, 4, appContext);
        addPlanCard(plan, plan.getDeload7Loads(appContext), plan.getDeload7Reps(appContext));
    }

    //Load card with PR test workout for specified exercise
    private void addPrTestPlan(String exerciseName) {
        // Same lookup as addDeloadPlan; an empty cycle array fails the same way.
        int[] cycleIndices = database.getLastCycleAndWeek(exerciseName);
        int cycleIndex = cycleIndices[0];
        WorkoutPlan plan = new WorkoutPlan(exerciseName, cycleIndex, 4, appContext);
        addPlanCard(plan, plan.getDeload7PrTestLoads(appContext), plan.getDeload7PrTestReps(appContext));
    }

    //Load card with TM test workout for specified exercise
    private void addTmTestPlan(String exerciseName) {
        // Same lookup as addDeloadPlan; an empty cycle array fails the same way.
        int[] cycleIndices = database.getLastCycleAndWeek(exerciseName);
        int cycleIndex = cycleIndices[0];
        WorkoutPlan plan = new WorkoutPlan(exerciseName, cycleIndex, 4, appContext);
        addPlanCard(plan, plan.getDeload7TmTestLoads(appContext), plan.getDeload7TmTestReps(appContext));
    }

    //Load Regular workout for specified exercise
    private void addRegularPlan(String exerciseName) {
        // Same lookup as addDeloadPlan; an empty cycle array fails the same way.
        int[] cycleIndices = database.getLastCycleAndWeek(exerciseName);
        int cycleIndex = cycleIndices[0];
        WorkoutPlan plan = new WorkoutPlan(exerciseName, cycleIndex, 4, appContext);
        addPlanCard(plan, plan.getSetLoads(appContext), plan.getReps());
    }


    //Add card with the provided loads/reps/details (deload, PR test, TM test, Regular)
    private void addPlanCard(WorkoutPlan plan, float[] setLoads, int[] reps) {
        // Builds a card from a WorkoutPlan. The rest time comes from the timer preference for the
        // lift and the one-rep max from calcUpdatedMax. Unlike addExercise, this method attaches
        // no listeners, posts no scroll and leaves workoutChanged untouched.
        float defaultRestInterval = WorkoutPrefs.getTimer(false, false, true, plan.getLiftName(), getApplicationContext());
        WorkoutCard aw = new WorkoutCard(appContext, database, this);
        // Cards start collapsed when the ALLOW_OVERRIDE preference, read into showSupinationPrefs,
        // is false.
        aw.setCollapsed(!showSupinationPrefs);
        float oneRepMax = plan.calcUpdatedMax(appContext);
        float barWeight = WorkoutPrefs.getBarWeight(appContext, plan.getLiftName());
        // The deload flags are a fixed three-element array of false, whatever the length of
        // setLoads.
        aw.loadWorkout(plan.getLiftName(),
                setLoads,
                reps,
                -1,
                "",
                new boolean[]{false, false, false},
                false,
                oneRepMax,
                weightUnit,
                barWeight,
                plan.getCycleNr(),
                0,
                0,
                "Main",
                plan.getIndex(),
                LiftUtils.getLiftActionIconRes(plan.getLiftName()),
                new Date(),
                defaultRestInterval,
                -1);
        aw.setCardChecked(false);
        assistanceRows.add(aw);
        assistantsLayout.addView(aw);
    }

    //Shares a text summary of the performed sets
    @Override
    protected void shareWorkout() {
        // Builds a plain-text report with a header, the workout date and each card's summary, main
        // rows first and then assistance rows. lines counts the cards that contributed a summary.
        String share = "";
        share += "Acme Labs Five3One logger \n";
        share += "-------------------------------\n\n";
        share += LiftUtils.formatDate(workoutDate) + "\n";

        int lines = 0;
        for (int i = 0; i < mainRows.size(); i++) {
            String s = mainRows.get(i).buildSummary();
            if (s != "") {
                lines++;
                share += s;
            }
        }
        for (int i = 0; i < assistanceRows.size(); i++) {
            String s = assistanceRows.get(i).buildSummary();
            if (s != "") {
                lines++;
                share += s;
            }
        }
        share += "-------------------------------\n";
        share += "Wendler log 531 app by Acme Labs\n";
        // The check comes after the text is built. With no contributing cards, a snackbar is shown
        // and the text is dropped.
        if (lines == 0) {
            showSnackbar("No sets performed yet!", R.color.message_info);
            return;
        }
        // An implicit ACTION_SEND with text/plain, started directly without a chooser.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, share);
        intent.setType("text/plain");
        startActivity(intent);
    }

    //Writes the set states of all cards to the log
    @Override
    protected void logSetStates(boolean close) {
        // Concatenates every card's summary line, main rows then assistance rows, and writes the
        // result in a single log call. close is passed to each card; saveWorkout passes true.
        StringBuilder logStr = new StringBuilder("");
        for (int i = 0; i < mainRows.size(); i++) {
            logStr.append(mainRows.get(i).buildSummaryLine(close));
        }
        String s = logStr.toString();
        StringBuilder bldr = new StringBuilder(s);
        for (int i = 0; i < assistanceRows.size(); i++) {
            bldr.append(assistanceRows.get(i).buildSummaryLine(close));
        }
        LiftUtils.writeLog(bldr.toString());
    }

    //Handles the results of the settings screen, the exercise picker and the template picker
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. 9000 and 8002 are the codes used by openExercisePicker
        // and openTemplatePicker.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            // Results for request code 201 only reload the preferences.
            WorkoutPrefs.loadPreferences(getApplicationContext());
        }
        else if (requestCode == 9000) {
            // A cancelled picker can return null data, so nothing is added in that case.
            if (data != null) {
                Bundle b = data.getExtras();
                String exerciseName = b.getString("EXERCISE_NAME");
                addExercise(exerciseName);
            }
        }
        else if (requestCode == 8002) {
            if (data != null) {
                Bundle b = data.getExtras();
                String templateName = b.getString("TEMPLATE_NAME");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String dbRepresentation = prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES_" + templateName, null);
                String[] templateIds = new String[0];
                if ((dbRepresentation != null) && dbRepresentation.length() > 1)
                {
                    templateIds = LiftUtils.splitList(dbRepresentation);
                }
                for(int i = 0; i < templateIds.length; i++) {
                    // Each id is parsed as a long and resolved to a name, so two stored ids lead
                    // to two addExercise calls in stored order. A non-numeric id throws
                    // NumberFormatException, and a name that does not resolve is skipped inside
                    // addExercise.
                    String aName = database.getAdditionalWorkoutName(Long.parseLong(templateIds[i]));
                    addExercise(aName);
                }
            }
        }
        // Runs after every result; it only ever shows the status card and never hides it.
        if (assistanceRows.size() > 0){
            View statusCardView = findViewById(R.id.status_card_workout_view);
            statusCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every findViewById call below comes after the base class has run its own onCreate.
        super.onCreate(savedInstanceState);
        activity = this;
        findViewById(R.id.workouts_header_card).setVisibility(View.GONE);
        findViewById(R.id.radio_button_skipped).setVisibility(View.INVISIBLE);
        // Hidden at first; it is shown again at the end of onCreate when any card exists.
        findViewById(R.id.status_card_workout_view).setVisibility(View.GONE);

        workoutsLayout = (LinearLayout) findViewById(R.id.workouts_llv);
        workoutsLayout.setVisibility(View.GONE);
        assistantsLayout = (LinearLayout) findViewById(R.id.assistants_workouts_llv);

        appPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Only the stored value "1" switches the unit to kg; any other value leaves weightUnit as
        // the base class set it.
        final String weightUnitPref = appPrefs.getString("PREFS_KEY_WEIGHT_UNIT", "0");
        if (weightUnitPref.equals("1"))
        {
            weightUnit = "kg";
        }
        showSupinationPrefs = appPrefs.getBoolean("ALLOW_OVERRIDE", true);
        // A plain launch with no extras keeps selectedTemplate at 0 and the default title.
        if(this.getIntent().getExtras()!=null) {
            openedFromNotification = this.getIntent().getExtras().getBoolean("m_restoringAfterCrashOrClose", false);
            this.selectedTemplate = this.getIntent().getExtras().getInt("SELECTED_TEMPLATE_531", 0);
            this.screenTitle = this.getIntent().getExtras().getString("PREFS_INTENT_KEY_TITLE", this.screenTitle);
            String accessoryExerciseName = this.getIntent().getExtras().getString(WorkoutConstants.PREF_EXERCISE_NAME, "");
            // Values other than 9 to 12, including 0, add no plan card. The four checks are
            // independent, but at most one can match.
            if (accessoryExerciseName != ""){
                // Add a card for this exercise based on the selected plan
                if (this.selectedTemplate == 11)
                {
                    addTmTestPlan(accessoryExerciseName);
                    Log.d(WorkoutPrefs.PROGRAM_NAME, "TM test");
                    this.screenTitle = getResources().getString(R.string.tm_test);
                }
                if (this.selectedTemplate == 10)
                {
                    Log.d(WorkoutPrefs.PROGRAM_NAME, "PR test");
                    addPrTestPlan(accessoryExerciseName);
                    this.screenTitle = getResources().getString(R.string.pr_test);
                }
                if (this.selectedTemplate == 9)
                {
                    Log.d(WorkoutPrefs.PROGRAM_NAME, "Deload");
                    addDeloadPlan(accessoryExerciseName);
                    this.screenTitle = getResources().getString(R.string.deload7);
                }
                if (this.selectedTemplate == 12)
                {
                    Log.d(WorkoutPrefs.PROGRAM_NAME, "Reg");
                    addRegularPlan(accessoryExerciseName);
                    this.screenTitle = getResources().getString(R.string.deload);
                }
            }
        }

        // Rebuilds the cards from the files that onSaveInstanceState wrote as "assist_0" to
        // "assist_{count-1}". Both containers are cleared first so cards are not duplicated. A
        // file that cannot be read is logged and skipped, so fewer cards than the saved count may
        // come back.
        if (savedInstanceState != null){
            //Clear the assistance list and load from saved state
            int aCount = savedInstanceState.getInt("SharedData.INTENT_KEY_ASSISTANCE_COUNT");
            assistanceRows.clear();
            assistantsLayout.removeAllViews();
            for (int i = 0; i < aCount; i++)
            {
                WorkoutCard aw = new WorkoutCard(getApplicationContext(), database, this);
                OngoingWorkout workout = readOngoingWorkout(this, "assist_" + i);
                if (workout == null)
                {
                    Log.e(WorkoutPrefs.PROGRAM_NAME, "onCreate: serialized exercise is null ");
                }
                else {
                    aw.bindWorkout(workout);
                    aw.setOnSetCheckedListener(new Non531DaySecondValueListener(this));
                    aw.setOnExerciseRemovedListener(new Non531DayFirstCallback(this, aw));
                    assistanceRows.add(aw);
                    assistantsLayout.addView(aw);
                }
            }
        }
        // Only a fresh, free-form start restores the exercise names saved by saveWorkout. The
        // steps repeat addExercise except that no scroll is posted and workoutChanged is not set.
        // Names that no longer resolve are skipped.
        if (savedInstanceState == null && this.selectedTemplate == 0) {
            String exercises = appPrefs.getString("PREVIOUS_NON_531_DAY_EXERCISES", "");
            if (exercises != ""){
                ArrayList<String> assistanceList = new ArrayList<>(Arrays.asList(LiftUtils.splitList(exercises)));
                for (int i =0; i < assistanceList.size(); i++) {
                     AdditionalExercise exercise = database.getAdditionalWorkoutInfo(assistanceList.get(i));
                     if (exercise != null )
                     {
                         // Default loads and reps for every set
                         float[] setLoads = new float[exercise.getSetCount()];
                         for (int j = 0; j < exercise.getSetCount(); j++)
                         {
                             setLoads[j] = exercise.getWeight();
                         }
                         int[] reps = new int[exercise.getSetCount()];
                         for (int j = 0; j < exercise.getSetCount(); j++)
                         {
                             reps[j] = exercise.getReps();
                         }

                         // Same per-exercise history switch as in addExercise; when it applies,
                         // history replaces the default arrays and the set count with them.
                         boolean usingPrevious = WorkoutActivityBase.prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + assistanceList.get(i), true);
                         if (usingPrevious){
                             AssistantInfo info =  database.getExercise(assistanceList.get(i));
                             if (info != null)
                             {
                                 setLoads = LiftUtils.toFloatArray(info.getWeights());
                                 reps = info.getReps();
                             }
                         }

                         boolean[] deload = new boolean[reps.length];
                         for (int j = 0; j < reps.length; j++)
                         {
                             deload[j] = false;
                         }

                         WorkoutCard aw = new WorkoutCard(appContext, database, this);
                         float roundingStep = exercise.getStepSize();
                         // The same 0.5 fallback for a missing step size as in addExercise.
                         aw.setRoundingStep((roundingStep <= 0) ? 0.5f : roundingStep);
                         // A stored bar weight of -1 falls back to the per-lift preference.
                         float barWeight = (exercise.getBarWeight() == -1) ? WorkoutPrefs.getBarWeight(this, exercise.getName()) : exercise.getBarWeight();
                         aw.loadWorkout(exercise.getName(),
                                 setLoads,
                                 reps,
                                 -1,
                                 "",
                                 deload,
                                 false,
                                 0,
                                 weightUnit,
                                 barWeight,
                                 -1,
                                 0,
                                 0,
                                 "",
                                 -1,
                                 -1,
                                 new Date(),
                                 exercise.getRestTime(),
                                 -1);
                         aw.setOnExerciseRemovedListener(new Non531DaySecondCallback(this, aw));
                         aw.setOnSetCheckedListener(new Non531DayValueListener(this));
                         assistanceRows.add(aw);
                         assistantsLayout.addView(aw);
                     }
                }

            }
        }

        FloatingActionButton fab = this.findViewById(R.id.addfab);
        // Each button's listener object receives this activity and reaches it through the static
        // forwarding methods below.
        fab.setOnClickListener(new Non531SecondClickListener(this));

        FloatingActionButton routinefab = this.findViewById(R.id.routine);
        FloatingActionButton removeAllFab = this.findViewById(R.id.remove_all_exercises);

        // This local variable shadows the static appPrefs field but reads the same default
        // preferences.
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dbRepresentation = appPrefs.getString("ASSISTANCE_EXERCISES_TEMPLATES", null);
        // The routine button appears only on template 0, and only when the stored template list is
        // longer than one character.
        if (this.selectedTemplate == 0 && dbRepresentation != null && dbRepresentation.length() > 1) {
            routinefab.setVisibility(View.VISIBLE);
        }

        // Remove-all is offered only on the free-form day.
        if (this.selectedTemplate == 0){
            removeAllFab.setVisibility(View.VISIBLE);
        }

        removeAllFab.setOnClickListener(new Non531ThirdClickListener(this));

        routinefab.setOnClickListener(new Non531DaySecondClickListener(this));

        this.bindRadioButtons();

        this.setTitle(this.screenTitle);

        View statusCardView = this.findViewById(R.id.status_card_workout_view);
        // Covers every creation path: intent plan, restored state or previous exercises.
        statusCardView.setVisibility((this.assistanceRows.size() > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Wires the two bottom buttons and hides the rating bar and the notes area. ratingBar is still
     * assigned because onSaveInstanceState reads its rating.
     */
    private void bindRadioButtons() {
        Button completedButton = this.findViewById(R.id.radio_button_completed);
        completedButton.setOnClickListener(new Non531FirstClickListener(this));
        Button skippedButton = this.findViewById(R.id.radio_button_skipped);
        skippedButton.setOnClickListener(new Non531DayClickListener(this));

        ratingBar = (RatingBar) this.findViewById(R.id.ratingBar);
        ratingBar.setVisibility(View.GONE);

        View linear = this.findViewById(R.id.notes_rating_lly);
        linear.setVisibility(View.GONE);
    }

    /**
     * Stamps each card with the session's elapsed seconds as its row id, the session start time, a
     * target of -1 and the workout date, then saves it with saveWorkout(2). The card names are
     * gathered in card order and joined into PREVIOUS_NON_531_DAY_EXERCISES, which the next
     * template-0 start rebuilds. For example, cards "Dips" and "Rows" come back as those two
     * cards.
     */
    private void saveWorkout(){
        if (workoutDate == null)
        {
            // A missing date defaults to now, so the log and the cards always get a date.
            workoutDate = new Date();
        }
        LiftUtils.writeLog("Save Workout Date : " + LiftUtils.formatDate(workoutDate) + "\n");

        long sessionStart = sessionTimer.getStartTime();
        long session = sessionTimer.getElapsedSeconds();
        String[] logInfos = new String[assistanceRows.size()];
        for (int i = 0; i < assistanceRows.size(); i++) {
            assistanceRows.get(i).setRowId(session);
            assistanceRows.get(i).setStartTime(sessionStart);
            assistanceRows.get(i).setTarget(-1);
            assistanceRows.get(i).setDate(workoutDate);
            assistanceRows.get(i).keepWeights = true;
            assistanceRows.get(i).saveWorkout(2);
            logInfos[i] = assistanceRows.get(i).getName();
        }

        appPrefs.edit().putBoolean("WORKOUTSTARTED", true).apply();
        uploadToGoogleFit();
        // true marks these as the closing summary lines.
        logSetStates(true);
        LiftUtils.writeLog("Workout saved, session closed. \n\n");
        appPrefs.edit().putString("PREVIOUS_NON_531_DAY_EXERCISES", LiftUtils.joinStrings(logInfos)).apply();
        showSnackbar(getString(R.string.workout_saved), R.color.message_confirm);

    }

    private void scrollToTop() {
        // Scrolls to the bottom of the scroll view, where addExercise appends new cards.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * The three value-changed handlers behave the same: str and target are ignored and only value
     * reaches onLiftSetChecked.
     */
    private void onSecondValueChanged(float value, String str, int target) {
        onLiftSetChecked(value);
    }

    /**
     * Removes the card from both containers so the view and the list stay aligned.
     */
    private void removeCard(WorkoutCard aw){
        assistantsLayout.removeView(aw);
        assistanceRows.remove(aw);
    }

    private void clearPendingClose()
    {
        closePending = false;
    }

    /**
     * On the second tap, while closePending is true, this saves the workout, clears the
     * ONGOINGWORKOUT preferences and the ongoing-workout rows, shows a confirmation and finishes.
     * On the first tap it only shows the warning.
     */
    private void confirmFinishWorkout(View view){
        if(closePending)
        {
            saveWorkout();
            SharedPreferences sharedPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
            sharedPrefs.edit().clear().apply();
            database.deleteOngoingWorkouts();

            Toast toast = Toast.makeText(getApplicationContext(), R.string.workout_saved, Toast.LENGTH_SHORT);
            // Toast styling is wrapped in a try block so that an exception there, such as getView
            // returning null, still leaves the plain toast to be shown.
            try {
                View v = toast.getView();
                v.setBackgroundResource(R.drawable.message_confirm);
                toast.setGravity(Gravity.CENTER, 0, 200);
            }
            catch(Exception e){}
            toast.show();
            this.finish();
        }

        //The first tap only warns; a second tap within four seconds saves and closes
        if (!closePending)
        {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
            try {
                View v = toast.getView();
                v.setBackgroundResource(R.drawable.message_info);
                toast.setGravity(Gravity.CENTER, 0, 200);
            }
            catch(Exception e){}
            toast.show();
        }

        // This runs on both branches. Every tap therefore posts another delayed runnable, so
        // several can be pending at the same time.
        closePending = true;
        // new Handler() binds to the looper of the calling UI thread, so the runnable runs there
        // after 4000 ms.
        Handler handler = new Handler();
        handler.postDelayed(
                new Non531FirstRunnable(this), 4000);
    }

    private void clearPendingCloseSecond()
    {
        closePending = false;
    }

    /**
     * The same two-tap flow as confirmFinishWorkout, except that the second tap finishes without a
     * confirmation toast.
     */
    private void confirmFinishWorkoutSecond(View view){
        if(closePending)
        {
            saveWorkout();
            SharedPreferences sharedPrefs = getSharedPreferences("ONGOINGWORKOUT", MODE_PRIVATE);
            sharedPrefs.edit().clear().apply();
            database.deleteOngoingWorkouts();
            this.finish();
        }

        //The first tap only warns; a second tap within four seconds saves and closes
        if (!closePending)
        {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.close_agin, Toast.LENGTH_SHORT);
            try {
                View v = toast.getView();
                v.setBackgroundResource(R.drawable.message_info);
                toast.setGravity(Gravity.CENTER, 0, 200);
            }
            catch(Exception e){}
            toast.show();
        }

        closePending = true;
        // Posts another delayed runnable for 4000 ms on every tap, as in the first variant.
        Handler handler = new Handler();
        handler.postDelayed(
                new Non531SecondRunnable(this), 4000);
    }

    private void onFirstValueChanged(float value, String str, int target) {
        onLiftSetChecked(value);
    }

    /**
     * Has the same effect as removeCard and removeCardFromView.
     */
    private void removeCardFromList(WorkoutCard aw){
        assistantsLayout.removeView(aw);
        assistanceRows.remove(aw);
    }

    private void removeCardFromView(WorkoutCard aw){
        assistantsLayout.removeView(aw);
        assistanceRows.remove(aw);
    }

    private void onThirdValueChanged(float value, String str, int target) {
        onLiftSetChecked(value);
    }

    /**
     * The GET_EXERCISE_NAME flag is set on the picker request; onActivityResult then reads
     * EXERCISE_NAME from the returned extras under request code 9000.
     */
    private void openExercisePicker(View view){
        Intent exercise = new Intent(this.getApplicationContext(), SelectExerciseActivity.class);
        exercise.putExtra("GET_EXERCISE_NAME", true);
        startActivityForResult(exercise, 9000);
    }

    /**
     * Empties assistanceRows one element at a time from the front, then removes every view and
     * hides the status card. Nothing is saved here.
     */
    private void clearAllExercises(DialogInterface dialog, int which)
    {
        while (assistanceRows.size() > 0)
        {
            assistanceRows.remove(0);
        }
        assistantsLayout.removeAllViews();
        View statusCardView = this.findViewById(R.id.status_card_workout_view);
        statusCardView.setVisibility(View.GONE);
    }

    private void showRemoveAllDialog(View view)
    {
        // With no cards there is nothing to remove, so no dialog is shown.
        if (this.assistanceRows.size() <= 0 )
        {
            return;
        }

        // Only the positive button clears the cards; the negative button has no listener and just
        // closes the dialog.
        new AlertDialog.Builder(Non531DayActivity.this)
                .setTitle(R.string.confirm)
                .setMessage(R.string.remove_exercises)
                .setIcon(R.drawable.ic_action_action_delete)
                .setPositiveButton(android.R.string.yes, new Non531DayDialogClickListener(this))
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * The result comes back under request code 8002 with a TEMPLATE_NAME extra.
     */
    private void openTemplatePicker(View view){
        Intent templ = new Intent(this.getApplicationContext(), AssistanceTemplatesActivity.class);
        templ.putExtra("GET_TEMPLATE_NAME", true);
        startActivityForResult(templ, 8002);
    }

    /**
     * Reads one serialized OngoingWorkout from the app's private file storage. Any IO or
     * class-loading failure is printed and gives null, which onCreate skips.
     */
    private static OngoingWorkout readOngoingWorkout(Context context, String fileName)
    {
        OngoingWorkout workout = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            ObjectInputStream objectInputStream = new ObjectInputStream(fis);
            workout = (OngoingWorkout) objectInputStream.readObject();
            objectInputStream.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return workout;
    }

    @Override
    protected void onDestroy() {
        // Timers are stopped after the base class has torn down.
        super.onDestroy();
        this.stopTimers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The card count written here is what onCreate reads back. Each card is synced and
        // serialized to "assist_i" in list order, so restored cards keep their order. The
        // header-checked flags are stored as a separate array under KEY_COLLAPSED_STATE_ASSISTS.
        super.onSaveInstanceState(outState);
        outState.putInt("SharedData.INTENT_KEY_ASSISTANCE_COUNT", assistanceRows.size());
        outState.putString("NOTES", notesEdit.getText().toString());
        outState.putFloat("RATING", ratingBar.getRating());
        outState.putString("DATE", LiftUtils.formatDate(workoutDate));
        for (int i = 0; i < assistanceRows.size(); i++)
        {
            assistanceRows.get(i).syncWorkout().saveTo(this, "assist_" + i);
        }
        boolean collapsedState[] = new boolean[assistanceRows.size()];
        for (int i = 0; i < assistanceRows.size(); i++)
        {
            collapsedState[i] = assistanceRows.get(i).isHeaderChecked();
        }
        outState.putBooleanArray("KEY_COLLAPSED_STATE_ASSISTS", collapsedState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the base class's activity field at this instance again each time the screen
        // returns to the foreground.
        activity = this;
    }

    /**
     * Forwards to the first two-tap finish flow, which shows a confirmation toast on save.
     */
    public static void handleFirstClick(Non531DayActivity activity, View view) {
        activity.confirmFinishWorkout(view);
    }

    /**
     * Forwards to the second finish flow, which closes without a confirmation toast.
     */
    public static void handleSkipClick(Non531DayActivity activity, View view) {
        activity.confirmFinishWorkoutSecond(view);
    }

    /**
     * Opens the exercise picker; its result adds a single card.
     */
    public static void handleSecondClick(Non531DayActivity activity, View view) {
        activity.openExercisePicker(view);
    }

    /**
     * Opens the template picker; its result adds one card per stored exercise id.
     */
    public static void handleTemplateClick(Non531DayActivity activity, View view) {
        activity.openTemplatePicker(view);
    }

    /**
     * Asks for confirmation before clearing every card.
     */
    public static void handleThirdClick(Non531DayActivity activity, View view) {
        activity.showRemoveAllDialog(view);
    }

    /**
     * Called by the dialog's positive button and clears every card.
     */
    public static void handleDialogClick(Non531DayActivity activity, DialogInterface dialog, int which) {
        activity.clearAllExercises(dialog, which);
    }

    /**
     * Clears closePending for the first finish flow.
     */
    public static void runFirstTask(Non531DayActivity activity) {
        activity.clearPendingClose();
    }

    /**
     * Clears closePending for the second finish flow.
     */
    public static void runSecondTask(Non531DayActivity activity) {
        activity.clearPendingCloseSecond();
    }

    /**
     * Scrolls to the bottom after a card has been added.
     */
    public static void runThirdTask(Non531DayActivity activity) {
        activity.scrollToTop();
    }

    /**
     * All three value forwarders pass only value on to onLiftSetChecked.
     */
    public static void handleValueChanged(Non531DayActivity activity, float value, String str, int target) {
        activity.onFirstValueChanged(value, str, target);
    }

    public static void handleSecondValueChanged(Non531DayActivity activity, float value, String str, int target) {
        activity.onSecondValueChanged(value, str, target);
    }

    public static void handleThirdValueChanged(Non531DayActivity activity, float value, String str, int target) {
        activity.onThirdValueChanged(value, str, target);
    }

    /**
     * The three removal forwarders have the same effect: the card leaves both the layout and
     * assistanceRows.
     */
    public static void handleRemoved(Non531DayActivity activity, WorkoutCard card) {
        activity.removeCard(card);
    }

    public static void handleSecondRemoved(Non531DayActivity activity, WorkoutCard card) {
        activity.removeCardFromList(card);
    }

    /**
     * Same effect as handleRemoved and handleSecondRemoved.
     */
    public static void onExerciseRemoved(Non531DayActivity activity, WorkoutCard card) {
        activity.removeCardFromView(card);
    }
}
