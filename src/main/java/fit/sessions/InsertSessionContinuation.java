package fit.sessions;

import tasks.Continuation;
import tasks.Task;

/**
 * Runs after the insert task and starts the session read.
 */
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
