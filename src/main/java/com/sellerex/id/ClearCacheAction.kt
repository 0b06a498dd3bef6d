package com.sellerex.id

import kotlinx.coroutines.CompletableDeferred
import app.assets.TranslationStore
import java.io.File
import je.m_2
import v.a_2

object ClearCacheAction : () -> Unit {
    override fun invoke() {
        SupercellId.getSharedServices().localAssets.run {
            // Without a base directory nothing below is cleared, but the settings cache file is
            // still deleted.
            a_2.f(context)?.let { File(it, "supercellid") }?.let { cacheDir ->
                cacheDir.deleteRecursively()
                clear()
                translations.run {
                    current = null
                    loader.load(CompletableDeferred(TranslationStore.Empty(m_2.g, m_2.g)))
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
