package com.helpshift.util

import accounts.ShopItem
import app.clientstate.ShopData
import com.sellerex.id.SupercellId

/** The count on the My Games tab badge. */
object a0_2 {
    /**
     * Season passes in the inventory for the games that show a pass badge (remote string list 7),
     * the sum of the badges on the games list. An error or no list counts as 0.
     */
    @JvmStatic
    fun a(shopData: ShopData): Int {
        val games = SupercellId.getRemoteConfiguration().getStringList(7) ?: return 0
        return shopData.shopItems.left?.inventory.orEmpty().count { item ->
            item.type == ShopItem.ShopItemType.SEASON_PASS && item.applications.orEmpty().any { it in games }
        }
    }
}
