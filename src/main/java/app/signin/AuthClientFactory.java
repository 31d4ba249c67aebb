/*
 * Builds the SignInClient for the public sign-in API, passing true as the third constructor
 * argument where InternalClientFactory passes false.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import signinclient.SignInClient;
import support.ClientSettings;

final class AuthClientFactory extends Api.AbstractClientBuilder<SignInClient, AuthOptions> {

    @Override
    public final Api.AnyClient buildClient(Context context,
                                           Looper looper,
                                           ClientSettings clientSettings,
                                           AuthOptions authOptions,
                                           ApiClient.ClientKey clientKey,
                                           ApiClient.Client client) {
        // A null options argument falls back to AuthOptions.DEFAULT_OPTIONS, so the client always
        // receives a non-null options object.
        if (authOptions == null) {
            authOptions = AuthOptions.DEFAULT_OPTIONS;
        }
        return new SignInClient(
                context,
                looper,
                true,
                clientSettings,
                authOptions,
                clientKey,
                client);
    }
}
