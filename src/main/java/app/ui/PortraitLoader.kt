/*
 * Turns a slot index and an optional avatar string into a drawable. The string is parsed and the
 * avatar name looked up in remote string list 18. If the avatar and name resolve, the portrait
 * atlas loads through AvatarDrawableCreator; otherwise an unknown-user image loads through
 * DrawableSetter. Either way the result reaches callback with the same index.
 */
package app.ui

import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.sellerex.id.SupercellId

class PortraitLoader(
    val resources: Resources,
    val callback: (Int, Drawable?) -> Unit
) : (Int, String?) -> Unit {
    override fun invoke(p1: Int, p2: String?) {
        this.run {
            val intP1 = p1
            val avatar = p2?.let { Avatar.parser.parse(p2) }
            val nameIndex = avatar?.name?.let { name ->
                SupercellId.getRemoteConfiguration().getStringList(18)?.indexOf(name)
            } ?: -1

            if (avatar == null || nameIndex < 0) {
                SupercellId.getSharedServices().localAssets.loadDrawable("unknown_user.png", DrawableSetter(this, intP1))
            } else {
                SupercellId.getSharedServices().localAssets.loadDrawable("portraits.png", AvatarDrawableCreator(this, avatar, intP1));
            }
        }
    }
}
