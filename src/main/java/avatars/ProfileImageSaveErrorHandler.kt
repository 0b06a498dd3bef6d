package avatars

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment

/** A failed save shows the error; the editor stays open. */
internal object ProfileImageSaveErrorHandler : (ProfileImageEditorFragment, Exception) -> Unit {
    override fun invoke(fragment: ProfileImageEditorFragment, exception: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(exception, null)
    }
}
