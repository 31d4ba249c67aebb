/*
 * Adapts View.OnClickListener by forwarding the stored activity and the clicked view to
 * SelectMainLiftActivity's static handleClick, so the click logic lives in the activity.
 */
package app.strength;

import android.view.View;

import com.telvirex.es.fivethreeone.WorkOuts.SelectMainLiftActivity;

/**
 * Forwards view clicks to SelectMainLiftActivity.
 */
public final class SelectMainLiftClickListener
        implements View.OnClickListener {

    public final SelectMainLiftActivity activity;
    public SelectMainLiftClickListener(SelectMainLiftActivity activity) {
	    this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	SelectMainLiftActivity.handleClick(this.activity, view);
    }
}
