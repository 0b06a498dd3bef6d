/*
 * First registration page: it explains the flow and lets the user either cancel the pending
 * registration or move on to the parent flow fragment's next page. Cancel and OK each disable both
 * buttons before acting, and nothing in this class enables them again. The subtitle and
 * trusted-adult texts come from localized keys, built by StartDescriptionBinder and
 * TrustedAdultInfoBinder.
 */
package ui.dorbevel.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.assets.setTextKey
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.WidthAdjustingMultilineButton
import sound.SoundPlayer

internal class IntroPageFragment : DorbeVelRegisterBaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            SupercellId.clearPendingRegistration()
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
            // Without a DorbeVelRegisterFlowFragment parent this call is skipped.
            getRegisterFlowFragment()?.goToNextPage()
        }

        // StartDescriptionBinder formats through PrivacyTextFormatter: pieces it is handed are
        // bolded, and "game" becomes the instant game's localized name.
        view.findViewById<TextView>(R.id.subtitleTextView).setTextKey("young_player_register_start_description_v2", StartDescriptionBinder)

        val trustedAdultInfoTextView = view.findViewById<TextView>(R.id.trustedAdultInfoTextView)
        // The paint flag underlines the whole text without needing spans.
        trustedAdultInfoTextView.paint.isUnderlineText = true
        // An empty localized value hides the view through TrustedAdultInfoBinder.
        trustedAdultInfoTextView.setTextKey("young_player_register_trusted_adult_info_v2", TrustedAdultInfoBinder)
        // The button sound plays first. The dialog is skipped when ScreenHelpers.mainActivity(this) yields null.
        trustedAdultInfoTextView.setOnClickListener {
            SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.BUTTON_01)

            ScreenHelpers.mainActivity(this)?.let { mainActivity ->
                MainActivity.showDefaultErrorDialog(mainActivity)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_young_player_register_intro_page, container, false)

    override fun onTabSelected() {
        // Only touches the shared platform service
        SupercellId.getSharedServices().analytics
    }
}
