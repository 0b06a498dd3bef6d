package com.sellerex.id.view

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The field for the PIN code that the ID server sends: digits only, at most PIN_LENGTH of them.
 * Listeners hear each change; testClipboardForPin pastes a PIN found on the clipboard.
 */
class PinEntryView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var onPinChanged: ((PinEntryView, CharSequence) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(PIN_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onPinChanged?.invoke(this@PinEntryView, s ?: "")
            }
        })
    }

    /** True when all PIN_LENGTH digits are entered. */
    val isFull: Boolean
        get() = (text?.length ?: 0) == PIN_LENGTH

    fun setPin(pin: CharSequence) {
        setText(pin)
        setSelection(text?.length ?: 0)
    }

    fun setOnPinChangedListener(listener: (PinEntryView, CharSequence) -> Unit) {
        onPinChanged = listener
    }

    /** Pastes the clipboard's text when it is a whole PIN (PIN_LENGTH digits) and the field is empty. */
    fun testClipboardForPin() {
        if (!text.isNullOrEmpty()) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = clipboard.primaryClip ?: return
        if (clip.itemCount == 0) return
        val candidate = clip.getItemAt(0).coerceToText(context)?.toString()?.trim() ?: return
        if (candidate.length == PIN_LENGTH && candidate.all { it in '0'..'9' }) {
            setPin(candidate)
        }
    }

    companion object {
        const val PIN_LENGTH = 6
    }
}
