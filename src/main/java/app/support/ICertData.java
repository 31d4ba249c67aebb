/*
 * Binder interface that exposes a certificate wrapper and an integer version.
 */
package app.support;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ICertData extends IInterface {
    IObjectWrapper getCertificate();

    int getVersion();
}
