/*
 * Mirrors the add-set listener: the dialog, WeightRepsAdapter and ListView are final fields set
 * once. Each click passes them, with the clicked view, to the static
 * BoringButBigPercentageDialog.removeSetFromListener; the listener itself changes nothing.
 */
package listeners;

import android.view.View;
import android.widget.ListView;

import app.adapters.WeightRepsAdapter;

import com.telvirex.es.fivethreeone.Settings.BoringButBigPercentageDialog;

/**
 * Removes the last set of the dialog's per-set list, shown through the given adapter and list.
 */
public final class RemoveSetClickListener implements View.OnClickListener {
	public final BoringButBigPercentageDialog dialog;
	public final WeightRepsAdapter adapter;
	public final ListView listView;

	public RemoveSetClickListener(BoringButBigPercentageDialog dialog, WeightRepsAdapter adapter, ListView listView) {
		this.dialog = dialog;
		this.adapter = adapter;
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		BoringButBigPercentageDialog.removeSetFromListener(dialog, adapter, listView, v);
	}
}
