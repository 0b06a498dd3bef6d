/*
 * Holds the app's shared animation interpolators as static fields that Java code can read
 * directly. All but the linear one are built by InterpolatorFactory from three float arguments
 * when the object is first accessed. After that, every caller reuses the same instance.
 */
package app.animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

object AnimationInterpolators {
    @JvmField
    val easeInStrong: Interpolator = InterpolatorFactory.create(0.8f, 0f, 1f)
    @JvmField
    val easeInOut: Interpolator = InterpolatorFactory.create(0.42f, 0f, 0.58f)
    @JvmField
    val easeInOutStrong: Interpolator = InterpolatorFactory.create(0.7f, 0f, 0.3f)
    @JvmField
    val easeOut: Interpolator = InterpolatorFactory.create(0f, 0f, 0.2f)
    @JvmField
    val easeInOutSoft: Interpolator = InterpolatorFactory.create(0.6f, 0.62f, 0f)
    @JvmField
    val stepInterpolator: Interpolator = InterpolatorFactory.create(0f, 1f, 0f)
    @JvmField
    val overshootStrong: Interpolator = InterpolatorFactory.create(0.6f, 3.5f, 0.55f)
    @JvmField
    val overshoot: Interpolator = InterpolatorFactory.create(0.6f, 1.7f, 0.55f)
    @JvmField
    val linearInterpolator = LinearInterpolator()
}
