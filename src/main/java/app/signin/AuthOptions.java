/*
 * Immutable option set for the sign-in API. The constructor is private and Builder has no members,
 * so the static initializer's DEFAULT_OPTIONS, with every flag false and every value null, is the
 * only instance this class creates.
 */
package app.signin;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class AuthOptions implements Api.ApiOptions {

    /**
     * AuthClientFactory uses this whenever a client is built without options.
     */
    @RecentlyNonNull
    public static final AuthOptions DEFAULT_OPTIONS;

    private final String serverClientId;
    private final boolean idTokenRequested;
    private final boolean emailRequested;
    private final String accountName;
    private final String hostedDomain;
    private final boolean forceRefresh;
    private final boolean offlineAccess;
    private final Long expiryMillis;
    private final Long timeoutMillis;

    private AuthOptions(boolean forceRefresh, boolean offlineAccess, String serverClientId,
                        boolean idTokenRequested, String accountName, String hostedDomain,
                        boolean emailRequested, Long expiryMillis, Long timeoutMillis) {
        this.forceRefresh = forceRefresh;
        this.offlineAccess = offlineAccess;
        this.serverClientId = serverClientId;
        this.idTokenRequested = idTokenRequested;
        this.emailRequested = emailRequested;
        this.accountName = accountName;
        this.hostedDomain = hostedDomain;
        this.expiryMillis = expiryMillis;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthOptions)) {
            return false;
        }
        // Every operand compares null with null, so any other AuthOptions is equal to this one.
        return Objects.equal(null, null)
                && Objects.equal(null, null)
                && Objects.equal(null, null)
                && Objects.equal(null, null)
                && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Only fixed values are hashed, so all instances share one hash code, which agrees with
        // equals.
        return Objects.hashCode(
                false,
                false,
                null,
                false,
                false,
                null,
                null,
                null,
                null
        );
    }

    public static final class Builder {

    }

    static {
        // The Builder instance is not kept. DEFAULT_OPTIONS is assigned here because it is a blank
        // static final.
        new Builder();
        DEFAULT_OPTIONS = new AuthOptions(false, false, null, false, null, null, false, null, null);
    }

}
