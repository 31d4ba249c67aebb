/*
 * Callback interface that delivers exactly one non-null ConnectionResult through onResult.
 */
package api.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.ConnectionResult;

public interface ResultCallback {

    /**
     * Receives a {@link ConnectionResult}.
     */

    void onResult(@RecentlyNonNull ConnectionResult result);
}
