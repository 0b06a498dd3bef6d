package app.ui

import android.content.Context
import app.analytics.Analytics
import app.assets.JwtVerifier
import app.assets.LocalAssets
import app.assets.TempAssetStore
import app.clientstate.BadgeStore
import app.clientstate.FriendsRepository
import app.clientstate.GlobalStateStore
import app.clientstate.PresenceStore
import app.clientstate.ProfileRepository
import app.clientstate.ObservableState
import app.clientstate.SharedServicesShop
import app.clientstate.ZenleLinStore
import app.id.response.AccountApi
import app.id.response.NotificationAckClient
import app.id.response.SessionApi
import app.id.response.ShopItemRequests
import app.id.response.SocialApi
import app.id.response.WebSocketClient
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import connection.ConnectionState
import org.json.JSONArray
import sharedata.SharedDataRequester
import sharedata.SharedDataWhitelist
import sound.SoundPlayer

/**
 * The services the SDK shares between its screens: the API clients and the websocket, the stores of
 * profile, friends, shop, presences and badges, local assets, sounds, analytics, the notification
 * queue and the account storages. Clients follow the configuration and account given to
 * [updateConfiguration]; the stores start over when the account changes or on [reset].
 */
internal class SessionManager(context: Context, config: IdConfiguration, account: IdAccount?) {
    private val context: Context = context.applicationContext

    var config: IdConfiguration = config
        private set
    var account: IdAccount? = account
        private set

    var accountApi = AccountApi(serverUrl, null)
        private set
    var socialApi = SocialApi(serverUrl, account, config)
        private set
    var sessionApi = SessionApi(serverUrl, account?.scidToken)
        private set
    var shopApi = ShopItemRequests(serverUrl, account?.scidToken)
        private set
    val notificationAckClient = NotificationAckClient(serverUrl, null)
    val socketClient = WebSocketClient(webSocketUrl(), config.gameAccountToken.takeIf { it.isNotEmpty() }, account?.scidToken)

    var profileRepository = ProfileRepository(this.context, account?.supercellId)
        private set
    var friendsRepository = FriendsRepository()
        private set
    var shop = SharedServicesShop()
        private set
    var presenceStore = PresenceStore()
        private set
    var badgeStore = BadgeStore()
        private set
    val globalState = GlobalStateStore(this.context)

    val localAssets = LocalAssets(this.context).apply { translations.changeLanguage(config.language, null) }
    val tempAssetStorage = TempAssetStore(this.context)
    val assetManifest = JwtVerifier(serverUrl, config.productionScidEnabled)
    val soundPlayer = SoundPlayer()
    val analytics = Analytics { notificationAckClient }
    val notificationQueue = NotificationQueue(this.context).also { listenToStores(it) }

    /** Remembered accounts as this app offers them to its sibling apps. */
    var sharedAccountStorage = AccountStorage(this.context, config.environment)
        private set
    private var persistentAccountStorage = PrefsAccountStorage(this.context, config.environment)

    /** Accounts that sibling apps share with this one, less those the player hid. */
    var sharedAccountList: List<IdAccount> = emptyList()
        get() {
            val hidden = globalState.value?.hiddenSharedAccounts ?: emptySet()
            return field.filter { it.supercellId !in hidden }
        }
        private set

    fun getPersistentAccountStorage(): PrefsAccountStorage = persistentAccountStorage

    /** Points the clients at [config] and [account]; the stores start over when the account changes. */
    fun updateConfiguration(config: IdConfiguration, account: IdAccount?) {
        if (config == this.config && account == this.account) {
            return
        }
        val accountChanged = account?.supercellId != this.account?.supercellId
        if (config.environment != this.config.environment) {
            sharedAccountStorage = AccountStorage(context, config.environment)
            persistentAccountStorage = PrefsAccountStorage(context, config.environment)
            sharedAccountList = emptyList()
        }
        if (config.language != this.config.language) {
            localAssets.translations.changeLanguage(config.language, null)
        }
        this.config = config
        this.account = account
        accountApi = AccountApi(serverUrl, null)
        socialApi = SocialApi(serverUrl, account, config)
        sessionApi = SessionApi(serverUrl, account?.scidToken)
        shopApi = ShopItemRequests(serverUrl, account?.scidToken)
        assetManifest.strict = config.productionScidEnabled
        updateSocket()
        if (accountChanged) {
            resetStores()
        }
    }

    /** Applies [config] and [account] and drops everything the stores hold. */
    fun reset(config: IdConfiguration = this.config, account: IdAccount? = this.account) {
        updateConfiguration(config, account)
        resetStores()
    }

    fun isLoggedIn(): Boolean = !account?.scidToken.isNullOrEmpty()

    /** The game account's nickname, the name to show while the profile has none. */
    fun nickname(): String? = config.gameAccountNickname.takeIf { it.isNotEmpty() }

    /** Asks the sibling apps for the accounts they remember in this environment. */
    fun migrateSharedAccounts() {
        val environment = config.environment
        SharedDataWhitelist.get(context).whitelist
            .thenAsync(SharedDataRequester(context, SharedAccountStorage.accountsKey(environment)))
            .success { results ->
                if (environment == config.environment) {
                    sharedAccountList = results
                        .flatMap { IdAccount.fromJsonArray(JSONArray(it)) }
                        .distinctBy { it.supercellId }
                }
            }
    }

    private fun resetStores() {
        profileRepository = ProfileRepository(context, account?.supercellId)
        friendsRepository = FriendsRepository()
        shop = SharedServicesShop()
        presenceStore = PresenceStore()
        badgeStore = BadgeStore()
        zenleLin = ZenleLinStore()
        notificationQueue.clear()
        listenToStores(notificationQueue)
    }

    /** The queue drops the cards of requests and donations whose status the new stores report changed. */
    private fun listenToStores(queue: NotificationQueue) {
        friendsRepository.addPublicProfileListener(queue)
        synchronized(shop.listenerCounts) { shop.listenerCounts[queue] = 1 }
    }

    private fun updateSocket() {
        val appToken = config.gameAccountToken.takeIf { it.isNotEmpty() }
        val accountToken = account?.scidToken
        if (socketClient.appToken != appToken || socketClient.accountToken != accountToken) {
            socketClient.appToken = appToken
            socketClient.accountToken = accountToken
            if (socketClient.enabled) {
                socketClient.disconnect()
                socketClient.connect()
            }
        }
    }

    companion object {
        /**
         * Base URL of the ID servers that the API clients, the websocket and the asset manifest
         * use. A host or a test points it elsewhere with the system property "sellerex.id.serverUrl"
         * or by setting it before the services are first used.
         */
        @JvmStatic
        var serverUrl: String = System.getProperty("sellerex.id.serverUrl") ?: "https://localhost"

        /** The websocket address: the system property "sellerex.id.webSocketUrl", else [serverUrl] with its scheme turned into ws or wss. */
        fun webSocketUrl(): String = System.getProperty("sellerex.id.webSocketUrl") ?: serverUrl.replaceFirst(Regex("^http"), "ws")
    }

    /** The host's in-game friends as the ID servers know them; loaded by [zenleLinNotificationCount]. */
    var zenleLin = ZenleLinStore()
        private set

    /** Online or offline, as the host last set it through SupercellId.setOnline. */
    val connectionState = object : ObservableState<ConnectionState>() {}

    /** In-game friends with a profile here who are not friends yet; 0 until the list has loaded. */
    fun zenleLinNotificationCount(): Int {
        if (zenleLin.value == null) {
            zenleLin.fetch()
        }
        return zenleLin.value?.completeFriends?.size ?: 0
    }

    /** Friend requests received and not answered yet. */
    fun friendNotificationCount(): Int = friendsRepository.value?.left?.received?.size ?: 0
}
