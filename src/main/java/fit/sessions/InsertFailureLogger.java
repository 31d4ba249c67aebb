/*
 * Singleton failure listener on the insert task; it passes each exception to
 * FitSessionManager.onInsertFailure for logging.
 */
package fit.sessions;

import com.google.android.gms.tasks.OnFailureListener;

public final class InsertFailureLogger implements OnFailureListener {
   public static final InsertFailureLogger INSTANCE = new InsertFailureLogger();

   private InsertFailureLogger() {
   }

   @Override
   public final void onFailure(Exception e) {
      FitSessionManager.onInsertFailure(e);
   }
}
