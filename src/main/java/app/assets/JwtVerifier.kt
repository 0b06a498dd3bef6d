/*
 * Checks ES256-signed JWTs against a fixed table of public keys chosen by the kid in the token
 * header. The static verify reads only the strict flag from the JwtVerifier it is given; that flag
 * limits lookup to keys marked production. Verification throws on any failure and returns normally
 * on success. Signatures arrive either DER-encoded or as raw r and s halves, and raw ones are
 * re-encoded to DER before the JCA Signature check. Instances also carry fixed sets of asset names
 * and batch counters.
 */
package app.assets

import android.util.Base64
import java.security.Signature
import java.util.Date
import org.json.JSONObject

class JwtVerifier(
    var url: String,
    var strict: Boolean,
) {
    var issuedAt: Date? = null
    var lastIndex = -1
    /** Assets of the current download batch not finished yet; guarded by this object. */
    var pendingDownloads = 0
    val preloadAssets: Set<String> = setOf(
        "supercell_logo_black.png", "supercell_id_logo_black.png", "tutorial_1.png", "tutorial_2.png",
        "tutorial_3.png", "tutorial_4.png", "generic_button_01.mp3", "supercell_id_logo_white.png",
        "supercell_logo_white.png"
    )
    val iconAssets: Set<String> = setOf(
        "supercell_id_logo_white.png", "loader_icon_1.png", "loader_icon_2.png", "loader_icon_3.png",
        "loader_icon_3_alt.png", "generic_button_01.mp3", "AppIcon", "tab_icon_face_blue.png",
        "tab_icon_face_red.png", "tab_icon_face_disabled.png", "tab_icon_star.png", "tab_icon_sword.png",
        "tab_icon_star_disabled.png", "tab_icon_sword_disabled.png", "AccountIcon.png"
    )

    companion object {
        @JvmField
        val publicKeys: Map<String, PublicKeyEntry?>

        init {
            PublicKeyEntry(
                "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEbDpuCYX7x1moFbtsBxLz1DBZO6Tn9UzpRbQU2xAmH9CL0IR1pSvDuajP/He3ck0sVEJ8AMsk57xfAbDPycC0og==",
                false
            )
            // A kid mapped to null fails verify with the same message as an unknown kid.
            publicKeys = mapOf(
                "test" to null,
                "f7b31374-ae17-499f-8567-1e1080ab7912" to PublicKeyEntry(
                    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEIozHsgbScsUlPseu4Q5tAageQrm98L/u304ze7y4i8BsS77ayjTmH/KWU2zNv3hSTVJ/VLXSD3wEAjeddmvExQ==",
                    false
                ),
                "730d1a95-a85c-4d15-a17f-a37c1dbc7112" to PublicKeyEntry(
                    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEFCGAv/elHglTTpPlgzaAcd3gcw1CnWybQoodBMh01fQQSSKhSapQVR0QdLzGs6Pdu+A0CZDa1QLHiPE0ucS7Bg==",
                    true
                )
            )
        }

        @JvmStatic
        @Throws(Exception::class)
        fun verify(verifier: JwtVerifier, str: String) {
            // Any Base64 or JSON error in the first segment is reported as "Could not parse
            // header".
            val headerPart = try {
                str.split('.').getOrNull(0)?.let { base64Url ->
                    val header = String(Base64.decode(base64Url, Base64.URL_SAFE), Charsets.UTF_8)
                    JSONObject(header)
                }
            } catch (e: Exception) {
                null
            } ?: throw Exception("Could not parse header")

            // A JSON null or a non-string alg counts as missing and therefore fails the ES256
            // check.
            val alg = headerPart.opt("alg")?.takeIf { it != JSONObject.NULL }?.let { it as? String }

            if (alg != "ES256") {
                throw Exception("Alg: $alg != ES256")
            }

            val kid = headerPart.opt("kid")?.takeIf { it != JSONObject.NULL }?.let { it as? String }
                ?: throw Exception("No kid")

            val publicKey = publicKeys[kid]
            // In strict mode, keys not marked production are refused with the same message as
            // unknown ones.
            if (publicKey == null || (verifier.strict && !publicKey.production)) {
                throw Exception("No publicKey with kid: $kid")
            }
            val key = publicKey.key.value ?: run {
                throw Exception("No publicKey with kid: $kid")
            }
            val split = str.split(".")
            // The header was read from the first segment alone; the full check requires exactly a
            // header, a payload and a signature.
            if (split.size != 3) {
                throw IllegalArgumentException("Not a valid JWT")
            }
            // The signed input is the first two segments exactly as received, joined by the dot.
            val bytes = (split[0] + "." + split[1]).toByteArray(Charsets.UTF_8)
            var decode = Base64.decode(split[2], Base64.URL_SAFE)
            val signature = Signature.getInstance("SHA256withECDSA")
            // A signature that is not 64 bytes and starts with the DER SEQUENCE tag 0x30 is passed
            // to the JCA unchanged.
            if (64 != decode.size && decode[0] == 48.toByte()) {
                signature.initVerify(key)
                signature.update(bytes)
                if (!signature.verify(decode)) throw Exception("Signature does not match")
                return
            }
            // Re-encode a raw r || s signature as the DER sequence the JCA expects.
            val length = decode.size / 2
            var rLength = length
            // Leading zero bytes are dropped because a DER INTEGER carries no redundant leading
            // zeros.
            while (rLength > 0 && decode[length - rLength] == 0.toByte()) {
                rLength--
            }
            val rStart = length - rLength
            // A first byte with the high bit set would read as negative in DER, so one 0x00 byte
            // is added. For example, a 32-byte r starting 0x9A becomes a 33-byte INTEGER.
            val rEncodedLength = if (decode[rStart] < 0) rLength + 1 else rLength
            var sLength = length
            while (sLength > 0 && decode[(length * 2) - sLength] == 0.toByte()) {
                sLength--
            }
            val sStart = (length * 2) - sLength
            val sEncodedLength = if (decode[sStart] < 0) sLength + 1 else sLength
            // This is the content length of the SEQUENCE, where each INTEGER adds a tag byte and a
            // length byte. For example, r encoded in 33 bytes and s trimmed to 31 bytes give 33 +
            // 4 + 31 = 68.
            val sequenceLength = rEncodedLength + 2 + 2 + sEncodedLength
            if (sequenceLength > 255) {
                throw Exception("Invalid ECDSA signature format")
            }

            val buffer: ByteArray
            // Below 128 the length fits in one byte. Up to 255 it needs the 0x81 long-form prefix,
            // which shifts every later byte by one. For 68 the buffer is 70 bytes and begins 30 44
            // 02 21 00.
            var offset = if (sequenceLength < 128) {
                buffer = ByteArray(rEncodedLength + 4 + 2 + sEncodedLength)
                1
            } else {
                buffer = ByteArray(rEncodedLength + 5 + 2 + sEncodedLength)
                buffer[1] = 0x81.toByte()
                2
            }
            buffer[0] = 48
            ++offset
            buffer[offset - 1] = sequenceLength.toByte()
            ++offset
            buffer[offset - 1] = 2
            ++offset
            buffer[offset - 1] = rEncodedLength.toByte()
            // The copy lands after any padding byte, and that byte stays 0 from array
            // initialisation.
            decode.copyInto(
                destination = buffer,
                destinationOffset = offset + rEncodedLength - rLength,
                startIndex = rStart,
                endIndex = rStart + rLength
            )
            offset = offset + rEncodedLength
            ++offset
            buffer[offset - 1] = 2
            offset++
            buffer[offset - 1] = sEncodedLength.toByte()
            decode.copyInto(
                destination = buffer,
                destinationOffset = offset + sEncodedLength - sLength,
                startIndex = sStart,
                endIndex = sStart + sLength
            )
            decode = buffer
            // Runs the same check as the DER path, now on the re-encoded bytes.
            signature.initVerify(key)
            signature.update(bytes)
            if (!signature.verify(decode)) throw Exception("Signature does not match")
        }
    }
}
