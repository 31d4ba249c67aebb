/*
 * Click listener that forwards each click and its view to SelectTemplate.handleSecondClick for the
 * stored SelectTemplate.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SelectTemplateSecondClickListener2 implements View.OnClickListener {
	public final SelectTemplate selectTemplate;

	public SelectTemplateSecondClickListener2(SelectTemplate selectTemplate) {
		this.selectTemplate = selectTemplate;
	}

	@Override
	public final void onClick(View v) {
		SelectTemplate.handleSecondClick(selectTemplate, v);
	}
}
