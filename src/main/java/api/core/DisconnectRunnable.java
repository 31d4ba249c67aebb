/*
 * Wraps a ClientConnector so that running this task calls its onDisconnected.
 */
package api.core;

final class DisconnectRunnable implements Runnable {
    private final ClientConnector client;

    DisconnectRunnable(ClientConnector client) {
        this.client = client;
    }

    public final void run() {
        this.client.onDisconnected();
    }
}
