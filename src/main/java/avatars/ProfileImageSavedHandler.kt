package avatars

import com.android.billingclient.api.b0_2
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment

/** A saved profile image closes the editor. */
internal object ProfileImageSavedHandler : (ProfileImageEditorFragment, Any?) -> Unit {
    override fun invoke(fragment: ProfileImageEditorFragment, result: Any?) {
        b0_2.f(fragment)?.handleBackNavigation()
    }
}
