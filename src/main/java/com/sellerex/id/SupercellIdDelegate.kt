package com.sellerex.id

import android.app.Activity

/**
 * Receives events and requests from the SDK.
 */
interface SupercellIdDelegate {

    /**
     * Result callbacks in this package drop claim, friend, profile and connected-game results that
     * arrive for an account that is no longer loaded.
     */
    fun loadAccount(
        email: String?,
        phone: String?,
        scidToken: String,
        rememberMe: Boolean
    )

    fun logOut()

    fun windowDidDismiss()

    /**
     * Called when loading the profile info fails.
     */
    fun profileInfoFailed()

    fun bindAccount(
        token: String,
        scidToken: String,
        email: String?,
        phone: String?,
        rememberMe: Boolean
    )

    fun getZenleLin(): Array<IdIngameFriend>?

    fun setShopItems(
        products: Array<IdShopProduct>,
        donations: Array<IdShopDonation>,
        inProgress: Array<IdShopClaimInProgress>
    )

    fun purchasesReceivedNotification(products: Array<IdShopProduct>)

    fun isSelfHelpPortalAvailable(): Boolean

    fun openSelfHelpPortal()

    /**
     * Called with the friends of the loaded profile.
     */
    fun friends(result: Array<IdFriend>)

    /**
     * Called when the friends of the loaded profile change.
     */
    fun friendsChanged(result: Array<IdFriend>)

    fun resetPresences(presences: Array<IdPresence>)

    fun updatePresences(presences: Array<IdPresence>)

    /**
     * Called when loading the connected games of the loaded account fails.
     */
    fun connectedGamesFailed()

    fun setNotificationBadge(locked: Boolean, remotePushCount: Int)

    /**
     * Called with the connected games of the loaded account.
     */
    fun connectedGames(result: Array<IdConnectedGame>)

    fun setProfile(unlockedTribeSlots: String?, profileData: String?, maxPinSlots: Int)

    fun consumeLink(link: String): Boolean

    /**
     * Called with the result of claiming a shop item.
     *
     * @param itemId id of the requested item.
     * @param claimToken token needed for completing the claim, `null` on failure.
     * @param errorKey key of the error, `null` on success.
     */
    fun claimShopItemResult(itemId: String, claimToken: String?, errorKey: String?)

    /**
     * Called with the result of completing a shop item claim.
     *
     * @param itemId id of the requested item.
     * @param errorKey key of the error, `null` on success.
     */
    fun completeClaimShopItemResult(itemId: String, errorKey: String?)

    fun invitedToPlay(players: Array<String>, scidTokens: Array<String>)

    fun inviteToPlayRejected(scid: String?, appAccount: String?)

    fun inviteToPlayFailed(players: Array<String>, scidTokens: Array<String>)

    fun isZenleLinEnabled(): Boolean

    fun isPersonalisedOffersEnabled(): Boolean

    fun presentingActivity(): Activity?

    /**
     * Configuration for the UI. When `null`, the default configuration is used.
     */
    fun getConfig(): IdConfiguration?

    fun avatarImageData(
        data: ByteArray?,
        previousHash: Int,
        width: Int,
        height: Int,
        imageUrl: String?
    )

    /**
     * Called when the background timeout triggers.
     */
    fun backgroundTimeout()
}
