/*
 * View click listener bound to one activity; it forwards each click, together with the clicked
 * view, to the activity's static forwardBackClick.
 */
package fit.sessions;

import android.view.View;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

public final class FirstViewClickListener implements View.OnClickListener {
   public final GoogleFitMainActivity activity;

   public FirstViewClickListener(GoogleFitMainActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      GoogleFitMainActivity.forwardBackClick(activity, view);
   }
}
