/*
 * Routes each view click to SelectTemplate.onFifthClick, passing the template captured at
 * construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SelectTemplateFifthClickListener implements View.OnClickListener {
    public final SelectTemplate template;
    public SelectTemplateFifthClickListener(SelectTemplate template) { this.template = template; }
    @Override public final void onClick(View view) {
        SelectTemplate.onFifthClick(template, view);
    }
}
