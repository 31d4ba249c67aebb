/*
 * Singleton failure listener on the session read task; it routes each exception to
 * FitSessionManager.onReadFailure.
 */
package fit.sessions;

import com.google.android.gms.tasks.OnFailureListener;

public final class IgnoreFailureListener implements OnFailureListener {
   public static final IgnoreFailureListener INSTANCE = new IgnoreFailureListener();

   private IgnoreFailureListener() {
   }

   @Override
   public final void onFailure(Exception e) {
      FitSessionManager.onReadFailure(e);
   }
}
