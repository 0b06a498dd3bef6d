/*
 * First page of the login flow: it picks an intro subtitle and wires the cancel and continue
 * buttons. Cancel calls clearPendingLogin and navigates back through the main activity. Continue
 * asks the parent flow fragment to advance one page.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.assets.setTextKey
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class LoginIntroPage : LoginPageBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_intro_page, container, false)

    override fun onTabSelected() {
        // Null check on the shared value; the result is unused
        SupercellId.getSharedServices().analytics.javaClass
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The full description is chosen only when the configured game account token is non-empty
        // and isLoading is false; an empty token or a true isLoading selects the load-only text.
        this.requireView().findViewById<TextView>(R.id.subtitleTextView).setTextKey(
            if (SupercellId.getSharedServices().config.gameAccountToken.length > 0
                && this.isLoading.not()
            )
                "log_in_intro_description"
            else
                "log_in_intro_description_load_only",
            null
        )
        this.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)
            .setOnClickListener {
                // Both buttons are disabled first so neither can fire again. Nothing on this page
                // re-enables them, so if no main activity is found they stay disabled.
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                SupercellId.clearPendingLogin()
                val activity = ScreenHelpers.mainActivity(this)
                if (activity != null) {
                    activity.handleBackNavigation()
                }
            }
        this.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
            .setOnClickListener {
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                // fragment is the parent cast to the flow fragment; when the page is not hosted by
                // one, nothing advances and both buttons remain disabled.
                val flowFragment = this.fragment
                if (flowFragment != null) {
                    flowFragment.goToNextPage()
                }
            }
    }
}
