/*
 * Drives the email step of registration: both fields are checked on every edit, the results are
 * cached, and the OK button either shows an error dialog or sends an account-create request.
 * updateValidation is the only code that reads the fields. It updates the check-mark icons, the
 * parent tab's pendingSetup and the button dimming, then stores emailValid, confirmMatches and
 * email for the click handler. Buttons are disabled on each click and re-enabled in onResult,
 * which the main activity can call while this fragment is registered as a dialog listener, from
 * onViewCreated to onDestroyView.
 */
package app.register

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.animation.AnimationInterpolators
import app.assets.setTextWithArg
import app.ui.EmailUtils
import app.ui.scrollNestedToViewAboveKeyboard
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.register.RegisterFlowFragment
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_register_enter_email_tab_page.*

class EnterEmailFragment : RegisterBaseFragment(), DialogResultListener {

    // Last results of updateValidation; the OK handler reads these instead of the fields, so they
    // must be refreshed after every text change.
    private var emailValid: Boolean = false
    private var confirmMatches: Boolean = false
    private var email = ""

    // True only when the base class allows it and this page sits in a
    // RegisterContactDetailsFragment whose userVisibleHint is set; with no such parent it is
    // false.
    override val isSelectable: Boolean
        get() = if (super.isSelectable) {
            val tabPage = parentTabPage
            tabPage != null && tabPage.userVisibleHint
        } else
            false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_enter_email_tab_page, container, false)
    }

    private val parentTabPage: RegisterContactDetailsFragment?
        get() = parentFragment as? RegisterContactDetailsFragment

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics.trackScreen("Register Progress Step 1 - Email")
    }

    // Without remote flag 15 this page is the flow's own page, not a tab of RegisterContactDetailsFragment.
    override fun getRegisterFragment(): RegisterFlowFragment? = parentTabPage?.getRegisterFragment() ?: super.getRegisterFragment()

    private fun updateValidation() {
        val email = emailEditText.text.toString().trim()
        val emailValid = EmailUtils.isValid(email)

        val fadeInDuration = 300L
        // The pop-in runs only on the change from GONE to valid, so typing into an already valid
        // address does not restart it.
        if (validImageView.visibility == View.GONE
            && emailValid) {
            validImageView.scaleX = 0f
            validImageView.scaleY = 0f
            validImageView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(fadeInDuration)
                .setInterpolator(AnimationInterpolators.overshoot)
                .start()
        }

        validImageView.visibility = if (emailValid)
            View.VISIBLE
        else
            View.GONE

        val confirmEmail = confirmEditText.text.toString().trim()
        val confirmMatches = confirmEmail == email

        // Both conditions are needed: two matching but invalid strings, or two empty fields, leave
        // the confirm check hidden.
        if (confirmValidImageView.visibility == View.GONE
            && emailValid
            && confirmMatches) {
            confirmValidImageView.scaleX = 0f
            confirmValidImageView.scaleY = 0f
            confirmValidImageView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(fadeInDuration)
                .setInterpolator(AnimationInterpolators.overshoot)
                .start()
        }

        confirmValidImageView.visibility =
            if (emailValid && confirmMatches)
                View.VISIBLE
            else
                View.GONE

        parentTabPage?.pendingSetup = emailValid && confirmMatches

        // Dimming leaves the button clickable, which is why the click handler repeats the checks
        // and shows a dialog for each failure.
        okButton.setTextDimmed(!(emailValid && confirmMatches))

        this.emailValid = emailValid
        this.confirmMatches = confirmMatches
        this.email = email
    }

    // Undoes the addDialogListener from onViewCreated, so onResult, which touches the button
    // views, is not called for a view that no longer exists.
    override fun onDestroyView() {
        super.onDestroyView()

        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        // The watchers are attached after setText, so the prefilled address is validated by the
        // explicit call below rather than by a watcher.
        emailEditText.setText(getEmailAddress())
        updateValidation()
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateValidation()
            }
        })
        emailEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                parentTabPage?.getScrollView()?.scrollNestedToViewAboveKeyboard(view)
            } else {
                // Hiding the keyboard is posted so it runs after the focus change finishes instead
                // of inside the listener.
                view.post {
                    getRegisterFragment()?.hideKeyboard { it is EditText }
                }
            }
        }
        confirmEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                parentTabPage?.getScrollView()?.scrollNestedToViewAboveKeyboard(view)
            } else {
                view.post {
                    getRegisterFragment()?.hideKeyboard { it is EditText }
                }
            }
        }
        confirmEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateValidation()
            }
        })
        acceptMarketingCheckBox.isChecked = getRegisterFragment()?.acceptMarketing ?: false
        acceptMarketingCheckBoxRow.setOnClickListener {
            acceptMarketingCheckBox.toggle()
        }
        cancelButton.setOnClickListener {
            // Both buttons are disabled first so a second tap cannot start another action while
            // back navigation runs.
            okButton.isEnabled = false
            cancelButton.isEnabled = false
            SupercellId.clearPendingRegistration()

            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }
        okButton.setOnClickListener {
            // Analytics is sent only when the parent tabs report ready; without a
            // RegisterContactDetailsFragment parent nothing is tracked.
            if (parentTabPage?.tabsReady == true)
                SupercellId.getSharedServices().analytics.trackEvent("Register Progress Step 1 - Email", "click")

            // On the error paths they stay disabled until a dialog result reaches onResult.
            okButton.isEnabled = false
            cancelButton.isEnabled = false

            // Checks run in this order, so with 'x' in one field and 'y' in the other the mismatch
            // message is shown even if 'x' would also fail validation; an empty email gives
            // missing_required_data whatever the confirm field holds.
            when {
                email.isEmpty() -> {
                    ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("missing_required_data", null)
                }
                !confirmMatches -> {
                    ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("email_addresses_do_not_match", null)
                }
                !emailValid -> {
                    ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("invalid_email_address", null)
                }
                else -> {
                    // Uses the cached, trimmed address from updateValidation, while the checkbox
                    // is read at click time; success runs registerMarketingOptInAction with the
                    // same two values.
                    val email = this.email
                    val acceptMarketing = acceptMarketingCheckBox.isChecked
                    val request = SupercellId.getSharedServices().accountApi
                        .requestCreate(email, null, acceptMarketing)
                    request.subscribeUiWith(this, registerMarketingOptInAction(email, acceptMarketing), { fragment, error ->
                        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(error, null)
                    })
                }
            }
        }
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
        termsTextView.linksClickable = true
        privacyTextView.movementMethod = LinkMovementMethod.getInstance()
        privacyTextView.linksClickable = true
        // If a remote configuration callback runs after the fragment is collected or its view
        // destroyed, the weak reference and the safe calls on the text views make it do nothing.
        val activityWeakReference = WeakReference(this)
        val services = SupercellId.getSharedServices()
        SupercellId.getRemoteConfiguration().getString("register_terms_url", {
            val activity_ = activityWeakReference.get()
            if (activity_ != null) activity_.termsTextView?.setTextWithArg(
                "register_terms_text",
                URLSpan(it)
            )
        })
        SupercellId.getRemoteConfiguration().getString("register_privacy_url", {
            val activity_ = activityWeakReference.get()
            if (activity_ != null) activity_.privacyTextView?.setTextWithArg(
                "register_privacy_text",
                URLSpan(it)
            )
        })
    }

    // Any dialog result re-enables both buttons, so the user can correct the fields after an error
    // message.
    override fun onResult(dialog: BaseDialogFragment) {
        okButton.isEnabled = true
        cancelButton.isEnabled = true
    }
}
