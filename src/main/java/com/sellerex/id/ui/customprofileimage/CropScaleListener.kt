package com.sellerex.id.ui.customprofileimage

import android.graphics.Matrix
import android.view.ScaleGestureDetector

/**
 * Pinch zoom of the crop image around the gesture's focus. The scale never drops below the fitted
 * scale (currentScale), so the image keeps covering the hole; the fragment's touch listener then
 * pushes it back over the hole and shows the result.
 */
class CropScaleListener(private val fragment: ProfileImageCropFragment) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val values = FloatArray(9).also { fragment.displayMatrix.getValues(it) }
        val scale = values[Matrix.MSCALE_X]
        val minScale = fragment.currentScale ?: scale
        val factor = maxOf(detector.scaleFactor, minScale / scale)
        fragment.displayMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
        return true
    }
}
