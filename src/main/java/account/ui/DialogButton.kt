/*
 * Names which confirm-dialog button was pressed, as passed to resultCallback.
 */
package account.ui

enum class DialogButton {
    POSITIVE,
    NEGATIVE
}
