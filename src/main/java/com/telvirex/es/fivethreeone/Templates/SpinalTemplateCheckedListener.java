/*
 * Forwards radio group selection changes, with the group and the newly checked id, to
 * SpinalTemplateActivity.handleRadioChanged for the activity captured at construction.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.widget.RadioGroup;

public final class SpinalTemplateCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateCheckedListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SpinalTemplateActivity.handleRadioChanged(activity, group, checkedId);
    }
}
