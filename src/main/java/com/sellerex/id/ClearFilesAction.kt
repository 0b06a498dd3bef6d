/*
 * Deletes the temporary asset storage cache tree, if a cache file is returned.
 */
package com.sellerex.id

object ClearFilesAction : () -> Unit {
    override fun invoke() {
        SupercellId.getSharedServices().tempAssetStorage.run {
            getCacheFile(context)?.deleteRecursively()
        }
    }
}
