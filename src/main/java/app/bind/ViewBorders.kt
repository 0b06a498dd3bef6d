package app.bind

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import app.drawable.BorderDrawable
import kotlin.math.roundToInt

object ViewBorders {
    /** The outline of bordered containers: 1dp, translucent black, 12dp corners. */
    private const val BORDER_COLOR = 0x1F000000

    /** Draws the container outline of [position] over [view]. */
    @JvmStatic
    @JvmOverloads
    fun applyBorders(view: View, position: BorderDrawable.Position = BorderDrawable.Position.ALL) {
        view.foreground = BorderDrawable(position, BORDER_COLOR, DensityConstants.density, 12 * DensityConstants.density)
    }

    /**
     * Casts a shadow of [color] under [view]: the view's bounds, rounded by [cornerRadius] and moved
     * down by [offsetY], are raised by [size] so the platform draws a shadow that soft.
     */
    fun addDropShadow(view: View, color: Int, size: Float, offsetY: Float, cornerRadius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val dy = offsetY.roundToInt()
                outline.setRoundRect(0, dy, view.width, view.height + dy, cornerRadius)
            }
        }
        view.elevation = size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.outlineAmbientShadowColor = color
            view.outlineSpotShadowColor = color
        }
    }
}

fun View.applyBorders(position: BorderDrawable.Position = BorderDrawable.Position.ALL) =
    ViewBorders.applyBorders(this, position)
