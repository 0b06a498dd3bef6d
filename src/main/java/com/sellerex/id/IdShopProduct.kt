package com.sellerex.id

/**
 * A count of shop items of one product, as the host receives them.
 */
data class IdShopProduct(val productId: String, val quantity: Int)
