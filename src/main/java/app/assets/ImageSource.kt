package app.assets

/**
 * Where an asset was loaded from.
 */
enum class ImageSource {
    CACHE,
    /**
     * This value is also used for in-memory hits and for loads faster than 100 ms.
     */
    PERSISTENT_STORAGE,
    EXTERNAL
}
