/*
 * Collects an email on a tab inside a LoginTabsFragment, checks it on every change and starts a
 * login request with it and the remember-me choice. The page leans on its parent tabs fragment: it
 * is selectable only while the parent's menu is visible, takes its flow fragment from the parent,
 * reports validity into the parent's refreshPending flag and scrolls the parent's scroll view. The
 * trimmed email and its validity are cached by updateEmailValidity and read by the OK click.
 * Between onViewCreated and onDestroyView the page listens for main-activity dialog results, each
 * of which re-enables the buttons OK or cancel disabled. A finished request goes to
 * RememberMeSelectedHandler, a failed one to LoginErrorHandler.
 */
package app.login

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.analytics.Analytics
import app.animation.AnimationInterpolators
import app.ui.EmailUtils
import app.ui.scrollNestedToViewAboveKeyboard
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.login.LoginFlowFragment
import kotlinx.android.synthetic.main.fragment_login_enter_email_tab_page.*

class LoginEnterEmailTabFragment : LoginPageBase(), DialogResultListener {
    companion object {
        val defaultIndex = 0
    }

    // False whenever the parent is missing or its menu is hidden, since comparing a null with true
    // gives false.
    override val isSelectable: Boolean
        get() = super.isSelectable && emailFragment?.isMenuVisible == true

    // Delegates to the parent tabs fragment; null without such a parent, and then keyboard hiding
    // and moving to the next page are skipped.
    override val fragment: LoginFlowFragment?
        get() = emailFragment?.fragment

    // Written last in updateEmailValidity together with emailValid; OK sends this trimmed value.
    private var enteredEmail: String = ""
    private var emailValid: Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_login_enter_email_tab_page, container, false)

    override fun onTabSelected() {
        // Ticks the remember box only when remember is set and it is still unticked, after 500 ms;
        // the safe call covers the view being gone by then.
        if (remember) {
            if (!rememberCheckBox.isChecked) {
                rememberCheckBox.postDelayed({
                    rememberCheckBox?.updateChecked(true, true, false)
                }, 500)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the addDialogListener call in onViewCreated so results stop reaching a page
        // without views.
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
    }

    val emailFragment: LoginTabsFragment?
        get() = parentFragment as? LoginTabsFragment

    fun updateEmailValidity() {
        // The synthetic view is null outside the view's lifetime, so a late text event does
        // nothing.
        if (emailEditText == null) {
            return
        }
        val email1 = emailEditText.text.toString().trim()
        val valid = EmailUtils.isValid(email1)
        // Scales the check mark up from zero with an overshoot over 300 ms only when it goes from
        // hidden to valid.
        if (validImageView.visibility == View.GONE && valid) {
            validImageView.scaleX = 0f
            validImageView.scaleY = 0f
            validImageView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(AnimationInterpolators.overshoot)
                    .start()
        }
        validImageView.visibility = if (valid) View.VISIBLE else View.GONE
        // Mirrors validity into the parent, e.g. clearing the field sets refreshPending to false.
        emailFragment?.refreshPending = valid
        // Only dims the OK text; the button stays clickable so OK can show why the email is
        // rejected.
        okButton.setTextDimmed(!valid)
        emailValid = valid
        enteredEmail = email1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        // Set before the watcher is added, so this does not fire it; the explicit call below sets
        // the initial check mark and OK state.
        emailEditText.setText(email)

        updateEmailValidity()

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateEmailValidity()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        emailEditText.setOnFocusChangeListener { v: View, hasFocus ->
            if (hasFocus) {
                // The scroll view belongs to the parent tabs fragment's layout
                emailFragment?.view
                        ?.findViewById<NestedScrollView>(R.id.loginEnterContactDetailsScrollView)
                        ?.scrollNestedToViewAboveKeyboard(v)
            } else {
                // Posts the hide so it runs after the focus change has finished; without a flow
                // fragment nothing is hidden.
                v.post {
                    val ff = fragment
                    ff?.hideKeyboard(EmailTabEditTextFilter)
                }
            }
        }
        rememberCheckBoxRow.setOnClickListener { rememberCheckBox.toggle() }
        rememberInfoButton.setOnClickListener { v ->
            SupercellId.getSharedServices().analytics.trackEvent("Log In Progress Step 1 - Email", "click", null)
            ScreenHelpers.mainActivity(this)?.let { showRememberMeInfo(it, v) }
        }
        cancelButton.setOnClickListener {
            // Disables both buttons before clearing the pending login and going back, so neither
            // can fire twice.
            okButton.isEnabled = false
            cancelButton.isEnabled = false
            SupercellId.clearPendingLogin()
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }
        okButton.setOnClickListener {
            // Tracks the OK click only when the parent reports its tabs ready; the request below
            // runs either way.
            if (emailFragment?.tabsReady == true) {
                SupercellId.getSharedServices().analytics.trackEvent("Log In Progress Step 1 - Email", "click", null)
            }
            okButton.isEnabled = false
            cancelButton.isEnabled = false
            // Empty is checked before validity, so a blank field reports missing_required_data;
            // the error dialog's result later re-enables the buttons.
            when {
                enteredEmail.isEmpty() -> ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("missing_required_data", null)
                !emailValid -> ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("invalid_email_address", null)
                else -> {
                    val email1 = enteredEmail
                    // Reads the remember choice at click time and hands it, with the email, to the
                    // success handler.
                    val rememberMe = rememberCheckBox.isChecked
                    SupercellId.getSharedServices().accountApi.requestLogin(email1, null, rememberMe, isLoading).subscribeUiWith(this, RememberMeSelectedHandler(email1, rememberMe), LoginErrorHandler, null)
                }
            }
        }
    }

    override fun onResult(dialog: BaseDialogFragment) {
        // Runs for any dialog result from the main activity and undoes the disabling done by the
        // OK or cancel click.
        okButton.isEnabled = true
        cancelButton.isEnabled = true
    }
}
