package app.graphics

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Returns [color] with its alpha scaled by [alpha], so 1 keeps the color and 0.5 makes it half as
 * opaque.
 */
fun blendColor(color: Int, alpha: Float): Int =
    Color.argb((Color.alpha(color) * alpha).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
