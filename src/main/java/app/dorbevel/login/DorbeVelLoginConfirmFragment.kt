/*
 * Shows the login confirmation page in one of two layouts: when a binding is found it asks to load
 * that game, otherwise it shows the game account card and asks to connect it. bindContent fills
 * the views on view creation and again when the layout is ready. Pressing either button disables
 * both; OK sends confirmLogin and hands the token to AccountDataHandler, and Cancel clears the
 * pending login and navigates back. The fragment listens for dialog results while its view exists,
 * and a result re-enables the buttons.
 */
package app.dorbevel.login

import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.assets.replaceExpressions
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.setTextWithReplacements
import app.assets.unbindText
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class DorbeVelLoginConfirmFragment : DorbeVelLoginBasePage(), DialogResultListener {

  override fun onTabSelected() {
    val versionInfoProvider = SupercellId.getSharedServices().analytics
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Pairs with addDialogListener in onViewCreated, so the activity keeps no listener for a view
    // that is gone.
    ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
  }

  /**
   * Every lookup goes through the nullable view, so a call without a view does nothing. The info
   * and privacy texts start hidden, and only the connect branch binds them.
   */
  private fun bindContent() {
    view?.findViewById<TextView>(R.id.subtitleTextView)?.visibility =
        if (isBindingFound) View.VISIBLE else View.GONE

    view?.findViewById<LinearLayout>(R.id.gameAccountContainer)?.visibility =
        if (isBindingFound) View.GONE else View.VISIBLE

    view?.findViewById<TextView>(R.id.infoTextView)?.visibility = View.GONE

    view?.findViewById<TextView>(R.id.privacyTextView)?.visibility = View.GONE

    if (isBindingFound) {
      view?.findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey(
          key = "login_confirm_load_game_illustration.png", fade = true
      )

      view?.findViewById<TextView>(R.id.titleTextView)?.setTextKey(
          key = "young_player_log_in_load_game_heading",
      )

      view?.findViewById<TextView>(R.id.subtitleTextView)?.setTextKey(
          key = "young_player_log_in_load_game_description",
      )

      view?.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey(key = "young_player_log_in_load_game_btn_cancel")

      view?.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey(key = "young_player_log_in_load_game_btn_confirm")

    } else {
      val connectInfo = connectedSystem
      // The system id picks both the icon key and the level text key, and falls back to the
      // configured game when no connected system is known.
      val systemId = connectInfo?.system ?: SupercellId.getSharedServices().config.game

      view?.findViewById<ImageView>(R.id.illustrationImageView)?.setSrcKey(
          key = "login_confirm_connect_game_illustration.png", fade = true
      )

      view?.findViewById<TextView>(R.id.titleTextView)?.setTextKey(
          key = "young_player_log_in_connect_game_heading",
      )

      view?.findViewById<ImageView>(R.id.systemImageView)?.setSrcKey(key = "AppIcon_$systemId.png", fade = true)

      view?.findViewById<TextView>(R.id.systemNameLabel)?.setTextKey(
          key = SupercellId.getSharedServices().config.gameLocalizedNameKey,
      )

      // The nickname falls back the same way; a blank nickname hides its label and also suppresses
      // the level line below.
      val systemNickName = connectedSystem?.username ?:
      SupercellId.getSharedServices().config.gameAccountNickname
      view?.findViewById<TextView>(R.id.systemNicknameLabel)?.text = systemNickName
      view?.findViewById<TextView>(R.id.systemNicknameLabel)?.isVisible = systemNickName.isBlank().not()

      val systemLevelText = connectedSystem?.progress
      if (systemNickName.isBlank().not() && systemLevelText != null ) {
        // Progress entries are keyed by their 1-based position, so ["12", "Gold"] becomes {"1" to
        // "12", "2" to "Gold"} as the level text's replacements.
        val mappedText = systemLevelText.mapIndexed { index, text -> (index + 1).toString() to text }.toMap()
        view?.findViewById<TextView>(R.id.systemLevelLabel)
            ?.setTextWithReplacements(key = "player_level_info_$systemId", replacements = mappedText, callback = null)
        view?.findViewById<TextView>(R.id.systemLevelLabel)?.isVisible = true
      } else {
        // The binding and the text are cleared before hiding because the same view is reused when
        // bindContent runs again.
        view?.findViewById<TextView>(R.id.systemLevelLabel)?.unbindText()
        view?.findViewById<TextView>(R.id.systemLevelLabel)?.text = null
        view?.findViewById<TextView>(R.id.systemLevelLabel)?.isVisible = false
      }

      view?.findViewById<TextView>(R.id.contactDetailLabel)?.text =  email

      view?.findViewById<TextView>(R.id.infoTextView)?.setTextKey(
          key = "young_player_log_in_connect_game_label_v2",
          callback = InfoTextBinder)

      // The movement method lets taps reach the URLSpan that PrivacyLinkAppender adds.
      view?.findViewById<TextView>(R.id.privacyTextView)?.movementMethod =
      LinkMovementMethod.getInstance()
      view?.findViewById<TextView>(R.id.privacyTextView)?.setLinksClickable(true)

      view?.findViewById<TextView>(R.id.privacyTextView)?.setTextKey(
          key = "young_player_log_in_connect_privacy_text",
          callback = PrivacyTextBinder)

      view?.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)?.setTextKey(
          key = "young_player_log_in_connect_game_btn_cancel",
      )

      view?.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setTextKey(
          key = "young_player_log_in_connect_game_btn_confirm_v2",
      )
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Registered before the buttons can be pressed, so onResult can re-enable them when a dialog
    // reports a result.
    ScreenHelpers.mainActivity(this)?.addDialogListener(this)

    bindContent()

    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).apply {
      setOnClickListener {
        // Both buttons are disabled first so that a second tap cannot start another action while
        // back navigation runs.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
        isEnabled = false
        SupercellId.clearPendingLogin()
        ScreenHelpers.mainActivity(this@DorbeVelLoginConfirmFragment)?.handleBackNavigation()
      }
    }

    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).apply {
      setOnClickListener {
        // The buttons stay disabled until a dialog result arrives, because onResult is the only
        // place in this class that enables them again.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

        SupercellId.getSharedServices().accountApi
            .confirmLogin(
                email = email,
                phone = null,
                pin = loginFlowFragment?.pin.orEmpty(),
                isInitialRequest = isDorbeVel,
            )
            .subscribeUiWith(this@DorbeVelLoginConfirmFragment, AccountDataHandler, ReportErrorHandler)
      }
    }
  }

  /**
   * Re-enables both buttons for any dialog's result. It relies on requireView, which the listener
   * removal in onDestroyView keeps valid.
   */
  override fun onResult(dialog: BaseDialogFragment) {
    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
  }

  /**
   * Runs bindContent a second time, so that method must keep setting each view's state afresh.
   */
  override fun onLayoutReady() {
      bindContent()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_young_player_login_confirm_page, container, false)

  /**
   * Resolves the info text: the view is hidden when the text is empty, and each expression is
   * passed to SpannableAppender, which appends it in bold.
   */
  private object InfoTextBinder : (TextView, String) -> CharSequence {
    override fun invoke(
      textView: TextView,
      textValue: String
    ): CharSequence {
      textView.isVisible = textValue.isNotEmpty()
      return replaceExpressions(textValue, SpannableAppender)
    }
  }

  /**
   * Uses the same visibility rule as InfoTextBinder, but sends expressions to PrivacyLinkAppender,
   * which produces either the game name or a link.
   */
  private object PrivacyTextBinder : (TextView, String) -> CharSequence {
    override fun invoke(
      textView: TextView,
      textValue: String
    ): CharSequence {
      textView.isVisible = textValue.isNotEmpty()

      return replaceExpressions(textValue, PrivacyLinkAppender)
    }
  }

  companion object
}
