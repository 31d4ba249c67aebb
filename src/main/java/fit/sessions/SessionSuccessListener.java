/*
 * Success listener bound to one activity; it casts the result to Void and passes it on to
 * forwardDoneResult. A Void can only be null, so this suits tasks that finish without a value.
 */
package fit.sessions;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SessionSuccessListener implements OnSuccessListener {
   public final GoogleFitMainActivity activity;

   public SessionSuccessListener(GoogleFitMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSuccess(Object result) {
      GoogleFitMainActivity.forwardDoneResult(activity, (Void)result);
   }
}
