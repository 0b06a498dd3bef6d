/*
 * Login tab page where the user enters a phone number, picks a calling region and submits a login
 * request. onRegionSelected, the region dialog and the auto-detection in validatePhoneInput all
 * change regionCode and redraw the flag. validatePhoneInput runs on every text change and keeps
 * parsedNumber, numberValid and regionSupported current. The OK handler reads only those fields,
 * checks them, formats the number as E.164 and hands the request result to PhoneLoginContinuation
 * or PhoneLoginErrorHandler through a weak reference. The dialog listener registered in
 * onViewCreated is removed again in onDestroyView.
 */
package app.login

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import account.ui.RegionListDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.animation.AnimationInterpolators
import app.bind.DensityConstants
import app.bind.ViewBorders
import sound.SoundPlayer
import app.ui.ImageUtils
import app.ui.PhoneUtils
import app.ui.failUi
import app.ui.scrollNestedToViewAboveKeyboard
import app.ui.setTextDimmed
import app.ui.successUi
import com.android.billingclient.api.ScreenHelpers
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.login.LoginFlowFragment
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

internal class LoginEnterPhoneFragment : LoginPageBase(), DialogResultListener, RegionListDialogFragment.RegionSelectedListener {
    /**
     * These hold the last parse result, its validity and its region support, written at the end of
     * validatePhoneInput; the OK handler decides from them instead of re-reading the text.
     */
    private var parsedNumber: PhoneNumber? = null
    private var numberValid = false
    private var regionSupported = true
    private var regionCode: String = "us"

    /**
     * False when there is no parent LoginTabsFragment, because the null-safe comparison with true
     * then fails.
     */
    override val isSelectable: Boolean
        get() = super.isSelectable && parentLoginFragment?.userVisibleHint == true

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    /**
     * Pairs with addDialogListener in onViewCreated, so the listener does not outlive this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_enter_phone_tab_page, container, false)
    }

    private val parentLoginFragment: LoginTabsFragment?
        get() = parentFragment as? LoginTabsFragment

    /**
     * Shows the region's calling code with a plus sign and loads the flag sheet asynchronously.
     * The callback looks up views null-safely because the view may be gone by the time the image
     * arrives, and the shadow sizes are multiplied by the display density.
     */
    private fun updateRegionFlag() {
        val phoneCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode)
        view?.findViewById<TextView>(R.id.region_code)?.text = "+$phoneCode"

        val imageSource = SupercellId.getSharedServices().localAssets
        imageSource.loadDrawable("regionFlags.png") { sourceImage, _ ->
            view?.findViewById<ImageView>(R.id.region_flag)?.setImageDrawable(ImageUtils.createFlagDrawable(regionCode, sourceImage, resources))

            context?.let { ctx ->
                view?.findViewById<ImageView>(R.id.region_flag)?.let {
                    val borderColor = ContextCompat.getColor(ctx, R.color.blackTranslucent11)
                    ViewBorders.addDropShadow(it, borderColor, DensityConstants.density * 3.0f, DensityConstants.density * 2.0f, DensityConstants.density * 3.0f)
                }
            }
        }

    }

    /**
     * Re-parses the field under the current regionCode and updates the valid icon, the region, the
     * formatting, the parent's tabsReady flag and the OK button dimming. A number counts as valid
     * only when PhoneUtils accepts it and its region is supported.
     */
    private fun validatePhoneInput() {
        val text = requireView().findViewById<EditText>(R.id.phoneEditText).text.toString()
        val parsedNumber = PhoneUtils.parseNumber(text, regionCode)

        val regionSupported = PhoneUtils.isInSupportedRegions(parsedNumber)
        val phoneValid = PhoneUtils.isValidNumber(parsedNumber) && regionSupported
        val validImageView = requireView().findViewById<ImageView>(R.id.validImageView)
        // The icon pops in only on the change from hidden to valid, growing from scale 0 to 1 over
        // 300 ms with an overshoot; it is made visible further down.
        if (validImageView.visibility == View.GONE && phoneValid) {
            // animate
            requireView().findViewById<ImageView>(R.id.validImageView).scaleX = 0.0f
            requireView().findViewById<ImageView>(R.id.validImageView).scaleY = 0.0f
            requireView().findViewById<ImageView>(R.id.validImageView).animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(300)
                    .setInterpolator(AnimationInterpolators.overshoot)
                    .start()
        }

        // auto-detect country
        if (regionSupported) {
            // Only a detected region that differs from the current one triggers a flag reload.
            PhoneUtils.getRegionCode(parsedNumber)?.let { detectedRegionCode ->
                if (detectedRegionCode != regionCode) {
                    regionCode = detectedRegionCode
                    updateRegionFlag()
                }
            }
        }

        // format phone number
        if (phoneValid) {
            val formatted = PhoneUtils.formatInternational(parsedNumber)
            // setText fires the TextWatcher, which calls this method again. Comparing with the
            // current text stops that nested call from setting the text once more when the field
            // already holds the formatted form. The cursor is then moved to the end.
            if (formatted != text) {
                requireView().findViewById<EditText>(R.id.phoneEditText).setText(formatted)
                requireView().findViewById<EditText>(R.id.phoneEditText).setSelection(formatted.length)
            }
        }
        requireView().findViewById<ImageView>(R.id.validImageView).visibility = if (phoneValid) View.VISIBLE else View.GONE
        parentLoginFragment?.tabsReady = phoneValid

        // dim the next button unless the phone is valid
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(!phoneValid)

        // These are stored last, after any nested call triggered by setText above, so the values
        // from this outer call are the ones kept.
        this.regionSupported = regionSupported
        this.numberValid = phoneValid
        this.parsedNumber = parsedNumber
    }

    /**
     * Order matters: the region is set before the saved phone is filled in, and validatePhoneInput
     * is called directly before the TextWatcher is attached, so the initial setText does not
     * validate through the watcher.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        val detectedRegion = PhoneUtils.detectSimCountry(context)
        onRegionSelected(detectedRegion ?: PhoneUtils.getSupportedRegions().firstOrNull() ?: "us")

        requireView().findViewById<Button>(R.id.phoneRegionButton).setOnClickListener {
            val loginFragment = parentLoginFragment
            val loginView = loginFragment?.view
            // The dialog is sized from the parent tabs fragment's view, using 0 when that fragment
            // or its view is missing.
            val width = if (loginFragment != null && loginView != null) loginView.width else 0
            val height = parentLoginFragment?.view?.height ?: 0

            childFragmentManager.beginTransaction().apply {
                // Any earlier dialog with the same tag is removed in this transaction, so only one
                // region list is shown.
                childFragmentManager.findFragmentByTag("regionListDialog")?.let {
                    remove(it)
                }

                SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.BUTTON_01)
                RegionListDialogFragment.newInstance(detectedRegion, regionCode, width, height).show(this, "regionListDialog")
            }
        }
        // The system click sound is off because the handler plays its own effect.
        requireView().findViewById<Button>(R.id.phoneRegionButton).isSoundEffectsEnabled = false

        requireView().findViewById<EditText>(R.id.phoneEditText).setText(phone)
        validatePhoneInput()
        requireView().findViewById<EditText>(R.id.phoneEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                validatePhoneInput()
            }
        })


        // Gaining focus scrolls the parent's scroll view so the field sits above the keyboard.
        // Losing focus posts the hide-keyboard call to run later on the view's queue, after the
        // focus change has been handled.
        requireView().findViewById<EditText>(R.id.phoneEditText).setOnFocusChangeListener { view1, hasFocus ->
            if (hasFocus) {
                // scroll the focused field above the keyboard
                parentLoginFragment?.view?.findViewById<NestedScrollView>(R.id.loginEnterContactDetailsScrollView)?.let {
                    it.scrollNestedToViewAboveKeyboard(view1)
                }
            } else {
                view1.post {
                    // hide keyboard if needed
                    fragment?.hideKeyboard(EditTextFilter)
                }
            }
        }

        val remember = requireView().findViewById<Checkbox>(R.id.rememberCheckBox)
        remember.isChecked = this.remember

        requireView().findViewById<LinearLayout>(R.id.rememberCheckBoxRow).setOnClickListener {
            requireView().findViewById<Checkbox>(R.id.rememberCheckBox).toggle()
        }

        requireView().findViewById<ImageButton>(R.id.rememberInfoButton).setOnClickListener { view1 ->
            SupercellId.getSharedServices().analytics.trackEvent("Log In Progress Step 1 - Phone", "click")

            ScreenHelpers.mainActivity(this)?.let { showRememberMeInfo(it, view1) }
        }

        // Both buttons are disabled first so a second tap cannot fire while back navigation runs.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            SupercellId.clearPendingLogin()
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            if (parentLoginFragment?.refreshPending == true) {
                SupercellId.getSharedServices().analytics.trackEvent("Log In Progress Step 1 - Phone", "click")
            }

            // Every check below that fails returns with both buttons still disabled behind an
            // error dialog; onResult turns them back on when a dialog reports its result.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            val parsedNumber = parsedNumber

            if (parsedNumber == null || parsedNumber.rawInput.isNullOrBlank()) {
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("missing_required_data", null)
                return@setOnClickListener
            }

            if (!regionSupported) {
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("region_not_supported", null)
                return@setOnClickListener
            }

            // When the full check failed, a national significant number of 4 or more digits is
            // still accepted: 5551234 (7 digits) passes, 123 does not.
            val valid = numberValid || PhoneNumberUtil.getInstance().getNationalSignificantNumber(parsedNumber).length > 3
            if (!valid) {
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("invalid_phone_number", null)
                return@setOnClickListener
            }

            // The E.164 form is a plus sign, the country code and the national number, with no
            // spaces or punctuation.
            val phoneNumber = PhoneNumberUtil.getInstance().format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
            val rememberMe = requireView().findViewById<Checkbox>(R.id.rememberCheckBox).isChecked
            // The handlers hold the fragment weakly so a pending request does not keep it
            // reachable; if it has been collected by then, they do nothing.
            val fragmentRef: WeakReference<LoginEnterPhoneFragment> = WeakReference(this@LoginEnterPhoneFragment)
            val task = SupercellId.getSharedServices().accountApi.requestLogin(null, phoneNumber, rememberMe, isLoading)
            task.successUi(PhoneLoginContinuation(fragmentRef, phoneNumber, rememberMe))
            task.failUi(PhoneLoginErrorHandler(fragmentRef))
        }
    }

    /**
     * An unparsable text leaves parsedNumber null and the field untouched. A number that resolves
     * to a different region clears the field, which also runs validatePhoneInput through the
     * watcher when one is attached, before the direct call at the end.
     */
    override fun onRegionSelected(regionCode: String) {
        this.regionCode = regionCode
        updateRegionFlag()

        val phone = requireView().findViewById<EditText>(R.id.phoneEditText)
        val text = phone.text.toString()
        var parsedNumber: PhoneNumber? = null
        try {
            parsedNumber = PhoneNumberUtil.getInstance().parse(text, regionCode)
        } catch (e: NumberParseException) {
        }

        if ((parsedNumber != null) && (PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber) != regionCode)) {
            // number belongs to another region, clear the field
            requireView().findViewById<EditText>(R.id.phoneEditText).setText("")
        }

        validatePhoneInput()
    }

    /**
     * Re-enables the OK and cancel buttons that the click handlers disabled.
     */
    override fun onResult(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    /**
     * Returns the parent tabs fragment's flow fragment, or null when there is no such parent.
     */
    override val fragment: LoginFlowFragment?
        get() {
            val loginFragment = parentLoginFragment
            return loginFragment?.fragment
        }
}
