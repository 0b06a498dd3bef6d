/*
 * Registration page where the user enters a pin and confirms account creation. The subtitle names
 * the email or phone taken from the parent flow. The pin view is cleared when layout is ready and
 * is checked against the clipboard on every start. OK sends the email, phone and pin to the
 * account API once the pin is full, and otherwise shows an error dialog. The fragment listens for
 * dialog results only while its view exists, and any result re-enables the buttons that each click
 * disables.
 */
package app.register

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import app.assets.setTextWithPairs
import app.ui.EmailUtils
import app.ui.SpannableHelper.appendText
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class RegisterPinFragment : RegisterBaseFragment(), DialogResultListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }



    /**
     * Called when layout is ready. It refreshes the subtitle and empties the pin, so a revisited
     * page starts blank.
     */
    override fun onLayoutReady() {
        updateDescriptions()
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.let { pinView ->
            pinView.setPin("")
        }
    }

    /**
     * Both branches write the same subtitle view. If both an email and a phone are present, the
     * phone text wins because its branch runs second. If neither is present, the subtitle is left
     * as the layout set it.
     */
    fun updateDescriptions() {
        val emailAddress = getEmailAddress()
        if (emailAddress != null) {
            view?.findViewById<TextView>(R.id.subtitleTextView)?.let {
                val email = SpannableStringBuilder().apply {
                    appendText(EmailUtils.format(emailAddress), ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.text_green)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                it.setTextWithPairs("register_pin_description", arrayOf("email address" to email), null)
            }
        }

        getPhoneNumber()?.let { phoneNumber ->
            view?.findViewById<TextView>(R.id.subtitleTextView)?.let {
                val phone = SpannableStringBuilder().apply {
                    // Parsing with region "ZZ" only accepts numbers in international form with a
                    // leading plus. For example, "+14155550123" is shown as "+1 415-555-0123".
                    // "4155550123" throws, and it falls back to the raw string.
                    val textToDisplay = try {
                        val phoneUtil = PhoneNumberUtil.getInstance()
                        val fullPhoneNumber = Phonenumber.PhoneNumber()
                        phoneUtil.parse(phoneNumber, "ZZ", fullPhoneNumber)
                        // Left-to-right embedding keeps the number readable in right-to-left layouts
                        "\u202a" + PhoneNumberUtil.getInstance().format(fullPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202c"
                    } catch (e: NumberParseException) {
                        phoneNumber
                    }


                    appendText(textToDisplay, android.text.style.ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.text_green)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                it.setTextWithPairs("register_pin_description_phone", arrayOf("phone number" to phone), null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_register_enter_pin_page, container, false)
    }

    /**
     * This pairs with addDialogListener in onViewCreated, so onResult, which calls requireView,
     * cannot arrive after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? MainActivity)?.removeDialogListener(this)
    }

    /**
     * Posting defers the clipboard check to the view's message queue, so it runs after onStart
     * returns. It runs again on every start, including a return from the background.
     */
    override fun onStart() {
        super.onStart()

        view?.findViewById<PinEntryView>(R.id.pinEditText)?.let { pinView ->
            pinView.post(ActionRunnable(ClipboardTestAction(pinView)))
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.addDialogListener(this)

        updateDescriptions()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            SupercellId.clearPendingRegistration()

            (activity as? MainActivity)?.handleBackNavigation()
        }

        // The pin is read before the isFull check. An incomplete pin shows the invalid_pin dialog,
        // and that dialog's result comes back through onResult to re-enable the buttons.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            val emailAddress = getEmailAddress()
            val phoneNumber = getPhoneNumber()
            val pin = requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()
            if (!requireView().findViewById<PinEntryView>(R.id.pinEditText).isFull) {
                (activity as? MainActivity)?.showErrorMessageDialog("invalid_pin", null)
            } else {
                // The email or the phone may be null here, and both are passed on unchanged.
                SupercellId.getSharedServices().accountApi.confirmCreate(emailAddress, phoneNumber, pin)
                        .subscribeUiWith(this, BindAccountAction, ShowAccountErrorHandler)
            }
        }

        // This sets the initial dimming, and the listener below keeps it in step with every pin
        // change. The click handler still checks isFull itself rather than relying on this state.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(
                !requireView().findViewById<PinEntryView>(R.id.pinEditText).isFull)


        requireView().findViewById<PinEntryView>(R.id.pinEditText).setOnPinChangedListener { pinView, _ ->
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(
                    !pinView.isFull)
        }
    }

    /**
     * Any dialog result, whatever the dialog, re-enables both buttons so the user can retry after
     * an error.
     */
    override fun onResult(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }
}
