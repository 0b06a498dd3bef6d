/*
 * Groups a user's shop items into four lists by their ItemStatus, and also offers them again as
 * one combined list.
 */
package accounts

data class IdShopItems(
    val inventory: List<ShopItem>,
    val donationsSent: List<ShopItem>,
    val donationsReceived: List<ShopItem>,
    val claimsInProgress: List<ShopItem>
) {
    /**
     * Sorts items by status, keeping their input order within each list. Unowned items go into
     * inventory. Since ItemStatus has five subtypes, each item lands in exactly one list.
     */
    constructor(
        items: List<ShopItem>
    ) : this(
        items.filter { it.status is ItemStatus.Inventory || it.status is ItemStatus.Unowned },
        items.filter { it.status is ItemStatus.DonationSent },
        items.filter { it.status is ItemStatus.DonationReceived },
        items.filter { it.status is ItemStatus.ClaimInProgress }
    )

    /**
     * Joins the lists in the order inventory, sent, received, claims.
     */
    val all: ArrayList<ShopItem> =
        (inventory + donationsSent + donationsReceived + claimsInProgress) as ArrayList<ShopItem>

    companion object
}
