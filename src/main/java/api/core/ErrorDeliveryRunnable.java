/*
 * When run, reports a failure to the handler's callbacks as a new ConnectionResult built from code
 * 4.
 */
package api.core;

import common.ConnectionResult;

final class ErrorDeliveryRunnable implements Runnable {
    private final ResultHandler handler;

    ErrorDeliveryRunnable(ResultHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        handler.callbacks.onConnectionFailed(new ConnectionResult(4));
    }
}
