/*
 * Declares a deprecated abstract client type with nested key and callback interfaces, plus a
 * process-wide registry of client instances. The registry is a static set whose members are held
 * weakly. Every instance method in this base class throws UnsupportedOperationException unless a
 * subclass overrides it.
 */
package api;

import android.os.Looper;

import androidx.annotation.RecentlyNonNull;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

import api.core.ClientCallbacks;
import api.core.ClientKeyBase;
import api.core.ClientListener;

@Deprecated
public abstract class ApiClient {

    @Deprecated
    public interface ClientKey extends ClientKeyBase {}

    /**
     * Backed by a WeakHashMap, so a client with no other strong references can drop out of the set
     * without being removed explicitly.
     */
    @GuardedBy("sAllClients")
    private static final Set<ApiClient> clients = Collections.newSetFromMap(new WeakHashMap<>());

    @Deprecated
    public interface Client extends ClientCallbacks {}

    @RecentlyNonNull
    public static Set<ApiClient> getClients() {
        // Returns the shared set object itself, not a snapshot.
        synchronized (clients) {
        }
        return clients;
    }

    @RecentlyNonNull
    public <A extends Api.ServiceClient, R extends Result, T extends com.google.android.gms.common.api.internal.b_2<R, A>> T execute(@RecentlyNonNull T t) {
        // Reaching this base implementation always fails, so any subclass that gets work submitted
        // must override it.
        throw new UnsupportedOperationException();
    }

    @RecentlyNonNull
    public <A extends Api.ServiceClient, T extends com.google.android.gms.common.api.internal.b_2<? extends Result, A>> T enqueue(@RecentlyNonNull T t) {
        throw new UnsupportedOperationException();
    }

    @RecentlyNonNull
    public Looper getLooper() {
        throw new UnsupportedOperationException();
    }

    public boolean hasListener(@RecentlyNonNull ClientListener listener) {
        throw new UnsupportedOperationException();
    }

    public void disconnect() {
        throw new UnsupportedOperationException();
    }
}
