/*
 * Forwards changed friends that have a supercellId or play the configured app, but only while the
 * auth token still matches.
 */
package com.sellerex.id

class FriendsChangedCallback(
        private val scidToken: String
) : (List<IdFriend>) -> Unit {

    override fun invoke(result: List<IdFriend>) {
        if (scidToken == SupercellId.getSharedServices().socialApi.authToken) {
            SupercellId.delegate?.friendsChanged(result.filter { it.supercellId != null || it.app == SupercellId.getSharedServices().config.app }.toTypedArray())
        }
    }
}
