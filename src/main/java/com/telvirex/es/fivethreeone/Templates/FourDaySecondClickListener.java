/*
 * Click listener that holds a FourDayTemplateWorkoutActivity and passes each click on to its
 * static handleSecondClick together with the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class FourDaySecondClickListener implements View.OnClickListener {
	public final FourDayTemplateWorkoutActivity activity;

	public FourDaySecondClickListener(FourDayTemplateWorkoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FourDayTemplateWorkoutActivity.handleSecondClick(activity, v);
	}
}
