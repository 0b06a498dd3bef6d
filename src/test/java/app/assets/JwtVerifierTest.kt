/*
 * Checks that JwtVerifier rejects a wrong signature, an unknown kid and an alg other than ES256 by
 * comparing the exception messages.
 */
package app.assets

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JwtVerifierTest {

    /**
     * Produces base64url without padding or line breaks, the form that JWT parts use.
     */
    private fun part(text: String) = Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /**
     * Returns null when verify returns normally, so a token that passes fails the assertion.
     */
    private fun rejection(strict: Boolean, jwt: String): String? = try {
        JwtVerifier.verify(JwtVerifier("https://localhost", strict), jwt)
        null
    } catch (e: Exception) {
        e.message
    }

    private fun token(kid: String, signature: ByteArray) =
        part("""{"alg":"ES256","kid":"$kid"}""") + "." + part("""{"conf":{}}""") + "." +
            Base64.encodeToString(signature, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    @Test
    fun aManifestSignedByAnotherKeyIsRejected() {
        // 64 bytes is the length of an ES256 signature. In non-strict mode this kid is found, so
        // the token reaches the signature check.
        val forged = ByteArray(64) { (it + 1).toByte() }
        assertEquals("Signature does not match", rejection(false, token("730d1a95-a85c-4d15-a17f-a37c1dbc7112", forged)))
    }

    @Test
    fun strictModeTakesOnlyProductionKeysAndUnknownKidsAreRejected() {
        val signature = ByteArray(64) { 1 }
        assertEquals("No publicKey with kid: f7b31374-ae17-499f-8567-1e1080ab7912",
            rejection(true, token("f7b31374-ae17-499f-8567-1e1080ab7912", signature)))
        assertEquals("No publicKey with kid: test", rejection(false, token("test", signature)))
        // The kid test is unknown in non-strict mode, yet this token gets the alg message, so alg
        // is checked before the key lookup.
        assertEquals("Alg: HS256 != ES256", rejection(false, part("""{"alg":"HS256","kid":"test"}""") + ".e30.sig"))
    }
}
