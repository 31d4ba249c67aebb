/*
 * Continuation chained after the session insert. It returns the read task from
 * FitSessionManager.continueInsert for the bound manager, which becomes the chain's next task.
 */
package fit.sessions;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class InsertSessionContinuation implements Continuation {
   public final FitSessionManager manager;

   public InsertSessionContinuation(FitSessionManager manager) {
      this.manager = manager;
   }

   @Override
   public final Object then(Task task) {
      return FitSessionManager.continueInsert(manager, task);
   }
}
