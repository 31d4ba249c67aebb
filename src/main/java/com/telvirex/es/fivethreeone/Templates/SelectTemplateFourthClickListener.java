package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

/**
 * Routes each view click to SelectTemplate.onFourthClick, passing the template captured at
 * construction and the clicked view.
 */
public final class SelectTemplateFourthClickListener implements View.OnClickListener {
    public final SelectTemplate template;
    public SelectTemplateFourthClickListener(SelectTemplate template) { this.template = template; }
    @Override public final void onClick(View view) {
        SelectTemplate.onFourthClick(template, view);
    }
}
