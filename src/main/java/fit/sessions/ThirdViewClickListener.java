/*
 * View click listener bound to one activity; it forwards each click, together with the clicked
 * view, to the activity's static forwardDisconnectClick.
 */
package fit.sessions;

import android.view.View;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

public final class ThirdViewClickListener implements View.OnClickListener {
   public final GoogleFitMainActivity activity;

   public ThirdViewClickListener(GoogleFitMainActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      GoogleFitMainActivity.forwardDisconnectClick(activity, view);
   }
}
