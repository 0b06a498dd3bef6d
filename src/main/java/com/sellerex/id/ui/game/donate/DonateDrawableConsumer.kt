/*
 * Wraps a drawable callback so it can serve as a loader callback, discarding the ImageSource it
 * receives.
 */
package com.sellerex.id.ui.game.donate

import android.graphics.drawable.Drawable
import app.assets.ImageSource

class DonateDrawableConsumer(
    private val callback: (Drawable) -> Unit,
) : (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, source: ImageSource) {
        callback(drawable)
    }
}
