package api.core;

import com.google.android.gms.common.api.Api;

/**
 * A pairing of a {@link ApiCall} and a {@link Runnable}.
 */
public final class RegistrationTask {
    /**
     * Both fields are public and mutable, and stay null until assigned.
     */
    public ApiCall<Api.AnyClient, ?> apiCall;
    public Runnable unregisterRunnable;
}
