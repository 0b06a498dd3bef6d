package youngplayerlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.assets.setTextKey
import app.dorbevel.login.DorbeVelLoginBasePage
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * Step 1 of the young-player login: the intro. Cancel drops the pending login and goes back, OK
 * moves on to the email page.
 */
class DorbeVelLoginIntroPage : DorbeVelLoginBasePage() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_intro_page, container, false)

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // As on the regular login intro: the full description needs a game account token and a
        // login that isn't forced.
        view.findViewById<TextView>(R.id.subtitleTextView).setTextKey(
            if (SupercellId.getSharedServices().config.gameAccountToken.isNotEmpty() && !isDorbeVel)
                "log_in_intro_description"
            else
                "log_in_intro_description_load_only",
            null
        )
        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
            SupercellId.clearPendingLogin()
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
            loginFlowFragment?.goToNextPage()
        }
    }
}
