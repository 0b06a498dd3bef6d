package avatars

import com.android.billingclient.api.b0_2
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment

/** A failed save shows the error; the editor stays open. */
internal object ProfileImageSaveErrorHandler : (ProfileImageEditorFragment, Exception) -> Unit {
    override fun invoke(fragment: ProfileImageEditorFragment, exception: Exception) {
        b0_2.f(fragment)?.showErrorDialog(exception, null)
    }
}
