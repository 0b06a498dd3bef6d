package app.assets

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**
 * A P-256 public key of the asset manifest signers, given as base64 X.509 data; [production]
 * marks the keys that strict mode accepts. The key is decoded on first use, null when it does not
 * decode.
 */
class PublicKeyEntry(private val base64: String, val production: Boolean) {
    val key: Lazy<PublicKey?> = lazy {
        try {
            KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)))
        } catch (e: Exception) {
            null
        }
    }
}
