/*
 * Captures a handler and a ServiceResponse so that running the task later passes that response to
 * the handler's deliverResult.
 */
package api.core;

import connection.ServiceResponse;

final class ResultDeliveryRunnable implements Runnable {
    private final ResultHandler handler;

    private final ServiceResponse result;

    ResultDeliveryRunnable(ResultHandler handler, ServiceResponse result) {
        this.handler = handler;
        this.result = result;
    }

    public final void run() {
        this.handler.deliverResult(this.result);
    }
}
