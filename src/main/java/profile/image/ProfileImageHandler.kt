package profile.image

import android.graphics.Bitmap

/** Receives the cropped profile image to upload. */
interface ProfileImageHandler {
    fun uploadProfileImage(bitmap: Bitmap)
}
