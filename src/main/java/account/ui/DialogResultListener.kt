/*
 * Single-method callback that is handed a BaseDialogFragment when invoked.
 */
package account.ui

interface DialogResultListener {
    fun onResult(dialog: BaseDialogFragment)
}
