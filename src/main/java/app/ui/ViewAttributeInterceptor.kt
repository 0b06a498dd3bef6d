/*
 * A ViewPump interceptor that lets inflation build each view first. It then reads custom View
 * attributes from the same attrs to add window-inset padding, press feedback, drop and inner
 * shadows, and for ImageViews a path-drawn icon chosen by name. The result is rebuilt around that
 * same view, so the view is decorated but never replaced. Each styled-attribute array is recycled
 * in a finally block once it has been read.
 */
package app.ui

import android.widget.ImageView
import app.bind.DensityConstants
import app.bind.ViewBorders
import app.icons.PathIcon
import com.sellerex.id.R
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

internal class ViewAttributeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // proceed runs first so that the view exists before it is decorated; the view can still be
        // null, hence the null checks below.
        val response = chain.proceed(chain.request())
        val view = response.view
        val context = response.context
        val attrs = response.attrs

        // With defStyleAttr and defStyleRes both 0, only the XML attributes and the theme supply
        // values.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.View, 0, 0)
        try {
            // 0 means no inset handling; any other value is passed on as the mode, together with
            // the force flag and an optional parent id.
            val insetSystemWindows = a.getInteger(R.styleable.View_insetSystemWindow, 0)
            val forceInsets = a.getBoolean(R.styleable.View_forceInsetSystemWindow, false)
            val insetParentId = a.getResourceId(R.styleable.View_insetSystemWindowUsingParent, 0)

            val dropShadow = a.getBoolean(R.styleable.View_dropShadow, false)
            val shadowColor =
                a.getColor(R.styleable.View_dropShadowColor, 0x14000000)
            // The default dimensions are in dp and scaled by density, so at density 2 the corner
            // radius defaults to 24 px, the blur to 16 px and the offset to 6 px.
            val shadowCornerRadius =
                a.getDimension(R.styleable.View_dropShadowCornerRadius, 12f * DensityConstants.density)
            val shadowSize =
                a.getDimension(R.styleable.View_dropShadowBlur, 8f * DensityConstants.density)
            val shadowOffsetY =
                a.getDimension(R.styleable.View_dropShadowDY, 3f * DensityConstants.density)
            val innerShadow = a.getBoolean(R.styleable.View_innerShadow, false)

            if (insetSystemWindows != 0 && view != null) {
                view.setPaddingInsetUpdater(insetSystemWindows, forceInsets, insetParentId)
            }

            // -1 marks an absent attribute, so feedback is set up when either value is 0 or more.
            val audioEffect = a.getInteger(R.styleable.View_audioEffect, -1)
            val animateOnPress = a.getInteger(R.styleable.View_animateOnPress, -1)
            if (animateOnPress >= 0 || audioEffect >= 0) {
                if (view != null) {
                    view.setTouchFeedback(animateOnPress, audioEffect)
                }
                if (audioEffect >= 0 && view != null) {
                    // With an audio effect set, the view's own system sound effects are turned off
                    // so the system click does not also play.
                    view.isSoundEffectsEnabled = false
                }
            }

            if (dropShadow && view != null) {
                // Arguments go in the order color, blur size, vertical offset, corner radius.
                ViewBorders.addDropShadow(
                    view,
                    shadowColor,
                    shadowSize,
                    shadowOffsetY,
                    shadowCornerRadius,
                )
            }

            if (innerShadow && view != null) {
                view.applyBackgroundInnerShadow()
            }
        } finally {
            // Runs even if a setter throws; the array must not be read after this.
            a.recycle()
        }

        if (view is ImageView) {
            // Read through a second array. A missing or unknown srcPathDrawable name maps to null,
            // and the drawable set during inflation is left as it was.
            val imageAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.ImageView, 0, 0)
            try {
                val drawableName = imageAttrs.getString(R.styleable.ImageView_srcPathDrawable)
                val icon = when (drawableName) {
                    "add_friends_plus_sign" -> PathIcon.factory.createAddFriendsPlusSign(context)
                    "arrow" -> PathIcon.factory.createArrow(context)
                    "back_arrow" -> PathIcon.factory.createBackArrow(context)
                    "camera_viewfinder" -> PathIcon.factory.createCameraViewfinder(context)
                    "cancel_upload_icon" -> PathIcon.factory.createCancelUploadIcon(context)
                    "checkmarkcircle" -> PathIcon.factory.createCheckmarkCircle(context)
                    "checkmarkcircle_border" -> PathIcon.factory.createCheckmarkCircleBorder(context)
                    "cross" -> PathIcon.factory.createCross(context)
                    "cross_profile_selector" -> PathIcon.factory.createCrossProfileSelector(context)
                    "external_link" -> PathIcon.factory.createExternalLink(context)
                    "eye_icon" -> PathIcon.factory.createEyeIcon(context)
                    "info_button_i" -> PathIcon.factory.createInfoButtonI(context)
                    "info_dialog_triangle" -> PathIcon.factory.createInfoDialogTriangle(context)
                    "info_dialog_triangle_top" -> PathIcon.factory.createInfoDialogTriangleTop(context)
                    else -> null
                }
                if (icon != null) {
                    view.setImageDrawable(icon)
                }
            } finally {
                imageAttrs.recycle()
            }
        }

        // Rebuilding from the original response keeps its other fields and sets the same view, now
        // decorated.
        val builder = response.toBuilder()
        builder.view(view)
        return builder.build()
    }
}
