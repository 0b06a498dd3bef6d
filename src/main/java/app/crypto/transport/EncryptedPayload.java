/*
 * Immutable value pairing a payload string with an encrypted flag, a key alias and a tag; the
 * constructor's pkey argument becomes payload.
 */
package app.crypto.transport;

public final class EncryptedPayload {

    public final String payload;
    public final boolean encrypted;
    public final String keyAlias;
    public final String tag;

    public EncryptedPayload(String pkey, boolean encrypted, String alias, String tag) {
        this.payload = pkey;
        this.encrypted = encrypted;
        this.keyAlias = alias;
        this.tag = tag;
    }

}
