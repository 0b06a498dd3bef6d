/*
 * Clears local assets and both bitmap caches of the image loader; the typeface cache is left
 * untouched.
 */
package com.sellerex.id

import app.ui.ImageLoader

object ClearStateAction : () -> Unit {
    override fun invoke() {
        SupercellId.getSharedServices().localAssets.clear()
        ImageLoader.run {
            bitmapCache.clear()
            decodedBitmapCache.clear()
        }
    }
}
