/*
 * Reports a failed claim completion with a normalized error key, but only while the account that
 * requested it is still current.
 */
package com.sellerex.id

import com.sellerex.id.util.NormalizedError

class CompleteClaimFailure(
        private val scidToken: String,
        private val itemId: String,
) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        if (scidToken == SupercellId.getSharedServices().account?.scidToken) {
            SupercellId.delegate?.completeClaimShopItemResult(itemId, NormalizedError.fromException(e).ingameKey)
        }
    }
}
