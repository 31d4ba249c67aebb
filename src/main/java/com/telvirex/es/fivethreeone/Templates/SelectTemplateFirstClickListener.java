package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

/**
 * Each click is handed to a static method on SelectTemplate, along with the template captured at
 * construction: SelectTemplate.onFirstClick with template, or, when it was built with
 * selectTemplate, SelectTemplate.handleFirstClick with that bound instance.
 */
public final class SelectTemplateFirstClickListener implements View.OnClickListener {
    public final SelectTemplate template;
    public final SelectTemplate selectTemplate;
    /**
     * A strong reference to the template is held for as long as the view keeps this listener.
     */
    public SelectTemplateFirstClickListener(SelectTemplate template) { this(template, null); }

    public SelectTemplateFirstClickListener(SelectTemplate template, SelectTemplate selectTemplate) {
        this.template = template;
        this.selectTemplate = selectTemplate;
    }

    @Override public final void onClick(View view) {
        if (selectTemplate != null) {
            SelectTemplate.handleFirstClick(selectTemplate, view);
            return;
        }
        SelectTemplate.onFirstClick(template, view);
    }
}
