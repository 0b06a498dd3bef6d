/*
 * Confirm dialog whose OK button runs a callback and then dismisses the dialog. The nested Builder
 * writes the title, text and button keys, the optional string pairs and the destructive flag into
 * the arguments that the base dialog reads. Views are found through a per-instance id cache, which
 * is emptied when the view is destroyed.
 */
package account.ui

import android.os.Bundle
import android.view.View
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

class OkDialogFragment : ConfirmDialog() {
    /**
     * Only titleStrings has a chaining setter. The text, textStrings and destructive options are
     * set through their properties before build is called.
     */
    class Builder(
        private val titleKey: String, private val okButtonKey: String?, private val cancelButton: String?
    ) {
        var text: String? = null
        var textStrings: Pair<String, String>? = null
        var titleStrings: Pair<String, String>? = null
        var destructive = false

        fun build(): OkDialogFragment = OkDialogFragment().also { result ->
            val args = (result.arguments ?: Bundle()).also { bundle ->
                bundle.putString("titleKey", titleKey)
                bundle.putString("textKey", text)
                bundle.putString("okButtonKey", okButtonKey)
                bundle.putString("cancelButtonKey", cancelButton)
                // Each pair is stored as a two-item list, or as null when no pair was set.
                bundle.putStringArrayList("titleStringKey", titleStrings?.run { arrayListOf(first, second) })
                bundle.putStringArrayList("textStringKey", textStrings?.run { arrayListOf(first, second) })
                bundle.putBoolean("destructiveKey", destructive)
            }
            result.arguments = args
        }

        fun setTitleStrings(v: Pair<String, String>?): Builder = apply { titleStrings = v }
    }

    /**
     * Gets this dialog when OK is tapped, before the dismiss starts.
     */
    var onOkClick: ((OkDialogFragment) -> Unit)? = null
    private var viewCache11: HashMap<Int, View?>? = null
    /**
     * Replaces the base lookup with this instance's own cache. Null results are looked up again on
     * the next call.
     */
    override fun findCachedView(id: Int): View? {
        val cache = viewCache11 ?: HashMap<Int, View?>().apply { viewCache11 = this }
        return cache[id] ?: view?.let { root ->
            root.findViewById<View>(id).also { cache[id] = it }
        }
    }

    fun setOkCallback(callback: ((OkDialogFragment) -> Unit)?) {
        onOkClick = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.okButton) as WidthAdjustingMultilineButton).setOnClickListener {
            (findCachedView(R.id.okButton) as WidthAdjustingMultilineButton).setEnabled(false)
            // The button is disabled first so that repeated taps cannot fire the callback again
            // while the dialog animates out.
            onOkClick?.invoke(this@OkDialogFragment)
            dismissWithAnimation()
        }
    }

    override fun onClearState() {
        // Drops the cached views so none outlive their view tree.
        viewCache11?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onClearState()
    }
}
