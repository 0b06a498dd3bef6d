/*
 * Sizes the icon shown beside the profile name once its image has loaded. When invoked with the
 * drawable, it copies a bitmap drawable using the view's resources, sets its bounds from the scale
 * resource and the compact flag, and passes it to CompoundDrawableSetter through runAfterLayout.
 * The view is held weakly, so a load that finishes after the view is gone does nothing.
 */
package account.ui

import kotlin.math.roundToInt
import app.assets.ImageSource
import app.bind.DensityConstants
import app.ui.runAfterLayout
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import java.lang.ref.WeakReference

class AvatarIconCallback(
    private val reference: WeakReference<WidthAdjustingMultilineTextView>,
    private val compact: Boolean) : (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, source: ImageSource) {
        reference.get()?.apply {
            // The scale is read as a raw resource value with references resolved, then taken as a
            // float.
            val scaleTypedValue = TypedValue().apply { context.resources.getValue(R.integer.id_icon_scale, this, true) }
            val iconScale = scaleTypedValue.float

            // Only a BitmapDrawable is copied. Any other drawable gives null, and that null is
            // still handed on to the setter below.
            val iconDrawable = (drawable as? BitmapDrawable)?.let { BitmapDrawable(context.resources, it.bitmap) }
            // Compact is 29x29dp, otherwise 32x29dp, both times the scale. At density 2 and scale
            // 1 that is 58x58 or 64x58 before rounding.
            iconDrawable?.bounds =
                (if (compact)
                    Rect(0, 0,
                        (29f * DensityConstants.density * iconScale).roundToInt(),
                        (29f * DensityConstants.density * iconScale).roundToInt())
                else
                    Rect(0, 0,
                        (32f * DensityConstants.density * iconScale).roundToInt(),
                        (29f * DensityConstants.density * iconScale).roundToInt()))

            runAfterLayout(CompoundDrawableSetter(this, iconDrawable))
        }
    }
}
