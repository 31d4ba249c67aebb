/*
 * Contract for any outcome object that reports its Status.
 */
package api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

public interface Result {

    @RecentlyNonNull
    Status getStatus();
}
