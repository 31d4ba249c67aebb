/*
 * Starts a stored Intent for a result from an Activity when start() is called, passing along the
 * stored request code. A null Intent makes start() do nothing.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;

final class ActivityResultStarter extends JokerRepListener {
    private final Intent intent;
    private final Activity activity;
    private final int requestCode;

    ActivityResultStarter(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void start() {
        if (this.intent != null) {

            this.activity.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
