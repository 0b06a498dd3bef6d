package app.layout

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

object ConstraintLayoutUtils {
    /**
     * Styles a list row as part of a card of rows: a white background whose top corners are
     * rounded when [roundTop] (the row starts a group) and bottom corners when [roundBottom] (it
     * ends one), with [startPadding] above it and [endPadding] below it (the callers leave them
     * out at the list's start and end), so that every row keeps the same side inset.
     */
    @JvmStatic
    fun applyRowStyle(view: View, roundTop: Boolean, roundBottom: Boolean, startPadding: Int, endPadding: Int) {
        val top = if (roundTop) 8 * view.resources.displayMetrics.density else 0f
        val bottom = if (roundBottom) 8 * view.resources.displayMetrics.density else 0f
        view.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
        }
        view.setPaddingRelative(view.paddingStart, startPadding, view.paddingEnd, endPadding)
    }
}
