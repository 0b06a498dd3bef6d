/*
 * Signals that loading connected games failed, but only if the requesting account is still
 * current; the exception itself is discarded.
 */
package com.sellerex.id

class ConnectedGamesFailure(
        private val scidToken: String
) : (Exception) -> Unit {

    override fun invoke(ignored: Exception) {
        if (scidToken == SupercellId.getSharedServices().account?.scidToken) {
            SupercellId.delegate?.connectedGamesFailed()
        }
    }
}
