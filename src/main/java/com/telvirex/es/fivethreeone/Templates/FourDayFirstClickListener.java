/*
 * Click listener that holds a FourDayTemplateWorkoutActivity and passes each click on to its
 * static handleFirstClick together with the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class FourDayFirstClickListener implements View.OnClickListener {
	public final FourDayTemplateWorkoutActivity activity;

	public FourDayFirstClickListener(FourDayTemplateWorkoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FourDayTemplateWorkoutActivity.handleFirstClick(activity, v);
	}
}
