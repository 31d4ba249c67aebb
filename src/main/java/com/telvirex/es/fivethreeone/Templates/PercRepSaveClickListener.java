/*
 * Every field is final and set once in the constructor, and onClick passes them to the static
 * handler in the same order: reps, percentages, rest, AMRAP. Because all four keys are Strings,
 * the compiler cannot catch two of them given in the wrong order.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

/**
 * Save listener. It keeps the four preference key names read from the launching intent and hands
 * them to the activity's static handleSaveClick.
 */
public final class PercRepSaveClickListener implements View.OnClickListener {
	public final perc_rep_sets_timer_configurations configurations;
	public final String repsKey;
	public final String percentagesKey;
	public final String restKey;
	public final String amrapKey;
	public PercRepSaveClickListener(perc_rep_sets_timer_configurations configurations, String repsKey,
			String percentagesKey, String restKey, String amrapKey) {
		this.configurations = configurations;
		this.repsKey = repsKey;
		this.percentagesKey = percentagesKey;
		this.restKey = restKey;
		this.amrapKey = amrapKey;
	}
	@Override
	public final void onClick(View v) {
		perc_rep_sets_timer_configurations.handleSaveClick(configurations, repsKey, percentagesKey, restKey, amrapKey, v);
	}
}
