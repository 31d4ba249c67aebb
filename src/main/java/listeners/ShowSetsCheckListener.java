/*
 * Keeps only the dialog and passes every toggle, with the button and its new state, to the static
 * BoringButBigPercentageDialog.onShowSetsChanged, where the flag is stored.
 */
package listeners;

import android.widget.CompoundButton;

import com.telvirex.es.fivethreeone.Settings.BoringButBigPercentageDialog;

/**
 * Stores the show-BBB-sets flag as soon as it is toggled.
 */
public final class ShowSetsCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final BoringButBigPercentageDialog dialog;

	public ShowSetsCheckListener(BoringButBigPercentageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BoringButBigPercentageDialog.onShowSetsChanged(dialog, buttonView, isChecked);
	}
}
