/*
 * Pairs a name and id with parallel arrays of weights and reps, plus notes. The arrays are stored
 * as given and returned as is, with no copy, so a change made through a getter's result shows in
 * this object.
 */
package app.workout2;

import java.util.Arrays;

/**
 * The last logged sets of an exercise, or a plan of sets built by a template.
 */
public class AssistantInfo {
    private final String name;
    private final int id;
    private final double[] weights;
    private final int[] reps;
    private final String notes;

    public AssistantInfo(String name, int id, double[] weights, int[] reps, String notes) {
        this.name = name;
        this.id = id;
        this.weights = weights;
        this.reps = reps;
        this.notes = notes;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public double[] getWeights() {
        return weights;
    }

    public int[] getReps() {
        return reps;
    }

    /**
     * The second set's weight, once for each of the given number of sets.
     */
    public double[] getSecondSetLastWeights(int sets) {
        // weights[1] is evaluated even when sets is 0, so weights needs at least two entries. With
        // sets 3 and weights {40, 50, 55}, the result is {50, 50, 50}.
        double[] result = new double[sets];
        Arrays.fill(result, weights[1]);
        return result;
    }
}
