/*
 * Fills one of two separate groups of fields, depending on which constructor is used. The fields
 * of the other group keep their defaults.
 */
package app.workout2;

/**
 * A lift's best estimated one-rep max on a date, or the notes and rating of a logged main lift.
 */
public class LiftEntry {
    private String date;
    private float weight;
    private String notes;
    private float rating;
    private int id;

    /**
     * Leaves notes null and both rating and id at 0.
     */
    public LiftEntry(String date, float weight) {
        this.date = date;
        this.weight = weight;
    }

    /**
     * Leaves date null and weight at 0. A reader must therefore know which constructor built the
     * entry before trusting a getter.
     */
    public LiftEntry(String notes, float rating, int id) {
        this.notes = notes;
        this.rating = rating;
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public float getWeight() {
        return weight;
    }

    public String getNotes() {
        return notes;
    }

    public float getRating() {
        return rating;
    }

    public int getId() {
        return id;
    }
}
