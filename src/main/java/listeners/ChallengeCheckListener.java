/*
 * Holds the dialog and the view containing both sets of boxes in final fields. It passes every
 * checked change, with the button and the new value, to the static
 * BoringButBigPercentageDialog.onChallengeToggled, where all the work happens.
 */
package listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.telvirex.es.fivethreeone.Settings.BoringButBigPercentageDialog;

/**
 * Shows the 13-week challenge boxes of the dialog view, or the regular ones, and stores the choice.
 */
public final class ChallengeCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final BoringButBigPercentageDialog dialog;
	public final View view;

	public ChallengeCheckListener(BoringButBigPercentageDialog dialog, View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BoringButBigPercentageDialog.onChallengeToggled(dialog, view, buttonView, isChecked);
	}
}
