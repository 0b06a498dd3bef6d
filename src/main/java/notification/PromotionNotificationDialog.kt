/*
 * Shows a promotion inside a NotificationDialog. createView inflates the layout, and bindView
 * fixes up the views and starts image loads whose bitmaps reach the view through the setter
 * objects. bindView also styles the message and both button texts and wires the open and dismiss
 * buttons. applyTextStyle passes a font load and a styling block to subscribeUiWith, with
 * TitleTypefaceSetter and ErrorFontSetter as the font handlers. When an outline or shadow is
 * styled, the block splits the text into direction runs wrapped by the BidiFormatter and spans
 * every word with an OutlinedTextSpan. Show, dismiss, open and cancel each log the promotion token
 * to analytics.
 */
package notification

import android.graphics.drawable.BitmapDrawable
import accounts.Notification2
import accounts.Notification2.Promotion.TextStyle
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.BidiFormatter
import app.bind.DensityConstants
import app.bind.applyBorders
import app.ui.ImageLoader
import app.ui.applyFixes
import app.ui.applyFont
import app.ui.setTouchFeedback
import app.ui.subscribeUiWith
import app.ui.successUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.OutlinedTextSpan
import com.sellerex.id.view.RoundedFrameLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.coroutines.CompletableDeferred
import sound.SoundPlayer
import kotlin.math.roundToInt

class PromotionNotificationDialog(dialog: NotificationDialog, private val promotion: Notification2.Promotion) : NotificationDialog.NotificationView(dialog, promotion) {

    companion object {
        /**
         * Matches maximal runs of characters that are neither whitespace nor the listed Unicode
         * directional marks, embeddings, overrides or isolates. A word therefore never includes
         * the control characters that unicodeWrap inserts, so the span pass over the wrapped text
         * finds the same visible words.
         */
        private val WORD_REGEX = Regex("[^\u200e\u200f\u202a-\u202e\u2066-\u2069\\s]+", RegexOption.IGNORE_CASE)
    }

    /**
     * The context direction follows the config RTL flag; isRtlContext and unicodeWrap in
     * applyTextStyle both depend on it.
     */
    private val bidiFormatter = if (SupercellId.getSharedServices().config.isRTL) BidiFormatter.getInstance(true) else BidiFormatter.getInstance(false)

    override fun onDismiss() {
        SupercellId.getSharedServices().analytics.log("dismiss", promotion.token)
        SupercellId.getSharedServices().analytics.trackEvent("Promotion Notification", "dismiss")
    }

    override fun onShown() {
        SupercellId.getSharedServices().analytics.log("show", promotion.token)
        SupercellId.getSharedServices().analytics.trackEvent("Promotion Notification", "show")
    }

    override fun bindView(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).applyBorders()
        view.findViewById<TextView>(R.id.messageTextView).applyFixes()
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).applyFixes()
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).applyFixes()

        // Each image is optional. A null URL or a null loader result skips it, and each setter
        // receives the inflated root and finds its target by id.
        promotion.data?.backgroundUrl?.let { ImageLoader.loadDecodedBitmap(it)?.successUiWith(view, BackgroundViewBackgroundSetter) }
        promotion.data?.backgroundIconUrl?.let { ImageLoader.loadBitmap(it)?.successUiWith(view, BackgroundIconSetter) }
        promotion.data?.iconUrl?.let { ImageLoader.loadBitmap(it)?.successUiWith(view, IconSetter) }

        // Without localization none of the three texts is set. A null string becomes empty, but
        // its style is still applied.
        promotion.data?.localization?.let { localization ->
            applyTextStyle(view.findViewById<TextView>(R.id.messageTextView), localization.messageText.orEmpty(), promotion.data?.messageStyle)
            applyTextStyle(view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton), localization.dismissButtonText.orEmpty(), promotion.data?.dismissButtonStyle)
            applyTextStyle(view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton), localization.openButtonText.orEmpty(), promotion.data?.openButtonStyle)
        }

        promotion.data?.openButtonBackgroundUrl?.let { ImageLoader.loadDecodedBitmap(it)?.successUiWith(view, OpenButtonBackgroundSetter) }
        // The open button gets an explicit sound effect ordinal; the dismiss button uses the
        // setTouchFeedback defaults.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).setTouchFeedback(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).setOnClickListener {
            // Both buttons are disabled first, so further taps during the fade-out do not log
            // again or restart it.
            view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).isEnabled = false

            SupercellId.getSharedServices().analytics.log("link", promotion.token)
            SupercellId.getSharedServices().analytics.trackEvent("Promotion Notification", "click", null)

            dialog.fadeOutNotification(this@PromotionNotificationDialog)

            promotion.data?.link?.let { com.android.billingclient.api.ScreenHelpers.openUrl(dialog.activity, it) }
        }

        promotion.data?.dismissButtonBackgroundUrl?.let { ImageLoader.loadDecodedBitmap(it)?.successUiWith(view, DismissButtonBackgroundSetter) }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).setTouchFeedback()
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).setOnClickListener {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).isEnabled = false

            // Open and dismiss send the same trackEvent; only the log action, "link" or "cancel",
            // tells them apart.
            SupercellId.getSharedServices().analytics.log("cancel", promotion.token)
            SupercellId.getSharedServices().analytics.trackEvent("Promotion Notification", "click", null)

            dialog.fadeOutNotification(this@PromotionNotificationDialog)
        }
    }

    /**
     * Uses a fontUrl from the style to load a typeface through ImageLoader.getFont; otherwise it
     * uses an already failed deferred.
     */
    private fun applyTextStyle(view: TextView, text: String, style: TextStyle?) {
        // without a font name the font load fails right away and the error font is used
        (style?.fontUrl?.let { ImageLoader.getFont(it) }
            ?: CompletableDeferred<Typeface>().also { it.completeExceptionally(Exception()) })
            .subscribeUiWith(view, TitleTypefaceSetter, ErrorFontSetter) { it.apply {
                if (style != null) {
                    style.textColor?.let {
                        setTextColor(it.toInt())
                    }
                }
                if (style != null) {
                    // Any non-null style clears the view's own shadow layer; a styled shadow is
                    // passed to OutlinedTextSpan further down instead.
                    setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
                }
                style?.textSize?.let {
                    // The size is in dip, so 16 gives 16dp whatever the font scale.
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, it.toFloat())
                }
                // For example, lineHeight 20 at density 2.75 gives 55 px; toInt drops any fraction
                // before the scaling.
                style?.lineHeight?.let {
                    // Line height is scaled by density before it is applied.
                    androidx.core.widget.TextViewCompat.setLineHeight(this, (it.toInt() * DensityConstants.density).roundToInt())
                }
                val outline = style?.outline
                val shadow = style?.shadow
                val formattedText =
                    if (outline != null || shadow != null) {
                        SpannableStringBuilder().apply {
                            // Runs are built from the original text, with startIndex and endIndex
                            // marking the pending run. For example, with an LTR context and "ab
                            // WWWW cd", where WWWW is RTL, the output is "ab ", then "WWWW", then
                            // " cd", each wrapped. Whitespace at a boundary always stays in the
                            // context-direction run.
                            var lastTextDirection = bidiFormatter.isRtlContext

                            var startIndex = 0
                            var endIndex = 0
                            WORD_REGEX.findAll(text).forEach { word ->
                                val textDirection = bidiFormatter.isRtl(word.value)

                                if (lastTextDirection != textDirection) {
                                    if (bidiFormatter.isRtlContext != textDirection) {
                                        // a word against the context direction starts the new run
                                        endIndex = word.range.first
                                    }

                                    val substringText = text.substring(startIndex, endIndex)
                                    // This is empty when the first word already differs from the
                                    // context, because both indexes are still 0.
                                    if (substringText.isNotEmpty()) {
                                        // close the previous run
                                        append(bidiFormatter.unicodeWrap(substringText))
                                    }

                                    // open new run
                                    startIndex = endIndex
                                    // update direction
                                    lastTextDirection = textDirection
                                }
                                // Between direction changes, endIndex marks the end of the last
                                // word seen.
                                endIndex = word.range.last + 1
                            }

                            // append the remaining text
                            if (startIndex < text.length) {
                                // This tail holds everything after the last boundary, including
                                // trailing whitespace. Without any direction change it is the
                                // whole text as one wrapped run, and empty text appends nothing.
                                val substringText = text.substring(startIndex, text.length)
                                append(bidiFormatter.unicodeWrap(substringText))
                            }

                            // A missing outline or shadow falls back to colour 0 and size 0, so
                            // the span still draws only the configured effect. Sizes are scaled by
                            // density, so width 2 at density 3 gives 6.0.
                            val outlineColor = outline?.color ?: 0
                            val outlineWidth = outline?.width?.let { it * DensityConstants.density } ?: 0.0f
                            val shadowColor = shadow?.color ?: 0
                            val shadowBlur = shadow?.radius?.let { it * DensityConstants.density } ?: 0.0f
                            val shadowOffsetX = shadow?.dx?.let { it * DensityConstants.density } ?: 0.0f
                            val shadowOffsetY = shadow?.dy?.let { it * DensityConstants.density } ?: 0.0f

                            // Words are searched in the builder rather than in text because
                            // unicodeWrap may insert marks that shift offsets. Each word gets its
                            // own span, and whitespace gets none.
                            WORD_REGEX.findAll(this).forEach { word ->
                                setSpan(OutlinedTextSpan(outlineColor, outlineWidth, shadowColor, shadowBlur, shadowOffsetX, shadowOffsetY), word.range.first, word.range.last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }
                    } else {
                        text
                    }

                this.text = formattedText
                // The view direction follows the config flag, not the direction of the text
                // content.
                textDirection = if (SupercellId.getSharedServices().config.isRTL) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR
            } }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // With attachToRoot false, the parent only supplies layout params, and the returned view
        // is not yet attached.
        return inflater.inflate(R.layout.dialog_notification_promotion, parent, false)
    }

    /**
     * Wraps the bitmap in a BitmapDrawable built with the view's resources, so it uses the display
     * density.
     */
    object DismissButtonBackgroundSetter : ((View, Bitmap) -> Unit) {
        override fun invoke(view: View, bbWrapper: Bitmap) {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).background = BitmapDrawable(view.resources, bbWrapper)
        }
    }

    object BackgroundViewBackgroundSetter : ((View, Bitmap) -> Unit) {
        override fun invoke(view: View, bbWrapper: Bitmap) {
            view.findViewById<RoundedFrameLayout>(R.id.backgroundView).background = BitmapDrawable(view.resources, bbWrapper)
        }
    }

    object BackgroundIconSetter : ((View, Bitmap) -> Unit) {
        override fun invoke(view: View, bbWrapper: Bitmap) {
            // The ?. skips the call when the layout has no view with this id, unlike the
            // background setters.
            view.findViewById<ImageView>(R.id.backgroundIconView)?.setImageBitmap(bbWrapper)
        }
    }

    object IconSetter : ((View, Bitmap) -> Unit) {
        override fun invoke(view: View, bbWrapper: Bitmap) {
            view.findViewById<ImageView>(R.id.iconView)?.setImageBitmap(bbWrapper)
        }
    }

    object OpenButtonBackgroundSetter : ((View, Bitmap) -> Unit) {
        override fun invoke(view: View, bbWrapper: Bitmap) {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).background = BitmapDrawable(view.resources, bbWrapper)
        }
    }

    /**
     * Clears all-caps, sets the loaded typeface, and then calls applyFixes again after the
     * typeface change.
     */
    object TitleTypefaceSetter : ((TextView, Typeface) -> Unit) {
        override fun invoke(view: TextView, tfWrapper: Typeface) {
            view.isAllCaps = false
            view.typeface = tfWrapper
            view.applyFixes()
        }
    }

    /**
     * The exception is ignored, and a bundled font resource is applied in place of the failed
     * load.
     */
    object ErrorFontSetter : ((TextView, Exception) -> Unit) {
        override fun invoke(view: TextView, e: Exception) {
            view.applyFont(R.font.supercell_text_android_md)
        }
    }
}
