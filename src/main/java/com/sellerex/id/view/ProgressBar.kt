package com.sellerex.id.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

/**
 * A loading indicator: a row of icons that light up one after another. The icon images are
 * loaded from the assets when the bar is attached; the icons animate once both are there.
 */
class ProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val drawables = HashMap<String, Drawable>()

    private val icons = List(ICON_COUNT) { index ->
        val imageView = ImageView(context)
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        ProgressBarIcon(imageView, index * ProgressBarIcon.CYCLE_MILLIS / ICON_COUNT)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        for (key in listOf(OFF_KEY, ON_KEY)) {
            SupercellId.getSharedServices().localAssets.loadDrawable(key, ProgressBarDrawableSetter(key, WeakReference(this)))
        }
    }

    override fun onDetachedFromWindow() {
        icons.forEach { it.stop() }
        super.onDetachedFromWindow()
    }

    companion object {
        private const val ICON_COUNT = 3
        private const val OFF_KEY = "progress_bar_off.png"
        private const val ON_KEY = "progress_bar_on.png"

        fun applyDrawable(bar: ProgressBar, drawable: Drawable, key: String) {
            bar.drawables[key] = drawable
            val off = bar.drawables[OFF_KEY] ?: return
            val on = bar.drawables[ON_KEY] ?: return
            if (bar.isAttachedToWindow) {
                bar.icons.forEach { it.start(off, on) }
            }
        }
    }
}
