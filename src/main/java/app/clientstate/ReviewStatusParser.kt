/*
 * Maps an image status response to a ProfileImageResult in two steps: the status string becomes a
 * processing status, then that status picks the result.
 */
package app.clientstate

import accounts.IdProfileImageStatus
import com.sellerex.id.api.ApiError

object ReviewStatusParser : (IdProfileImageStatus) -> ProfileImageResult {
    override fun invoke(r: IdProfileImageStatus): ProfileImageResult {
        // Any value other than the three review strings throws IllegalArgumentException.
        val processingStatus = when(r.processingStatus) {
            "REVIEW_STATUS_YES" -> ProfileImageProcessingStatus.Yes
            "REVIEW_STATUS_MAYBE" -> ProfileImageProcessingStatus.Maybe
            "REVIEW_STATUS_NO" -> ProfileImageProcessingStatus.No
            else -> throw IllegalArgumentException("Initializing ProfileImageUploadStatus with '${r.processingStatus}' is not supported")
        }
        // Yes and Maybe need a URL: YES with url u gives Ok(imageId, u), MAYBE gives
        // UnderReview(imageId, u); a null url yields null here, which becomes ApiError("generic").
        return when (processingStatus) {
            ProfileImageProcessingStatus.Yes -> {
                r.url?.let {
                    ProfileImageResult.Ok(imageId = r.imageId, imageUrl = it)
                }
            }
            ProfileImageProcessingStatus.Maybe -> {
                r.url?.let {
                    ProfileImageResult.UnderReview(imageId = r.imageId, imageUrl = it)
                }
            }
            // NO always gives Empty, whatever the url is.
            ProfileImageProcessingStatus.No -> {
                ProfileImageResult.Empty
            }
        } ?: throw ApiError("generic")
    }
}
