/*
 * Reports a shop item claim to the delegate, but only if the account that started it is still
 * current.
 */
package com.sellerex.id

import accounts.ItemStatus
import accounts.ShopItem

class ClaimShopItemSuccess(
        private val scidToken: String,
        private val itemId: String,
) : (ShopItem) -> Unit {

    override fun invoke(shopItem: ShopItem) {
        if (scidToken == SupercellId.getSharedServices().account?.scidToken) {
            // Only a ClaimInProgress status carries a claim token; any other status reports both
            // the token and the error key as null.
            SupercellId.delegate?.claimShopItemResult(itemId, (shopItem.status as? ItemStatus.ClaimInProgress)?.claimToken, null)
        }
    }
}
