/*
 * Connection callbacks that report either success, with an account accessor and the granted
 * scopes, or failure, with a result.
 */
package api.core;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.ConnectionResult;

public interface ClientCallbacks {

  void onConnected(IAccountAccessor accountAccessor, Set<Scope> scopes);


  void onConnectionFailed(ConnectionResult result);
}
