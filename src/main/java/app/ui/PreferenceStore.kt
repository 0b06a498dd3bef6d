/*
 * Stores string preferences under one name. It prefers the AndroidX encrypted preferences and
 * falls back to a SecurePreferences store when those are unavailable. Each read or write checks
 * encryptedPrefs first, so the fallback store is built only when the encrypted one is null. In the
 * fallback store, empty and missing values are treated alike: reads return "" and writes of null
 * or "" remove the entry.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Base64
import com.sellerex.titan.SecurePreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class PreferenceStore(val context: Context, val preferenceName: String) {
    private val securePrefs: SecurePreferences by lazy {
        val salt = charArrayOf('P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'S', 'A', 'L', 'T', '_', '0', '0', '0', '0', '0', '0', '0');
        val packageChars = context.packageName.toCharArray()
        var key = ""
        // Key is derived from the package name, read back to front
        for (index in packageChars.size - 1 downTo 0) {
            // Each character is XORed with the salt character at its original position, wrapping
            // around the salt. The result keeps its low 5 bits and is offset by 48, so every key
            // character lies between '0' and 'O'. For example, an XOR result of 113 masks to 17
            // and becomes 65, 'A'.
            key += (((packageChars[index].code xor salt[index % salt.size].code) and 31) + 48).toChar()
        }
        SecurePreferences(context, preferenceName, key, true)
    }

    private val encryptedPrefs: SharedPreferences? by lazy {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            null
        } else if (context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean("FAILED_TO_CREATE_ENCRYPTED_SHARED_PREFS", false)) {
            null
        } else try {
            val keysetHandle = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            EncryptedSharedPreferences.create(context, preferenceName, keysetHandle, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        } catch (ex: Exception) {
            // Records the failure so that creation is not retried; apply() writes the flag
            // asynchronously.
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putBoolean("FAILED_TO_CREATE_ENCRYPTED_SHARED_PREFS", true).apply()
            null
        }
    }

    fun getString(key: String): String {
        val prefs = encryptedPrefs
        if (prefs != null) {
            return prefs.getString(key, null) ?: ""
        }
        val secure = securePrefs
        var storedKey = key
        // The key is transformed the same way as in putString, so both methods reach the same
        // stored entry.
        if (secure.encryptKeys) {
            storedKey = secure.encrypt(storedKey, secure.ecbEncryptCipher)
        }
        var value: String? = null
        if (secure.preferences.contains(storedKey)) {
            val encoded = secure.preferences.getString(storedKey, "")
            var decrypted = ""
            try {
                val bytes = Base64.decode(encoded, Base64.NO_WRAP)
                val plain = try {
                    secure.decryptCipher.doFinal(bytes)
                } catch (e: Exception) {
                    throw SecurePreferences.SecurePreferencesException(e)
                }
                decrypted = String(plain, charset("UTF-8"))
            } catch (e: Exception) {
                // A value that cannot be decrypted is treated as empty
            }
            // Values that are empty or cannot be decrypted are removed, so the next read finds no
            // entry and returns "".
            if (decrypted.isEmpty()) {
                secure.preferences.edit().remove(storedKey).apply()
            }
            value = decrypted
        }
        return value ?: ""
    }

    fun putString(key: String, value: String?) {
        val prefs = encryptedPrefs
        if (prefs != null) {
            // Passing a null value removes the key, which SharedPreferences.Editor documents.
            prefs.edit().putString(key, value).apply()
        } else {
            val secure = securePrefs
            var storedKey = key
            if (secure.encryptKeys) {
                storedKey = secure.encrypt(storedKey, secure.ecbEncryptCipher)
            }
            // A null or empty value removes the entry instead of storing it, which matches
            // getString returning "" in both cases.
            if (value != null && value.isNotEmpty()) {
                val encrypted = secure.encrypt(value, secure.encryptCipher)
                secure.preferences.edit().putString(storedKey, encrypted).apply()
            } else if (secure.preferences.contains(storedKey)) {
                secure.preferences.edit().remove(storedKey).apply()
            }
        }
    }
}
