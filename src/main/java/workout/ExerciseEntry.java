/*
 * Mutable holder with public fields; name starts empty rather than null, and both floats start at
 * zero.
 */
package workout;

/**
 * One row of ExerciseEditAdapter: an exercise's name, weight and weight increment, which the row's
 * fields write into directly.
 */
public class ExerciseEntry {
    public String name = "";
    public float weight;
    public float increment;
}
