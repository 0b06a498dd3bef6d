/*
 * Parses portraitKey into an avatar, finds its name's position in string-list setting 18, and
 * loads portraits.png for that index, or unknown_user.png when parsing, the setting or the lookup
 * yields nothing.
 */
package app.ui

import com.sellerex.id.SupercellId

internal class AvatarPortraitLoader(
    private val portraitKey: String?,
    val callback: (ByteArray?, Int, Int, Int) -> Unit
) : (SettingsReader) -> Unit {

    override fun invoke(config: SettingsReader) {
        val portrait = portraitKey?.let { Avatar.parser.parse(it) }
        // A missing setting or a name not in the list both end as -1.
        val index = portrait?.name?.let { config.getStringList(18)?.indexOf(it) } ?: -1
        if (portrait == null || index < 0) {
            // Default avatar
            SupercellId.getSharedServices().localAssets.loadDrawable("unknown_user.png", DefaultAvatarCallback(this))
        } else {
            SupercellId.getSharedServices().localAssets.loadDrawable("portraits.png", AtlasAvatarCallback(this, index, portrait))
        }
    }
}
