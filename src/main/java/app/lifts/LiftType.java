/*
 * Maps each of the four short constants to a lift name from WorkoutConstants. toString returns
 * that name rather than the constant's own name, so printing a LiftType gives the lift name.
 */
package app.lifts;

import app.lifting.WorkoutConstants;

/**
 * The four main lifts. toString gives the lift's name, the form the screens pass to
 * WorkoutDatabase.setIncludedDay and getWorkoutNamesByLift.
 */
public enum LiftType {
    BP(WorkoutConstants.EXERCISE_BENCH_PRESS),
    SQ(WorkoutConstants.EXERCISE_SQUAT),
    OP(WorkoutConstants.EXERCISE_MILITARY_PRESS),
    DL(WorkoutConstants.EXERCISE_DEAD_LIFT);

    private final String liftName;

    LiftType(String liftName) {
        this.liftName = liftName;
    }

    @Override
    public String toString() {
        return liftName;
    }
}
