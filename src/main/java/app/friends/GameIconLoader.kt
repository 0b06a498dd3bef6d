package app.friends

import app.assets.LocalAssets
import kotlin.jvm.internal.Lambda
import app.ui.ItemAdapter
import app.ui.ListItem
import android.graphics.drawable.BitmapDrawable
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

/**
 * Invoked with a loaded game icon; looks up the game's name and shows it, together
 * with the icon, in the friend status label of the row's view holder.
 */
class GameIconLoader(
    private val gameName: String,
    val contextRef: WeakReference<ItemAdapter.ListViewHolder>,
    val row: ListItem,
) : Lambda<Unit>(1), (BitmapDrawable) -> Unit {

    override fun invoke(bitmapDrawable: BitmapDrawable) {
        val assets: LocalAssets = SupercellId.getSharedServices().localAssets

        // The label is written from the name observer, not here. So it changes only once both the
        // icon and the localized name are available, and the holder check runs at that point.
        assets.observeString(
            key = "game_name_$gameName",
            listener = FriendStatusUpdater(this, bitmapDrawable),
        )
    }
}
