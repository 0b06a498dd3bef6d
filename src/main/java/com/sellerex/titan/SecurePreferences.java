/*
 * Wraps a private SharedPreferences file so that values are stored AES/CBC-encrypted and
 * Base64-encoded, with keys optionally AES/ECB-encrypted. initCiphers sets up all four ciphers
 * once from a key derived with SHA-256 of the password; the constructor calls it before opening
 * the preferences. The same IV is reused for every value, so a given key or value always encrypts
 * to the same text, which is what lets an encrypted key be looked up again. An empty string stands
 * for both a missing value and one that could not be decrypted, and storing null or "" deletes the
 * entry. Crypto failures surface as the unchecked SecurePreferencesException.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {
    /**
     * Value ciphers are reused for every call; doFinal returns each one to its initialised state,
     * so no per-call IV is set.
     */
    public final Cipher encryptCipher;
    public final Cipher decryptCipher;

    /**
     * The ECB ciphers encrypt key names, producing the same stored name for the same plain key.
     */
    public final Cipher ecbEncryptCipher;
    public final Cipher ecbDecryptCipher;

    public final SharedPreferences preferences;
    /**
     * When false, key names are stored in plain text and only values are encrypted.
     */
    public final boolean encryptKeys;

    public SecurePreferences(Context context, String name, String password, boolean encryptKeys) throws SecurePreferencesException {
        try {
            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.ecbEncryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            this.ecbDecryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            initCiphers(password);

            this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            GameApp.debuggerException(e);
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            GameApp.debuggerException(e);
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * UTF-8 bytes are encrypted and Base64-encoded with NO_WRAP, giving a single line with no
     * newline. Any failure is reported to GameApp.debuggerException and rethrown wrapped.
     */
    public final String encrypt(String property, Cipher cipher) throws SecurePreferencesException {
        try {
            byte[] bytes = property.getBytes("UTF-8");
            byte[] encrypted;

            try {
                encrypted = cipher.doFinal(bytes);
            } catch (Exception e) {
                throw new SecurePreferencesException(e);
            }

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            GameApp.debuggerException(e);
            throw new SecurePreferencesException(e);
        }
    }

    public final void initCiphers(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        // The IV length equals the cipher block size (16 for AES) and is filled from the start of
        // a fixed literal.
        byte[] iv = new byte[encryptCipher.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
        IvParameterSpec ivParams = new IvParameterSpec(iv);

        byte[] keyBytes;
        MessageDigest digest;

        digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // SHA-256 turns a password of any length into 32 bytes, so the key is always AES-256.
        keyBytes = digest.digest(secureKey.getBytes("UTF-8"));

        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");

        encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
        decryptCipher.init(Cipher.DECRYPT_MODE, key, ivParams);

        // ECB takes no IV, so these ciphers are initialised with the key alone.
        ecbEncryptCipher.init(Cipher.ENCRYPT_MODE, key);
        ecbDecryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * With encryption on, the same plain key always maps to the same Base64 stored name.
     */
    public final String encryptKey(String key) {
        return this.encryptKeys ? encrypt(key, ecbEncryptCipher) : key;
    }

    /**
     * Returns "" both when the key is missing and when its value cannot be decoded or decrypted.
     */
    public String getString(String key) {
        String encryptedKey = encryptKey(key);

        if (preferences.contains(encryptedKey)) {
            String encrypted = preferences.getString(encryptedKey, "");
            String decrypted;

            try {
                byte[] securedEncodedByteArray = Base64.decode(encrypted, Base64.NO_WRAP);

                byte[] securedDecodedByteArray;
                try {
                    securedDecodedByteArray = decryptCipher.doFinal(securedEncodedByteArray);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }

                decrypted = new String(securedDecodedByteArray, "UTF-8");
            } catch (Exception e) {
                decrypted = "";
            }

            // An entry that decrypts to nothing or fails is deleted, so the next call sees it as
            // missing.
            if (decrypted.isEmpty()) {
                preferences.edit().remove(encryptedKey).apply();
            }

            return decrypted;
        }

        return "";
    }

    public void put(String key, String value) {
        String encryptedKey = encryptKey(key);

        // null and "" are treated as deletes rather than stored, which matches getString returning
        // "" for absent keys.
        if (value == null || value.isEmpty()) {
            if (preferences.contains(encryptedKey)) {
                preferences.edit().remove(encryptedKey).apply();
            }
        } else {
            String encryptedValue = encrypt(value, encryptCipher);
            preferences.edit().putString(encryptedKey, encryptedValue).apply();
        }
    }

    /**
     * Removes both the plain and the encrypted form of the key, so entries written with
     * encryptKeys on or off are both cleared.
     */
    public void removeValue(String key) {
        if (preferences.contains(key)) {
            preferences.edit().remove(key).apply();
        }

        String encryptedKey = encryptKey(key);

        if (preferences.contains(encryptedKey)) {
            preferences.edit().remove(encryptedKey).apply();
        }
    }

    /**
     * Unchecked, so callers of put, getString and encrypt need not declare it.
     */
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
