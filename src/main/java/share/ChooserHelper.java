/*
 * Static utility that asks the package manager for every activity able to handle the intent and
 * keeps a package-bound copy for each match in the given list.
 */
package share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a chooser for an intent that offers only the installed apps among the given packages.
 */
public final class ChooserHelper {
    private ChooserHelper() {
    }

    /**
     * With none of the packages installed, the plain chooser with every app is returned.
     */
    public static Intent createFilteredChooser(PackageManager packageManager, Intent intent, String title, List<String> packages) {
        List<Intent> targets = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packages.contains(packageName)) {
                targets.add(new Intent(intent).setPackage(packageName));
            }
        }
        if (targets.isEmpty()) {
            return Intent.createChooser(intent, title);
        }
        // The first target becomes the chooser's own intent and is removed so it is not offered
        // twice; the rest go in EXTRA_INITIAL_INTENTS, so with three matches one is primary and
        // two are extra.
        Intent chooser = Intent.createChooser(targets.remove(0), title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Intent[0]));
        return chooser;
    }
}
