/*
 * An immutable value: an id, a date string, a weight and a body-fat figure, each kept exactly as
 * given to the constructor, with no checks on any of them.
 */
package app.workout2;

/**
 * One row of the BODYWEIGHT table.
 */
public class BodyStatEntry {
    private final int id;
    private final String date;
    private final float weight;
    private final float bodyFat;

    public BodyStatEntry(int id, String date, float weight, float bodyFat) {
        this.id = id;
        this.date = date;
        this.weight = weight;
        this.bodyFat = bodyFat;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public float getWeight() {
        return weight;
    }

    public float getBodyFat() {
        return bodyFat;
    }
}
