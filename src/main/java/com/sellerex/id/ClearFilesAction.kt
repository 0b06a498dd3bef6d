package com.sellerex.id

object ClearFilesAction : () -> Unit {
    override fun invoke() {
        SupercellId.sharedServices.settingsStore.run {
            // Deletes only the settings cache file; no other state is cleared.
            getCacheFile(context)?.deleteRecursively()
        }
    }
}
