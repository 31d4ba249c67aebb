package api.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.ApiClient;

/** Pending result whose failed result is the status itself. */
public class StatusPendingResult extends BasePendingResult<Status> {

    /**
     * @param client The client (ApiClient) to forward to the parent.
     */
    public StatusPendingResult(@RecentlyNonNull ApiClient client) {
        // The client is passed straight to BasePendingResult.
        super(client);
    }

    /**
     * Failures return the given Status itself as the Result, so no separate failure object exists.
     */
    @Override
    @RecentlyNonNull
    protected Status createFailedResult(@RecentlyNonNull Status status) {
        return status;
    }

}
