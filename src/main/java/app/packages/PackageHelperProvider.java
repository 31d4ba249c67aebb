/*
 * Hands out one shared PackageHelper per process through a static provider instance. The helper is
 * created lazily on the first request and then reused, so Contexts passed to later calls are
 * ignored.
 */
package app.packages;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public class PackageHelperProvider {

    private static PackageHelperProvider instance = new PackageHelperProvider();

    @RecentlyNonNull
    public static PackageHelper getInstance(@RecentlyNonNull Context context) {
        return instance.obtainHelper(context);
    }

    private PackageHelper helper = null;

    private final PackageHelper obtainHelper(Context context) {
        // Locking on the provider makes concurrent first calls create exactly one helper.
        synchronized (this) {
            if (helper == null) {
                // The application context is preferred so the cached helper does not keep a
                // shorter-lived Context such as an Activity.
                Context appContext = context.getApplicationContext() != null ?
                        context.getApplicationContext() : context;
                helper = new PackageHelper(appContext);
            }
            return helper;
        }
    }
}
