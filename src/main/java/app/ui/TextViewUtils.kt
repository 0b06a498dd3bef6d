package app.ui

import android.os.Build
import android.widget.TextView

/**
 * `true` when [textView] renders its text uppercased.
 *
 * From API 28 this is [TextView.isAllCaps]; before that, whether the view's transformation method is the
 * platform's `AllCapsTransformationMethod`.
 */
fun isAllCapsText(textView: TextView): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        textView.isAllCaps
    } else {
        // The class is matched by name because it is hidden from the SDK. A null transformation
        // method gives false.
        textView.transformationMethod?.javaClass?.canonicalName == "android.text.method.AllCapsTransformationMethod"
    }
