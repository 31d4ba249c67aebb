/*
 * Callback that receives two non-null values, of possibly different types, in one call.
 */
package api.core;

import androidx.annotation.RecentlyNonNull;

public interface BiResultCallback<T, U> {
    void accept(@RecentlyNonNull T first, @RecentlyNonNull U second);
}
