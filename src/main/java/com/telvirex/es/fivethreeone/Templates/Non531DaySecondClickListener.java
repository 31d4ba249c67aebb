package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

/**
 * Clicks are routed to Non531DayActivity.handleTemplateClick with the activity given at
 * construction.
 */
public final class Non531DaySecondClickListener implements View.OnClickListener {
    public final Non531DayActivity activity;
    public Non531DaySecondClickListener(Non531DayActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        Non531DayActivity.handleTemplateClick(activity, view);
    }
}
