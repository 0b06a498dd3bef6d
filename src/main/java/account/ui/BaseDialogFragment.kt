/*
 * Base for popup dialog fragments. It applies a default dialog theme and builds an OwnerDialog so
 * the back key runs dismissWithAnimation. Once the activity exists it adjusts the window flags and
 * fades the content in, and it fades the content out before dismissing. Subclasses can change both
 * fades by overriding animationDuration and exitDuration. One optional callback hears every
 * dismissal through onDismiss.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.animation.AnimationInterpolators
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R

abstract class BaseDialogFragment : DialogFragment() {

    companion object {
        const val NO_FLAGS = 0
    }

    open val animationDuration: Long = 300L
    private val exitDurationMs = 150L

    private var onDismissListener: ((BaseDialogFragment) -> Unit)? = null

    open val exitDuration: Long
        get() = exitDurationMs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 keeps the default dialog frame and only swaps the theme. setTheme does the same
        // with a caller's theme, and like any setStyle call it must run before the dialog is
        // created.
        setStyle(BaseDialogFragment.NO_FLAGS, R.style.SupercellIdPopupDialogTheme)
    }

    fun setTheme(theme: Int) {
        setStyle(NO_FLAGS, theme)
    }

    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun onClearState() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return OwnerDialog(this, requireContext(), theme)
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Window flags are touched only when the dialog has a window. FLAG_TRANSLUCENT_STATUS is
        // cleared only on API 21 and above. The fullscreen and not-touch-modal flags are added
        // only when ScreenHelpers.isFullScreen(activity) returns true.
        dialog?.window?.let { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            activity?.let { activity ->
                if (ScreenHelpers.isFullScreen(activity)) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                }
            }
        }

        view?.let { view ->
            view.alpha = 0f
            view.animate()
                .setDuration(animationDuration)
                .setInterpolator(AnimationInterpolators.easeOut)
                .alpha(1f)
                .start()
        }
    }

    open fun dismissWithAnimation() {
        // With a view, dismissal waits for the fade to 0, 150 ms unless exitDuration is
        // overridden, and then calls dismissAllowingStateLoss. Without a view, it dismisses at
        // once.
        view?.let { view ->
            view.animate()
                .setDuration(exitDuration)
                .setInterpolator(AnimationInterpolators.easeOut)
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        try {
                            dismissAllowingStateLoss()
                        } catch (e: Exception) {
                        }
                    }
                })
                .start()
        } ?: run {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only one callback is held: setOnDismissListener replaces it and null clears it. It runs
        // after the framework's own dismissal handling.
        onDismissListener?.invoke(this)
    }

    fun setOnDismissListener(listener: ((BaseDialogFragment) -> Unit)?) {
        onDismissListener = listener
    }
}
