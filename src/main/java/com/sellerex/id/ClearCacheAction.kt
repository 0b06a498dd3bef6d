/*
 * Deletes the cached asset directory and resets local asset and translation state, then deletes
 * the temporary asset storage cache.
 */
package com.sellerex.id

import kotlinx.coroutines.CompletableDeferred
import app.assets.TranslationStore
import java.io.File

object ClearCacheAction : () -> Unit {
    override fun invoke() {
        SupercellId.getSharedServices().localAssets.run {
            // When the context has no cache directory, this whole reset is skipped and only the
            // temporary storage below is cleared.
            context.cacheDir?.let { File(it, "supercellid") }?.let { cacheDir ->
                cacheDir.deleteRecursively()
                clear()
                translations.run {
                    current = null
                    // Gives the loader an already completed, empty set of texts.
                    loader.load(CompletableDeferred(TranslationStore.Texts(emptyMap(), emptyMap())))
                }
                localAssets.clear()
                saveLocalAssets()
            }
        }

        SupercellId.getSharedServices().tempAssetStorage.run {
            getCacheFile(context)?.deleteRecursively()
        }
    }
}
