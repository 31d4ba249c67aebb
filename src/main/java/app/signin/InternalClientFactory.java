/*
 * Builds the SignInClient for the internal sign-in API, passing false as the third constructor
 * argument. The client's extras come from NoAuthOptions.getExtras(), and the options argument is
 * not read.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import signinclient.SignInClient;
import support.ClientSettings;

final class InternalClientFactory extends Api.AbstractClientBuilder<SignInClient, NoAuthOptions> {

    @Override
    public final Api.AnyClient buildClient(Context context,
                                           Looper looper,
                                           ClientSettings clientSettings,
                                           NoAuthOptions options,
                                           ApiClient.ClientKey clientKey,
                                           ApiClient.Client client) {
        return new SignInClient(
                context,
                looper,
                false,
                clientSettings,
                NoAuthOptions.getExtras(),
                clientKey,
                client);

    }
}
