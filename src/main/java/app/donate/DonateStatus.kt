package app.donate

import accounts.ItemStatus
import accounts.ShopItem
import app.clientstate.ShopData

/** What the player's shop items say about donating a game's season passes. */
object DonateStatus {

    private fun passes(items: List<ShopItem>, game: String) =
        items.filter { it.type == ShopItem.ShopItemType.SEASON_PASS && it.applications?.contains(game) == true }

    /** The season passes of [game] in the inventory, less the donations still being sent. */
    fun getSeasonPasses(data: ShopData, game: String): Int {
        val inventory = data.shopItems.left?.inventory ?: return 0
        val sending = data.donateInProgress.count { it.game == game && it.type == ShopItem.ShopItemType.SEASON_PASS }
        return passes(inventory, game).size - sending
    }

    /** Whether a season pass of [game] has gone, or is going, to the player [scid]. */
    fun hasSeasonPass(data: ShopData, game: String, scid: String): Boolean {
        val sent = data.shopItems.left?.donationsSent ?: emptyList()
        return passes(sent, game).any { (it.status as? ItemStatus.DonationSent)?.toScid == scid } ||
            data.donateInProgress.any { it.game == game && it.scid == scid }
    }
}
