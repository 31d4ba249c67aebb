/*
 * Holds one assistance exercise's values as read from a table row: a starting weight, reps, a set
 * count, a step size, a rest time and four int addTo fields. Everything except setCount, scheme
 * and barWeight is fixed at construction. Those three have setters, so a caller can change them
 * after the object is built and after the other values are read.
 */
package app.workout2;

/**
 * One row of the ADDITIONAL_WORKOUT_NAMES table: an assistance exercise and its defaults.
 */
public class AdditionalExercise {
    private final int id;
    private final String name;
    private final float weight;
    private final int reps;
    private int setCount;
    private final float stepSize;
    private final int addToBp;
    private final int addToDl;
    private final int addToMp;
    private final int addToSq;
    private final float restTime;
    /** -1 means the 5/3/1 progression is on. */
    private int scheme;
    /** -1 means no bar weight of its own. */
    private float barWeight;

    /**
     * scheme and barWeight are not parameters, so they start at 0 rather than at either -1 value
     * their comments name. They keep 0 until setScheme or setBarWeight runs, so a caller that
     * relies on -1 must set it explicitly.
     */
    public AdditionalExercise(int id, String name, float weight, int reps, int setCount, float stepSize,
                              int addToBp, int addToDl, int addToMp, int addToSq, float restTime) {
        this.id = id;
        this.name = name;
        this.weight = weight;
        this.reps = reps;
        this.setCount = setCount;
        this.stepSize = stepSize;
        this.addToBp = addToBp;
        this.addToDl = addToDl;
        this.addToMp = addToMp;
        this.addToSq = addToSq;
        this.restTime = restTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getWeight() {
        return weight;
    }

    public int getReps() {
        return reps;
    }

    public int getSetCount() {
        return setCount;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public float getStepSize() {
        return stepSize;
    }

    public int getAddToBp() {
        return addToBp;
    }

    public int getAddToDl() {
        return addToDl;
    }

    public int getAddToMp() {
        return addToMp;
    }

    public int getAddToSq() {
        return addToSq;
    }

    public float getRestTime() {
        return restTime;
    }

    public int getScheme() {
        return scheme;
    }

    public void setScheme(int scheme) {
        this.scheme = scheme;
    }

    public float getBarWeight() {
        return barWeight;
    }

    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;
    }
}
