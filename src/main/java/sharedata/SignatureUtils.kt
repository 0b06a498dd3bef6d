/*
 * Checks that an installed package is signed by a certificate whose SHA-256 digest matches an
 * expected hex string. Each signer certificate is hashed and rendered by toHexString into
 * colon-separated uppercase hex, then compared with the expected text.
 */
package sharedata

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

internal object SignatureUtils {
    // Uppercase hex pairs separated by colons
    fun ByteArray.toHexString() : String {
        // Each byte takes two digits, with a colon between bytes: the bytes 0x0A and 0xFF give
        // "0A:FF", which is 5 chars, or 3*2-1.
        val chars = CharArray(3 * size - 1)

        for(index in indices) {
            val i = this[index].toInt() and 0xFF
            val offset = 3 * index
            chars[offset] = hexDigits[i / 16]
            chars[offset + 1] = hexDigits[i % 16]
            if(index < lastIndex)
                chars[offset + 2] = ':'
        }

        return String(chars)
    }

    val hexDigits = "0123456789ABCDEF".toCharArray()

    fun verifySignature(context: Context, packageName: String, hexHash: String) : Boolean {
        // Any lookup failure, such as a package that isn't installed, goes to the catch and
        // returns false.
        try {
            val pm = context.packageManager
            val signatures = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners
            else
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures

            for(signature in signatures) {
                val hash = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).toHexString()

                if(hash == hexHash)
                    return true
            }
        } catch(exception: Exception) {
            exception.toString()
        }
        return false
    }
}
