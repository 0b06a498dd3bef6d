/*
 * Provides one shared divider row, created once on first access.
 */
package app.friends2

import app.ui.DividerRow

object Defaults {
    val DEFAULT = DividerRow()
}
