/*
 * Adapts a one-argument drawable callback to a two-argument loader callback by dropping the
 * ImageSource argument.
 */
package com.sellerex.id.ui.game

import android.graphics.drawable.Drawable
import app.assets.ImageSource

class DrawableConsumer(
    private val callback: (Drawable) -> Unit,
) : (Drawable, ImageSource) -> Unit {
    override fun invoke(drawable: Drawable, source: ImageSource) {
        callback(drawable)
    }
}
