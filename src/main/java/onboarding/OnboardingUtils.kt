package onboarding

import com.sellerex.id.model.IdSocialAccount

object OnboardingUtils {

    /**
     * A profile is complete once it has a name and a picture: an avatar, an image or an image
     * still under review. The account itself does not decide it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isProfileComplete(
        account: IdSocialAccount,
        name: String?,
        avatarImage: String?,
        imageURL: String?,
        underReviewImageURL: String?
    ): Boolean = !name.isNullOrEmpty() &&
        (!avatarImage.isNullOrEmpty() || !imageURL.isNullOrEmpty() || !underReviewImageURL.isNullOrEmpty())
}
