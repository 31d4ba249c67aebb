/*
 * Holds a client and a binder; when run, it hands the binder to the client's onServiceConnected.
 */
package api.core;

import android.os.IBinder;

final class ServiceConnectRunnable implements Runnable {
    private final ClientConnector client;
    private final IBinder binder;

    ServiceConnectRunnable(ClientConnector client, IBinder binder) {
        this.client = client;
        this.binder = binder;
    }

    public final void run() {
        this.client.onServiceConnected(binder);
    }
}
