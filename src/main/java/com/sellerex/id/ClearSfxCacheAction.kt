/*
 * Reloads every file in the hash store's cache directory into the sound player, but only when a
 * context is still held and sound effects are enabled.
 */
package com.sellerex.id

import java.io.File

object ClearSfxCacheAction : () -> Unit {
    override fun invoke() {
        SupercellId.weakContext?.get()?.let { context ->
            SupercellId.getSharedServices().soundPlayer.run {
                if (SupercellId.getSharedServices().config.sfxEnabled) {
                    SupercellId.getSharedServices().localAssets.hashStore.getCacheFile(context)?.let { dir ->
                        if (dir.isDirectory) {
                            // A null listing is skipped.
                            dir.list()?.forEach { loadSound(File(dir, it)) }
                        }
                    }
                }
            }
        }
    }
}
