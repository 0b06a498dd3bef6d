/*
 * Sizes the fast-scroll thumb to the list's visible share of its content, scaled to the
 * fast-scroll track and never shorter than 30dp. It reads the RecyclerView's scroll range and
 * height each time it runs. It does nothing while the list height is zero.
 */
package com.sellerex.id.view

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import app.bind.DensityConstants
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class FastScrollThumbUpdater(
    val recyclerView: RecyclerView,
    val fastScroll: FastScroll
) : Runnable {

    override fun run() {
        val visualScrollRange = recyclerView.computeVerticalScrollRange()
        val visualHeight = recyclerView.height
        if (visualHeight == 0) return

        // Gives the visible fraction as a height: for example, height 1000 and range 4000 give
        // 250. With no scroll range, the thumb fills the whole height.
        val scrollThumbHeight = if (visualScrollRange == 0) visualHeight else
            min(visualHeight, visualHeight * visualHeight / visualScrollRange)

        val fastScrollThumbHeightProportional = fastScroll.height * scrollThumbHeight / visualHeight
        val fastScrollThumbHeight = max(fastScrollThumbHeightProportional, (30 * DensityConstants.density).roundToInt())

        val layoutParamsTarget = fastScroll.findViewById<ImageView>(R.id.fastscroll_thumb)
        val layoutParamsSource = fastScroll.findViewById<ImageView>(R.id.fastscroll_thumb)

        layoutParamsTarget.layoutParams = layoutParamsSource.layoutParams.apply {
            height = fastScrollThumbHeight
        }
    }
}
