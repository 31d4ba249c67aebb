/*
 * ApiException subtype carrying a Status. It adds no state or behaviour of its own.
 */
package api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class StatusException extends ApiException {
    public StatusException(@RecentlyNonNull Status status) {
        super(status);
    }
}
