/*
 * Dialog fragment showing a QR code image loaded from a URL in its arguments. Its title comes from
 * a custom name or from a social account, with an account icon beside it. The container scales in
 * with a spring when the dialog opens and shrinks to 70% over the exit duration when it is
 * dismissed. A tap anywhere on the root dismisses it. Views come from a per-instance id cache,
 * which is emptied when the view is destroyed.
 */
package account.ui

import app.bind.DensityConstants
import app.ui.ImageLoader
import app.ui.SpannableHelper
import app.ui.loadIconInto
import app.ui.successUiWith
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.sellerex.id.R
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.AnimationInterpolators
import kotlin.math.roundToInt

open class QrCodeDialog : BaseDialogFragment() {
    /**
     * Reuses the companion's 70 ms, the same length as the shrink in dismissWithAnimation.
     */
    override val exitDuration: Long
        get() = QrCodeDialog.animationDuration

    private val dismissOnClick: Boolean
        get() = true

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Finds a view by id under the root and remembers it. It returns null before the view exists,
     * and a null result is looked up again later.
     */
    fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().apply { viewCache = this }
        return cache[id] ?: view?.let { root ->
            root.findViewById<View>(id).also { cache[id] = it }
        }
    }

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()

        // If the view is already gone, the shrink is skipped.
        val content = getCachedView(R.id.dialogContainer) as FrameLayout?
        content?.animate()?.run {
            setDuration(QrCodeDialog.animationDuration)
            setInterpolator(AnimationInterpolators.easeOut)
            scaleX(0.7f)
            scaleY(0.7f)
            start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qr_code_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (dismissOnClick) {
            view.setOnClickListener {
                dismissWithAnimation()
            }
        }

        val url = arguments?.getString("qrCodeUrl")
        val account = arguments?.getParcelable<IdSocialAccount>("account")
        val customTitle = arguments?.getString("name")

        val titleView = getCachedView(R.id.qr_code_title) as WidthAdjustingMultilineTextView?
        titleView?.let {
            // The icon bounds are 25 by 23 units scaled by the density, so at density 2 they are
            // 50 by 46 pixels.
            loadIconInto(
                it,
                "AccountIcon.png",
                Rect(0, 0, (25 * DensityConstants.density).roundToInt(), (23 * DensityConstants.density).roundToInt())
            )
        }

        val title = getCachedView(R.id.qr_code_title) as WidthAdjustingMultilineTextView?
        title?.run {
            // A custom name comes first. Otherwise the formatted scid is used, then the app
            // account name. If all of these are null, the title is left empty.
            text = customTitle
                ?: account?.scid?.let { SpannableHelper.formatSupercellId(it) }
                ?: account?.appAccount?.account
        }

        // Black marks a custom name, and gray marks a title taken from the account.
        val titleColor = getCachedView(R.id.qr_code_title) as WidthAdjustingMultilineTextView?
        titleColor?.setTextColor(
            ContextCompat.getColor(
                view.context, if (customTitle != null) R.color.black else R.color.gray40
            )
        )

        // With no URL nothing is loaded. On success the image view is looked up at that moment,
        // and a missing view is skipped.
        url?.let { ImageLoader.loadBitmap(it) }?.successUiWith(this) { _, bitmap ->
            (getCachedView(R.id.qr_code_view) as ImageView?)?.setImageBitmap(bitmap)
        }

        val content = getCachedView(R.id.dialogContainer) as FrameLayout

        // The container starts at 80% so the springs grow it to full size with an overshoot, and
        // the exit later shrinks it to 70%.
        content.scaleX = 0.8f
        content.scaleY = 0.8f

        SpringAnimation(content, SpringAnimation.SCALE_X, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400.0f
            start()
        }

        SpringAnimation(content, SpringAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400.0f
            start()
        }
    }

    override fun onClearState() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This does the same as onClearState, so no cached view outlives its view tree.
        viewCache?.clear()
    }

    companion object {
        /**
         * The exit length in milliseconds, shared by exitDuration and the dismiss shrink.
         */
        private const val animationDuration = 70L
    }
}
