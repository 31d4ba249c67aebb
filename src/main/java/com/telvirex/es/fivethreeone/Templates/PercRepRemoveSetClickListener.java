/*
 * Click handler for the remove-set label. It carries the configurations activity, the adapter and
 * the list view built in loadSets, and forwards them to handleRemoveSetClick, so the last row is
 * dropped and the list height is refitted.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;
import android.widget.ListView;

import app.adapters.AmrapSetAdapter;

public final class PercRepRemoveSetClickListener implements View.OnClickListener {
	public final perc_rep_sets_timer_configurations configurations;
	public final AmrapSetAdapter adapter;

	public final ListView listView;

	public PercRepRemoveSetClickListener(perc_rep_sets_timer_configurations configurations, AmrapSetAdapter adapter, ListView listView) {
		this.configurations = configurations;
		this.adapter = adapter;
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		perc_rep_sets_timer_configurations.handleRemoveSetClick(configurations, adapter, listView, v);
	}
}
