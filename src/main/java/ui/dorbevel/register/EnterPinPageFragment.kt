/*
 * PIN page of the registration flow, for the email held by the parent fragment. The subtitle shows
 * that email in green, and OK stays dimmed until the PinEntryView is full. OK then either shows an
 * invalid-PIN dialog or sends the email and PIN to accountApi.confirmCreate. Each button press
 * disables both buttons; onResult enables them again, and it is reached through the dialog
 * listener held from onViewCreated to onDestroyView.
 */
package ui.dorbevel.register

import androidx.core.content.ContextCompat
import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.assets.setTextKey
import app.assets.setTextWithPairs
import app.ui.EmailUtils
import app.ui.SpannableHelper.appendText
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class EnterPinPageFragment : DorbeVelRegisterBaseFragment(), DialogResultListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onTabSelected() {
        // Only touches the shared platform service
        SupercellId.getSharedServices().analytics
    }

    /**
     * Rebuilds the subtitle from the current email and empties the PIN field.
     */
    override fun onLayoutReady() {
        updateSubtitle()
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.setPin("")
    }

    private fun updateSubtitle() {
        // With no email, setTextWithPairs is never called and the subtitle keeps its inflated
        // text.
        getEmail()?.let { email ->
            val subtitle = view?.findViewById<TextView>(R.id.subtitleTextView)

            subtitle?.let { subtitle ->
                subtitle.setTextWithPairs("young_player_register_pin_description_v2", arrayOf("email address" to SpannableStringBuilder().apply {
                    val colorGreen = ContextCompat.getColor(requireContext(), R.color.text_green)
                    val formattedEmail = EmailUtils.format(email)

                    appendText(formattedEmail, ForegroundColorSpan(colorGreen), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }), null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener added in onViewCreated, so onResult is no longer driven once
        // the view is destroyed.
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
    }

    override fun onResume() {
        super.onResume()
        view?.let {
            val pinEditText = it.findViewById<PinEntryView>(R.id.pinEditText)
            // post runs the clipboard check later on the UI thread, after the current resume work.
            pinEditText?.post { pinEditText.testClipboardForPin() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenHelpers.mainActivity(this)?.addDialogListener(this)
        updateSubtitle()

        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            SupercellId.clearPendingRegistration()
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            val email = getEmail()
            val pin = view.findViewById<PinEntryView>(R.id.pinEditText).text.toString()

            // An incomplete PIN never reaches the API; the error dialog is shown instead, and a
            // later dialog result re-enables both buttons through onResult.
            if (!view.findViewById<PinEntryView>(R.id.pinEditText).isFull) {
                val dialogMessage = "invalid_pin"
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog(dialogMessage, null)
            } else {
                // The second argument is null; the email may be null too when the parent is not
                // the flow fragment.
                SupercellId.getSharedServices().accountApi.confirmCreate(email, null, pin)
                        .subscribeUiWith(this, BindAccountAction, ShowErrorAction)
            }
        }

        // Sets the initial state: an empty PIN is not full, so setTextDimmed(true) is called. The
        // listener below repeats this check on every change.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(!view.findViewById<PinEntryView>(R.id.pinEditText).isFull)

        view.findViewById<PinEntryView>(R.id.pinEditText).setOnPinChangedListener { pinEntryView: PinEntryView, _: CharSequence ->
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(!pinEntryView.isFull)
        }

        // LinkMovementMethod makes the URLSpan from PrivacyLinkSpanner respond to taps;
        // PrivacyTextBinder hides the view when the text is empty.
        view.findViewById<TextView>(R.id.privacyTextView).movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.privacyTextView).linksClickable = true
        view.findViewById<TextView>(R.id.privacyTextView).setTextKey("young_player_register_pin_privacy_text", PrivacyTextBinder)
    }

    override fun onResult(frag: BaseDialogFragment) {
        // view may already be null when a result arrives; the ?. lookups then do nothing.
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.isEnabled = true
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_young_player_register_enter_pin_page, container, false)
}
