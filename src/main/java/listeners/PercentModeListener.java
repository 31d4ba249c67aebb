/*
 * Keeps the dialog and its view in final fields and passes each selection change, with the group
 * and the checked id, to the static BoringButBigPercentageDialog.onPercentModeChanged, which does
 * the switching.
 */
package listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.telvirex.es.fivethreeone.Settings.BoringButBigPercentageDialog;

/**
 * Switches the dialog view between per-week and per-set percentages.
 */
public final class PercentModeListener implements RadioGroup.OnCheckedChangeListener {
	public final BoringButBigPercentageDialog dialog;
	public final View view;

	public PercentModeListener(BoringButBigPercentageDialog dialog, View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		BoringButBigPercentageDialog.onPercentModeChanged(dialog, view, group, checkedId);
	}
}
