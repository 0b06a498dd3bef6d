package common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import account.ui.BaseDialogFragment
import app.assets.ViewBindings
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * Popup with a title, an optional custom content layout, a text and its buttons, all given as
 * localization keys in the arguments. newInstance shows one button (the cancel one); the Builder
 * shows OK and cancel.
 */
class PopupDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(layoutId: Int, titleKey: String, textKey: String, buttonKey: String): PopupDialog =
            PopupDialog().apply {
                arguments = Bundle().apply {
                    putInt("layoutId", layoutId)
                    putString("titleKey", titleKey)
                    putString("textKey", textKey)
                    putString("cancelButtonKey", buttonKey)
                }
            }
    }

    class Builder(private val titleKey: String, private val okButtonKey: String, private val cancelButtonKey: String) {
        var description: String? = null
        var textReplacement: Pair<String, String>? = null

        fun build(): PopupDialog = PopupDialog().apply {
            arguments = Bundle().apply {
                putString("titleKey", titleKey)
                putString("textKey", description)
                putString("okButtonKey", okButtonKey)
                putString("cancelButtonKey", cancelButtonKey)
                putStringArrayList("textStringKey", textReplacement?.run { arrayListOf(first, second) })
            }
        }
    }

    var onOkClick: ((PopupDialog) -> Unit)? = null
    var onCancelClick: ((PopupDialog) -> Unit)? = null
    private var contentHandler: ((PopupDialog, View) -> Unit)? = null

    /** Called with the inflated content layout once the dialog's view exists. */
    fun setContentHandler(handler: ((PopupDialog, View) -> Unit)?) {
        contentHandler = handler
    }

    fun setCancelHandler(handler: (() -> Unit)?) {
        onCancelClick = handler?.let { { _: PopupDialog -> it() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_popup_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        args.getString("titleKey")?.let { ViewBindings.setTextKey(view.findViewById<TextView>(R.id.dialogTitleTextView), it, null) }
        val textView = view.findViewById<TextView>(R.id.dialogTextTextView)
        val textKey = args.getString("textKey")
        if (textKey.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            val replacement = args.getStringArrayList("textStringKey")?.let { mapOf(it[0] to it[1]) }
            ViewBindings.setTextWithReplacements(textView, textKey, replacement ?: emptyMap(), null)
        }

        val okButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
        val okKey = args.getString("okButtonKey")
        if (okKey == null) {
            okButton.visibility = View.GONE
        } else {
            ViewBindings.setTextKey(okButton, okKey, null)
            okButton.setOnClickListener {
                it.isEnabled = false
                onOkClick?.invoke(this)
                dismissWithAnimation()
            }
        }
        val cancelButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)
        args.getString("cancelButtonKey")?.let { ViewBindings.setTextKey(cancelButton, it, null) }
        cancelButton.setOnClickListener {
            it.isEnabled = false
            onCancelClick?.invoke(this)
            dismissWithAnimation()
        }

        val content = view.findViewById<FrameLayout>(R.id.popupContent)
        val layoutId = args.getInt("layoutId")
        if (layoutId != 0) {
            val contentView = layoutInflater.inflate(layoutId, content, false)
            content.addView(contentView)
            contentHandler?.invoke(this, contentView)
        }
    }
}
