package app.friends

import app.ui.DividerRow

/**
 * Holds a shared divider row.
 */
internal object GameRowDefaults {
    /**
     * A divider row with default settings.
     */
    val DIVIDER_CONFIG = DividerRow(
    )
}
