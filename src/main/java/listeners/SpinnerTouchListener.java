/*
 * Keeps only the dialog and returns whatever BoringButBigPercentageDialog.onSpinnerTouch returns;
 * on Android, true consumes the touch, so the spinner would not react to it.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.telvirex.es.fivethreeone.Settings.BoringButBigPercentageDialog;

/**
 * Marks the next spinner selection as made by the user.
 */
public final class SpinnerTouchListener implements View.OnTouchListener {
	public final BoringButBigPercentageDialog dialog;

	public SpinnerTouchListener(BoringButBigPercentageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return BoringButBigPercentageDialog.onSpinnerTouch(dialog, v, event);
	}
}
