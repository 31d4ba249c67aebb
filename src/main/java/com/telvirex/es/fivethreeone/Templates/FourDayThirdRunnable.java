/*
 * Runnable that holds a FourDayTemplateWorkoutActivity and, when run, calls its static
 * runThirdTask with that activity.
 */
package com.telvirex.es.fivethreeone.Templates;

public final class FourDayThirdRunnable implements Runnable {
	public final FourDayTemplateWorkoutActivity activity;

	public FourDayThirdRunnable(FourDayTemplateWorkoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		FourDayTemplateWorkoutActivity.runThirdTask(activity);
	}
}
