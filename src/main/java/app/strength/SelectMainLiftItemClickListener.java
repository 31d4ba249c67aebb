/*
 * Adapts AdapterView.OnItemClickListener by passing the stored activity with the parent, clicked
 * view, position and row id to SelectMainLiftActivity.handleItemClick, keeping list item handling
 * inside the activity.
 */
package app.strength;

import android.view.View;
import android.widget.AdapterView;

import com.telvirex.es.fivethreeone.WorkOuts.SelectMainLiftActivity;

public final class SelectMainLiftItemClickListener implements AdapterView.OnItemClickListener {

    public final SelectMainLiftActivity activity;
    public SelectMainLiftItemClickListener(SelectMainLiftActivity activity) {
	    this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
	SelectMainLiftActivity.handleItemClick(this.activity, parent, view, position, id);
    }
}
