/*
 * Lets the user enter a PIN for the email or phone held by the login flow, then submits it to the
 * account API through validateLogin. While its view exists, the page is registered as a dialog
 * listener on the main activity, because onResult is where the buttons, disabled on every tap, are
 * enabled again. The subtitle names the target address, and the OK button stays dimmed until the
 * PIN entry is full. On each resume the entry runs testClipboardForPin.
 */
package app.login

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.assets.setTextWithPairs
import app.ui.EmailUtils
import app.ui.SpannableHelper.appendText
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class LoginPinPage : LoginPageBase(), DialogResultListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_enter_pin_page, container, false)

    /**
     * Unregisters the listener added in onViewCreated; onResult uses requireView, which throws
     * once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = ScreenHelpers.mainActivity(this)
        if (activity != null) {
            activity.removeDialogListener(this)
        }
    }

    /**
     * Refreshes the subtitle and empties the PIN entry each time the layout is reported ready.
     */
    override fun onLayoutReady() {
        this.updateSubtitles()
        val pinEditText = this.view?.findViewById<PinEntryView>(R.id.pinEditText)
        if (pinEditText != null) {
            pinEditText.setPin("")
        }
    }

    override fun onTabSelected() {
        // Null check on the shared value; the result is unused
        SupercellId.getSharedServices().analytics.javaClass
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration must come before any dialog shown from the OK button, since onResult is the
        // only place in this page that re-enables the buttons.
        val activity = ScreenHelpers.mainActivity(this)
        if (activity != null) {
            activity.addDialogListener(this)
        }
        this.updateSubtitles()
        this.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)
            .setOnClickListener {
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                SupercellId.clearPendingLogin()
                val mainActivity = ScreenHelpers.mainActivity(this)
                if (mainActivity != null) {
                    mainActivity.handleBackNavigation()
                }
            }
        this.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
            .setOnClickListener {
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                val email = this.email
                val phone = this.phone
                val pin = requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()

                // A partial PIN is rejected locally with an error dialog instead of calling the
                // API; the buttons stay disabled until onResult is called.
                if (!requireView().findViewById<PinEntryView>(R.id.pinEditText).isFull) {
                    val mainActivity = ScreenHelpers.mainActivity(this)
                    if (mainActivity != null) {
                        mainActivity.showErrorMessageDialog("invalid_pin", null)
                    }
                } else {
                    // email and phone are passed as read from the flow, and either may be null;
                    // isLoading is the last argument. The outcome goes to the two handlers given
                    // to subscribeUiWith.
                    SupercellId.getSharedServices().accountApi.validateLogin(
                        email,
                        phone,
                        pin,
                        this.isLoading
                    ).subscribeUiWith(
                        this,
                        ConnectedSystemResultHandler(pin),
                        ErrorReporter
                    )
                }
            }
        // Initial dimming matches the current fill state, and the listener below keeps it in sync
        // on every PIN change. Dimming leaves isEnabled untouched, which is why the click handler
        // still checks isFull.
        this.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(
            !this.requireView().findViewById<PinEntryView>(R.id.pinEditText).isFull
        )
        this.requireView().findViewById<PinEntryView>(R.id.pinEditText)
            .setOnPinChangedListener { pinEditText, _ ->
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
                    .setTextDimmed(!pinEditText.isFull)
            }
    }

    override fun onResume() {
        super.onResume()
        val pinEditText = this.view?.findViewById<PinEntryView>(R.id.pinEditText)
        if (pinEditText != null) {
            // Posting defers testClipboardForPin to a later pass of the UI thread's message queue
            // instead of running it inside onResume.
            pinEditText.post(
                ActionRunnable(
                    pinEditText::testClipboardForPin
                )
            )
        }
    }

    /**
     * Re-enables both buttons for any dialog result that reaches this listener, whatever the
     * dialog was.
     */
    override fun onResult(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    /**
     * Fills the subtitle with the email or phone shown in green; if the view does not exist yet,
     * nothing changes. When both are set, the phone text is written second and replaces the email
     * text.
     */
    fun updateSubtitles() {
        val email = this.email
        if (email != null) {
            val subtitleTextView = this.view?.findViewById<TextView>(R.id.subtitleTextView)
            if (subtitleTextView != null) {
                val builder = SpannableStringBuilder()
                builder.appendText(
                    EmailUtils.format(email),
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this.requireContext(),
                            R.color.text_green
                        )
                    ),
                    33
                )
                // The green span is substituted for the placeholder named "email address" in the
                // localized string.
                subtitleTextView.setTextWithPairs(
                    "log_in_pin_description",
                    arrayOf(Pair<String, CharSequence>("email address", builder)),
                    null
                )
            }
        }
        // Declared var because a parsable phone is replaced by its formatted international form.
        var phone = this.phone
        if (phone != null) {
            val subtitleTextView = this.view?.findViewById<TextView>(R.id.subtitleTextView)
            if (subtitleTextView != null) {
                val builder = SpannableStringBuilder()
                // If parsing throws NumberParseException, phone keeps its raw value and is shown
                // unformatted.
                try {
                    val number = PhoneNumberUtil.getInstance().parse(phone, "ZZ")
                    // Left-to-right embedding around the formatted number
                    phone = "\u202a" + PhoneNumberUtil.getInstance().format(
                        number,
                        PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
                    ) + "\u202c"
                } catch (e: NumberParseException) {
                }
                builder.appendText(
                    phone,
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this.requireContext(),
                            R.color.text_green
                        )
                    ),
                    33
                )
                // Same substitution as for email, under the placeholder "phone number".
                subtitleTextView.setTextWithPairs(
                    "log_in_pin_description_phone",
                    arrayOf(Pair<String, CharSequence>("phone number", builder)),
                    null
                )
            }
        }
    }
}
