package api.core;

import com.google.android.gms.common.api.Api;

/**
 * @param <A> the client type associated with this API call.
 */
public abstract class ApiCall<A extends Api.AnyClient, L> {
}
