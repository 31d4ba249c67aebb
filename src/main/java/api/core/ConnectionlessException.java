package api.core;

import api.ApiClient;

/**
 * Base class of connectionless clients.
 */
public class ConnectionlessException extends ApiClient {
    /**
     * Stored once in the constructor; the class is an ApiClient, not a Throwable.
     */
    private final String message;

    public ConnectionlessException(String msg) {
        this.message = msg;
    }


}
