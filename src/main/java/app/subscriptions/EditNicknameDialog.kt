/*
 * Shows a dialog for editing a nickname, prefilled from the "currentNicknameKey" argument, and
 * reports the outcome through resultCallback. The continue button's dimming follows one rule: dim
 * when the text equals the current name or validateName returns a non-null result. That rule is
 * applied once when the view is created and again by a text watcher after every edit. Cancel, and
 * continue with a valid new name, each disable their own button, invoke the callback and then
 * dismiss with animation. The container pops in with a spring scale animation.
 */
package app.subscriptions

import account.ui.BaseDialogFragment
import account.ui.DialogButton
import app.ui.ProfileConfig
import app.ui.setTextDimmed
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

class EditNicknameDialog : BaseDialogFragment() {

    companion object

    /**
     * Set by the caller to receive the result: NEGATIVE with a null name for cancel, or POSITIVE
     * with the trimmed new name; when null, taps still dismiss the dialog.
     */
    var resultCallback: ((EditNicknameDialog, DialogButton, String?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_nickname_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When a maximum is configured, a LengthFilter is appended to the field's existing filters
        // rather than replacing them, so any filters already on the field stay in force.
        ProfileConfig.maxNameLength?.let {
            val inputFilters = requireView().findViewById<EditText>(R.id.nickname_edit_text)
            inputFilters.filters = inputFilters.filters + arrayOf(InputFilter.LengthFilter(it.toInt()))
        }

        val currentNickname = arguments?.getString("currentNicknameKey")
        if (currentNickname != null) {
            requireView().findViewById<EditText>(R.id.nickname_edit_text).apply {
                setText(currentNickname)
                // Puts the cursor after the prefilled text, e.g. index 3 for "Sam".
                setSelection(text.length)
            }
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button)
            .setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("Change nickname popup", "click", null)
                // A disabled view gets no further clicks, so a second tap during the dismiss
                // animation cannot invoke the callback again.
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button).isEnabled =
                    false
                resultCallback?.invoke(this, DialogButton.NEGATIVE, null)
                dismissWithAnimation()
            }

        // The continue button is dimmed while the name is unchanged or invalid
        val nickname = requireView().findViewById<EditText>(R.id.nickname_edit_text).text.toString()
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)
            .apply {
                val dim = nickname == currentNickname || ProfileConfig.validateName(
                    nickname
                ) != null
                setTextDimmed(dim)
            }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)
            .setOnClickListener {
                val nickname =
                    requireView().findViewById<EditText>(R.id.nickname_edit_text).text.toString()
                        .trim()
                // The comparison uses the trimmed text, so " Sam " against "Sam" counts as
                // unchanged and the tap does nothing: no analytics, no callback, and the dialog
                // stays open.
                if (nickname != currentNickname) {
                    SupercellId.getSharedServices().analytics.trackEvent("Change nickname popup", "click", null)
                    val clientName = ProfileConfig.validateName(nickname)
                    // A non-null result from validateName is shown as the error dialog's message,
                    // and the dialog stays open for another attempt.
                    if (clientName != null) {
                        ScreenHelpers.mainActivity(this)?.showErrorDialog(clientName, null)
                    } else {
                        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button).isEnabled =
                            false
                        resultCallback?.invoke(this, DialogButton.POSITIVE, nickname)
                        dismissWithAnimation()
                    }
                }
            }

        requireView().findViewById<EditText>(R.id.nickname_edit_text)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Trimmed like the continue handler, so the dimming matches what a tap would
                    // do; a null Editable counts as dimmed.
                    val text = p0?.toString()?.trim()
                    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)
                        .apply {
                            val dim =
                                text == null || text == currentNickname || ProfileConfig.validateName(
                                    text
                                ) != null
                            setTextDimmed(dim)
                        }
                }

                // Only afterTextChanged is needed, so this callback and onTextChanged are left
                // empty.
                override fun beforeTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                }
            })

        // Pop-in: spring the dialog from 80% scale to full size
        requireView().findViewById<LinearLayout>(R.id.dialog_container).apply {
            scaleX = 0.8f
            scaleY = 0.8f
            // A damping ratio of 0.3 is below 1, so the scale overshoots 1 and bounces before
            // settling. Both axes use the same spring and start from 0.8, so they stay in step.
            val x =
                SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                    spring.setDampingRatio(0.3f)
                    spring.setStiffness(400f)
                }
            x.start()
            val y =
                SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                    spring.setDampingRatio(0.3f)
                    spring.setStiffness(400f)
                }
            y.start()
        }
    }
}
