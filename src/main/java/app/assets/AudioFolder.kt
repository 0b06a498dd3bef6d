package app.assets

import android.content.Context

/**
 * Asset store for audio files.
 */
internal class AudioFolder(context: Context) : BaseAssetStore(context) {
    override val subdirectory: String = "Android/Audio"
}
