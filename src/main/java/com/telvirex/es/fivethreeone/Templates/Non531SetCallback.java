/*
 * Listener for a WorkoutCard's exercise-removed event. It forwards the stored activity and card to
 * Non531DayActivity.onExerciseRemoved.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class Non531SetCallback implements WorkoutCard.ExerciseRemovedListener {
	public final Non531DayActivity activity;
	public final WorkoutCard dialog;

	public Non531SetCallback(Non531DayActivity activity, WorkoutCard dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onRemoved() {
		Non531DayActivity.onExerciseRemoved(activity, dialog);
	}
}
