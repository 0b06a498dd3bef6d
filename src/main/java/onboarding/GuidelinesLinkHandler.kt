/*
 * Receives the guidelines link URL and observes the localized guidelines text, passing both to a
 * LinkTextUpdater that keeps this handler.
 */
package onboarding

import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

internal class GuidelinesLinkHandler (val view: WeakReference<NicknamePage?>) : (String) -> Unit {
    override fun invoke(url: String) {
        SupercellId.getSharedServices().localAssets.observeString("onboarding_sfp_guidelines_text", LinkTextUpdater(this, url))
    }
}
