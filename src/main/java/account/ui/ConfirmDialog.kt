/*
 * Generic confirmation popup configured entirely from its arguments Bundle. The title, body text,
 * button labels, optional replacement values and a destructive style for the OK button are read in
 * onViewCreated. The card then springs in from 80% scale. A single onConfirmListener is invoked
 * from the click handlers, and each handler then starts the animated dismissal.
 */
package account.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.SpringAnimation
import app.assets.ViewBindings
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

open class ConfirmDialog : BaseDialogFragment() {
    var onConfirmListener: ((ConfirmDialog) -> Unit)? = null

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        return CancelableDialog(this, activity!!, theme)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_confirm_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.setOnClickListener {
            onConfirmListener?.invoke(this)
            dismissWithAnimation()
        }

        // When destructiveKey is true, the OK button gets the destructive background. Its text
        // also gets a black shadow with radius 1, x offset 0 and a y offset read from
        // primary_button_shadowDy.
        if (arguments?.getBoolean("destructiveKey") == true) {
            ViewCompat.setBackground(
                view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton),
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.button_destructive_bg,
                    null
                )
            )
            view.findViewById<TextView>(R.id.okButton)?.setShadowLayer(
                1f,
                0f,
                resources.getInteger(R.integer.primary_button_shadowDy).toFloat(),
                ResourcesCompat.getColor(resources, R.color.black, null)
            )
        }

        // Only the first two entries of titleStringKey are used, as one pair (first, second). A
        // list with fewer than two entries throws IndexOutOfBoundsException. Without the list, the
        // title is bound with an empty pair array.
        val titleStringPair = arguments?.getStringArrayList("titleStringKey")?.let { list ->
            list[0] to list[1]
        }
        arguments?.getString("titleKey")?.let { title ->
            ViewBindings.setTextWithPairs(
                view.findViewById<TextView>(R.id.dialogTitleTextView),
                title,
                if (titleStringPair == null) arrayOf<Pair<String, String>>() else arrayOf(titleStringPair),
                null
            )
        }

        // textStringKey is read the same way but becomes a one-entry map for
        // setTextWithReplacements. An absent list becomes an empty map.
        val textStringMap = arguments?.getStringArrayList("textStringKey")?.let { list ->
            mapOf(list[0] to list[1])
        }
        arguments?.getString("textKey")?.let { text ->
            ViewBindings.setTextWithReplacements(
                view.findViewById<TextView>(R.id.dialogTextTextView), text, textStringMap ?: emptyMap(), null)
        }

        // The body view is hidden when textKey is missing or empty, so a title-only dialog shows
        // no empty text block.
        view.findViewById<TextView>(R.id.dialogTextTextView).visibility =
                if (arguments?.getString("textKey").isNullOrEmpty()) View.GONE else View.VISIBLE

        // Button labels are set only when their keys are present; otherwise the layout's own text
        // stays.
        arguments?.getString("okButtonKey")?.let { key ->
            ViewBindings.setTextKey(view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton), key, null)
        }

        arguments?.getString("cancelButtonKey")?.let { key ->
            ViewBindings.setTextKey(view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton), key, null)
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            // Disabling the button first keeps a quick second tap from firing the listener again
            // while the exit fade runs.
            it.isEnabled = false
            onConfirmListener?.invoke(this)
            dismissWithAnimation()
        }

        val dialogContainer = view.findViewById<LinearLayout>(R.id.dialogContainer)
        // The card starts at 80% size, and two springs with identical settings return X and Y to 1
        // together. Damping 0.3 is below 1, so the scale overshoots past 1 before settling.
        // Stiffness 400 sets how quickly it moves.
        dialogContainer.scaleX = 0.8f
        dialogContainer.scaleY = 0.8f
        SpringAnimation(dialogContainer, SpringAnimation.SCALE_X, 1f).apply {
            spring.setDampingRatio(0.3f)
            spring.setStiffness(400f)

            start()
        }
        SpringAnimation(dialogContainer, SpringAnimation.SCALE_Y, 1f).apply {
            spring.setDampingRatio(0.3f)
            spring.setStiffness(400f)

            start()
        }
    }
}
