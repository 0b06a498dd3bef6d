/*
 * Callback contract through which the picker hands over an uploaded image, its id, URL and review
 * state.
 */
package profile.image

import android.graphics.Bitmap

interface ProfileImageListener {

    fun setCallback(callback: ProfileImage)

    data class ProfileImage(val bitmap: Bitmap, val imageId: String, val imageUrl: String, val underReview: Boolean)
}
