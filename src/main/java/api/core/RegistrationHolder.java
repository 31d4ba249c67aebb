package api.core;

import com.google.android.gms.common.api.GoogleApi;

/**
 * Groups a holder, an int key and the API it belongs to.
 */
public final class RegistrationHolder {

    /**
     * All three fields are public final and kept exactly as passed to the constructor.
     */
    public final com.google.android.gms.common.api.internal.ListenerHolder<?> listenerHolder;
    public final int clientKey;

    public final GoogleApi<?> api;

    public RegistrationHolder(com.google.android.gms.common.api.internal.ListenerHolder<?> listenerHolder, int clientKey, GoogleApi<?> api) {
        this.listenerHolder = listenerHolder;
        this.clientKey = clientKey;
        this.api = api;
    }
}
