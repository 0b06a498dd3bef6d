package app.ui

/**
 * A failed promotion data download is dropped; the notification then fails to prepare.
 */
internal object ResponseDataHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) = Unit
}
