// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: turns Fit off for the app.
package fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class ConfigClient {
    private final FitStore store;

    ConfigClient(FitStore store) {
        this.store = store;
    }

    /** Forgets everything the app has stored. */
    public Task<Void> disableFit() {
        try {
            // This stub only deletes the store, whereas the Fit library's disableFit revokes the
            // app's Fit access.
            store.clear();
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
