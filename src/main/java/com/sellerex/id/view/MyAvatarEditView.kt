package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The avatar preview of the image editors: an [AvatarEditView] that shows either the chosen
 * portrait on its background gradient or an uploaded image, dimmed while it is under review.
 */
class MyAvatarEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val avatarView = AvatarEditView(context, null).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setBackgroundColors(startColor: Int, endColor: Int, animate: AvatarEditView.AnimationDirection) {
        avatarView.setBackgroundGradient(startColor, endColor, animate)
    }

    fun setAvatarName(name: String, animate: AvatarEditView.AnimationDirection) {
        avatarView.alpha = 1f
        avatarView.setAvatar(name, animate)
    }

    fun setImage(url: String?, underReview: Boolean) {
        url?.let { avatarView.setCustomImageUrl(it) }
        avatarView.alpha = if (underReview) 0.5f else 1f
    }
}
