/*
 * Reports a failed shop item claim with a normalized error key and a null claim token, but only
 * while the account that started the claim is still current.
 */
package com.sellerex.id

import com.sellerex.id.util.NormalizedError

class ClaimShopItemFailure(
    private val scidToken: String,
    private val itemId: String,
) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        if (scidToken == SupercellId.getSharedServices().account?.scidToken) {
            val error = NormalizedError.fromException(e)
            SupercellId.delegate?.claimShopItemResult(itemId, null, error.ingameKey)
        }
    }
}
