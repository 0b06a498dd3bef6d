/*
 * Binds each avatar background to a picker cell as an oval swatch, a top-to-bottom gradient from
 * the background's start color to its end color; the base picker adapter handles selection and
 * taps.
 */
package avatars

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import app.ui.AvatarBackground
import com.sellerex.id.view.AvatarEditView.AnimationDirection

/** Picker of the avatar background gradients, each shown as a round swatch. */
class AvatarBackgroundAdapter(context: Context, onClick: (AvatarBackground, AnimationDirection) -> Unit) :
    AvatarPickerAdapter<AvatarBackground>(onClick) {

    override fun bindImage(image: ImageView, item: AvatarBackground) {
        image.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(item.startColor, item.endColor)).apply {
            shape = GradientDrawable.OVAL
        })
    }
}
