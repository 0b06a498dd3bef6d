/*
 * Tells the delegate that profile info failed, unless the social API auth token has changed since
 * the request.
 */
package com.sellerex.id

class ProfileInfoFailure(
    private val scidToken: String,
) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        if (scidToken == SupercellId.getSharedServices().socialApi.authToken) {
            SupercellId.delegate?.profileInfoFailed()
        }
    }
}
