/*
 * Shows the confirmation step of login, with one of two layouts picked by isFlagSet: a "load game"
 * prompt, or a "connect game" prompt with the game icon, nickname, level and the contact detail
 * used. The fragment registers itself as a dialog listener for its view's lifetime. Tapping either
 * button disables both. Cancel clears the pending login and navigates back. OK sends confirmLogin
 * and hands its result to LoadAccountAction or ShowBindErrorAction. Both buttons are enabled again
 * only when a dialog result arrives through onResult.
 */
package app.login

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.setTextWithReplacements
import app.assets.textCallbacks
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class LoginConfirmFragment : LoginPageBase(), DialogResultListener {
    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the addDialogListener call in onViewCreated, so a destroyed view never
        // receives onResult and then hits requireView on a missing view.
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
    }

    /**
     * Builds every label from localization keys each time it runs, so it is safe to call
     * repeatedly from onViewCreated and onLayoutReady.
     */
    private fun updateViews() {
        view?.findViewById<TextView>(R.id.subtitleTextView)?.apply {
            // The subtitle appears only in the load-game layout; the account container and info
            // text appear only in the connect layout.
            visibility = if (isFlagSet) View.VISIBLE else View.GONE
        }
        view?.findViewById<LinearLayout>(R.id.gameAccountContainer)?.apply {
            visibility = if (isFlagSet) View.GONE else View.VISIBLE
        }
        view?.findViewById<TextView>(R.id.infoTextView)?.apply {
            visibility = if (isFlagSet) View.GONE else View.VISIBLE
        }

        if (isFlagSet) {
            view?.findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_load_game_illustration.png", true)
            view?.findViewById<TextView>(R.id.titleTextView)?.setTextKey("log_in_load_game_heading", null)
            view?.findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("log_in_load_game_description", null)
            view?.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("log_in_load_game_btn_cancel", null)
            view?.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("log_in_load_game_btn_confirm", null)
        } else {
            val system = connectedSystem
            // Falls back to the configured game when there is no connected system or its system
            // value is null. The game then selects keys; for a game "x" the icon key is
            // "AppIcon_x.png".
            val game = system?.system ?: SupercellId.getSharedServices().config.game

            view?.findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_connect_game_illustration.png", true)
            view?.findViewById<TextView>(R.id.titleTextView)?.setTextKey("log_in_connect_game_heading", null)
            view?.findViewById<ImageView>(R.id.systemImageView)?.setSrcKey("AppIcon_$game.png", true)
            view?.findViewById<TextView>(R.id.systemNameLabel)?.setTextKey(SupercellId.getSharedServices().config.gameLocalizedNameKey, null)

            val nickName = system?.username ?: SupercellId.getSharedServices().config.gameAccountNickname
            view?.findViewById<TextView>(R.id.systemNicknameLabel)?.text = nickName
            view?.findViewById<TextView>(R.id.systemNicknameLabel)?.apply {
                // A blank nickname hides its label and also suppresses the level line below.
                visibility = if (nickName.isBlank()) View.GONE else View.VISIBLE
            }

            val progress = system?.progress
            if (!nickName.isBlank() && progress != null) {
                // Progress entries become 1-based placeholders: progress ["12", "Gold"] gives {"1"
                // to "12", "2" to "Gold"}. Each entry must be a String or the cast throws.
                val replacements = progress.mapIndexed { index, s -> (index+1).toString() to (s as String) }.toMap()
                view?.findViewById<TextView>(R.id.systemLevelLabel)?.setTextWithReplacements("player_level_info_${game}", replacements, null)
                view?.findViewById<TextView>(R.id.systemLevelLabel)?.visibility = View.VISIBLE
            } else {
                // Removes the label from textCallbacks before clearing its text and hiding it, so
                // the hidden path leaves no localized text registered for it.
                view?.findViewById<TextView>(R.id.systemLevelLabel)?.let { textCallbacks.remove(it) }
                view?.findViewById<TextView>(R.id.systemLevelLabel)?.text = null
                view?.findViewById<TextView>(R.id.systemLevelLabel)?.visibility = View.GONE
            }

            // Email wins when present; otherwise the phone is parsed with region "ZZ", meaning no
            // default region, so only numbers in international form parse. The result is shown in
            // national format, wrapped in left-to-right embedding marks.
            view?.findViewById<TextView>(R.id.contactDetailLabel)?.text = email ?: phone?.let {
                try {
                    val numberParser = PhoneNumberUtil.getInstance()
                    val phoneNumber = PhoneNumber()
                    numberParser.parse(it, "ZZ", phoneNumber)
                    // Prevent backwards digits since phone number is LTR
                    "\u202A${PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)}\u202C"
                } catch (e: NumberParseException) {
                    // On a parse failure the raw phone string is shown unchanged.
                    it
                }
            }
            // The info text names the contact channel, and email takes priority when both email
            // and phone are set.
            val contactInfoTermKey = if (email != null) {
                "log_in_connect_game_label"
            } else {
                "log_in_connect_game_label_phone"
            }
            view?.findViewById<TextView>(R.id.infoTextView)?.setTextKey(contactInfoTermKey, null)
            view?.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("log_in_connect_game_btn_cancel", null)
            view?.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("log_in_connect_game_btn_confirm", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration lets onResult re-enable the buttons after a dialog closes.
        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        updateViews()
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            // Disabling both buttons blocks a second tap while navigation is in progress.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
            SupercellId.clearPendingLogin()
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
            // A missing fragment or pin sends an empty pin code. Both buttons stay disabled until
            // onResult runs.
            SupercellId.getSharedServices().accountApi.confirmLogin(email, phone, fragment?.pinCode.orEmpty(), isLoading)
                .subscribeUiWith(this, LoadAccountAction, ShowBindErrorAction)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_confirm_page, container, false)
    }

    /**
     * Re-runs updateViews once layout is ready, so the view state is refreshed after the first
     * pass in onViewCreated.
     */
    override fun onLayoutReady() {
        updateViews()
    }

    /**
     * Runs for any dialog result reported to this listener and re-enables the buttons disabled by
     * either click handler.
     */
    override fun onResult(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }
}
