/*
 * Click listener holding one SelectTemplate activity; every click passes it and the clicked view
 * to SelectTemplate's static selectTemplate method.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SelectTemplateClickListener implements View.OnClickListener {
    public final SelectTemplate activity;

    public SelectTemplateClickListener(SelectTemplate activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectTemplate.selectTemplate(this.activity, view);
    }
}
