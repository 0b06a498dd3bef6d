/*
 * Confirmation page of the token login flow, with two layouts chosen by isLoadGameMode: loading a
 * game, or connecting a game account shown with its icon, nickname, level and the user's email or
 * phone. updateViews renders either layout, and it reruns whenever the parent's stateNotifier
 * reports a change, since the page observes it from onViewCreated until onDestroyView. Confirming
 * posts tokenLogin.confirm and passes the reply through AccountDataHandler and
 * IdSystemConnectionParserRef. It then hands the token to AccountResultHandler or the error to
 * ErrorRetryAction. Both buttons are disabled on a tap, and onResult, as a registered dialog
 * listener, enables them again.
 */
package tokenlogin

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
import app.id.response.AccountDataHandler
import app.id.response.IdSystemConnectionParserRef
import app.ui.subscribeUiWith
import app.ui.then
import com.android.billingclient.api.ScreenHelpers
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Observable
import java.util.Observer

class TokenLoginConfirmFragment : BaseTokenLoginFragment(), DialogResultListener, Observer {

    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * Per-view lookup cache, cleared in onTabPaused so views of a destroyed layout are not reused.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    /**
     * Same lazy lookup as on the connected page: misses are searched in the current view and only
     * found views are cached, so null means the id is absent or the view is gone.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        if (viewCache?.get(id) == null) {
            view?.findViewById<T>(id)?.let {
                viewCache?.put(id, it)
            }
        }

        return viewCache?.get(id) as? T
    }

    /**
     * The observer is removed before teardown so a state change can no longer run updateViews on a
     * dying view; the dialog listener goes too, since onResult dereferences the buttons with !!.
     */
    override fun onDestroyView() {
        tokenLoginFragment?.stateNotifier?.deleteObserver(this)
        super.onDestroyView()
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
        onTabPaused()
    }

    /**
     * Uses safe calls throughout, so views missing from a layout are skipped rather than failing;
     * it can run repeatedly and resets every visibility each time, keeping the two modes
     * exclusive.
     */
    private fun updateViews() {
        findCachedView<TextView>(R.id.subtitleTextView)?.apply {
            visibility = if (isLoadGameMode) View.VISIBLE else View.GONE
        }

        findCachedView<LinearLayout>(R.id.gameAccountContainer)?.apply {
            visibility = if (!isLoadGameMode) View.VISIBLE else View.GONE
        }

        findCachedView<TextView>(R.id.infoTextView)?.apply {
            visibility = if (isLoadGameMode) View.GONE else View.VISIBLE
        }

        if (isLoadGameMode) {
            findCachedView<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_load_game_illustration.png", true)
            findCachedView<TextView>(R.id.titleTextView)?.setTextKey("log_in_load_game_heading", null)
            findCachedView<TextView>(R.id.subtitleTextView)?.setTextKey("log_in_load_game_description", null)
            findCachedView<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("log_in_load_game_btn_cancel", null)
            findCachedView<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("log_in_load_game_btn_confirm", null)
        } else {
            val connectedSystem = connectedSystem
            val system = connectedSystem?.system ?: SupercellId.getSharedServices().config.game

            findCachedView<ImageView>(R.id.illustrationImageView)?.setSrcKey("login_confirm_connect_game_illustration.png", true)
            findCachedView<TextView>(R.id.titleTextView)?.setTextKey("log_in_connect_game_heading", null)
            findCachedView<ImageView>(R.id.systemImageView)?.setSrcKey("AppIcon_$system.png", true)
            findCachedView<TextView>(R.id.systemNameLabel)?.setTextKey(SupercellId.getSharedServices().config.gameLocalizedNameKey, null)

            // nickname
            val username = connectedSystem?.username ?: SupercellId.getSharedServices().config.gameAccountNickname
            findCachedView<TextView>(R.id.systemNicknameLabel)?.text = username
            findCachedView<TextView>(R.id.systemNicknameLabel)?.apply {
                visibility = if (username.isBlank()) View.GONE else View.VISIBLE
            }

            // level
            val progress = connectedSystem?.progress
            // As on the connected page, the level is hidden without a nickname even when progress
            // is known.
            if (username.isBlank() || progress == null) {
                // don't show empty label
                findCachedView<TextView>(R.id.systemLevelLabel)?.let { textCallbacks.remove(it) }
                findCachedView<TextView>(R.id.systemLevelLabel)?.text = null
                findCachedView<TextView>(R.id.systemLevelLabel)?.apply {
                    visibility = View.GONE
                }
            } else {
                // A progress list [a, b] becomes the replacements {"1" to a, "2" to b} for the
                // system's player_level_info key.
                findCachedView<TextView>(R.id.systemLevelLabel)?.setTextWithReplacements(
                    "player_level_info_$system",
                    progress.mapIndexed { index, value -> "${index + 1}" to value }.toMap(),
                    null
                )
                findCachedView<TextView>(R.id.systemLevelLabel)?.apply {
                    visibility = View.VISIBLE
                }
            }

            // email/phone information; an unparsable phone number is shown as is
            findCachedView<TextView>(R.id.contactDetailLabel)?.text = email ?: phoneNumber?.let {
                val phoneUtil = PhoneNumberUtil.getInstance()
                // Region "ZZ" means unknown region, so only numbers in international form with a
                // leading plus parse; others throw and the raw string is shown.
                try {
                    // keep the number left-to-right inside right-to-left text
                    "\u202a" + phoneUtil.format(phoneUtil.parse(it, "ZZ"), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202c"
                } catch (ex: NumberParseException) {
                    it
                }
            }

            findCachedView<TextView>(R.id.infoTextView)?.setTextKey(
                if (email != null) "log_in_connect_game_label" else "log_in_connect_game_label_phone",
                null
            )

            findCachedView<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey("log_in_connect_game_btn_cancel", null)
            findCachedView<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey("log_in_connect_game_btn_confirm", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenHelpers.mainActivity(this)?.addDialogListener(this)
        // Rendering happens before the click handlers are wired; the !! lookups below require both
        // buttons in the layout.
        updateViews()

        // Disabling both buttons keeps a tap on one from racing the other's action.
        findCachedView<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.setOnClickListener {
            findCachedView<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            findCachedView<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }
        findCachedView<WidthAdjustingMultilineButton>(R.id.okButton)!!.setOnClickListener {
            findCachedView<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            findCachedView<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false

            val scidToken = tokenLoginFragment
                ?.let { it.scidToken }
                ?: ""

            val accountApi = SupercellId.getSharedServices().accountApi
            // The reply goes through AccountDataHandler and then IdSystemConnectionParserRef,
            // whose output is the AccountToken that AccountResultHandler receives with this
            // fragment.
            accountApi.post(
                "tokenLogin.confirm",
                mapOf(
                    "scid_token" to scidToken,
                    "application" to SupercellId.getSharedServices().config.app.toKey()
                )
            )
                .then(AccountDataHandler(accountApi))
                .then(IdSystemConnectionParserRef())
                .subscribeUiWith(
                    this@TokenLoginConfirmFragment,
                    AccountResultHandler,
                    ErrorRetryAction
                )
        }

        // Observation starts only after the buttons are wired and is undone in onDestroyView.
        tokenLoginFragment?.stateNotifier?.addObserver(this)
    }

    /**
     * Called as a dialog listener of the main activity; re-enables both buttons so the page can be
     * used again after a dialog.
     */
    override fun onResult(dialog: BaseDialogFragment) {
        findCachedView<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = true
        findCachedView<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = true
    }

    override fun onTabPaused() {
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_confirm_page, container, false)
    }

    /**
     * Callback from the parent's stateNotifier: re-renders from the current flow state and ignores
     * the argument.
     */
    override fun update(o: Observable?, arg: Any?) {
        updateViews()
    }
}
