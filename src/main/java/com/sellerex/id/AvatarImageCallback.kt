/*
 * Forwards avatar image bytes and dimensions to the delegate, adding the image URL captured at
 * construction.
 */
package com.sellerex.id

class AvatarImageCallback(
        private val imageUrl: String?
) : (ByteArray?, Int, Int, Int) -> Unit {

    override fun invoke(data: ByteArray?, previousHash: Int, width: Int, height: Int) {
        SupercellId.delegate?.avatarImageData(data, previousHash, width, height, imageUrl)
    }
}
