/*
 * Keeps the history screen in a final field and forwards each click, with its view, to
 * HistoryActivity.onBackClicked; it holds no other state.
 */
package listeners;

import android.view.View;

import com.telvirex.es.fivethreeone.History.HistoryActivity;

/**
 * Toolbar navigation listener that sends the click back through the history screen's static
 * onBackClicked.
 */
public final class BackClickListener implements View.OnClickListener {
	public final HistoryActivity activity;

	public BackClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HistoryActivity.onBackClicked(activity, v);
	}
}
