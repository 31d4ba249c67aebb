/*
 * Runnable that holds a FourDayTemplateWorkoutActivity and, when run, calls its static
 * runSecondTask with that activity.
 */
package com.telvirex.es.fivethreeone.Templates;

public final class FourDaySecondRunnable implements Runnable {
	public final FourDayTemplateWorkoutActivity activity;

	public FourDaySecondRunnable(FourDayTemplateWorkoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		FourDayTemplateWorkoutActivity.runSecondTask(activity);
	}
}
