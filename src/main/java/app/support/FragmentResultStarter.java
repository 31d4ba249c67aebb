/*
 * Starts a stored Intent for a result from a Fragment when start() is called, so the result is
 * delivered back to that fragment. A null Intent makes start() do nothing.
 */
package app.support;

import android.content.Intent;

import androidx.fragment.app.Fragment;

final class FragmentResultStarter extends JokerRepListener {
    private final Intent intent;
    private final Fragment fragment;
    private final int requestCode;

    FragmentResultStarter(Intent intent, Fragment fragment, int requestCode) {
        this.intent = intent;
        this.fragment = fragment;
        // The request code is always 2, whatever is passed in.
        this.requestCode = 2;
    }

    @Override
    public final void start() {
        if (this.intent != null) {
            this.fragment.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
