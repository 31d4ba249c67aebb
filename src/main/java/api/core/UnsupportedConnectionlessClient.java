/*
 * Routes operations to a wrapped GoogleApi: enqueue goes to doRead, execute goes to doWrite, and
 * getLooper returns the wrapped API's looper. The parent receives a fixed message saying the
 * method is not supported by connectionless clients.
 */
package api.core;

import android.os.Looper;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import api.Api;
import api.GoogleApi;
import api.Result;

/**
 * Connectionless client that forwards its calls to a {@link GoogleApi}.
 *
 * @param <O> the {@link Api.ApiOptions} type for this client.
 */
public final class UnsupportedConnectionlessClient<O extends Api.ApiOptions> extends ConnectionlessException {
    @NotOnlyInitialized private final GoogleApi<O> client;

    public UnsupportedConnectionlessClient(GoogleApi<O> client) {
        super(
                "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.client = client;
    }

    @Override
    public final <A extends Api.ServiceClient, T extends com.google.android.gms.common.api.internal.b_2<? extends Result, A>>
    T enqueue(
            T operation) {
        // Enqueued operations take the read path and return whatever doRead yields.
        return client.doRead(operation);
    }

    @Override
    public final Looper getLooper() {
        return client.getLooper();
    }

    @Override
    public final <A extends Api.ServiceClient, R extends Result, T extends com.google.android.gms.common.api.internal.b_2<R, A>>
    T execute(
            T operation) {
        // Executed operations take the write path instead.
        return client.doWrite(operation);
    }

}
