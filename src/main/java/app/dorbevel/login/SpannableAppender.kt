/*
 * Appends each expression from the info text in bold to the spannable being built.
 */
package app.dorbevel.login

import android.text.SpannableStringBuilder
import app.assets.bold

internal object SpannableAppender : (String, SpannableStringBuilder) -> Unit {

  override fun invoke(
    url: String,
    strBuilder: SpannableStringBuilder
  ) {
    strBuilder.append(bold(url))
  }
}
