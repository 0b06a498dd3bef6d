package app.ui

internal class AvatarLoadErrorHandler(
    private val key: Int,
    private val onSuccess: (Any?, Any?) -> Any?,
    private val onFailure: (Any?, Any?) -> Any?
) : (Any, Exception) -> Unit {

    override fun invoke(receiver: Any, exception: Exception) {
        // The exception itself is not passed on; only the key reaches onFailure.
        onFailure(key, "")
    }
}
