package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

/**
 * Click listener that forwards every click to SelectTemplate.handleFirstClick with the bound
 * instance.
 */
public final class SelectTemplateFirstClickListener implements View.OnClickListener {
	public final SelectTemplate selectTemplate;

	public SelectTemplateFirstClickListener(SelectTemplate selectTemplate) {
		this.selectTemplate = selectTemplate;
	}

	@Override
	public final void onClick(View v) {
		SelectTemplate.handleFirstClick(selectTemplate, v);
	}
}
