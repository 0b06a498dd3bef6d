/*
 * Shows a bitmap in the fragment's head_qr_code image; does nothing when the fragment has no view
 * or no such image.
 */
package account.ui

import android.graphics.Bitmap
import android.widget.ImageView
import com.sellerex.id.R

object HeadQrCodeSetter : (HeadLoggedInLandscapeFragment, Bitmap) -> Unit {
    override fun invoke(fragment: HeadLoggedInLandscapeFragment, bitmap: Bitmap) {
        fragment.view?.findViewById<ImageView>(R.id.head_qr_code)?.setImageBitmap(bitmap)
    }
}
