/*
 * Abstract handle to a Result that may not be ready yet. Callers either block with a timeout
 * through await or register a status callback.
 */
package api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public interface ResultCallback {
        void onResult(@RecentlyNonNull Status status);
    }

    public abstract R await(long time, @RecentlyNonNull TimeUnit unit);

    public abstract void setResultCallback(@RecentlyNonNull ResultCallback callback);
}
