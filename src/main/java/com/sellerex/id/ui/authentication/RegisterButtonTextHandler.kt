/*
 * Builds the register text from the description, two spaces, the button label with its spaces
 * turned non-breaking so it stays on one line, and two more spaces, then marks the tail as colored
 * and clickable.
 */
package com.sellerex.id.ui.authentication

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.core.content.res.ResourcesCompat
import app.ui.ImageUtils
import com.sellerex.id.R

class RegisterButtonTextHandler constructor(val handler: RegisterDescriptionHandler,
                                            private val text: String) : (String) -> Unit {
    override fun invoke(textButton: String) {
        // Returns without change once the TextView has been collected.
        val view = handler.registerViewRef.get() ?: return
        val context = view.context ?: return
        val text = SpannableStringBuilder().append(text).append("  ")

        // Replace spaces with non-breaking spaces.
        val nonBreakingSpace = '\u00A0'
        text.append(textButton.replace(' ', nonBreakingSpace)).append("  ")

        // Spans begin at text.length - 2 - textButton.length. With description "Hi" and label
        // "Sign up" the text is 13 chars, the color and click spans cover 4 to 13, and the arrow
        // covers 12 to 13. The offsets hold because replace keeps the label's length.
        text.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(view.resources, R.color.text_blue, null)), text.length - 2 - textButton.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val bitmap = ImageUtils.createArrowBitmap(context)
        text.setSpan(ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BOTTOM), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        text.setSpan(ClickableLinkSpan(this), text.length - 2 - textButton.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = text
    }
}
