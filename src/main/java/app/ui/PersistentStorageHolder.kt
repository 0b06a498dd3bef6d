/*
 * Opens one PreferenceStore under a fixed name and shares the holder through FACTORY; if opening
 * throws, storage is null, so every caller must null-check it.
 */
package app.ui

import android.content.Context

internal class PersistentStorageHolder(
    context: Context,
) {
    val storage: PreferenceStore? =
        try {
            PreferenceStore(context, "com.sellerex.id.util.PersistentStorage")
        } catch (e: Exception) {
            e.toString()
            null
        }

    companion object {
        val FACTORY: SingletonFactory = SingletonFactory()
    }

    class SingletonFactory : SingletonHolder<PersistentStorageHolder, Context>(::PersistentStorageHolder)
}
