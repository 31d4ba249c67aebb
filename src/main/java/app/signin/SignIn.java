/*
 * Holds the sign-in API descriptors. SIGN_IN_API and the private INTERNAL_API each pair a name
 * with a client factory and a client key of its own, so clients of the two APIs are kept apart.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import api.Api;
import signinclient.SignInClient;

public final class SignIn {

    private static final Api.ClientKey<SignInClient> SIGN_IN_CLIENT_KEY =
            new Api.ClientKey<>();

    private static final Api.ClientKey<SignInClient> INTERNAL_CLIENT_KEY =
            new Api.ClientKey<>();

    public static final Api.AbstractClientBuilder<SignInClient, AuthOptions>
            SIGN_IN_BUILDER = new AuthClientFactory();

    private static final Api.AbstractClientBuilder<SignInClient, NoAuthOptions>
            INTERNAL_BUILDER = new InternalClientFactory();

    /**
     * Scope constants for the profile and email scopes, private to this class.
     */
    private static final Scope profileScope = new Scope("profile");

    private static final Scope emailScope = new Scope("email");

    public static final Api<AuthOptions> SIGN_IN_API = new Api<>(
            "SignIn.API", SIGN_IN_BUILDER, SIGN_IN_CLIENT_KEY);

    private static final Api<NoAuthOptions> INTERNAL_API = new Api<>(
            "SignIn.INTERNAL_API", INTERNAL_BUILDER, INTERNAL_CLIENT_KEY);

}
