/*
 * Toolbar navigation handler that forwards the click to
 * perc_rep_sets_timer_configurations.handleBackClick, which ends up calling onBackPressed on the
 * activity.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class PercRepBackClickListener implements View.OnClickListener {
	public final perc_rep_sets_timer_configurations configurations;

	public PercRepBackClickListener(perc_rep_sets_timer_configurations configurations) {
		this.configurations = configurations;
	}

	@Override
	public final void onClick(View v) {
		perc_rep_sets_timer_configurations.handleBackClick(configurations, v);
	}
}
