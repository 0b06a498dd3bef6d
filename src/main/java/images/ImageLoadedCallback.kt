package images

import android.graphics.Bitmap
import android.widget.ImageView
import com.sellerex.id.R
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment

/** Shows the loaded QR code of the player's profile on the invite friends screen. */
object ImageLoadedCallback : (InviteFriendsFragment, Bitmap) -> Unit {
    override fun invoke(fragment: InviteFriendsFragment, bitmap: Bitmap) {
        fragment.view?.findViewById<ImageView>(R.id.my_code_qr_image)?.setImageBitmap(bitmap)
    }
}
