/*
 * Runs when a WorkoutCard reports its exercise removed. It passes the activity and the card
 * captured at construction to Non531DayActivity.handleSecondRemoved, a handler separate from
 * handleRemoved.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class Non531DaySecondCallback implements WorkoutCard.ExerciseRemovedListener {
    public final Non531DayActivity activity;
    public final WorkoutCard dialog;
    public Non531DaySecondCallback(Non531DayActivity activity, WorkoutCard dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public final void onRemoved() {
        Non531DayActivity.handleSecondRemoved(activity, dialog);
    }
}
