package app.assets

/**
 * Delivers the asset found for a request's fallback key.
 */
internal class StorageHitDelivery(
    private val request: ResourceRequest,
    private val bitmap: Any?
) : () -> Unit {
    /**
     * Invokes the request's callback with [bitmap].
     */
    override fun invoke() {
        // This uses the same source as a primary hit, so the callback cannot tell that fallback
        // data was delivered.
        request.callback.invoke(bitmap, ImageSource.PERSISTENT_STORAGE)
    }
}
