/*
 * Routes each view click to SelectTemplate.onThirdClick, passing the template captured at
 * construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SelectTemplateThirdClickListener implements View.OnClickListener {
    public final SelectTemplate template;
    public SelectTemplateThirdClickListener(SelectTemplate template) { this.template = template; }
    @Override public final void onClick(View view) {
        SelectTemplate.onThirdClick(template, view);
    }
}
