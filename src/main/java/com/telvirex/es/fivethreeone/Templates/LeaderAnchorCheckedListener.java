/*
 * Forwards radio group selection changes, with the group and the checked id, to
 * LeaderAnchorTemplateActivity.forwardLiftChanged for the activity captured at construction.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.widget.RadioGroup;

public final class LeaderAnchorCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final LeaderAnchorTemplateActivity activity;
    public LeaderAnchorCheckedListener(LeaderAnchorTemplateActivity activity) { this.activity = activity; }
    @Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
        LeaderAnchorTemplateActivity.forwardLiftChanged(activity, group, checkedId);
    }
}
