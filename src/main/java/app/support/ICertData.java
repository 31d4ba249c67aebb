package app.support;

import android.os.IInterface;

import app.wrapper.ObjectWrapper;

/**
 * Binder interface in which transaction 1 returns getCertificate and transaction 2 returns
 * getVersion, as dispatched by CertDataStub.
 */
public interface ICertData extends IInterface {
    ObjectWrapper getCertificate();

    int getVersion();
}
