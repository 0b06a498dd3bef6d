/*
 * Onboarding page where the user picks a nickname. Each edit trims the field's text, validates it
 * through ProfileConfig and refreshes the continue button. Pressing continue does one of three
 * things: it shows the validation error, rejects a name equal to the game nickname, or submits the
 * name to the profile repository with the button disabled. isSubmitting is reset only in onResult,
 * so the page registers as a dialog listener when its view is created and unregisters when the
 * view is destroyed. On tab selection it subscribes to the flow's profile key to prefill the
 * field.
 */
package onboarding

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.ui.ProfileConfig
import app.ui.scrollToViewAboveKeyboard
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

class NicknamePage : PageFragment(), DialogResultListener {
    /**
     * Continue refuses a nickname equal to this. While it is null nothing matches, because
     * nickname is never null.
     */
    var gameNickname: String? = null
    /**
     * Trimmed field text, written only by refreshNickname.
     */
    var nickname: String = ""
        private set
    /**
     * Null when ProfileConfig.validateName accepts the current nickname; otherwise it is shown in
     * a dialog when continue is pressed.
     */
    private var nicknameError: ApiError? = null
    /**
     * True from submission until a dialog result arrives; keeps the continue button disabled.
     */
    private var isSubmitting: Boolean = false

    override fun onResult(dialog: BaseDialogFragment) {
        isSubmitting = false
        updateContinueButton()
    }

    /**
     * An invalid name only dims the text and leaves the button clickable so its error can be
     * shown; only submission disables it.
     */
    private fun updateContinueButton() {
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)
            ?.setTextDimmed(nicknameError != null)

        view?.findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)
            ?.isEnabled = !isSubmitting
    }

    /**
     * Uses view!!, so it must run only while the view exists; it is called after each edit and
     * after a prefill.
     */
    fun refreshNickname() {
        nickname = view!!.findViewById<EditText>(R.id.nickname_edit_text)
            .text.trim().toString()

        nicknameError = ProfileConfig.validateName(nickname)

        updateContinueButton()
    }

    override fun onTabSelected() {
        // The value is read but not used
        SupercellId.getSharedServices().analytics
        // Without a flow fragment or profile key, nothing is subscribed.
        val profileKey = flowFragment?.profileKey ?: return

        // The page is handed to both callbacks: PrefillNicknameAction fills the field from a
        // string, and GameNicknameLoader handles an exception.
        profileKey.subscribeUiWith(this, PrefillNicknameAction, GameNicknameLoader)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration lets onResult clear isSubmitting when a dialog closes; it is removed in
        // onDestroyView.
        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        // set max length
        ProfileConfig.maxNameLength?.also { maxLength ->
            view.findViewById<EditText>(R.id.nickname_edit_text).filters =
                    view.findViewById<EditText>(R.id.nickname_edit_text).filters +
                    arrayOf(InputFilter.LengthFilter(maxLength))
        }

        // Validates once up front so the button state matches the field before any typing.
        refreshNickname()

        view.findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)?.setOnClickListener {
            // A local copy allows the smart cast to non-null, which a mutable property would not.
            val nicknameError = this.nicknameError
            when {
                nicknameError != null -> ScreenHelpers.mainActivity(this)?.showErrorDialog(nicknameError, null)
                // Comparison is on trimmed text: with a game nickname "Ann", typing " Ann " is
                // rejected here.
                nickname == gameNickname -> ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("invalid_ingame_profile_name", null)
                else -> {
                    // The button is disabled before the request starts, which blocks a second
                    // submit until onResult runs.
                    isSubmitting = true
                    updateContinueButton()
                    SupercellId.getSharedServices().profileRepository
                            .updateProfile(nickname)
                            .subscribeUiWith(this, UpdateResultHandler, ShowErrorHandler)
                }
            }
        }

        view.findViewById<EditText>(R.id.nickname_edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // NOP
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // NOP
            }

            // Revalidates on every change so nickname and nicknameError always match the field.
            override fun afterTextChanged(s: Editable?) {
                refreshNickname()
            }
        })

        view.findViewById<EditText>(R.id.nickname_edit_text).setOnFocusChangeListener { focusedView, hasFocus ->
            if (hasFocus) {
                // On focus the scroll view moves the field above the keyboard.
                this.view?.findViewById<ScrollView>(R.id.nickname_scrollview)?.scrollToViewAboveKeyboard(focusedView)
            } else {
                // Posted so the keyboard is hidden after the current focus handling finishes.
                focusedView.post {
                    ScreenHelpers.mainActivity(this)?.let { ScreenHelpers.hideKeyboard(it) }
                }
            }
        }

        // LinkMovementMethod makes the URLSpan set by LinkTextUpdater respond to taps.
        view.findViewById<TextView>(R.id.fair_play_text_view)?.movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.fair_play_text_view)?.setLinksClickable(true)

        // The weak reference lets the page be collected while the asset observer still holds the
        // handler.
        SupercellId.getSharedServices().localAssets.observeString("onboarding_sfp_guidelines_link", GuidelinesLinkHandler(WeakReference(this)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_onboarding_nickname_page, container, false)

    override fun onDestroyView() {
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

}
