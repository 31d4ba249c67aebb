/*
 * Success listener bound to one activity. It casts the task result to SessionReadResponse and
 * forwards it, with the activity, to forwardReadResult, so it belongs only on tasks yielding that
 * type.
 */
package fit.sessions;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

import com.google.android.gms.tasks.OnSuccessListener;

import responses.SessionReadResponse;

public final class ResultSuccessListener implements OnSuccessListener {
   public final GoogleFitMainActivity activity;

   public ResultSuccessListener(GoogleFitMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSuccess(Object result) {
      GoogleFitMainActivity.forwardReadResult(activity, (SessionReadResponse)result);
   }
}
