package app.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CenteringScroller(context: Context?) : LinearSmoothScroller(context) {

        // Moves the view so that its center lines up with the center of the box.
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Box 0..1000, view 100..300: 500 - 200 = 300, so the view shifts by 300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        /**
         * Returns the milliseconds that it takes to scroll one pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Same physical speed on any density: 160 dpi gives 0.0625 ms per pixel.
            return 10f / displayMetrics.densityDpi
        }
    }
