/*
 * Singleton success listener on the insert task. It casts the untyped result to Void and passes it
 * to FitSessionManager.onInsertSuccess.
 */
package fit.sessions;

import com.google.android.gms.tasks.OnSuccessListener;

public final class InsertSuccessListener implements OnSuccessListener {
   public static final InsertSuccessListener INSTANCE = new InsertSuccessListener();

   private InsertSuccessListener() {
   }

   @Override
   public final void onSuccess(Object result) {
      FitSessionManager.onInsertSuccess((Void)result);
   }
}
