package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;
import app.workout2.AdditionalExercise;

/**
 * Listener for a WorkoutCard's exercise-removed event. It keeps the activity, the card and the
 * AdditionalExercise given at construction, and hands all three to
 * FourDayTemplateWorkoutActivity.onFirstExerciseRemoved when the removal fires.
 */
public final class FourDayFirstSetCallback implements WorkoutCard.ExerciseRemovedListener {
	public final FourDayTemplateWorkoutActivity activity;
	public final WorkoutCard dialog;
	public final AdditionalExercise template;

	public FourDayFirstSetCallback(FourDayTemplateWorkoutActivity activity, WorkoutCard dialog, AdditionalExercise template) {
		this.activity = activity;
		this.dialog = dialog;
		this.template = template;
	}

	@Override
	public final void onRemoved() {
		FourDayTemplateWorkoutActivity.onFirstExerciseRemoved(activity, dialog, template);
	}
}
