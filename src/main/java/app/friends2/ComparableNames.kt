/*
 * Derives a sort key for a connected system from its localized game name, empty when no name
 * exists.
 */
package app.friends2

import app.ui.DividerRow
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem

val nameSorter = DividerRow()

fun IdConnectedSystem.comparableName(): String {
    return SupercellId.getSharedServices().localAssets.getString(
        "game_name_$system",
    ) ?: ""
}
