/*
 * Dialog fragment that inflates a shared dialog frame, places a caller-given layout inside it,
 * fills the title, text and button from its arguments, and pops the content in with a springy
 * scale. create stores the layout id and the strings in the arguments, and onCreateView and
 * onViewCreated read them back. Views are found through a per-instance id cache, which is emptied
 * when the view is destroyed. The init and click callbacks must be set before the view is created
 * or the button is tapped.
 */
package account.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import androidx.dynamicanimation.animation.SpringAnimation
import app.assets.ViewBindings

class CustomViewDialog : BaseDialogFragment() {
    /**
     * Gets the dialog and its root view after inflation. It runs before the texts are bound, so
     * when all three strings are given they overwrite anything it wrote into the title, text or
     * button.
     */
    private var customViewInit: ((CustomViewDialog, View) -> Unit)? = null
    private var onButtonClick: (() -> Unit)? = null

    var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is null only when there are no arguments, and then no view is made.
        val customView = arguments?.let { bundle ->
            bundle.getInt("custom_view")
        }

        customView?.let {
            val view = inflater.inflate(R.layout.fragment_custom_dialog, container, false)
            // The caller's layout is attached inside the custom_view frame of the shared dialog
            // layout.
            inflater.inflate(it, view.findViewById<FrameLayout>(R.id.custom_view), true)
            return view
        }
        return null
    }

    /**
     * Finds a view under the root by id and remembers it, so repeated lookups skip findViewById.
     * Before a view exists it returns null, and a null result is looked up again on the next call.
     */
    fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().apply { viewCache = this }
        return cache[id] ?: view?.let { root ->
            root.findViewById<View>(id).also { cache[id] = it }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        customViewInit?.run { invoke(this@CustomViewDialog, view) }

        val bundle = arguments

        val title = bundle?.getString("title")
        val text = bundle?.getString("text")
        val button = bundle?.getString("button")

        (getCachedView(R.id.button) as WidthAdjustingMultilineButton).setOnClickListener {
            (getCachedView(R.id.button) as WidthAdjustingMultilineButton).setEnabled(false)
            // The button is disabled before the callback runs, so a second tap during the exit
            // animation cannot run it twice.
            onButtonClick?.invoke()
            dismissWithAnimation()
        }

        val content = (getCachedView(R.id.container) as LinearLayout)
        // The content starts at 80% size so that the two springs grow it to full size. A damping
        // ratio of 0.3 makes it overshoot and then settle.
        content.scaleX = 0.8f
        content.scaleY = 0.8f

        SpringAnimation(content, SpringAnimation.SCALE_X, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400.0f
            start()
        }

        SpringAnimation(content, SpringAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400.0f
            start()
        }

        // All three strings are needed. If any one is null or empty, none is set and the layout
        // keeps its own texts, but the springs have already started.
        if (title.isNullOrEmpty() || text.isNullOrEmpty() || button.isNullOrEmpty()) return

        ViewBindings.setTextKey(getCachedView(R.id.title) as TextView, title!!, null)
        ViewBindings.setPlainText(getCachedView(R.id.text) as TextView, text!!)
        ViewBindings.setTextKey(getCachedView(R.id.button) as WidthAdjustingMultilineButton, button!!, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After the normal dismiss, the main activity, if there is one, tells its dialog listeners
        // that this dialog closed.
        ScreenHelpers.mainActivity(this)?.notifyDialogListeners(this@CustomViewDialog)
    }

    override fun onClearState() {
        // Drops the cached views so no reference to a destroyed view tree is kept, and the next
        // lookup searches the new root.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onClearState()
    }

    fun setOnButtonClick(callback: (() -> Unit)?) {
        this.onButtonClick = callback
    }

    fun setCustomViewInit(init: ((CustomViewDialog, View) -> Unit)?) {
        this.customViewInit = init
    }

    companion object {
        /**
         * The layout id is put into the arguments directly. Title, text and button are stored
         * under the keys that onViewCreated reads.
         */
        fun create(@LayoutRes customView: Int, title: String?, text: String?, button: String?): CustomViewDialog {
            val dialog = CustomViewDialog()

            val args = (dialog.arguments ?: Bundle()).also {
                it.putInt("custom_view", customView)
            }
            dialog.arguments = args

            androidx.appcompat.widget.FragmentArgs.putString(dialog, "title", title)
            androidx.appcompat.widget.FragmentArgs.putString(dialog, "text", text)
            androidx.appcompat.widget.FragmentArgs.putString(dialog, "button", button)

            return dialog
        }
    }
}
