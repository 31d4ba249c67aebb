/*
 * Forwards radio group selection changes, with the group and the newly checked id, to
 * FourDaySplitTemplate.bridgeRadioChange for the activity captured at construction.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.widget.RadioGroup;

public final class FourDaySplitCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final FourDaySplitTemplate activity;
    public FourDaySplitCheckedListener(FourDaySplitTemplate activity) { this.activity = activity; }
    @Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
        FourDaySplitTemplate.bridgeRadioChange(activity, group, checkedId);
    }
}
