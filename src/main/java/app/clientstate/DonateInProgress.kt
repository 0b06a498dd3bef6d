package app.clientstate

import accounts.ShopItem

/** A donation that was sent and not yet answered: the game, the item type and the receiving scid. */
data class DonateInProgress(val game: String?, val type: ShopItem.ShopItemType?, val scid: String?)
