package app.animation

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

object InterpolatorFactory {
    /**
     * A cubic Bézier easing from (0, 0) to (1, 1) with control points (x1, y1) and (x2, 1).
     */
    fun create(x1: Float, y1: Float, x2: Float): Interpolator = PathInterpolator(x1, y1, x2, 1f)
}
