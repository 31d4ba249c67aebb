/*
 * Click listener that holds a LeaderAnchorTemplateActivity and passes each click, with its view,
 * to the static forwardPercWeek1Click.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class LeaderAnchorSecondClickListener2 implements View.OnClickListener {
	public final LeaderAnchorTemplateActivity activity;

	public LeaderAnchorSecondClickListener2(LeaderAnchorTemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LeaderAnchorTemplateActivity.forwardPercWeek1Click(activity, v);
	}
}
