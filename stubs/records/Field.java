// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: the fields of a workout's data point.
package records;

public enum Field {
    /** The workout's summary (a string). */
    WORKOUT_NAME,
    /** The workout's total reps (an int). */
    INTENSITY,
    /** How many workouts the point stands for (an int). */
    COUNT
}
