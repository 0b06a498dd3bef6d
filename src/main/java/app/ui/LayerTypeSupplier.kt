package app.ui

import android.os.Build
import android.view.View

/**
 * Used as layerTypeDelegate's initializer, so the version check runs once per process.
 */
object LayerTypeSupplier : () -> Int {

    /**
     * Returns the layer type used for views with an inner shadow background.
     *
     * On Pie and above it returns LAYER_TYPE_HARDWARE, for older versions
     * LAYER_TYPE_SOFTWARE is returned.
     */
    override fun invoke(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_SOFTWARE
    }
}
