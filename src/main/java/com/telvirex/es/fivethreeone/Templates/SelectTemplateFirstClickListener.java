package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

/**
 * Each click is handed to a static method on SelectTemplate, along with the template captured at
 * construction.
 */
public final class SelectTemplateFirstClickListener implements View.OnClickListener {
    public final SelectTemplate template;
    /**
     * A strong reference to the template is held for as long as the view keeps this listener.
     */
    public SelectTemplateFirstClickListener(SelectTemplate template) { this.template = template; }
    @Override public final void onClick(View view) {
        SelectTemplate.onFirstClick(template, view);
    }
}
