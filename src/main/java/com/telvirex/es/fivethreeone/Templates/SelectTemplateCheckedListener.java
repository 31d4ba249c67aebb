/*
 * Forwards compound button check changes, with the button and its new checked state, to
 * SelectTemplate.onCheckedChange for the template captured at construction.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.widget.CompoundButton;

public final class SelectTemplateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectTemplate template;
    public SelectTemplateCheckedListener(SelectTemplate template) { this.template = template; }
    @Override public final void onCheckedChanged(CompoundButton button, boolean checked) {
        SelectTemplate.onCheckedChange(template, button, checked);
    }
}
