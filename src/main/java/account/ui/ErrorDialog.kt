/*
 * Shows a modal error dialog whose title, body and button texts come from fragment arguments,
 * springs its content into view and notifies the main activity once it is dismissed. newInstance
 * stores three text keys as arguments. onViewCreated reads them back, wires the button to
 * dismissWithAnimation, starts the scale springs and only then fills in the texts. onDismiss runs
 * the base dismissal first and then reports this dialog to the activity's dialog listeners, but
 * only when a main activity is found.
 */
package account.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.SpringAnimation
import app.assets.ViewBindings
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ErrorDialog : BaseDialogFragment() {

    private val okButton: WidthAdjustingMultilineButton
        get() = view!!.findViewById(R.id.errorOkButton)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = arguments?.getString("title")
        val text = arguments?.getString("text")
        val buttonTitle = arguments?.getString("button")

        // The button is disabled on the first tap, so repeated taps cannot start the dismiss
        // animation again.
        okButton.setOnClickListener{
            okButton.isEnabled = false
            dismissWithAnimation()
        }
        val errorContainer = view.findViewById<LinearLayout>(R.id.errorContainer)
        // The container starts at 80% size; the two springs below have low damping, so they
        // overshoot past full size before settling at 1.
        errorContainer.scaleX = 0.8f
        errorContainer.scaleY = 0.8f

        SpringAnimation(errorContainer, SpringAnimation.SCALE_X, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }

        SpringAnimation(errorContainer, SpringAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }

        // If any of the three arguments is missing or empty, the layout keeps its own texts; the
        // click listener and the animations are already set up by this point.
        if (title.isNullOrEmpty() || text.isNullOrEmpty() || buttonTitle.isNullOrEmpty()) return

        val errorTitleTextView: TextView = view.findViewById(R.id.errorTitleTextView)
        ViewBindings.setTextKey(errorTitleTextView, title, null)
        val errorTextTextView: TextView = view.findViewById(R.id.errorTextTextView)
        ViewBindings.setPlainText(errorTextTextView, text)
        ViewBindings.setTextKey(okButton, buttonTitle, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        com.android.billingclient.api.ScreenHelpers.mainActivity(this)?.notifyDialogListeners(this)
    }

    companion object Factory {
        fun newInstance(): ErrorDialog {
            val fragment = ErrorDialog()
            androidx.appcompat.widget.FragmentArgs.putString(fragment, "title", "trusted_adult_info_heading")
            androidx.appcompat.widget.FragmentArgs.putString(fragment, "text", "trusted_adult_info_description")
            androidx.appcompat.widget.FragmentArgs.putString(fragment, "button", "trusted_adult_info_btn")
            return fragment
        }
    }
}
