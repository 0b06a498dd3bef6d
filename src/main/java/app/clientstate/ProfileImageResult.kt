/*
 * Outcome of a profile image lookup: approved or under-review images carry an id and URL, and
 * Empty carries neither.
 */
package app.clientstate

sealed class ProfileImageResult {
    interface ImageResult {
        val imageId: String
        val imageUrl: String
    }
    data class Ok(override val imageId: String, override val imageUrl: String) : ProfileImageResult(), ImageResult
    data class UnderReview(override val imageId: String, override val imageUrl: String) : ProfileImageResult(), ImageResult
    object Empty : ProfileImageResult()
}
