/*
 * Posted by ProfileImagePicker after a successful pick or capture; when run, pushes a crop
 * back-stack entry for the URI, or does nothing if the fragment no longer has a main activity.
 */
package profile.image

import android.net.Uri
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment

// Opens the crop screen for the picked image
class ShowCropRunnable(
    private val owner: ProfileImagePicker,
    private val uri: Uri
) : Runnable {
    override fun run() {
        val mainActivity: MainActivity? = ScreenHelpers.mainActivity(owner.fragment)
        if (mainActivity != null) {
            mainActivity.pushEntryWithCallback(ProfileImageCropFragment.BackStackEntry(uri), null)
        }
    }
}
