/*
 * Runs a registration page where the user picks a region and types a phone number, then asks the
 * account API to start a phone registration. Every text change runs validatePhoneInput, which
 * parses against regionCode, may switch the region or reformat the text, and stores parsedPhone,
 * phoneValid and regionSupported for the OK handler. Picking a region in RegionListDialogFragment
 * calls onRegionSelected, which may clear an incompatible number before revalidating. The fragment
 * registers as a dialog listener in onViewCreated and unregisters in onDestroyView, and onResult
 * re-enables the buttons that clicks disable.
 */
package app.register

import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.os.Bundle
import app.animation.AnimationInterpolators
import app.bind.DensityConstants
import app.bind.ViewBorders
import app.ui.ImageUtils
import app.ui.PhoneUtils
import app.ui.failUi
import app.ui.scrollNestedToViewAboveKeyboard
import app.ui.setTextDimmed
import app.ui.successUi
import sound.SoundPlayer
import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import account.ui.RegionListDialogFragment
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.android.billingclient.api.ScreenHelpers
import com.google.i18n.phonenumbers.NumberParseException
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.register.RegisterFlowFragment
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

/**
 * Registration tab page where the user enters a phone number.
 */
class PhoneEntryFragment : RegisterBaseFragment(), DialogResultListener,
        RegionListDialogFragment.RegionSelectedListener {

    /**
     * Selectable only when the base class allows it and a parent tab fragment exists with
     * userVisibleHint set.
     */
    override val isSelectable: Boolean
        get() {
            return if (super.isSelectable) {
                val tabFragment = parentTabFragment
                tabFragment != null && tabFragment.userVisibleHint
            } else {
                false
            }
        }

    /**
     * Result of the last parse; the OK handler submits it, and null or blank raw input there shows
     * missing_required_data.
     */
    private var parsedPhone: PhoneNumber? = null
    private var phoneValid = false
    private var regionSupported = true
    /**
     * Default region, replaced in onViewCreated and later by dialog picks or by regions detected
     * from the typed number.
     */
    private var regionCode = "us"

    /**
     * Null when the parent is not a RegisterContactDetailsFragment; every call made through it is
     * then skipped.
     */
    private val parentTabFragment: RegisterContactDetailsFragment?
        get() = parentFragment as? RegisterContactDetailsFragment

    /**
     * Labels the calling code with a plus sign, e.g. a region whose calling code is 44 shows +44,
     * then draws the flag from the shared regionFlags.png image.
     */
    private fun updateRegionFlag() {
        view?.findViewById<TextView>(R.id.region_code)?.text =
            "+${PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode)}"

        // The view is looked up again inside the callback, so a view destroyed in the meantime
        // just skips the update.
        SupercellId.getSharedServices().localAssets.loadDrawable("regionFlags.png") { image, _ ->
            view?.findViewById<ImageView>(R.id.region_flag)?.setImageDrawable(
                    ImageUtils.createFlagDrawable(regionCode, image, resources)
            )

            context?.let { safeContext ->
                view?.findViewById<ImageView>(R.id.region_flag)?.let { view ->
                    val color = ContextCompat.getColor(safeContext, R.color.blackTranslucent11)
                    val density = DensityConstants.density
                    // Sizes scale with density; at density 2.0 the first and last size arguments
                    // get 6 and the middle one 4.
                    val width = 3 * density
                    ViewBorders.addDropShadow(
                            view,
                            color,
                            width,
                            2 * density,
                            width
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addDialogListener in onViewCreated, so onResult stops arriving once the view
        // is gone.
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register_enter_phone_tab_page, container, false)
    }

    override fun getRegisterFragment(): RegisterFlowFragment? {
        return parentTabFragment?.getRegisterFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        val simCountry = PhoneUtils.detectSimCountry(context)
        // Falls back from the SIM country to the first supported region and then to us; it runs
        // before the stored number is put into the field below.
        onRegionSelected(simCountry ?: PhoneUtils.getSupportedRegions().firstOrNull() ?: "us")

        requireView().findViewById<Button>(R.id.phoneRegionButton).setOnClickListener {
            // The dialog size follows the parent tab view, or 0 when that view is not available.
            val width = parentTabFragment?.view?.width ?: 0
            val height = parentTabFragment?.view?.height ?: 0

            val fragmentManager = parentFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // A dialog already shown under this tag is removed in the same transaction, so
            // repeated taps leave only one region list.
            val prev = parentFragmentManager.findFragmentByTag("regionListDialog")

            if (prev != null) {
                transaction.remove(prev)
            }

            SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.BUTTON_01)
            val regionListDialogFragment = RegionListDialogFragment.newInstance(simCountry,
                    regionCode,
                    width,
                    height)
            regionListDialogFragment.show(transaction, "regionListDialog")
        }

        // The platform click sound is off because the click handler plays BUTTON_01 itself.
        requireView().findViewById<Button>(R.id.phoneRegionButton).isSoundEffectsEnabled = false

        // The field is filled before the TextWatcher is attached, so this setText does not
        // validate; the explicit call sets the icon, the OK dimming and the fields.
        requireView().findViewById<EditText>(R.id.phoneEditText).setText(getPhoneNumber())
        validatePhoneInput()

        requireView().findViewById<EditText>(R.id.phoneEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            // A setText inside validatePhoneInput re-enters here once; the second pass finds the
            // text already formatted and stops.
            override fun afterTextChanged(s: Editable) {
                validatePhoneInput()
            }
        })

        // Gaining focus scrolls the field above the keyboard; losing focus hides the keyboard in a
        // posted call that runs after the focus change has been handled.
        requireView().findViewById<EditText>(R.id.phoneEditText).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        val scrollView = parentTabFragment?.getScrollView()
                        if (scrollView != null) {
                            scrollView.scrollNestedToViewAboveKeyboard(v)
                        }
                    } else {
                        v.post {
                            getRegisterFragment()?.hideKeyboard(EditTextFilter)
                        }
                    }
                }

        // Both buttons are disabled first, so a second tap cannot repeat the clear and the back
        // navigation.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled =
                    false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled =
                    false

            with(SupercellId) {
                clearPendingRegistration()
                ScreenHelpers.mainActivity(this@PhoneEntryFragment)?.handleBackNavigation()
            }
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            if (parentTabFragment?.pendingSetup == true) {
                SupercellId.getSharedServices().analytics.trackEvent("Register Progress Step 1 - Phone", "click")
            }

            // On the early returns below both buttons stay disabled; onResult is what re-enables
            // them.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled =
                    false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled =
                    false

            val phoneNumber = parsedPhone
            if (phoneNumber == null || phoneNumber.rawInput.isNullOrBlank()) {
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("missing_required_data", null)
                return@setOnClickListener
            }

            if (!regionSupported) {
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("region_not_supported", null)
                return@setOnClickListener
            }

            // A number that fails validation is still sent if its national significant number has
            // more than three digits: 12345 passes, while 555 shows invalid_phone_number.
            if (phoneValid ||
                    PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber).length > 3) {

                // 1 selects the E.164 format
                val internationalFormattedNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)

                // The callbacks hold the fragment weakly, so a fragment destroyed before the
                // request completes can still be collected.
                val weakFragment = WeakReference(this)

                val registration = SupercellId.getSharedServices().accountApi.requestCreate(null,
                        internationalFormattedNumber,
                        false)

                val onRegistrationStartedResult =
                        PhoneRegistrationCallback(weakFragment, internationalFormattedNumber)

                registration.successUi(onRegistrationStartedResult)
                registration.failUi(RegistrationErrorCallback(weakFragment))
            } else {
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("invalid_phone_number", null)
            }
        }

        with(requireView().findViewById<TextView>(R.id.termsTextView)) {
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
        }

        with(requireView().findViewById<TextView>(R.id.privacyTextView)) {
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
        }

        // The terms and privacy texts get their links when the URL strings are observed; each
        // handler holds the fragment weakly.
        val weakFragment = WeakReference(this)
        with(SupercellId) {
            getSharedServices().localAssets.observeString("register_terms_url", TermsLinkHandler(weakFragment))
            getSharedServices().localAssets.observeString("register_privacy_url", PrivacyLinkHandler(weakFragment))
        }
    }

    /**
     * Input counts as valid only when the parsed number is valid and its region supported; every
     * UI and field update below follows from that.
     */
    private fun validatePhoneInput() {
        val phone = requireView().findViewById<EditText>(R.id.phoneEditText).text.toString()

        val phoneNumber = PhoneUtils.parseNumber(phone, regionCode)
        val regionSupported = PhoneUtils.isInSupportedRegions(phoneNumber)
        val isValid = PhoneUtils.isValidNumber(phoneNumber) && regionSupported

        // Checked before the visibility is set below, so the pop-in plays only on the change from
        // hidden to valid: scale 0 to 1 over 300 ms with overshoot.
        if (requireView().findViewById<ImageView>(R.id.validImageView).visibility == GONE &&
                isValid
        ) {
            requireView().findViewById<ImageView>(R.id.validImageView).scaleX = 0f
            requireView().findViewById<ImageView>(R.id.validImageView).scaleY = 0f
            requireView().findViewById<ImageView>(R.id.validImageView)
                    .animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(AnimationInterpolators.overshoot)
                    .start()
        }

        // A number carrying another supported region's calling code switches regionCode and the
        // flag to that region; unsupported numbers keep the current region.
        if (regionSupported) {
            val newRegion = PhoneUtils.getRegionCode(phoneNumber)
            if (newRegion != null && newRegion != regionCode) {
                regionCode = newRegion
                updateRegionFlag()
            }
        }

        // Valid input is rewritten in international format with the cursor at the end; text that
        // already matches is left alone, which ends the watcher re-entry.
        if (isValid) {
            val international = PhoneUtils.formatInternational(phoneNumber)

            if (international != phone) {
                requireView().findViewById<EditText>(R.id.phoneEditText).setText(international)
                requireView().findViewById<EditText>(R.id.phoneEditText).setSelection(international.length)
            }
        }

        requireView().findViewById<ImageView>(R.id.validImageView).visibility = if (isValid) VISIBLE else GONE
        parentTabFragment?.tabsReady = isValid
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextDimmed(!isValid)

        // Stored last so the OK handler reads the newest parse; until here the local
        // regionSupported shadows this field.
        this.regionSupported = regionSupported
        this.phoneValid = isValid
        parsedPhone = phoneNumber
    }

    /**
     * Parses the current text against the new region; a result whose own region differs, or that
     * has none, clears the field, while a NumberParseException keeps the text.
     */
    override fun onRegionSelected(regionCode: String) {
        this.regionCode = regionCode
        updateRegionFlag()

        val phoneButton = requireView().findViewById<EditText>(R.id.phoneEditText)
        val phone = phoneButton.text.toString()

        var newParsedPhone: PhoneNumber? = null
        try {
            newParsedPhone = PhoneNumber().also {
                PhoneNumberUtil.getInstance().parseAndKeepRawInput(phone, regionCode, it)
            }
        } catch (e: NumberParseException) {
            // newParsedPhone stays null
        }

        if (newParsedPhone != null) {
            val newRegion = PhoneNumberUtil.getInstance().getRegionCodeForNumber(newParsedPhone)

            if (newRegion != regionCode) {
                phoneButton.setText("")
            }
        }

        validatePhoneInput()
    }

    /**
     * Re-enables the buttons that the OK and Cancel handlers disabled.
     */
    override fun onResult(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled =
                true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled =
                true
    }

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }
}
