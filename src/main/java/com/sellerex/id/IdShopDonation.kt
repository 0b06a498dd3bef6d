package com.sellerex.id

/**
 * A shop item that another player donated to this account.
 */
data class IdShopDonation(val itemId: String, val productId: String)
