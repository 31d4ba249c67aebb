/*
 * Unchecked exception that records which Feature was absent and builds its message on demand.
 */
package api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    private final Feature feature;

    public MissingFeatureException(@RecentlyNonNull Feature feature) {
        this.feature = feature;
    }

    @Override
    @RecentlyNonNull
    public final String getMessage() {
        String f = String.valueOf(feature);
        // The capacity of 8 fits the "Missing " prefix. A null feature gives "Missing null"
        // through String.valueOf.
        return new StringBuilder(f.length() + 8).append("Missing ").append(f).toString();
    }
}
