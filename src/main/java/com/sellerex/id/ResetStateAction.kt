/*
 * Clears local assets, recreates the sound pool, and empties the bitmap, decoded bitmap and
 * typeface caches.
 */
package com.sellerex.id

import app.ui.ImageLoader

object ResetStateAction : () -> Unit {
    override fun invoke() {
        SupercellId.getSharedServices().localAssets.clear()
        SupercellId.getSharedServices().soundPlayer.run {
            // The lock makes clearing, releasing and replacing the pool one step for any code that
            // locks the same player.
            synchronized(this) {
                loadedSounds.clear()
                soundPool.release()
                soundPool = createSoundPool()
            }
        }
        ImageLoader.run {
            bitmapCache.clear()
            decodedBitmapCache.clear()
            typefaceCache.clear()
        }
    }
}
