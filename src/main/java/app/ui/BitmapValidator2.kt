/*
 * Casts the value to Bitmap; null throws an Exception, and another type fails the cast.
 */
package app.ui

import android.graphics.Bitmap

object BitmapValidator2 : (Any?) -> Bitmap {

    override fun invoke(bitmap: Any?): Bitmap {
        val bitmapCopy = bitmap as Bitmap?
        if (bitmapCopy == null) throw Exception("Invalid bitmap stream")
        else return bitmapCopy
    }
}
