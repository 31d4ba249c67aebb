package api.core;

import api.GoogleApi;

/**
 * Groups a holder, an int key and the API it belongs to.
 */
public final class RegistrationHolder {

    /**
     * All three fields are public final and kept exactly as passed to the constructor.
     */
    public final com.google.android.gms.common.api.internal.e_2 listenerHolder;
    public final int clientKey;

    public final GoogleApi<?> api;

    public RegistrationHolder(com.google.android.gms.common.api.internal.e_2 listenerHolder, int clientKey, GoogleApi<?> api) {
        this.listenerHolder = listenerHolder;
        this.clientKey = clientKey;
        this.api = api;
    }
}
