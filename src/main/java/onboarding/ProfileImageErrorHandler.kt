package onboarding

import com.android.billingclient.api.b0_2

internal object ProfileImageErrorHandler : (OnboardingProfileFragment, Exception) -> Unit {
    override fun invoke(fragment: OnboardingProfileFragment, exception: Exception) {
        // On rejection, the current avatar is restored and the pending image is dropped. The error
        // dialog shows for every failure.
        if (exception.message == "profile_image_rejected") {
            fragment.showProfileImage(fragment.requireProfileAvatar())
            fragment.replacePendingImage(null)
        }

        b0_2.f(fragment)?.showErrorDialog(exception, null)
    }
}
