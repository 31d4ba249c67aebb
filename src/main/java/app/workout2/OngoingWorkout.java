/*
 * Carries one exercise card through a workout: its identity in the table, cycle and week numbers,
 * one-rep and training maxes, and parallel per-set arrays of reps, weights and checked flags. One
 * constructor rebuilds a card from a stored row. The other makes a new card with rowId -1 and
 * records its template day in routineId and exerciseId. Most fields are mutable through setters,
 * so screens edit the same object as sets are done. getSummary turns the checked sets into text,
 * and saveTo serializes the whole card into an app-private file.
 */
package app.workout2;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import app.lifting.LiftUtils;

/**
 * One exercise card of a workout: one row of the WORK_OUTS table.
 */
public class OngoingWorkout implements Serializable {
    private final String weightUnit;
    private final long sessionId;
    private String notes;
    private float rating;
    private final int cycleNr;
    private final int weekNr;
    private long rowId;
    private final int is531;
    private final String name;
    private final String category;
    private float maxOneRm;
    private final float trainingMax;
    /**
     * reps, weights and checked are indexed by set number and must be at least as long as weights,
     * because getSummary walks weights.length and reads the other two arrays at the same index.
     */
    private int[] reps;
    private float[] weights;
    private float multiplier;
    private final float roundingStep;
    private Date date;
    private boolean[] checked;
    private final float barWeight;
    /**
     * routineId, mainId, exerciseId, durationSeconds, updateMode, workoutOrder, challengeWeekIndex
     * and initialOneRM take no parameter in the row constructor. They stay 0 until a setter runs.
     * The second constructor sets only routineId and exerciseId.
     */
    private float initialOneRM;
    private int routineId;
    private long mainId;
    private int exerciseId;
    private long durationSeconds;
    private int updateMode;
    private int workoutOrder;
    private int challengeWeekIndex;

    /**
     * unusedId and type are read from the row but not kept: nothing reads them back.
     */
    public OngoingWorkout(String weightUnit, long sessionId, long unusedId, String notes, float rating, int cycleNr,
                          int weekNr, long rowId, int is531, String name, String category, float maxOneRm,
                          float trainingMax, int[] reps, float[] weights, float multiplier, int type,
                          float roundingStep, Date date, boolean[] checked, float barWeight) {
        this.weightUnit = weightUnit;
        this.sessionId = sessionId;
        this.notes = notes;
        this.rating = rating;
        this.cycleNr = cycleNr;
        this.weekNr = weekNr;
        this.rowId = rowId;
        this.is531 = is531;
        this.name = name;
        this.category = category;
        this.maxOneRm = maxOneRm;
        this.trainingMax = trainingMax;
        // The arrays and the Date are stored by reference, not copied, so later edits through the
        // caller's arrays show in this card.
        this.reps = reps;
        this.weights = weights;
        this.multiplier = multiplier;
        this.roundingStep = roundingStep;
        this.date = date;
        this.checked = checked;
        this.barWeight = barWeight;
    }

    /**
     * A new card that is not in the table yet, for a template day (routineId) and its day index
     * (exerciseId).
     */
    public OngoingWorkout(String weightUnit, int weekNr, String name, String category, int routineId, int exerciseId,
                          float maxOneRm, float roundingStep, Date date, boolean[] checked, int[] reps, float[] weights,
                          float trainingMax, float barWeight, float multiplier, String notes, int is531) {
        // A new card gets sessionId 0, rating 0, cycleNr 0 and rowId -1. setRowId replaces the -1
        // once the card has a row.
        this(weightUnit, 0, -1, notes, 0, 0, weekNr, -1, is531, name, category, maxOneRm, trainingMax, reps,
                weights, multiplier, 0, roundingStep, date, checked, barWeight);
        // These are assigned after this(...) because the row constructor has no parameters for
        // them.
        this.routineId = routineId;
        this.exerciseId = exerciseId;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getCycleNr() {
        return cycleNr;
    }

    public int getWeekNr() {
        return weekNr;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public int getIs531() {
        return is531;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public float getMaxOneRm() {
        return maxOneRm;
    }

    public void setMaxOneRm(float maxOneRm) {
        this.maxOneRm = maxOneRm;
    }

    public float getTrainingMax() {
        return trainingMax;
    }

    public float getRoundedTrainingMax() {
        // Rounds only the returned value, using this card's roundingStep. The stored trainingMax
        // is left as it was.
        return LiftUtils.roundToIncrement(trainingMax, roundingStep);
    }

    public int[] getReps() {
        return reps;
    }

    public void setReps(int[] reps) {
        this.reps = reps;
    }

    public float[] getWeights() {
        return weights;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getRoundingStep() {
        return roundingStep;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean[] getChecked() {
        return checked;
    }

    public void setChecked(boolean[] checked) {
        this.checked = checked;
    }

    public float getBarWeight() {
        return barWeight;
    }

    public float getInitialOneRM() {
        return initialOneRM;
    }

    public void setInitialOneRM(float initialOneRM) {
        this.initialOneRM = initialOneRM;
    }

    public int getRoutineId() {
        return routineId;
    }

    public void setRoutineId(int routineId) {
        this.routineId = routineId;
    }

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public int getWorkoutOrder() {
        return workoutOrder;
    }

    public void setWorkoutOrder(int workoutOrder) {
        this.workoutOrder = workoutOrder;
    }

    public int getChallengeWeekIndex() {
        return challengeWeekIndex;
    }

    public void setChallengeWeekIndex(int challengeWeekIndex) {
        this.challengeWeekIndex = challengeWeekIndex;
    }

    /**
     * "name  category", then one "reps   x   weight unit" line per checked set; "" when no set is
     * checked.
     */
    public String getSummary() {
        // The header is built first and dropped at the end when no set was checked.
        StringBuilder summary = new StringBuilder(name + "  " + category + "\n");
        int setsCompleted = 0;
        for (int i = 0; i < weights.length; i++) {
            if (checked[i]) {
                // A float weight prints with a decimal point, so 110 becomes "110.0".
                summary.append(reps[i]).append("   x   ").append(weights[i]).append(" ").append(weightUnit).append("\n");
                setsCompleted++;
            }
        }
        summary.append("\n");
        // Example with reps {5, 3}, weights {100, 110}, checked {false, true} and unit kg: the
        // result is the header line, then "3   x   110.0 kg", then an empty line. If nothing is
        // checked, the result is "".
        return setsCompleted == 0 ? "" : summary.toString();
    }

    /**
     * Writes this card to the app's private file of that name, for ObjectInputStream to read back.
     */
    public void saveTo(Context context, String fileName) {
        try {
            // MODE_PRIVATE replaces any earlier file with the same name, so each save overwrites
            // the last.
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            // Writes the whole card, including its arrays and Date. Every field type must stay
            // Serializable for this call to succeed.
            out.writeObject(this);
            out.close();
        } catch (IOException e) {
            // A failure is only logged: the caller gets no signal that the file was not written.
            LiftUtils.writeLog("saveTo: " + e.getMessage());
        }
    }
}
