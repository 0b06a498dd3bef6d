package app.assets

/**
 * The density buckets that remote drawables come in, smallest first: the dpi each is drawn for and
 * the name of its directory under "Android/".
 */
enum class Density(val dpi: Int, val directoryName: String) {
    MDPI(160, "mdpi"),
    HDPI(240, "hdpi"),
    XHDPI(320, "xhdpi"),
    XXHDPI(480, "xxhdpi"),
    XXXHDPI(640, "xxxhdpi")
}
