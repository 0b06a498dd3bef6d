/*
 * Stand-in for androidx.security:security-crypto's EncryptedSharedPreferences, which no registry here
 * serves. It keeps only what app.ui.PreferenceStore calls: create(), then string values read, written
 * and removed. Values are encrypted with AES-GCM under the MasterKey, and names are stored as their
 * SHA-256 hashes. Other value types are not stored.
 */
package androidx.security.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

class EncryptedSharedPreferences private constructor(
    private val preferences: SharedPreferences,
    private val masterKey: MasterKey
) : SharedPreferences {

    enum class PrefKeyEncryptionScheme { AES256_SIV }
    enum class PrefValueEncryptionScheme { AES256_GCM }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val TAG_BITS = 128

        @JvmStatic
        fun create(
            context: Context,
            fileName: String,
            masterKey: MasterKey,
            @Suppress("UNUSED_PARAMETER") keyScheme: PrefKeyEncryptionScheme,
            @Suppress("UNUSED_PARAMETER") valueScheme: PrefValueEncryptionScheme
        ): SharedPreferences {
            // The encrypted entries live in their own file, apart from plain entries of that name.
            val preferences = context.getSharedPreferences("${fileName}__encrypted", Context.MODE_PRIVATE)
            return EncryptedSharedPreferences(preferences, masterKey)
        }
    }

    private fun hashName(key: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    private fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, masterKey.key)
        // The IV is stored in front of the ciphertext.
        val encrypted = cipher.iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    private fun decrypt(value: String): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, masterKey.key, GCMParameterSpec(TAG_BITS, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12), Charsets.UTF_8)
    }

    override fun getString(key: String, defValue: String?): String? =
        preferences.getString(hashName(key), null)?.let { decrypt(it) } ?: defValue

    override fun contains(key: String): Boolean = preferences.contains(hashName(key))

    override fun edit(): SharedPreferences.Editor = Editor(preferences.edit())

    override fun getAll(): Map<String, *> = throw UnsupportedOperationException("Names are stored hashed")
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? = throw UnsupportedOperationException()
    override fun getInt(key: String, defValue: Int): Int = throw UnsupportedOperationException()
    override fun getLong(key: String, defValue: Long): Long = throw UnsupportedOperationException()
    override fun getFloat(key: String, defValue: Float): Float = throw UnsupportedOperationException()
    override fun getBoolean(key: String, defValue: Boolean): Boolean = throw UnsupportedOperationException()
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        preferences.registerOnSharedPreferenceChangeListener(listener)
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        preferences.unregisterOnSharedPreferenceChangeListener(listener)

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        override fun putString(key: String, value: String?): SharedPreferences.Editor = apply {
            if (value == null) editor.remove(hashName(key)) else editor.putString(hashName(key), encrypt(value))
        }

        override fun remove(key: String): SharedPreferences.Editor = apply { editor.remove(hashName(key)) }
        override fun clear(): SharedPreferences.Editor = apply { editor.clear() }
        override fun commit(): Boolean = editor.commit()
        override fun apply() = editor.apply()

        override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putInt(key: String, value: Int): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putLong(key: String, value: Long): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putFloat(key: String, value: Float): SharedPreferences.Editor = throw UnsupportedOperationException()
        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = throw UnsupportedOperationException()
    }
}
