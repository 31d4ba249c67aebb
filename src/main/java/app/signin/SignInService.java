/*
 * Client contract that adds callback registration and disconnection to Api.AnyClient.
 */
package app.signin;

import api.Api;
import signinclient.SignInCallbacks;

public interface SignInService extends Api.AnyClient {

    void registerCallbacks(SignInCallbacks callbacks);

    void disconnect();

}
