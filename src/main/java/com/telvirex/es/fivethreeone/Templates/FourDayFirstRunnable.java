/*
 * Runnable that holds a FourDayTemplateWorkoutActivity and, when run, calls its static
 * runFirstTask with that activity.
 */
package com.telvirex.es.fivethreeone.Templates;

public final class FourDayFirstRunnable implements Runnable {
	public final FourDayTemplateWorkoutActivity activity;

	public FourDayFirstRunnable(FourDayTemplateWorkoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		FourDayTemplateWorkoutActivity.runFirstTask(activity);
	}
}
