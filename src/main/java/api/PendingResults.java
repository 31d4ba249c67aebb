/*
 * Factory for pending results that are already complete when returned. Each method builds a
 * BasePendingResult bound to the given client and sets its result at once, so waiting callers get
 * it without delay.
 */
package api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.internal.Preconditions;
import api.core.StatusPendingResult;

public final class PendingResults {

    @RecentlyNonNull
    public static PendingResult<Status> immediateStatusPendingResult(@RecentlyNonNull Status status, @RecentlyNonNull ApiClient apiClient) {
        // A null status is rejected before any pending result is built.
        Preconditions.checkNotNull(status, "Result must not be null");
        BasePendingResult<Status> pendingResult = new StatusPendingResult(apiClient);
        pendingResult.setResult(status);
        return pendingResult;
    }

    @RecentlyNonNull
    public static <R extends Result> PendingResult<R> immediatePendingResult(@RecentlyNonNull R result, @RecentlyNonNull ApiClient apiClient) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // Only non-success results pass. A result whose status reports success is rejected by
        // checkArgument, and no pending result is created.
        Preconditions.checkArgument(!result.getStatus().isSuccess(), "Status code must not be SUCCESS");
        ConstantPendingResult<R> pendingResult = new ConstantPendingResult<>(apiClient, result);
        pendingResult.setResult(result);
        return pendingResult;
    }

    /**
     * Holds a fixed result so that the failure path of the base class also yields the caller's
     * object.
     */
    private static final class ConstantPendingResult<R extends Result> extends BasePendingResult<R> {
        private final R result;

        public ConstantPendingResult(ApiClient apiClient, R result) {
            super(apiClient);
            this.result = result;
        }

        @Override
        protected final R createFailedResult(Status status) {
            // Whatever failure status is passed in, the constant result given at construction
            // comes back unchanged.
            return result;
        }
    }
}
