package com.sellerex.id.view

import android.graphics.drawable.Drawable
import app.assets.ImageSource
import java.lang.ref.WeakReference

/**
 * Holds the bar weakly so a pending image load does not keep it alive. Once the bar is collected,
 * the callback does nothing.
 */
class ProgressBarDrawableSetter(
    private val key: String,
    private val barRef: WeakReference<ProgressBar>
) : (Drawable, ImageSource) -> Unit {

    override fun invoke(drawable: Drawable, source: ImageSource) {
        val bar: ProgressBar? = barRef.get()
        if (bar != null) {
            ProgressBar.applyDrawable(bar, drawable, key)
        }
    }
}
