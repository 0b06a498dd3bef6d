/*
 * Asset store whose files live in the Temp subfolder of the cache area.
 */
package app.assets

import android.content.Context

internal class TempAssetStore(context: Context) : BaseAssetStore(context) {
    override val subdirectory = "Temp"
}
