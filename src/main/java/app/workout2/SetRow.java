/*
 * Adds a rest time, stored as an int, and an amrap flag to SetEntry. Both are set in the
 * constructor.
 */
package app.workout2;

/**
 * A set row with its own rest time and an AMRAP flag.
 */
public class SetRow extends SetEntry {
    public int restTime;
    public boolean amrap;

    public SetRow(float weight, int reps, int setNumber, int restTime, boolean amrap) {
        super(weight, reps, setNumber);
        this.restTime = restTime;
        this.amrap = amrap;
    }
}
