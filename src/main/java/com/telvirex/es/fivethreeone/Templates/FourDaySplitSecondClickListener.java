/*
 * Routes each view click to FourDaySplitTemplate.saveSelection, passing the activity captured at
 * construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class FourDaySplitSecondClickListener implements View.OnClickListener {
    public final FourDaySplitTemplate activity;
    public FourDaySplitSecondClickListener(FourDaySplitTemplate activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        FourDaySplitTemplate.saveSelection(activity, view);
    }
}
