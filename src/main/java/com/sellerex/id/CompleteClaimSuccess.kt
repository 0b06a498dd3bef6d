/*
 * Reports a completed claim with a null error key, but only if the account is unchanged.
 */
package com.sellerex.id

class CompleteClaimSuccess(
        private val scidToken: String,
        private val itemId: String,
) : (Boolean) -> Unit {

    /**
     * Any Boolean result, including false, is reported as success.
     */
    override fun invoke(result: Boolean) {
        if (scidToken == SupercellId.getSharedServices().account?.scidToken) {
            SupercellId.delegate?.completeClaimShopItemResult(itemId, null)
        }
    }
}
