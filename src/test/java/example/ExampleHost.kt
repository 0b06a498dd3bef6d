package example

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.sellerex.id.IdConfiguration
import com.sellerex.id.IdConnectedGame
import com.sellerex.id.IdFriend
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.IdPresence
import com.sellerex.id.IdShopClaimInProgress
import com.sellerex.id.IdShopDonation
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId
import com.sellerex.id.SupercellIdDelegate
import standin.IdServerStandIn

/**
 * The example host: a game's Activity that embeds the SDK. It does the game's part and no more: it sets the SDK up
 * with itself as the delegate, goes online and presents the SDK window. What the SDK hands back is logged. Its
 * servers are the stand-ins in stubs/standin, started on loopback first (they print the login PINs they send).
 */
class ExampleHost : Activity(), SupercellIdDelegate {

    var configuration = IdConfiguration(
        _gameAccountToken = gameAccountToken, gameAccountNickname = "Player", gameSeasonName = "", gameSeasonStart = 0,
        gameSeasonEnd = 0, gameSeasonPassActive = false, _isDorbeVel = false, language = "en", game = "example",
        environment = "dev", playerRegion = null, gameHelpLink = null, sfxEnabled = false,
        guestAccountEnabled = false, versionSuffix = "", productionScidEnabled = false, useWebSocket = true
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (server == null) server = IdServerStandIn.start()
        SupercellId.setupWithDelegate(this, this)
        SupercellId.setOnline(true)
        SupercellId.present(this, null, null)
    }

    /** The account that the SDK last asked the game to load, and the one it last asked the game to bind. */
    var loadedAccount: String? = null
    var boundAccount: String? = null

    /** The scid of the player who last rejected an invite to play. */
    var inviteRejectedBy: String? = null

    override fun loadAccount(email: String?, phone: String?, scidToken: String, rememberMe: Boolean) {
        loadedAccount = email ?: phone
        log("account loaded: $loadedAccount")
    }

    override fun logOut() = log("logged out")
    override fun windowDidDismiss() = log("window dismissed")
    override fun profileInfoFailed() = log("profile info failed")
    /** The game binds the account to its game account: it tells the ID service (the stand-in) and then the SDK. */
    override fun bindAccount(token: String, scidToken: String, email: String?, phone: String?, rememberMe: Boolean) {
        server!!.accountBound(token, configuration.game)
        boundAccount = email ?: phone
        log("account bound: ${email ?: phone}")
        SupercellId.accountBound(token, scidToken, email, phone, rememberMe)
    }
    /** The game's own friend list that it offers the SDK; null: the game has none. */
    var ingameFriends: Array<IdIngameFriend>? = null

    override fun getZenleLin(): Array<IdIngameFriend>? = ingameFriends
    override fun setShopItems(products: Array<IdShopProduct>, donations: Array<IdShopDonation>,
                              inProgress: Array<IdShopClaimInProgress>) = log("shop items: ${products.size}")
    override fun purchasesReceivedNotification(products: Array<IdShopProduct>) = log("purchases: ${products.size}")
    override fun isSelfHelpPortalAvailable() = false
    override fun openSelfHelpPortal() {}
    override fun friends(result: Array<IdFriend>) = log("friends: ${result.size}")
    override fun friendsChanged(result: Array<IdFriend>) = log("friends changed: ${result.size}")
    override fun resetPresences(presences: Array<IdPresence>) {}
    override fun updatePresences(presences: Array<IdPresence>) {}
    override fun connectedGamesFailed() = log("connected games failed")
    override fun setNotificationBadge(locked: Boolean, remotePushCount: Int) {}
    override fun connectedGames(result: Array<IdConnectedGame>) = log("connected games: ${result.size}")
    override fun setProfile(unlockedTribeSlots: String?, profileData: String?, maxPinSlots: Int) {}
    override fun consumeLink(link: String) = false
    override fun claimShopItemResult(itemId: String, claimToken: String?, errorKey: String?) {}
    override fun completeClaimShopItemResult(itemId: String, errorKey: String?) {}
    override fun invitedToPlay(players: Array<String>, scidTokens: Array<String>) {}
    override fun inviteToPlayRejected(scid: String?, appAccount: String?) {
        inviteRejectedBy = scid
        log("invite to play rejected by ${scid ?: appAccount}")
    }
    override fun inviteToPlayFailed(players: Array<String>, scidTokens: Array<String>) {}
    override fun isZenleLinEnabled() = ingameFriends != null
    override fun isPersonalisedOffersEnabled() = false
    override fun presentingActivity(): Activity = this
    override fun getConfig() = configuration
    override fun avatarImageData(data: ByteArray?, previousHash: Int, width: Int, height: Int, imageUrl: String?) {}
    override fun backgroundTimeout() = log("background timeout")

    private fun log(message: String) {
        Log.i("ExampleHost", message)
    }

    companion object {
        var server: IdServerStandIn? = null

        /** The token of the player's game account that the host hands the SDK; empty: the game has none yet. */
        var gameAccountToken = ""
    }
}
