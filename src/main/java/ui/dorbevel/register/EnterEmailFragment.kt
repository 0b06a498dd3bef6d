/*
 * Collects an email address twice for young-player registration and asks the account API to create
 * the account. Edits to either text field run validateInputs, which keeps email, emailValid and
 * emailsMatch current, animates the two check icons and dims the OK button. The OK handler reads
 * those fields and either shows one error dialog or posts the create request. A successful request
 * goes to RegisterWithEmailAction and a failed one to ShowRegistrationErrorAction. The fragment
 * registers as a dialog listener in onViewCreated and unregisters in onDestroyView, and onResult
 * re-enables the buttons that the OK and cancel taps disabled.
 */
package ui.dorbevel.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.animation.AnimationInterpolators
import app.assets.setPlainText
import app.assets.setStyledText
import app.assets.setTextKey
import app.ui.EmailUtils
import app.ui.scrollToViewAboveKeyboard
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.WidthAdjustingMultilineButton
import sound.SoundPlayer

internal class EnterEmailFragment
    : DorbeVelRegisterBaseFragment(), DialogResultListener {

    // Trimmed text of the email field as of the last validateInputs call; the OK handler reads
    // this value, not the field itself.
    private var email: String = ""
    // True when EmailUtils accepts the trimmed email; it is refreshed on every edit to either
    // field.
    private var emailValid: Boolean = false
    // True when the trimmed confirm text equals email exactly, case included; two empty fields
    // also count as matching, so the OK handler checks for an empty email first.
    private var emailsMatch: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_young_player_register_enter_email_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers for dialog results so onResult can re-enable the buttons; this is undone in
        // onDestroyView, and nothing is registered when mainActivity gives null.
        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        requireView().findViewById<TextView>(R.id.titleTextView).setPlainText("young_player_register_email_heading_v2")

        val emailEditText = requireView().findViewById<EditText>(R.id.emailEditText)
        // The field is prefilled before its watcher is attached, so this setText does not itself
        // trigger validateInputs.
        emailEditText.setText(getEmail())

        // A manual first run makes the icons and button dimming match the prefilled text.
        validateInputs()

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                validateInputs()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        })

        // When the field gains focus, the scroll view moves it above the keyboard; when it loses
        // focus, the hide call is posted so it runs after the focus change has finished.
        emailEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val scrollView = requireView().findViewById<ScrollView>(R.id.registerEnterEmailScrollView)
                scrollView.scrollToViewAboveKeyboard(v)
            } else {
                v.post {
                    getRegisterFlowFragment()?.hideKeyboard(EmailFieldPredicate)
                }
            }
        }

        val confirmEditText = requireView().findViewById<EditText>(R.id.confirmEditText)

        // Same focus handling as the email field, but the hide call is filtered with
        // ConfirmFieldPredicate.
        confirmEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val scrollView = requireView().findViewById<ScrollView>(R.id.registerEnterEmailScrollView)
                scrollView.scrollToViewAboveKeyboard(v)
            } else {
                v.post {
                    getRegisterFlowFragment()?.hideKeyboard(ConfirmFieldPredicate)
                }
            }
        }

        confirmEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                validateInputs()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        })

        // Both buttons are disabled first so a second tap cannot clear the registration or
        // navigate back twice.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            SupercellId.clearPendingRegistration()
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }

        // Both buttons are disabled before the checks; on an error path they stay disabled until
        // onResult runs.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            // The checks run in a fixed order and only the first failure is shown. Example: an
            // empty email with an empty confirm field counts as matching, so only this emptiness
            // check stops it.
            if (email.isEmpty()) {
                ScreenHelpers.mainActivity(this)?.let {
                    it.showErrorMessageDialog("missing_required_data", null)
                }
            } else if (!emailsMatch) {
                ScreenHelpers.mainActivity(this)?.let {
                    it.showErrorMessageDialog("email_addresses_do_not_match", null)
                }
            } else if (!emailValid) {
                ScreenHelpers.mainActivity(this)?.let {
                    it.showErrorMessageDialog("invalid_email_address", null)
                }
            } else {
                // The form values are sent as strings, with marketing off and the young_player
                // flag on; the captured email goes to RegisterWithEmailAction, so on success the
                // handler uses the value that was sent.
                SupercellId.getSharedServices().accountApi.postCreate(mapOf(
                    "lang" to SupercellId.getSharedServices().localAssets.language,
                    "accept_marketing" to "false",
                    "g-recaptcha-response" to "null",
                    "email" to email,
                    "young_player" to "true"
                )).subscribeUiWith(this, RegisterWithEmailAction(email), ShowRegistrationErrorAction)
            }
        }

        // LinkMovementMethod together with linksClickable lets the links in the styled text
        // respond to taps; TermsTextVisibility is the callback that sets the view's visibility.
        requireView().findViewById<TextView>(R.id.termsTextView).let {
            it.movementMethod = LinkMovementMethod.getInstance()
            it.linksClickable = true
            it.setStyledText("young_player_register_terms_text_v2", "young_player_register_terms_url", TermsTextVisibility)
        }

        requireView().findViewById<TextView>(R.id.privacyTextView).let {
            it.movementMethod = LinkMovementMethod.getInstance()
            it.linksClickable = true
            it.setStyledText("young_player_register_privacy_text_v2", "young_player_register_privacy_url", PrivacyTextVisibility)
        }

        requireView().findViewById<TextView>(R.id.trustedAdultInfoTextView).let {
            it.setTextKey("young_player_register_trusted_adult_info_v2", TrustedAdultInfoVisibility)
            // The Paint flag underlines the whole text, not just marked spans.
            it.paint.isUnderlineText = true
        }

        requireView().findViewById<TextView>(R.id.trustedAdultInfoTextView).setOnClickListener {
            SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.BUTTON_01)
            ScreenHelpers.mainActivity(this)?.let {
                MainActivity.showDefaultErrorDialog(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the addDialogListener call in onViewCreated.
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
    }

    override fun onResult(dialog: BaseDialogFragment) {
        // Re-enables the buttons that the OK or cancel tap disabled, so the user can fix the input
        // and retry.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.isEnabled = true
    }

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    // Reads both fields fresh on each call, then updates the three state fields, the icons and the
    // button dimming.
    private fun validateInputs() {
        val emailEditText = requireView().findViewById<EditText>(R.id.emailEditText)

        email = emailEditText.text.toString().trim()
        emailValid = EmailUtils.isValid(email)

        val validImageView = requireView().findViewById<ImageView>(R.id.validImageView)
        // The icon animates only on a change from hidden to valid, scaling from 0 to 1 over 300 ms
        // with overshoot; an icon that is already visible is left alone.
        if (validImageView.visibility == View.GONE && emailValid) {
            validImageView.scaleX = 0f
            validImageView.scaleY = 0f
            validImageView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300L)
                .setInterpolator(AnimationInterpolators.overshoot)
                .start()
        }
        requireView().findViewById<ImageView>(R.id.validImageView).visibility = if (emailValid) View.VISIBLE else View.GONE

        val confirmEditText = requireView().findViewById<EditText>(R.id.confirmEditText)

        val confirmString = confirmEditText.text.toString().trim()
        // Both sides are trimmed, so surrounding spaces in either field do not prevent a match.
        emailsMatch = (confirmString == email)

        val confirmValidImageView = requireView().findViewById<ImageView>(R.id.confirmValidImageView)
        // The confirm icon needs both a valid email and a match; a valid email with an empty
        // confirm field leaves it hidden.
        if (confirmValidImageView.visibility == View.GONE && emailValid && emailsMatch) {
            confirmValidImageView.scaleX = 0f
            confirmValidImageView.scaleY = 0f
            confirmValidImageView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300L)
                .setInterpolator(AnimationInterpolators.overshoot)
                .start()
        }
        requireView().findViewById<ImageView>(R.id.confirmValidImageView).visibility = if (emailValid && emailsMatch) View.VISIBLE else View.GONE

        // The OK button is dimmed, not disabled, so taps still reach the OK handler, which then
        // reports the specific error.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(!emailValid || !emailsMatch)
    }
}
