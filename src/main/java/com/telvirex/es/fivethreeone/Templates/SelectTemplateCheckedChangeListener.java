/*
 * Radio group listener that forwards the group and the newly checked id to
 * SelectTemplate.handleCheckedChange for the stored SelectTemplate.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.widget.RadioGroup;

public final class SelectTemplateCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	public final SelectTemplate selectTemplate;

	public SelectTemplateCheckedChangeListener(SelectTemplate selectTemplate) {
		this.selectTemplate = selectTemplate;
	}

	@Override
	public final void onCheckedChanged(RadioGroup rg, int checkedId) {
		SelectTemplate.handleCheckedChange(selectTemplate, rg, checkedId);
	}
}
