package app.assets

/**
 * Delivers the asset found for a request's primary key.
 */
internal class MemoryHitDelivery(
    private val request: ResourceRequest,
    private val bitmap: Any?
) : () -> Unit {
    /**
     * Invokes the request's callback with [bitmap].
     */
    override fun invoke() {
        // Memory hits are also tagged PERSISTENT_STORAGE, so they never fade in.
        request.callback.invoke(bitmap, ImageSource.PERSISTENT_STORAGE)
    }
}
