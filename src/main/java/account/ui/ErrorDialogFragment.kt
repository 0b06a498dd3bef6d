/*
 * Shows a NormalizedError in a dialog. create stores the error in the fragment arguments under
 * "error", and onViewCreated reads it back to fill the title, message and button text through
 * ViewBindings keys, then springs the card from 80% to full scale. The OK button disables itself
 * and dismisses with animation, and onDismiss then notifies the main activity's dialog listeners
 * with this fragment. The view-lifecycle overrides are final, so subclasses keep this layout,
 * binding and dismiss notification.
 */
package account.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.FragmentArgs
import androidx.dynamicanimation.animation.SpringAnimation
import app.assets.ViewBindings
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton

open class ErrorDialogFragment : BaseDialogFragment() {
    companion object {
        fun create(error: NormalizedError): ErrorDialogFragment {
            val fragment = ErrorDialogFragment()
            FragmentArgs.putParcelable(fragment, "error", error)
            return fragment
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_error_dialog, container, false)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the argument is missing, the text bindings are skipped, but the OK button and the
        // spring animation are still set up.
        val error = arguments?.getParcelable<NormalizedError>("error")

        if (error != null) {
            ViewBindings.setTextKey(requireView().findViewById<TextView>(R.id.errorTitleTextView), error.titleKey, null)

            val replacement = error.textReplacement
            // The optional replacement pair is passed as a one-element array; without it an empty
            // array is passed.
            ViewBindings.setTextWithPairs(
                requireView().findViewById<TextView>(R.id.errorTextTextView),
                error.textKey,
                if (replacement != null) arrayOf(replacement) else emptyArray<Pair<String, String>>(),
                null
            )

            // A blank buttonKey, such as one of only spaces, falls back to the generic button key.
            ViewBindings.setTextKey(
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton),
                error.buttonKey.ifBlank { null }
                    ?: "api_error_generic_btn",
                null
            )
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton).setOnClickListener {
            it.isEnabled = false
            dismissWithAnimation()
        }

        val containerView = requireView().findViewById<LinearLayout>(R.id.errorContainer)

        // Starting at 0.8 lets both springs grow the card to its full size of 1.
        containerView.scaleX = 0.8f
        containerView.scaleY = 0.8f

        val scaleAnimationX = SpringAnimation(containerView, SpringAnimation.SCALE_X, 1f)
        // A damping ratio of 0.3 is well under 1, so the scale overshoots past 1 and bounces
        // before settling, and stiffness 400 sets how quickly it does so.
        scaleAnimationX.spring.dampingRatio = 0.3f
        scaleAnimationX.spring.stiffness = 400f
        scaleAnimationX.start()

        val scaleAnimationY = SpringAnimation(containerView, SpringAnimation.SCALE_Y, 1f)
        scaleAnimationY.spring.dampingRatio = 0.3f
        scaleAnimationY.spring.stiffness = 400f
        scaleAnimationY.start()
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // If no main activity is found, no listener is notified; this runs after the superclass
        // has handled the dismiss.
        ScreenHelpers.mainActivity(this)?.notifyDialogListeners(this)
    }
}
