package api;

import androidx.annotation.RecentlyNonNull;

/**
 * Callback that receives a finished Result of its type parameter.
 */
public interface ResultListener<R extends Result> {
    void onResult(@RecentlyNonNull R r);
}
