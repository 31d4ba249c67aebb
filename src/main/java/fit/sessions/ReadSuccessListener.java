/*
 * Singleton success listener on the session read task; it casts the result to SessionReadResponse
 * and hands it to FitSessionManager.onReadSuccess.
 */
package fit.sessions;

import com.google.android.gms.tasks.OnSuccessListener;

import responses.SessionReadResponse;

public final class ReadSuccessListener implements OnSuccessListener {
   public static final ReadSuccessListener INSTANCE = new ReadSuccessListener();

   private ReadSuccessListener() {
   }

   @Override
   public final void onSuccess(Object result) {
      FitSessionManager.onReadSuccess((SessionReadResponse)result);
   }
}
