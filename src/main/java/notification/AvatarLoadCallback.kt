/*
 * Fills a shared map of styled replacement texts and renders them into a TextView once an avatar
 * drawable, or null, is delivered to invoke. The localized heading is observed by key, its
 * expressions are filled from localizedStrings, it is coloured black and stored under "heading". A
 * non-null drawable is scaled to a fixed height and stored under "avatars". Then the template at
 * imageKey is rendered with the whole map. The TextView is held weakly, so a view that is already
 * gone gets no update.
 */
package notification

import androidx.core.content.ContextCompat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.assets.replaceExpressions
import app.assets.setTextWithReplacements
import app.bind.DensityConstants
import app.ui.CenteredImageSpan
import app.ui.SpannableHelper.appendSpans
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AvatarLoadCallback(
        private val localizationKey: String,
        private val viewRef: WeakReference<TextView>,
        private val localizedStrings: Map<String, String>,
        private val spannedTexts: MutableMap<String, CharSequence>,
        private val imageKey: String
): (Drawable?) -> Unit
{
    override fun invoke(avatars: Drawable?)
    {
        SupercellId.getSharedServices().localAssets.observeString(localizationKey)
        { headingLocalization ->
            val view = viewRef.get() ?: return@observeString

            // Only expressions whose key is in localizedStrings get text appended by this lambda.
            spannedTexts["heading"] = SpannableStringBuilder().appendSpans(headingLocalization.replaceExpressions
            { key, stringBuilder ->
                localizedStrings[key]?.let { localizedString ->
                    stringBuilder.append(localizedString)
                }
            }, ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (avatars != null) {
                // Avatar strip is 18dp high, width follows its aspect ratio
                val imageHeight = (18 * DensityConstants.density).roundToInt()
                // Width keeps the drawable's aspect ratio with integer maths, e.g. density 2.0
                // gives height 36, and a 200x50 drawable gives 36 * 200 / 50 = 144.
                val imageWidth = imageHeight * avatars.intrinsicWidth / avatars.intrinsicHeight
                // An image span draws the drawable within its bounds, so they must be set before
                // the span is built.
                avatars.bounds = Rect(0, 0, imageWidth, imageHeight)

                // The single space is the character the image span replaces.
                spannedTexts["avatars"] = SpannableStringBuilder().appendSpans(" ",
                        CenteredImageSpan(avatars) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // When avatars is null, any "avatars" entry already in the map stays and is rendered
            // again.
            view.setTextWithReplacements(imageKey, spannedTexts, null)
        }
    }
}
