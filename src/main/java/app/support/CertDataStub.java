/*
 * Binder stub that handles two incoming transactions by calling the abstract ICertData methods.
 * Code 1 replies with the certificate wrapper and code 2 with the version int. Any other code
 * returns false, so the base class treats it as unhandled.
 */
package app.support;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.binder.BinderStub;
import app.binder.ParcelWriter;

public abstract class CertDataStub extends BinderStub implements ICertData {

    public CertDataStub() {
        // The interface descriptor given to the base class, which must match what the calling side
        // uses.
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                IObjectWrapper certificate = getCertificate();
                // The no-exception marker is written before the payload because the reading side
                // checks the exception header first.
                reply.writeNoException();
                ParcelWriter.writeInterface(reply, certificate);
                break;
            case 2:
                final int version = getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                break;
            default:
                return false;
        }
        return true;
    }

}
