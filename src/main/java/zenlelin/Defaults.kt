/*
 * A single shared DividerRow instance named as the empty result.
 */
package zenlelin

import app.ui.DividerRow

internal val EMPTY_RESULT = DividerRow()
