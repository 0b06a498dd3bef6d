/*
 * On a load error, reports failure to onFailure under key; the exception itself is not passed on.
 */
package app.ui

import android.graphics.drawable.Drawable

internal class AvatarLoadErrorHandler(
    private val key: Int,
    private val onSuccess: (Int, Drawable?) -> Unit,
    private val onFailure: (Int, String?) -> Unit
) : (Any, Exception) -> Unit {

    override fun invoke(receiver: Any, exception: Exception) {
        onFailure(key, "")
    }
}
