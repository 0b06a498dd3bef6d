package app.friends

import android.graphics.Bitmap
import app.friends.LogoVideoView.Renderer.GameLayer
import kotlin.jvm.internal.Lambda

/**
 * A lambda that stores the given bitmap on a [GameLayer] as its pending bitmap.
 */
object BitmapSetter : Lambda<Unit>(2),
    (GameLayer, Bitmap) -> Unit {

    /**
     * Invokes the lambda, setting the provided bitmap to the GameLayer.
     * @param gameLayer The layer to update with the new game image.
     * @param bitmap The Bitmap resource to be displayed.
     */
    override fun invoke(
        gameLayer: GameLayer,
        bitmap: Bitmap,
    ) {
        // This only assigns the field; nothing is drawn or released here. A later call replaces
        // any bitmap still held.
        gameLayer.pendingBitmap = bitmap
    }
}
