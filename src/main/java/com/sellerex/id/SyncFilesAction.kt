package com.sellerex.id

import app.assets.AssetDownload
import app.assets.FailHandler
import app.assets.SuccessHandler
import app.ui.ImageLoader
import app.ui.ReadBytesReference
import app.ui.fail
import app.ui.success

/**
 * On a true result, downloads the changed local assets when no batch is pending, then migrates
 * shared accounts; a false result does nothing. Required assets are localizations, drawable
 * listener keys, and either the preload assets plus the configured game or the icon assets. Each
 * URL joins the manifest base URL and the asset name with exactly one slash.
 */
object SyncFilesAction : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        when (result) {
            true -> SupercellId.run {
                if (getSharedServices().localAssets.changedAssetNames.isNotEmpty()) {
                    val environmentClient = getSharedServices().assetManifest
                    // A positive pendingDownloads count skips this batch; it is set to the batch
                    // size below.
                    if (environmentClient.pendingDownloads <= 0) {
                        val profile = getSharedServices().account
                        val requiredLocalizations = setOf("Localizations")
                        val requiredEffects = with(getSharedServices().localAssets.drawableLoader) {
                            synchronized(listeners) {
                                listeners.keys
                            }
                        }
                        // A missing profile, or one that cannot be shown, needs the preload assets
                        // and the game; any other profile needs the icon assets.
                        val requiredImages = requiredLocalizations + requiredEffects + when {
                            profile == null || !profile.canShowProfile -> environmentClient.preloadAssets + getSharedServices().config.game
                            else -> environmentClient.iconAssets
                        }
                        // Required assets come first
                        val assets = getSharedServices().localAssets.changedAssetNames.sortedBy { it !in requiredImages }
                        if (assets.isEmpty()) {
                            EmptyBooleanCallback(true)
                        } else {
                            environmentClient.run {
                                pendingDownloads = assets.size
                                assets.forEach { asset ->
                                    val url = "${this.url.trimEnd('/')}/${asset.trimStart('/')}"
                                    val assetDownload = AssetDownload(url, asset, this, EmptyBooleanCallback)
                                    val request = ImageLoader.getData(url, false, ReadBytesReference)
                                    request.success(SuccessHandler(assetDownload))
                                    request.fail(FailHandler(assetDownload))
                                }
                            }
                        }
                    } else {
                        EmptyBooleanCallback(false)
                    }
                }
                // Runs on every true result, even when nothing changed or an earlier batch was
                // pending.
                getSharedServices().migrateSharedAccounts()
            }
            else -> Unit
        }
    }
}
