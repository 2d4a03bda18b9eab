// Stand-in for the in-house key store (org.lausanne): it holds no key; the requests that use it here
// are sent unencrypted.
package org.lausanne;

public class Lausanne {
    private static final Lausanne INSTANCE = new Lausanne();

    public static Lausanne getInstance() {
        return INSTANCE;
    }

    public byte[] getPublicKey() {
        return null;
    }
}
