/*
 * Immutable value holder for an app's signature string, package name, version and two flags, all
 * set only by the constructor. Its accessors are package-private, so code outside app.support can
 * create an instance but cannot read any field back.
 */
package app.support;

public final class AppSignatureInfo {
    private final String signature;
    private final String packageName;
    private final boolean debuggable;
    private final int version;
    private final boolean trusted;

    public AppSignatureInfo(String signature, String packageName, boolean debuggable, int version, boolean trusted) {
        this.signature = signature;
        this.packageName = packageName;
        this.debuggable = debuggable;
        this.version = version;
        this.trusted = trusted;
    }

    final String getPackageName() {
        return this.packageName;
    }

    final String getSignature() {
        return this.signature;
    }

    final int getVersion() {
        return this.version;
    }

    final boolean isTrusted() {
        return this.trusted;
    }
}
