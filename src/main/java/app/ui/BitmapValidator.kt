/*
 * Turns a nullable bitmap into a non-null one, and throws when it is null.
 */
package app.ui

import android.graphics.Bitmap

internal object BitmapValidator : Function1<Bitmap?, Bitmap> {

    override operator fun invoke(value: Bitmap?): Bitmap {
        return value ?: throw Exception("Invalid bitmap stream")
    }
}
