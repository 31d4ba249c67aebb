/*
 * Click listener that passes each click and its view to Non531DayActivity.handleThirdClick for the
 * stored activity.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class Non531ThirdClickListener implements View.OnClickListener {
	public final Non531DayActivity activity;

	public Non531ThirdClickListener(Non531DayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Non531DayActivity.handleThirdClick(activity, v);
	}
}
