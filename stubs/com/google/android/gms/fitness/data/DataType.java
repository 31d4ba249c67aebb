// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: the two data types the app asks for.
package com.google.android.gms.fitness.data;

/**
 * An enum in this stub; in the Fit library, DataType is a class.
 */
public enum DataType {
    /** One workout: its exercises' summary, its total reps and a count (FitSessionManager's point). */
    TYPE_WORKOUT_EXERCISE("https://www.googleapis.com/auth/fitness.activity"),
    /** Asked for read and write beside the workouts; the app writes none. */
    TYPE_ACTIVITY_SEGMENT("https://www.googleapis.com/auth/fitness.activity");

    /** The permission scope without its ".read" / ".write" ending. */
    public final String scope;

    DataType(String scope) {
        this.scope = scope;
    }
}
