/*
 * Routes each view click to SelectTemplate.onSecondClick, passing the template captured at
 * construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SelectTemplateSecondClickListener implements View.OnClickListener {
    public final SelectTemplate template;
    public SelectTemplateSecondClickListener(SelectTemplate template) { this.template = template; }
    @Override public final void onClick(View view) {
        SelectTemplate.onSecondClick(template, view);
    }
}
