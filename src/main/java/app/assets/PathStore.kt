package app.assets

import android.content.Context

/**
 * Asset store for video files.
 */
internal class PathStore(context: Context) : BaseAssetStore(context) {
    override val subdirectory: String = "Android/Video"
}
