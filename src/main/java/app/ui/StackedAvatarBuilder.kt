/*
 * Collects drawables that arrive one call at a time into indexed slots. Once every slot in loaded
 * has reported, it composes them into a single horizontal strip of overlapping avatars and passes
 * the strip to onComplete. drawables and loaded must have the same length, and each index must
 * fall inside them.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.bind.DensityConstants
import kotlin.math.ceil

class StackedAvatarBuilder(
    val drawables: Array<Drawable?>,
    val loaded: BooleanArray,
    val onComplete: (Drawable) -> Unit,
    val resources: Resources
) : (Int, Drawable?) -> Unit {
    override fun invoke(index: Int, drawable: Drawable?) {
        this.run {
            drawables[index] = drawable
            loaded[index] = true

            // Wait until every avatar has been loaded
            for (l in loaded) {
                if (!l) return
            }

            val count = drawables.size
            val density = DensityConstants.density
            // Sizes are multiples of the rounded-up density. At density 2.5 the unit is 3, giving
            // avatar 54, overlap 9, stroke 3 and step 45.
            val avatarSize = ceil(1 * density).toInt() * 18
            val overlap = ceil(1 * density).toInt() * 3
            val strokeWidth = ceil(1 * density).toInt() * 1
            val step = avatarSize - overlap

            // With three avatars at that density, the width is 45 * 2 + 54 = 144.
            val totalWidth = step * (count - 1) + avatarSize
            var result: Bitmap = Bitmap.createBitmap(totalWidth, avatarSize, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(result)
            var clearPaint: Paint = Paint().apply {
                isAntiAlias = true
                color = 0
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }


            for (i in 0 until count) {
                var avatarX: Int = i * step
                // The cleared circle, one stroke wider than the avatar, cuts a transparent ring
                // into the previous avatar before this one is drawn on top; a null slot leaves
                // only the cleared circle.
                canvas.drawCircle(avatarX + avatarSize / 2.toFloat(), avatarSize / 2.toFloat(), avatarSize / 2.toFloat() + strokeWidth, clearPaint)
                drawables[i]?.setBounds(avatarX, 0, avatarX + avatarSize, avatarSize)
                drawables[i]?.draw(canvas)
            }

            onComplete(BitmapDrawable(resources, result))
        }
    }
}
