package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

/**
 * Listener for a WorkoutCard's rep changes. It passes the set, value, exercise name and oneRmMax
 * to FourDayTemplateWorkoutActivity.onSecondRepChanged, along with the float array fixed at
 * construction.
 */
public final class FourDaySecondValueCallback implements WorkoutCard.RepChangedListener {
	public final FourDayTemplateWorkoutActivity activity;
	public final float[] values;

	public FourDaySecondValueCallback(FourDayTemplateWorkoutActivity activity, float[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public final void onChanged(int set, int value, String exerciseName, int oneRmMax) {
		FourDayTemplateWorkoutActivity.onSecondRepChanged(activity, values, set, value, exerciseName, oneRmMax);
	}
}
