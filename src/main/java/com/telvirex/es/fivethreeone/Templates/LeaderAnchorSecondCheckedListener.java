/*
 * Forwards radio group changes to LeaderAnchorTemplateActivity.forwardDayChanged. Its handler
 * differs from that of LeaderAnchorCheckedListener, so each radio group can get its own listener
 * class.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.widget.RadioGroup;

public final class LeaderAnchorSecondCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final LeaderAnchorTemplateActivity activity;
    public LeaderAnchorSecondCheckedListener(LeaderAnchorTemplateActivity activity) { this.activity = activity; }
    @Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
        LeaderAnchorTemplateActivity.forwardDayChanged(activity, group, checkedId);
    }
}
