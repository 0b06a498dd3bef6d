/*
 * Error callback that shows the activity's error dialog with DismissAction as its dismiss handler.
 */
package com.sellerex.id.ui

internal object ErrorDialogHandler : (MainActivity, Exception) -> Unit {
    override fun invoke(activity: MainActivity, error: Exception) {
        activity.showErrorDialog(error, DismissAction)
    }
}
