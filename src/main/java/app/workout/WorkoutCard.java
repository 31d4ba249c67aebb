/*
 * Displays one exercise of a workout session as a collapsible card: a header checkbox, a list of
 * weight-and-reps rows edited through SetAdapter, and buttons to add or remove rows, write notes,
 * view history, save and delete. The card's state lives in an OngoingWorkout plus a list of
 * SetEntry rows. Adapter callbacks edit the rows, then fillWorkout copies them back into the
 * OngoingWorkout and updateTotal refreshes the running total. Setters such as setRoundingStep,
 * setCollapsed, setSupinationText and setCycleTargetText must run before loadWorkout or
 * bindWorkout, because bindViews reads them once while it builds the views. saveWorkout writes
 * through WorkoutDatabase and may raise the stored one-rep-max estimate in shared preferences,
 * while outside code hears of rep, check and removal changes through the nested listener
 * interfaces.
 */
package app.workout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.adapters.SetAdapter;
import app.lifting.LiftUtils;
import app.lifting.PlateBreakdown;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;
import app.workout2.SetEntry;

public class WorkoutCard extends LinearLayout {
    /**
     * Editable rows shared with the set list adapter, each numbered from 1 in list order when
     * built. Every edit, add and remove goes through this list before fillWorkout copies it into
     * workout.
     */
    private final ArrayList<SetEntry> sets = new ArrayList<>();
    /**
     * Snapshots of the rows, together with the two arrays below; they are filled only by
     * syncWorkout.
     */
    private boolean[] checkedFlags;
    private int[] reps;
    private float[] weights;
    private String userNotes;
    private Date date;
    Activity activity;
    private Context context;
    public boolean keepWeights;
    /**
     * Adds up each total computed by updateTotal; the total view is made visible once this sum is
     * above zero.
     */
    private float totalWeight;
    private boolean collapsed;
    /**
     * The exercise being shown. bindViews, fillWorkout and saveWorkout all read or write it, so
     * the constructor or loadWorkout must set it before any of them run.
     */
    private OngoingWorkout workout;
    private int restSeconds;
    private int target;
    private View cardView;
    private String weightUnit;
    /**
     * Store used for saving, for the history text and, through the confirm listener, for deletion.
     */
    WorkoutDatabase setWorkoutStore;
    private long startTime;
    private String cycleTargetText = "";
    private TextView prView;
    /**
     * Database id of the workout, -1 until loadWorkout supplies one or saveWorkout gets one back;
     * bindViews copies checked flags into the rows only when it is not -1.
     */
    long workoutId = -1;
    private int order;
    private double personalBest1RM;
    /**
     * Passed as the update mode when the save button persists the card.
     */
    private int level = 1;
    /**
     * Step handed to the set adapter and to the OngoingWorkout; it must be set before the views
     * are bound to reach the adapter.
     */
    private float roundingStep = 0.5f;
    private ImageView headerIcon;
    /**
     * Set by loadWorkout. A read-only card shows the running total even when totals are off in
     * preferences, and never shows the reps-to-beat line.
     */
    private boolean readOnly = false;
    private CheckBox headerCheckBox;
    /**
     * True only when the category is exactly "Main"; such a card cannot go below three rows
     * through the remove button.
     */
    private boolean mainCategory = false;
    private int offset = 0;
    private float multiplier = 1f;
    private long rowId = -1;
    private final SaveCallback saveCallback = null;
    ExerciseRemovedListener exerciseRemovedListener = null;
    private RepChangedListener repChangedListener = null;
    private Set3ChangedListener set3ChangedListener = null;
    private SetCheckedListener setCheckedListener = null;
    /**
     * One-rep-max estimate kept for saving: fillWorkout raises it, computeOneRmAt overwrites it
     * with a single row's estimate, and saveWorkout may store it as the lift's best.
     */
    private float maxOneRm = 0;
    private String supinationText = "";
    /**
     * Read once from preferences in init.
     */
    private boolean showTotals = false;

    /**
     * Builds the card without a workout, so loadWorkout or bindWorkout must follow before anything
     * reads workout.
     */
    public WorkoutCard(Context context, WorkoutDatabase setWorkoutStore, Activity activity) {
        super(activity.getBaseContext());
        init(context, setWorkoutStore, activity);
    }

    /**
     * Builds and binds the card straight from an ongoing workout, with the icon hidden and no
     * reps-to-beat line. Because fixPr is false, its save button does not write to the database
     * and its delete does not remove a row; the weight unit is copied only after binding.
     */
    public WorkoutCard(Context context, WorkoutDatabase setWorkoutStore, Activity activity, OngoingWorkout workout) {
        super(activity.getBaseContext());
        init(context, setWorkoutStore, activity);
        this.workout = workout;
        this.target = workout.getRoutineId();
        this.restSeconds = workout.getExerciseId();
        bindViews(-1, -1, false, false);
        weightUnit = workout.getWeightUnit();
    }

    /**
     * Passed to the store with each save.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Passed to the store with each save.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    interface SaveCallback{
        void save();
    }

    public interface ExerciseRemovedListener {
        void onRemoved();
    }

    /**
     * Receives the 1-based set number, its new reps, the exercise name and that set's one-rep-max
     * estimate cut to an int.
     */
    public interface RepChangedListener {
        void onChanged(int set, int value, String exerciseName, int oneRmMax);
    }

    /**
     * Receives the set number, its reps and whether it is now checked.
     */
    public interface Set3ChangedListener {
        void onChanged(int set, int value, boolean checked);
    }

    /**
     * Receives the workout's multiplier, the exercise name and the changed set's one-rep-max
     * estimate cut to an int.
     */
    public interface SetCheckedListener {
        void onChanged(float multiplier, String exerciseName, int oneRmMax);
    }

    public void setHeaderName(String exerciseName) {
        try {
            // Any exception from the resource lookup or from getString is swallowed, so the header
            // is still updated.
            exerciseName = context.getString(LiftUtils.getProgramNameRes(exerciseName));
        } catch (Exception e) {
            // No string resource: keep the given name
        }
        CheckBox tvExerciseName = (CheckBox) cardView.findViewById(R.id.header_card_name);
        tvExerciseName.setText(exerciseName);
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    /**
     * Adds the reps of checked rows only; for example, rows of 5 checked, 5 checked and 3
     * unchecked give 10, and an empty list gives 0.
     */
    public int sumChecked() {
        int sum = 0;
        for (int i=0;i< sets.size();i++){
            if(sets.get(i).checked){
                sum =sum + sets.get(i).reps;
            }
        }
        return sum;
    }

    /**
     * Does nothing without a pr view, and it does not change the view's visibility, so the text
     * shows only if bindViews already made it visible.
     */
    public void setPrRepsText(int prReps) {
        if (prView != null){
            prView.setText(prReps + " " + context.getString(R.string.repsToBeatPr));
        }
    }

    /**
     * Checked means collapsed: the set content is hidden and the header and pr line are dimmed to
     * 60% opacity. setChecked here fires the header listener, which calls this method once more
     * with the same state; the checkbox then reports no further change, so the loop ends.
     */
    public void setCardChecked(boolean checked) {
        headerCheckBox.setChecked(checked);
        if (checked) {
            cardView.findViewById(R.id.workout_card_content).setVisibility(GONE);
            headerCheckBox.setAlpha(0.6f);
            prView.setAlpha(0.6f);
        } else {
            cardView.findViewById(R.id.workout_card_content).setVisibility(VISIBLE);
            headerCheckBox.setAlpha(1f);
            prView.setAlpha(1f);
        }
    }

    /**
     * Only ever shows the indicator; passing false leaves it as it is.
     */
    public void showSaveIndicator(boolean show) {
        if (show) {
            cardView.findViewById(R.id.save_indicator).setVisibility(VISIBLE);
        }
    }

    /**
     * Starts with a "name  category" line, adds one "reps   x   weight unit" line per checked row,
     * and ends with a blank line; for example, a checked row of 5 reps at 100.0 kg gives "5   x
     * 100.0 kg". With no checked row it returns an empty string instead.
     */
    public String buildSummary() {
        StringBuilder summary = new StringBuilder(workout.getName() + "  " + workout.getCategory() + "\n");
        int setsCompleted = 0;

        for(int i=0;i<sets.size();i++) {
            if(sets.get(i).checked) {
                summary.append(sets.get(i).reps).append("   x   ").append(sets.get(i).weight).append(" ").append(weightUnit).append("\n");
                setsCompleted++;
            }
        }
        summary.append("\n");
        if(setsCompleted==0) {
            return "";
        } else {
            return summary.toString();
        }
    }

    /**
     * For distance-based exercises every row, checked or not, is appended as "reps x weight | "
     * and the line ends with a newline; otherwise only the name, the category and a trailing comma
     * and space come back.
     */
    public String buildSummaryLine(boolean isDistanceBased) {
        StringBuilder summary = new StringBuilder(workout.getName() + "  " + workout.getCategory() + ", " );
        if(isDistanceBased) {
            for(int i = 0; i< sets.size(); i++) {
                summary.append(sets.get(i).reps).append(" x ").append(sets.get(i).weight).append(" | ");
            }
            summary.append("\n");
        }
        return summary.toString();
    }
    public boolean isHeaderChecked() {
        return headerCheckBox.isChecked();
    }

    public boolean isSaveIndicatorVisible() {
        return cardView.findViewById(R.id.save_indicator).getVisibility()==VISIBLE;
    }

    public String getName(){
        return workout.getName();
    }

    public int getOrder() {
        return order;
    }

    public String getUser_notes(){
        return userNotes;
    }

    /**
     * Copies every row into fresh reps, weight and checked arrays, keeps them in this card's
     * fields and gives them to the workout, which is returned itself. Unlike fillWorkout, it
     * leaves notes, date, order and the one-rep-max untouched.
     */
    public OngoingWorkout syncWorkout(){
        int length = sets.size();
        boolean[] checked = new boolean[length];
        int[] reps= new int[length];
        float[] weights = new float[length];
        for (int x=0;x<length;x++) {
            reps[x]=sets.get(x).reps;
            weights[x]=sets.get(x).weight;
            checked[x]=sets.get(x).checked;
        }
        this.reps = reps;
        this.weights = weights;
        this.checkedFlags = checked;
        workout.setReps(reps);
        workout.setWeights(weights);
        workout.setChecked(checked);
        return workout;
    }

    public String getCategory() {
        return workout.getCategory();
    }

    /**
     * Pushes the rows and the card's other state into workout. The set listeners pass 1 as
     * updateMode and saveWorkout passes its own mode.
     */
    private void fillWorkout(int updateMode){
        int length = sets.size();
        boolean[] checked = new boolean[length];
        int[] reps= new int[length];
        float[] weights = new float[length];
        for (int x = 0; x< length; x++) {
            reps[x]= sets.get(x).reps;
            weights[x]= sets.get(x).weight;
            checked[x]= sets.get(x).checked;
        }
        // The kept maximum is only raised here, never lowered, and only while the last row is
        // checked; with no rows the loop does not run and the previous maximum is written
        // unchanged.
        for (int x=0;x<length;x++) {
            if (checked[length-1]) {
                float oneRmMax = LiftUtils.estimateOneRepMax(weights[x], reps[x]);
                if(oneRmMax > maxOneRm) {
                    maxOneRm = oneRmMax;
                }
            }
        }
        workout.setMaxOneRm(maxOneRm);
        workout.setChecked(checked);
        workout.setReps(reps);
        // Notes come from userNotes, so text saved in the notes dialog reaches the workout on the
        // next fill.
        workout.setNotes(getUser_notes());
        workout.setWeights(weights);
        workout.setDate(date);
        workout.setUpdateMode(updateMode);
        workout.setWorkoutOrder(order);
        workout.setMultiplier(multiplier);
        workout.setDurationSeconds(rowId);
    }

    /**
     * Sums reps times weight over the workout's checked arrays, not over the row list, so the
     * result reflects the last fill or sync; for example, 5 x 100 checked and 3 x 110 unchecked
     * give 500.
     */
    public float computeTotalWeight() {
        float totalWeight =0;
        for (int i=0;i<workout.getChecked().length;i++)
            if (workout.getChecked()[i]){
                totalWeight += workout.getReps()[i]*workout.getWeights()[i];
            }
        return totalWeight;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void loadWorkout(String name, float[] weights, int[] reps, long workoutId, String notes, boolean[] checked,
            boolean readOnly, float trainingMax, String weightUnit, float barWeight, int cycle, int workoutOffset,
            int type, String category, long sessionId, int imageId, Date date, float multiplier, int week) {
        this.workoutId = workoutId;
        this.weightUnit = weightUnit;
        this.date = date;
        this.multiplier = multiplier;
        this.readOnly = readOnly;
        // A null category would throw here; only "Main" sets mainCategory.
        mainCategory = category.equals("Main");
        // The workout is built before the notes below are stored, so it starts with the card's
        // earlier notes; the given notes reach it through fillWorkout.
        workout = new OngoingWorkout(weightUnit, sessionId, -1L, getUser_notes(), -1.0F, cycle, workoutOffset, 0L, type,
                name, category, trainingMax, trainingMax, reps, weights, multiplier, 0, roundingStep, this.date, checked,
                barWeight);
        if (notes != null) {
            setUser_notes(notes);
        }
        // readOnly is passed as fixPr, so only read-only cards write to the database from the save
        // button and delete their row on removal; hasPr true allows the reps-to-beat line.
        bindViews(imageId, week, readOnly, true);
    }

    /**
     * Loads an ongoing workout as an editable card with its icon hidden and week 0, passing the
     * workout's week number as workoutOffset. Because readOnly is false, its save button only
     * marks the card saved and collapses it.
     */
    public void bindWorkout(OngoingWorkout ongoingWorkout) {
        loadWorkout(ongoingWorkout.getName(), ongoingWorkout.getWeights(), ongoingWorkout.getReps(),
                ongoingWorkout.getRowId(), ongoingWorkout.getNotes(), ongoingWorkout.getChecked(), false,
                ongoingWorkout.getTrainingMax(), ongoingWorkout.getWeightUnit(), ongoingWorkout.getBarWeight(),
                ongoingWorkout.getCycleNr(), ongoingWorkout.getWeekNr(), ongoingWorkout.getIs531(),
                ongoingWorkout.getCategory(), ongoingWorkout.getSessionId(), -1, ongoingWorkout.getDate(),
                ongoingWorkout.getMultiplier(), 0);
    }

    // Shows the set weights converted to the other weight unit
    private void showConvertedWeights(final String convertedWeights, String unitString) {
        // The no-title feature must be requested before setContentView, since Android rejects
        // feature requests after content is added; tapping the weights text closes the dialog.
        final Dialog dialog = new Dialog(activity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.converted_weights);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView units = (TextView) dialog.findViewById(R.id.convertedUnitHeader);
        units.setText(unitString);
        TextView platesView = (TextView) dialog.findViewById(R.id.plates_to_load);
        platesView.setText(convertedWeights);
        platesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The plate text comes from PlateBreakdown using the lift's rounding increment from
     * preferences; the dialog is built like the converted-weights one and closes on a tap on the
     * plate text.
     */
    private void showPlatesDialog(double weight, float barWeight, String name, boolean isWeightFirst) {
        String plates = PlateBreakdown.formatPlates(weight, context, barWeight,
                getRoundingIncrement(name), isWeightFirst);

        final Dialog dialog = new Dialog(activity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.weightplates);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView sWeightView = (TextView) dialog.findViewById(R.id.selected_weight);
        sWeightView.setText(getResources().getString(R.string.selected_weight)
                + "  " + LiftUtils.formatWeight(weight) + "\n" + getResources().getString(R.string.bar_weght)
                + " " + barWeight);
        TextView platesView = (TextView) dialog.findViewById(R.id.plates_to_load);
        platesView.setText(plates);
        platesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rounds to the nearest multiple of roundTo, halves going up; for example, 220.46 with step 5
     * gives round(44.09) = 44, so 220.0.
     */
    private static double roundToStep(double total, double roundTo) {
        return Math.round((total / roundTo)) * roundTo;
    }

    /**
     * Runs only when totals are on in preferences or the card is read-only. The shown number is
     * the current checked total cut to an int, while the field adds it to its earlier sum.
     */
    private void updateTotal() {
        if (!showTotals && !readOnly) return;
        TextView workOutTotalTv = (TextView) cardView.findViewById(R.id.work_out_total);
        float total = computeTotalWeight();
        this.totalWeight += total;
        workOutTotalTv.setText(String.valueOf((int)(total)));
        if(totalWeight>0) {
            workOutTotalTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns -1 with no weights and 0 when the weight checked is zero or below. That weight is
     * the first row's under the IS_BASTARD_REPS_SCHEME preference and the last row's otherwise. A
     * personal best of 0 is fetched through LiftUtils.getLiftPr before the count is computed.
     */
    private int getRepsToBeat() {
        if(workout.getWeights()==null || workout.getWeights().length < 1) {
            return -1;
        }
        int lastSet = workout.getWeights().length-1;
        float amrapWeight = workout.getWeights()[lastSet];

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        double weightToCheck = sharedPref.getBoolean("IS_BASTARD_REPS_SCHEME", false)
                ? workout.getWeights()[0] : amrapWeight;

        if (weightToCheck > 0) {
            if(personalBest1RM == 0) {
                personalBest1RM = LiftUtils.getLiftPr(workout.getName(), context);
            }
            return LiftUtils.getIncrementCount(weightToCheck, personalBest1RM, context);
        } else {
            return 0;
        }
    }

    /**
     * Maps the three named lifts to a two-letter key suffix and every other name to the squat
     * suffix, then reads that lift's step from preferences, with 5 as the default.
     */
    private float getRoundingIncrement(String name) {
        final String EXERCISE_DEAD_LIFT = "DL";
        String initalsLabel;
        if(name.equals(WorkoutConstants.EXERCISE_DEAD_LIFT)){
            initalsLabel = EXERCISE_DEAD_LIFT;
        } else if (name.equals(WorkoutConstants.EXERCISE_BENCH_PRESS)) {
            initalsLabel = "BP";
        } else if (name.equals(WorkoutConstants.EXERCISE_MILITARY_PRESS)) {
            initalsLabel = "MP";
        } else {
            initalsLabel = "SQ";
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getFloat("PREFS_KEY_WEIGHT_ROUND_TO" + initalsLabel, 5F);
    }

    // Populate the view with data from ongoingWorkout
    private void bindViews(int imageId, int week, boolean fixPr, boolean hasPr) {

        // The reps-to-beat line, header and total are settled first, then the rows are built from
        // the workout arrays, the adapter listeners are attached, and the card finally collapses.
        // Rows are appended to sets, so this relies on the list being empty.
        headerIcon = (ImageView) cardView.findViewById(R.id.work_out_header_icon);
        // A non-positive id, such as the -1 from bindWorkout, hides the icon.
        if(imageId > 0) {
            headerIcon.setImageResource(imageId);
        } else {
            headerIcon.setVisibility(GONE);
        }

        prView = (TextView) cardView.findViewById(R.id.work_out_header_pr);
        int repsToBeat = getRepsToBeat();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showRepsToBeat = sharedPref.getBoolean("SHOW_PR_REPS", true);
        // The line shows only when the SHOW_PR_REPS preference is on (it defaults to true) and
        // hasPr is set. The card must not be read-only, must be in Main or Joker sets, must have a
        // positive count, and must have a week number other than 0 or 4.
        if(showRepsToBeat && hasPr && !readOnly && (workout.getCategory().equals("Main")  || workout.getCategory().equals("Joker sets"))
                && repsToBeat > 0 && workout.getWeekNr() != 4 && workout.getWeekNr() !=0) {
            prView.setVisibility(VISIBLE);
            prView.setText(repsToBeat + " " +  context.getString(R.string.repsToBeatPr));
        }
        headerCheckBox = (CheckBox) cardView.findViewById(R.id.header_card_name);
        if (headerCheckBox != null) {
            // Toggling the header checkbox collapses or expands the content through
            // setCardChecked.
            headerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCardChecked(isChecked);
                }
            });
        }
        this.updateTotal();
        // The supination and cycle-target lines change only if their text was set before binding;
        // empty text leaves them untouched.
        if (!Objects.equals(supinationText, "")) {
            TextView supinationTextView = (TextView) findViewById(R.id.supination_tv);
            supinationTextView.setText(supinationText);
            supinationTextView.setVisibility(VISIBLE);
        }
        if (!Objects.equals(cycleTargetText, "")) {
            TextView cycleTargetTextView = (TextView) findViewById(R.id.reps_to_beat_cycle_tv);
            cycleTargetTextView.setText(cycleTargetText);
            cycleTargetTextView.setVisibility(VISIBLE);
        }
        View header = cardView.findViewById(R.id.workout_header_lly);
        // A tap anywhere on the header flips the checkbox, which then runs the collapse listener
        // above.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerCheckBox.setChecked(!headerCheckBox.isChecked());
            }
        });
        workout.setChallengeWeekIndex(week);
        // When getIs531 is 1, the header shows the translated exercise name if the category is
        // empty, a challenge-week label if week is positive, or "name - category" otherwise, with
        // each part translated when a resource exists; other workouts show the raw name.
        if (workout.getIs531()==1) {
            try {
                if(workout.getCategory().isEmpty()) {
                    CheckBox textView = (CheckBox) cardView.findViewById(R.id.header_card_name);
                    int exerciseNameResourceId = LiftUtils.getProgramNameRes(workout.getName());
                    CharSequence exerciseName = activity.getResources().getString(exerciseNameResourceId);
                    textView.setText(exerciseName);
                } else if(week > 0) {
                    CheckBox textView = (CheckBox) cardView.findViewById(R.id.header_card_name);
                    String weekText = context.getString(R.string.challenge_13_week) + " (" + context.getString(R.string.week) + week + ")";
                    textView.setText(weekText);
                } else {
                    CharSequence categoryName = workout.getCategory();
                    // Show the exercise name followed by its category, using string resources where available
                    int exerciseCategoryResourceId = LiftUtils.getProgramNameRes(workout.getCategory());
                    if (exerciseCategoryResourceId > 0) {
                        categoryName = activity.getResources().getString(exerciseCategoryResourceId);
                    }
                    int exerciseNameResourceId = LiftUtils.getProgramNameRes(workout.getName());
                    CharSequence exerciseName;
                    if (exerciseNameResourceId > 0) {
                        exerciseName = activity.getResources().getString(exerciseNameResourceId) + " - " + categoryName;
                    } else {
                        exerciseName = workout.getName() + " - " + categoryName;
                    }
                    CheckBox textView = (CheckBox) cardView.findViewById(R.id.header_card_name);
                    textView.setText(exerciseName);
                }
            } catch (Exception e) {
                // Any failure, such as a missing string resource, is logged with the category and
                // leaves the header text as it was.
                Log.e(WorkoutPrefs.PROGRAM_NAME, workout.getCategory());
            }
        } else {
            CheckBox tvExerciseName = (CheckBox) cardView.findViewById(R.id.header_card_name);
            tvExerciseName.setText(workout.getName());
        }

        TextView weightHeader = (TextView) cardView.findViewById(R.id.workout_table_weight_header_tv);
        weightHeader.setText(workout.getWeightUnit());
        // A tap converts every row to the other unit. Kg rows are divided by 0.45359236 and
        // rounded to 5; lb rows are multiplied by it and rounded to 2.5. For example, 100 kg
        // becomes 220.46 and shows as 220.0, and 100 lb becomes 45.36 and shows as 45.0. Any unit
        // other than "kg" is treated as lb.
        weightHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder strPlatesToLoad = new StringBuilder();

                boolean isKgMode = workout.getWeightUnit().equals("kg");
                String unitString = isKgMode ? "lb" : "kg";
                float kgConversionFactor = .45359236f;
                double roundingIncrement = isKgMode ? 5 : 2.5;

                for (int x = 0; x < sets.size(); x++) {
                    float convertedWeight = isKgMode ? sets.get(x).weight / kgConversionFactor
                            : sets.get(x).weight * kgConversionFactor;
                    strPlatesToLoad.append(WorkoutCard.roundToStep(convertedWeight, roundingIncrement));
                    strPlatesToLoad.append("\n");
                }
                showConvertedWeights(strPlatesToLoad.toString(), unitString);

            }
        });

        // The adapter works on the sets list itself, so changes to sets followed by
        // notifyDataSetChanged are what the list shows.
        final SetAdapter adapter = new SetAdapter(activity, R.layout.list_item_weight_reps, sets);
        adapter.setStep(roundingStep);
        // A collapsed card turns on the adapter's dirty check and hides its bottom line and
        // control bar.
        if(collapsed) {
            adapter.enableDirtyCheck();
            (findViewById(R.id.bottom_line)).setVisibility(View.GONE);
            (findViewById(R.id.exercise_card_bottom_controls)).setVisibility(View.GONE);
        }

        // Only a workout with an id copies its checked flags into the rows. The loop runs over the
        // reps length, so weights and checked must be at least as long.
        if(workoutId == -1) {
            for (int x = 0; x < workout.getReps().length; x++) {
                sets.add(x, new SetEntry(workout.getWeights()[x], workout.getReps()[x], x + 1));
            }
        } else {
            for (int x = 0; x < workout.getReps().length; x++) {
                sets.add(x, new SetEntry(workout.getWeights()[x], workout.getReps()[x], x + 1));
                sets.get(x).checked = workout.getChecked()[x];
            }
        }
        // The value delivered here is used as a weight: it opens the plate breakdown dialog for it
        // with the workout's bar weight.
        adapter.setRestListener(new SetAdapter.RestChangeListener() {
            @Override
            public void onRestChanged(float value) {
                showPlatesDialog(value, workout.getBarWeight(), workout.getName(), WorkoutPrefs.isPlateWeightFirst(context));
            }
        });

        adapter.setCheckListener(new SetAdapter.CheckChangeListener() {
            @Override
            public void onCheckChanged(int set, int reps, boolean checked) {
                // The workout is refilled before the total is shown, so the total sees the new
                // checked state.
                fillWorkout(1);
                updateTotal();
                if (setCheckedListener != null) {
                    setCheckedListener.onChanged(workout.getMultiplier(), workout.getName(), computeOneRmAt(set));
                }
                // Fired only for the third set (set numbers start at 1).
                if (set3ChangedListener != null && set == 3) {
                    set3ChangedListener.onChanged(set, reps, checked);
                }


            }
        });
        adapter.setWeightListener(new SetAdapter.WeightChangeListener() {
            @Override
            public void onWeightChanged(int set, float weight) {
                // For Main or Joker sets cards, a change to set 3 recomputes the reps-to-beat text
                // from that weight and the stored personal best; a weight of zero or below shows
                // 0.
                if((workout.getCategory().equals("Main")  || workout.getCategory().equals("Joker sets")) && set == 3) {
                    if(weight > 0) {
                        setPrRepsText(LiftUtils.getIncrementCount(weight, personalBest1RM, context));
                    } else {
                        setPrRepsText(0);
                    }
                }
                fillWorkout(1);
                updateTotal();
            }
        });

        adapter.setRepsListener(new SetAdapter.RepsChangeListener() {
            @Override
            public void onRepsChanged(int set, int reps) {
                // computeOneRmAt resets maxOneRm to this set's estimate first; fillWorkout then
                // raises it again only if the last row is checked.
                if (repChangedListener != null) {
                    repChangedListener.onChanged(set, reps, workout.getName(), computeOneRmAt(set));
                }
                fillWorkout(1);
                updateTotal();
            }
        });
        adapter.setApplyAllListener(new SetAdapter.ApplyAllListener() {
            @Override
            public void onApplyAll(int type, int set) {
                // Type 0 copies the weight and type 1 the reps of the row at index set to every
                // row, checked or not; other types do nothing.
                if (type == 0) {
                    float value = sets.get(set).weight;
                    for (int i = 0; i < sets.size(); i++) {
                        sets.get(i).weight = value;
                        adapter.notifyDataSetChanged();
                    }
                } else {if (type ==1) {
                    int value = sets.get(set).reps;
                    for (int i = 0; i < sets.size(); i++) {
                        sets.get(i).reps = value;
                        adapter.notifyDataSetChanged();
                    }
                }
                }
            }
        });
        adapter.setApplyAllNextListener(new SetAdapter.ApplyAllNextListener() {
            @Override
            public void onApplyAllNext(int type, int set) {
                // Same copy, but only from index set to the end and skipping checked rows, so
                // finished sets keep their values.
                if (type == 0) {
                    float value = sets.get(set).weight;
                    for (int i = set; i < sets.size(); i++) {
                        if (!sets.get(i).checked) {
                            sets.get(i).weight = value;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (type == 1) {
                    int repsValue = sets.get(set).reps;
                    for (int i = set; i < sets.size(); i++) {
                        if (!sets.get(i).checked) {
                            sets.get(i).reps = repsValue;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        final ListView list = (ListView) cardView.findViewById(R.id.list_weight_reps);
        list.setAdapter(adapter);
        // fitListViewToContent is called again after each add and remove below.
        LiftUtils.fitListViewToContent(list);

        Button historyButton = (Button) cardView.findViewById(R.id.history_logs);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.History);
                // Workouts whose getIs531 is 1 look up history by name and category, others by
                // name alone.
                builder.setMessage(workout.getIs531()==1 ? setWorkoutStore.getHistoryTextBySub(workout.getName(), workout.getCategory())
                                : setWorkoutStore.getHistoryText(workout.getName()));
                builder.show();
            }
        });

        final Button removeSetButton = (Button) cardView.findViewById(R.id.remove_set);
        if(removeSetButton!=null) {
            // Main cards hide the button at three or fewer rows, and any card keeps at least one
            // row because removal stops below two.
            if (mainCategory && sets.size()<=3){
                removeSetButton.setVisibility(GONE);
            }
            removeSetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sets.size()<2) {
                        return;
                    }
                    sets.remove(sets.size()-1);
                    adapter.notifyDataSetChanged();
                    LiftUtils.fitListViewToContent(list);
                    if (mainCategory && sets.size()<=3){
                        removeSetButton.setVisibility(GONE);
                    }
                }
            });
        }
        Button addButton = (Button) cardView.findViewById(R.id.add_set);
        if(addButton!=null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new row copies the last row's weight and reps and is numbered after it;
                    // for example, with 3 rows the new one is set 4. Main cards show the remove
                    // button again once they pass three rows.
                    sets.add(sets.size(), new SetEntry(sets.get(sets.size() - 1).weight, sets.get(sets.size() - 1).reps, sets.size() + 1));
                    adapter.notifyDataSetChanged();
                    LiftUtils.fitListViewToContent(list);
                    if (mainCategory && sets.size()>3){
                        Objects.requireNonNull(removeSetButton);
                        removeSetButton.setVisibility(VISIBLE);
                    }
                }
            });
        }

        Button addNotesButton = (Button) cardView.findViewById(R.id.add_notes);
        addNotesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Objects.requireNonNull(factory);
                final View notesLayout = factory.inflate(R.layout.notes_dialog, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setView(notesLayout);

                final EditText input = (EditText) notesLayout.findViewById(R.id.editText);

                String note = getUser_notes();
                input.setText(note);
                // Back and outside taps do not close the dialog. OK stores the text as the notes,
                // and both buttons hide the soft keyboard tied to the input.
                AlertDialog alertDialog = alert.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setUser_notes(input.getText().toString());
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        Objects.requireNonNull(imm);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                }).setNegativeButton(
                        "Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                Objects.requireNonNull(imm);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                dialog.cancel();
                            }
                        }).create();
                alertDialog.show();
            }
        });

        final Button saveButton = (Button) cardView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(saveCallback!=null) {
                    saveCallback.save();
                }
                // With fixPr (a read-only load) the save writes to the database with level as the
                // update mode; otherwise it only shows the save indicator and collapses the card.
                if (fixPr) {
                    saveWorkout(level);
                } else {
                    cardView.findViewById(R.id.save_indicator).setVisibility(VISIBLE);
                    setCardChecked(true);
                }
            }
        });

        final Button delButton = (Button) cardView.findViewById(R.id.remove_exercise);
        // The button is made visible only when getIs531 is not 1; fixPr then decides whether
        // confirming also deletes the saved row.
        if (workout.getIs531() != 1) {
            delButton.setVisibility(VISIBLE);
        }
        if(delButton!=null){
            delButton.setOnClickListener(new RemoveExerciseClickListener(this, fixPr));
        }
        // Every card ends binding in the checked, collapsed state.
        setCardChecked(true);
    }

    /**
     * set is 1-based, so set 1 reads index 0. maxOneRm is overwritten with that single row's
     * estimate, even if lower, and returned cut to an int.
     */
    private int computeOneRmAt(int set) {
        int[] reps;
        float[] weights;
        int length = sets.size();
        reps = new int[length];
        weights = new float[length];
        for(int x=0;x<length;x++){
            reps[x]= sets.get(x).reps;
            weights[x]= sets.get(x).weight;
        }
        this.maxOneRm = LiftUtils.estimateOneRepMax(weights[set-1], reps[set-1]);
        return (int) maxOneRm;
    }

    private void init(Context context, WorkoutDatabase setWorkoutStore, Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        showTotals = sharedPref.getBoolean("PREFS_KEY_SHOW_TOTALS_DURING_WORKOUT", false);
        this.context = context;
        this.activity = activity;
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(factory);
        // Inflating with this card as root attaches the layout to the card and returns the card,
        // so cardView and findViewById search the same tree.
        cardView = factory.inflate(R.layout.workout, this);
        this.setWorkoutStore = setWorkoutStore;
        // These views are looked up here so that setters such as setCardChecked and setPrRepsText
        // work before binding.
        headerIcon = (ImageView) cardView.findViewById(R.id.work_out_header_icon);
        prView = (TextView) cardView.findViewById(R.id.work_out_header_pr);
        headerCheckBox = (CheckBox) cardView.findViewById(R.id.header_card_name);
    }

    /**
     * Read only by bindViews, so it must be set before loadWorkout or bindWorkout.
     */
    public void setCycleTargetText(String cycleTargetText) {
        this.cycleTargetText = cycleTargetText;
    }

    /**
     * Used as the update mode when the save button persists a read-only card.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setOnExerciseRemovedListener(ExerciseRemovedListener listener) {
        this.exerciseRemovedListener = listener;
    }

    public void setOnRepChangedListener(RepChangedListener listener) {
        this.repChangedListener = listener;
    }

    public void setOnSet3ChangedListener(Set3ChangedListener listener) {
        this.set3ChangedListener = listener;
    }

    public void setOnSetCheckedListener(SetCheckedListener listener) {
        this.setCheckedListener = listener;
    }

    /**
     * Written into the workout on each fill.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * A nonzero value set before binding stops getRepsToBeat from loading the best through
     * LiftUtils.getLiftPr.
     */
    public void setPersonalBest1RM(double personalBest1RM) {
        this.personalBest1RM = personalBest1RM;
    }

    /**
     * Read only by bindViews, so it must be set before loadWorkout or bindWorkout.
     */
    public void setSupinationText(String supinationText) {
        this.supinationText = supinationText;
    }

    public void saveWorkout(int updateMode) {
        fillWorkout(updateMode);
        // The returned id replaces workoutId, so later saves pass it back to the store.
        workoutId = setWorkoutStore.saveWorkout(workout, workoutId, startTime, target, restSeconds, offset, keepWeights);
        // A failed save (-1) or update mode 0 skips the indicator, and only a negative id is
        // logged; the preference steps below run either way.
        if (workoutId == -1 || updateMode==0) {
            if(workoutId<0)LiftUtils.writeLog("Not Saved");
        } else {
            cardView.findViewById(R.id.save_indicator).setVisibility(VISIBLE);
            setCardChecked(true);
        }

        // Save one RM estimate to prefs
        if (Objects.equals(workout.getCategory(), "Main") || Objects.equals(workout.getCategory(), "Joker sets")) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Per-exercise key, the one LiftUtils.getLiftPr reads, so each lift keeps its own best
            // estimate. It is only ever raised here, never lowered.
            if (maxOneRm > LiftUtils.getLiftPr(workout.getName(), context)) {
                // Save to prefs
                sharedPref.edit().putFloat(workout.getName().replaceAll("\\s+", "") + "PR", maxOneRm).apply();
            }
            // Flag that one RM maxes are available from prefs
            sharedPref.edit().putBoolean("ONERM_MAXES_AVAILABLE_FROM_PREFS", true).apply();
        }
        // When getIs531 is not 1, a per-name USE_PREVIOUS_ASSISTANT_INFO flag is set true in
        // preferences after every save.
        if(workout.getIs531()!=1) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("USE_PREVIOUS_ASSISTANT_INFO" + workout.getName(), true).apply();
        }
    }

    /**
     * Written into the workout on the next fill.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    /**
     * Changes only the workout's PR multiplier. The multiplier written by fillWorkout stays the
     * one given to loadWorkout.
     */
    public void setMultiplier(float multiplier) {
        workout.setRating(multiplier);
    }

    /**
     * Sets the same field as setRestSeconds, which is passed to the store on save.
     */
    public void setRestDuration(int restDuration) {
        this.restSeconds = restDuration;
    }

    /**
     * Read when the adapter is created in bindViews, so it must be set before binding.
     */
    public void setRoundingStep(float roundingStep) {
        this.roundingStep = roundingStep;
    }

    public void setLastSetAmrap(boolean isLastSet) {
        // Hiding uses INVISIBLE, so the row keeps its space in the layout.
        this.findViewById(R.id.last_set_amrap).setVisibility(isLastSet ? VISIBLE : INVISIBLE);
    }

    /**
     * Passed to the store on save; the workout constructor first sets it from the routine id.
     */
    public void setTarget(int target) {
        this.target = target;
    }

    public void setUser_notes(String user_notes) {
        this.userNotes = user_notes;
    }

}
