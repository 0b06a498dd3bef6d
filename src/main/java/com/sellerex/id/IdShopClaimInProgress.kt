package com.sellerex.id

/**
 * A shop item whose claim has started and waits for the host to complete it.
 */
data class IdShopClaimInProgress(val itemId: String, val productId: String)
