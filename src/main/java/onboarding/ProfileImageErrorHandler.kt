/*
 * Shows any exception in an error dialog. For the exact message "profile_image_rejected" it first
 * restores the current avatar and clears the pending image.
 */
package onboarding

import com.android.billingclient.api.ScreenHelpers

internal object ProfileImageErrorHandler : (OnboardingProfileFragment, Exception) -> Unit {
    override fun invoke(fragment: OnboardingProfileFragment, exception: Exception) {
        if (exception.message == "profile_image_rejected") {
            fragment.showProfileImage(fragment.requireProfileAvatar())
            fragment.replacePendingImage(null)
        }

        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(exception, null)
    }
}
