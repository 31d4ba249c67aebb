/*
 * Stateless singleton failure listener; it hands each exception to the activity class's static
 * forwardLogError, without any activity instance.
 */
package fit.sessions;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

import com.google.android.gms.tasks.OnFailureListener;

public final class ExceptionLogListener implements OnFailureListener {
   public static final ExceptionLogListener INSTANCE = new ExceptionLogListener();

   private ExceptionLogListener() {
   }

   @Override
   public final void onFailure(Exception e) {
      GoogleFitMainActivity.forwardLogError(e);
   }
}
