package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.assets.ViewBindings
import com.sellerex.id.model.MyProfileImage

/**
 * The signed-in player's own profile image: the avatar portrait, the uploaded image (also while it
 * is under review) or the unknown user image.
 */
class MyAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun setProfileImage(image: MyProfileImage?) {
        ViewBindings.loadImage(
            this,
            (image as? MyProfileImage.Avatar)?.avatarImage,
            (image as? MyProfileImage.Image)?.url ?: (image as? MyProfileImage.UnderReviewImage)?.url,
            null,
            true
        )
    }
}
