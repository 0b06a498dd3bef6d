/*
 * Shows the exception in the host activity's error dialog, and does nothing when no main activity
 * is found.
 */
package app.register

import com.android.billingclient.api.ScreenHelpers

val ErrorHandlerAction: (EnterEmailFragment, Exception) -> Unit = { receiver, e ->
    val hostActivity = ScreenHelpers.mainActivity(receiver)

    hostActivity?.showErrorDialog(e, null)
}
