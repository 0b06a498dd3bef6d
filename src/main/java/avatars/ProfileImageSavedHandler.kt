package avatars

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment

/** A saved profile image closes the editor. */
internal object ProfileImageSavedHandler : (ProfileImageEditorFragment, Any?) -> Unit {
    override fun invoke(fragment: ProfileImageEditorFragment, result: Any?) {
        ScreenHelpers.mainActivity(fragment)?.handleBackNavigation()
    }
}
