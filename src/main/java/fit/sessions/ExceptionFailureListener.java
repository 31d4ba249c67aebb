/*
 * Task failure listener bound to one activity; it passes each exception, with that activity, to
 * the static forwardFailure.
 */
package fit.sessions;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

import com.google.android.gms.tasks.OnFailureListener;

public final class ExceptionFailureListener implements OnFailureListener {
   public final GoogleFitMainActivity activity;

   public ExceptionFailureListener(GoogleFitMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Exception e) {
      GoogleFitMainActivity.forwardFailure(activity, e);
   }
}
