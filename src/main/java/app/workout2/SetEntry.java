/*
 * A mutable set row with public fields. checked is not a constructor argument, so it starts false.
 */
package app.workout2;

/**
 * One editable set row. weight holds a load, or a percentage where the row edits percentages.
 */
public class SetEntry {
    public float weight;
    public int reps;
    public int setNumber;
    public boolean checked;

    public SetEntry(float weight, int reps, int setNumber) {
        this.weight = weight;
        this.reps = reps;
        this.setNumber = setNumber;
    }
}
