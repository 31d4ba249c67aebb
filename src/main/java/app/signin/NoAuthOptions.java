/*
 * Option type for the internal sign-in API; getExtras, equals and hashCode each throw
 * NoSuchMethodError when called.
 */
package app.signin;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;

public final class NoAuthOptions  implements Api.ApiOptions {

    public static Bundle getExtras() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean equals(Object other){
        throw new NoSuchMethodError();
    }

    @Override
    public final int hashCode() {
        throw new NoSuchMethodError();
    }
}
