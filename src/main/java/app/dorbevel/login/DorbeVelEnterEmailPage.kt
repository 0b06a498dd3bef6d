/*
 * Collects the email on the young-player login flow's first page, checks it as the user types, and
 * sends the login request. updateValidity keeps enteredEmail and emailValid in step with the field
 * and drives the check icon and the OK button's dimming. OK and Cancel disable both buttons when
 * tapped. The page registers as a dialog listener in onViewCreated and unregisters in
 * onDestroyView, so onResult re-enables the buttons when an error dialog returns. onTabSelected
 * ticks the remember box after a delay when the flow's details allow remembering.
 */
package app.dorbevel.login

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.animation.AnimationInterpolators
import app.login.showRememberMeInfo
import app.ui.EmailUtils
import app.ui.scrollToViewAboveKeyboard
import app.ui.setTextDimmed
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_young_player_login_enter_email_page.*

class DorbeVelEnterEmailPage : DorbeVelLoginBasePage(), DialogResultListener {
  // Trimmed field text, refreshed on every edit by updateValidity; an empty string means nothing
  // usable was typed.
  private var enteredEmail = ""
  private var emailValid = false

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_young_player_login_enter_email_page, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Pairs with the removal in onDestroyView; without it onResult never runs, and the buttons
    // stay disabled after an error dialog.
    ScreenHelpers.mainActivity(this)?.addDialogListener(this)

    // Prefills from the flow's login details, then validates at once so the icon and dimming match
    // the prefilled text before any edit.
    emailEditText.setText(email)
    updateValidity()

    emailEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after : Int) {}
      override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after : Int) {}
      override fun afterTextChanged(editable: Editable?) { updateValidity() }
    })

    emailEditText.onFocusChangeListener = View.OnFocusChangeListener { editView, hasFocus ->
      if (hasFocus) {
        loginEnterEmailScrollView.scrollToViewAboveKeyboard(editView)
      } else {
        // Posted so the keyboard hide runs after the current focus change has been handled.
        editView.post(Runnable { loginFlowFragment?.hideKeyboard { it is EditText } })
      }
    }

    // Tapping anywhere on the row toggles the box, not only the box itself.
    rememberCheckBoxRow.setOnClickListener { rememberCheckBox.toggle() }
    rememberInfoButton.setOnClickListener {
      SupercellId.getSharedServices().analytics.trackEvent("Young Player Log In Progress Step 1", "click", null)
      ScreenHelpers.mainActivity(this)?.let { activity -> showRememberMeInfo(activity, it) }
    }

    cancelButton.setOnClickListener {
      okButton.isEnabled = false
      cancelButton.isEnabled = false

      SupercellId.clearPendingLogin()
      ScreenHelpers.mainActivity(this)?.handleBackNavigation()
    }

    okButton.setOnClickListener {
      okButton.isEnabled = false
      cancelButton.isEnabled = false

      // Emptiness is checked before validity, so input of only spaces trims to "" and gets the
      // missing-data message rather than the invalid-address one.
      if (enteredEmail.isEmpty()) {
        ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("missing_required_data", null)
      } else if (!emailValid) {
        ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("invalid_email_address", null)
      } else {
        // Values are captured once so the request and RememberMeToggle see the same email and
        // flag, even if the field or box changes while the request is pending.
        val emailParam = enteredEmail
        val rememberValue = rememberCheckBox.isChecked

        SupercellId.getSharedServices().accountApi.postLogin(
            mapOf(
                "lang" to SupercellId.getSharedServices().localAssets.language,
                "email" to emailParam,
                "remember" to rememberValue.toString(),
                "game" to SupercellId.getSharedServices().config.game,
                "env" to SupercellId.getSharedServices().config.environment,
                "young_player" to "true"),
            isDorbeVel
        )
            .subscribeUiWith(this, RememberMeToggle(emailParam, rememberValue), ShowLoginErrorHandler)
      }
    }
  }

  override fun onTabSelected() {
    // Only acts when the flow allows remembering and the box is still unchecked. The 500 ms
    // delayed call uses a safe call because the view may be gone by then.
    if (isRememberEnabled) {
      if (!rememberCheckBox.isChecked) {
        rememberCheckBox.postDelayed({
          rememberCheckBox?.updateChecked(true, true, false)
        }, 500L)
      }
    }
  }

  private fun updateValidity() {
    enteredEmail = emailEditText.text.toString().trim()
    emailValid = EmailUtils.isValid(enteredEmail)

    // The pop-in runs only when the icon goes from hidden to valid, scaling from 0 to 1 over 300
    // ms with overshoot. An icon that is already visible is not animated again.
    if (validImageView.visibility == View.GONE && emailValid) {
      validImageView.scaleX = 0F
      validImageView.scaleY = 0F
      validImageView.animate()
          .scaleX(1F)
          .scaleY(1F)
          .setDuration(300L)
          .setInterpolator(AnimationInterpolators.overshoot)
          .start()
    }

    validImageView.visibility = if (emailValid) View.VISIBLE else View.GONE
    // The button is only dimmed, not disabled, so tapping it with bad input still reaches the
    // error dialogs.
    okButton.setTextDimmed(!emailValid)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
  }

  override fun onResult(dialog: BaseDialogFragment) {
    okButton.isEnabled = true
    cancelButton.isEnabled = true
  }
}
