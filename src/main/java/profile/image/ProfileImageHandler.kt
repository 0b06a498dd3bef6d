package profile.image

import android.graphics.Bitmap

/**
 * Receives the image that the crop screen produced, to upload it as the profile image.
 */
interface ProfileImageHandler {
    fun uploadProfileImage(bitmap: Bitmap)
}
