/*
 * Second page of the young-player login: the user enters the PIN for the email already held by the
 * flow fragment. OK validates the email and PIN through the account API. On success it stores the
 * PIN, the bound flag and the connected system on the flow fragment, then advances only if a
 * binding was found or the config has a game account token. Cancel and the error dialogs use the
 * same disable-then-re-enable pattern as the email page, through onResult.
 */
package app.dorbevel.login

import androidx.core.content.ContextCompat
import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.assets.setTextWithPairs
import app.ui.EmailUtils
import app.ui.SpannableHelper.appendText
import app.ui.failUi
import app.ui.setTextDimmed
import app.ui.successUi
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_young_player_login_enter_pin_page.*

class DorbeVelEnterPinPage : DorbeVelLoginBasePage(), DialogResultListener {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_young_player_login_enter_pin_page, container, false)
  }

  override fun onLayoutReady() {
    updateSubtitle()
    // The PIN field is cleared each time the layout becomes ready, so a returning user starts
    // empty.
    pinEditText?.setPin("")
  }

  override fun onStart() {
    super.onStart()
    // The clipboard check is posted rather than run directly, so it runs after onStart returns.
    pinEditText?.let { it.post(it::testClipboardForPin) }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    ScreenHelpers.mainActivity(this)?.addDialogListener(this)
    updateSubtitle()

    cancelButton.setOnClickListener {
      okButton.isEnabled = false
      cancelButton.isEnabled = false

      SupercellId.clearPendingLogin()
      ScreenHelpers.mainActivity(this)?.handleBackNavigation()
    }

    okButton.setOnClickListener {
      okButton.isEnabled = false
      cancelButton.isEnabled = false

      val email = email
      val pin = pinEditText.text.toString()

      // Fullness, not text length, decides validity; a partial PIN shows the invalid-PIN dialog.
      if (!pinEditText.isFull) {
        ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("invalid_pin", null)
      } else {
        // The promise callbacks hold only a weak reference, so if the page has been collected they
        // do nothing.
        val ref = WeakReference<DorbeVelEnterPinPage>(this)

        val promise = SupercellId.getSharedServices().accountApi
            .validateLogin(email, null, pin, isDorbeVel)
        promise.successUi { response ->
          ref.get()?.let {
            it.loginFlowFragment?.pin = pin
            // This must be set before the check below, because isBindingFound reads this same
            // field back from the flow fragment.
            it.loginFlowFragment?.bound = response.isBound
            it.loginFlowFragment?.connectedSystem = response.connectedSystem

            SupercellId.clearPendingLogin()
            if (it.isBindingFound || SupercellId.getSharedServices().config.hasGameAccountToken) {
              it.loginFlowFragment?.goToNextPage()
            } else {
              ScreenHelpers.mainActivity(it)?.showErrorMessageDialog("binding_not_found", null)
            }
          }
        }
        promise.failUi { error ->
          ref.get()?.let {
            ScreenHelpers.mainActivity(it)?.showErrorDialog(error, null)
          }
        }
      }
    }

    // Sets the initial dimming; the listener below keeps it updated on every PIN change.
    okButton.setTextDimmed(!pinEditText.isFull)
    pinEditText.setOnPinChangedListener { pinEditText, _ ->
      okButton.setTextDimmed(!pinEditText.isFull)
    }
  }

  override fun onTabSelected() {}

  private fun updateSubtitle() {
    // Runs only when both the email and the subtitle view exist. The formatted email, coloured
    // green, fills the "email address" placeholder.
    email?.let {
      subtitleTextView?.let { textView ->
        textView.setTextWithPairs("young_player_log_in_pin_description_v2",
          arrayOf("email address" to SpannableStringBuilder().apply {
            appendText(EmailUtils.format(it), ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.text_green)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          }),
          null
        )
      }
    }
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
