/*
 * Holds one DividerRow instance, created when the object is first used.
 */
package chat

import app.ui.DividerRow

object ChatConstants
{
    val defaultConfig = DividerRow()
}
