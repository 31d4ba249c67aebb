/*
 * Checkbox listener that forwards each toggle, with the SetRow fixed at construction, to
 * AmrapSetAdapter.onAmrapChecked, which stores the new state in that row.
 */
package app.adapters;

import android.widget.CompoundButton;

import app.workout2.SetRow;

public final class AmrapCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SetRow set;

    public AmrapCheckListener(SetRow setRow) {
        this.set = setRow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AmrapSetAdapter.onAmrapChecked(this.set, compoundButton, isChecked);
    }
}
