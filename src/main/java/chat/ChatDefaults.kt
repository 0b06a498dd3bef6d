/*
 * Holds the DividerRow instance that the chat message list puts between consecutive message rows.
 */
package chat

import app.ui.DividerRow

object ChatDefaults
{
    val defaultConfig = DividerRow()
}
