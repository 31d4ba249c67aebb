/*
 * Wraps the Android PackageManager, which it fetches from the stored Context on each call, to look
 * up application info, labels and package info by package name. It also checks whether a package
 * belongs to a given uid. On KitKat and later that check asks AppOpsManager.checkPackage and maps
 * a SecurityException to false. On older platforms it scans the package names that PackageManager
 * reports for the uid.
 */
package app.packages;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Aggregates calls to a PackageManager instance.
 */
public class PackageHelper {

    private final Context context;

    public PackageHelper(@RecentlyNonNull Context context) {
        this.context = context;
    }

    @RecentlyNonNull
    public ApplicationInfo getApplicationInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public CharSequence getApplicationLabel(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
        // The label is resolved in two steps: fetch the ApplicationInfo with flags 0, then pass it
        // to getApplicationLabel. An uninstalled package therefore surfaces as
        // NameNotFoundException from the inner call.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @RecentlyNonNull
    public PackageInfo getPackageInfo(@RecentlyNonNull String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    @TargetApi(19)
    public final boolean isPackageInUid(int uid, @RecentlyNonNull String packageName) {

        // From KitKat onward the ownership check goes through AppOpsManager; earlier platforms
        // fall back to the package list for the uid.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // A missing service becomes a NullPointerException rather than a
                // SecurityException, so it propagates to the caller instead of being reported as
                // false.
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                // checkPackage throws SecurityException when the package is not owned by the uid,
                // so the return below is reached only on a match.
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageName == null) {
                return false;
            }
            boolean found = false;
            // getPackagesForUid returns null for a uid with no packages, in which case found stays
            // false.
            if (packageNames != null) {
                for (int i = 0; i < packageNames.length; i++) {
                    if (packageName.equals(packageNames[i])) {
                        found = true;
                        break;
                    }
                }
            }
            return found;
        }
    }
}
