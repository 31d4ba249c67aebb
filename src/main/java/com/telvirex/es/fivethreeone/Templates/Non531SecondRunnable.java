/*
 * Runnable that, when run, calls Non531DayActivity.runSecondTask for the activity it was built
 * with.
 */
package com.telvirex.es.fivethreeone.Templates;

public final class Non531SecondRunnable implements Runnable {
	public final Non531DayActivity activity;

	public Non531SecondRunnable(Non531DayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Non531DayActivity.runSecondTask(activity);
	}
}
