package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;
import app.workout2.AdditionalExercise;

/**
 * Listener for a WorkoutCard's exercise-removed event. It keeps the activity, the
 * AdditionalExercise and the card, and hands them in that order to
 * FourDayTemplateWorkoutActivity.onSecondExerciseRemoved when the removal fires.
 */
public final class FourDaySecondSetCallback implements WorkoutCard.ExerciseRemovedListener {
	public final FourDayTemplateWorkoutActivity activity;
	public final AdditionalExercise template;
	public final WorkoutCard dialog;

	public FourDaySecondSetCallback(FourDayTemplateWorkoutActivity activity, AdditionalExercise template, WorkoutCard dialog) {
		this.activity = activity;
		this.template = template;
		this.dialog = dialog;
	}

	@Override
	public final void onRemoved() {
		FourDayTemplateWorkoutActivity.onSecondExerciseRemoved(activity, template, dialog);
	}
}
