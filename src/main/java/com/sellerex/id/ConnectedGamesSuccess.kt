/*
 * Wraps each connected system in an IdConnectedGame and passes the array to the delegate, but only
 * while the account is unchanged.
 */
package com.sellerex.id

import com.sellerex.id.model.IdInfo

class ConnectedGamesSuccess(
        private val scidToken: String
) : (IdInfo) -> Unit {

    override fun invoke(idInfo: IdInfo) {
        if (scidToken == SupercellId.getSharedServices().account?.scidToken) {
            SupercellId.delegate?.connectedGames(idInfo.connectedSystems.map(::IdConnectedGame).toTypedArray())
        }
    }
}
