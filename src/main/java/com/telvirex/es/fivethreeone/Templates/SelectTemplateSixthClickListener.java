/*
 * Routes each view click to SelectTemplate.onSixthClick, passing the template captured at
 * construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SelectTemplateSixthClickListener implements View.OnClickListener {
    public final SelectTemplate template;
    public SelectTemplateSixthClickListener(SelectTemplate template) { this.template = template; }
    @Override public final void onClick(View view) {
        SelectTemplate.onSixthClick(template, view);
    }
}
