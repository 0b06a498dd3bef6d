/*
 * Holds one shared divider row that the friends list reuses between adjacent rows.
 */
package app.friends

import app.ui.DividerRow

internal object FriendListConstants {
    val defaultSection = DividerRow()
}
