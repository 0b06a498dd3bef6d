package app.ui

import android.content.Context

/**
 * Internal holder for the raw SharedDataStorage.
 *
 * Thread-safe singleton that provides access to `com.sellerex.id.util.SharedDataStorage`.
 * Used by [AccountStorage] to store the account list.
 */
internal class SharedAccountStorage(context: Context) {

    /**
     * Any exception while opening the store leaves storage null; callers must handle a missing
     * store.
     */
    val storage: PreferenceStore? = try {
        PreferenceStore(context, "com.sellerex.id.util.SharedDataStorage")
    } catch (e: Exception) {
        e.toString()
        null
    }

    /**
     * get(context) builds the holder once; contexts passed on later calls are ignored.
     */
    companion object : SingletonHolder<SharedAccountStorage, Context>(::SharedAccountStorage) {

        /**
         * Build the preference key for persisting accounts in a given environment.
         *
         * Format: "SCID_{environment}_accounts"
         *
         * @param environment the identity environment
         * @return the stable preference key
         */
        fun accountsKey(environment: String): String = "SCID_${environment}_accounts"
    }
}
