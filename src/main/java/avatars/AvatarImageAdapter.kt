package avatars

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.ImageUtils
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.AvatarEditView.AnimationDirection
import java.lang.ref.WeakReference

/** Picker of the avatars by name, each cut from the portraits atlas on a neutral background. */
class AvatarImageAdapter(private val context: Context, onClick: (String, AnimationDirection) -> Unit) :
    AvatarPickerAdapter<String>(onClick) {

    override fun bindImage(image: ImageView, item: String) {
        image.setImageDrawable(null)
        image.tag = item
        val imageRef = WeakReference(image)
        val color = ContextCompat.getColor(context, R.color.gray80)
        SupercellId.getSharedServices().localAssets.loadDrawable("portraits.png") { atlas, _ ->
            // The view may have been rebound to another avatar while the atlas loaded.
            val view = imageRef.get()?.takeIf { it.tag == item } ?: return@loadDrawable
            ImageUtils.createAvatarBitmap(atlas, item, color, color)?.let {
                view.setImageDrawable(BitmapDrawable(view.resources, it))
            }
        }
    }
}
