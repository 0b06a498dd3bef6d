package app.bind

/**
 * Screen density, set once by the SDK's setup from the host's display metrics.
 */
object DensityConstants {
    /** Pixels per density-independent pixel; 1 until the SDK is set up. */
    var density: Float = 1f

    /** The transparent border, 1dp, that EdgeAntialiasingImageView leaves around its bitmap. */
    val edgeInset: Float
        get() = density
}
