package com.sellerex.id.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

/**
 * Inset drawable that returns the wrapped drawable it was created with from [getDrawable].
 */
class InsetDrawableWrapper(drawable: Drawable?, insetLeft: Int, insetTop: Int, insetRight: Int, insetBottom: Int)
: InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom) {

    /**
     * Held here so that getDrawable returns exactly the drawable passed to the constructor.
     */
    private var _drawable = drawable
    override fun getDrawable(): Drawable? = _drawable
}
