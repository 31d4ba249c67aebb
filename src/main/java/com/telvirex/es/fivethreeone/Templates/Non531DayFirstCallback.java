/*
 * Runs when a WorkoutCard reports its exercise removed. It passes the activity and the card
 * captured at construction to Non531DayActivity.handleRemoved, so the handler gets that specific
 * card.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class Non531DayFirstCallback implements WorkoutCard.ExerciseRemovedListener {
    public final Non531DayActivity activity;
    public final WorkoutCard dialog;
    public Non531DayFirstCallback(Non531DayActivity activity, WorkoutCard dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public final void onRemoved() {
        Non531DayActivity.handleRemoved(activity, dialog);
    }
}
