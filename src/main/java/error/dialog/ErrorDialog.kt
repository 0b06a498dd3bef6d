package error.dialog

import account.ui.WindowClientDialog
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import app.assets.ViewBindings
import com.sellerex.id.R
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

/**
 * The error popup that the host shows over its own activity (SupercellId.showErrorPopup), with the
 * texts of a NormalizedError; SupercellId.closeAllWindows closes the one last shown.
 */
class ErrorDialog(activity: Activity, private val error: NormalizedError) :
    WindowClientDialog(activity, android.R.style.Theme_Panel) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_error_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The panel's window fills the host's, so the layout's dim covers the game behind it.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        ViewBindings.setTextKey(findViewById<TextView>(R.id.errorTitleTextView), error.titleKey, null)
        val replacement = error.textReplacement
        ViewBindings.setTextWithPairs(
            findViewById<TextView>(R.id.errorTextTextView),
            error.textKey,
            if (replacement != null) arrayOf(replacement) else emptyArray<Pair<String, String>>(),
            null
        )
        val okButton = findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)
        ViewBindings.setTextKey(okButton, error.buttonKey, null)
        okButton.setOnClickListener { dismiss() }
    }

    override fun show() {
        currentDialog = WeakReference(this)
        super.show()
    }

    companion object {
        var currentDialog: WeakReference<ErrorDialog>? = null
    }
}
