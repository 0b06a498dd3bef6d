/*
 * Central entry point through which a host app drives an identity and social SDK: it opens the SDK
 * window, keeps stored accounts, configuration, notifications, friends and shop claims, and
 * forwards results back to the Host. setupWithDelegate must run first, because it stores the
 * weakly held application context, the delegate and the optional external account storage, and
 * most public calls return early without that context. Network and presentation paths first call
 * updateSharedServices, which pushes the delegate's configuration and the current account into the
 * lazily created SessionManager, then post requests whose success and failure callbacks run on the
 * UI thread. The remote configuration is kept in memory and in SharedPreferences, with one shared
 * deferred for callers waiting on it. Pushed notification tokens are decoded, mapped to typed
 * notifications and filtered for duplicates before they are queued.
 */
package com.sellerex.id

import error.dialog.ErrorDialog
import connection.ConnectionState
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.UrlQuerySanitizer
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.assets.FailureCallback
import app.assets.RemoteResourcesInterceptor
import app.assets.TrueCallback
import chat.MessagesChatDialog
import app.assets.AssetManifestFetcher
import app.id.response.DataResponseRef2
import app.id.response.HandleResponseDataFunctionA
import app.id.response.HandleResponseDataRef2
import app.id.response.HandleResponseRef
import app.id.response.IdInfoFactory
import app.id.response.ItemObjectExtractor
import app.id.response.ShopItemCtorRef
import app.id.response.ShopRewardMapper
import app.id.response.TrueResponseMapper2
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.NormalizedError
import app.ui.AvatarPortraitLoader
import app.ui.BitmapPixelsConsumer
import app.ui.FontInterceptor
import app.ui.ImageLoader
import app.ui.PrefsAccountStorage
import app.ui.SessionManager
import app.ui.SettingsReader
import app.ui.UnknownUserFallback
import app.ui.ViewAttributeInterceptor
import app.ui.fail
import app.ui.failUi
import app.ui.ofDelay
import app.ui.success
import app.ui.successUi
import app.ui.task
import app.ui.then
import app.bind.DensityConstants
import invites.MuteInvitesDialog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import io.github.inflationx.viewpump.ViewPump
import kotlinx.coroutines.async
import accounts.IdApp
import accounts.IdAppAccount
import accounts.IdPendingFriend
import accounts.Notification2
import accounts.ShopItem
import accounts.ShopProduct
import org.json.JSONException
import org.json.JSONObject
import app.clientstate.FriendsStore
import app.clientstate.ProfileInfoToFriendsReset
import app.clientstate.ProfileRepository
import app.clientstate.StoreForwardBoolean
import app.clientstate.StoreForwardSeasonPass
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap

object SupercellId {

    /**
     * Built on the first getSharedServices call, using CreateUiParamsProvider as the initializer,
     * so every entry point shares one SessionManager for the life of the process.
     */
    private val sharedServicesLazy: Lazy<SessionManager> = lazy(CreateUiParamsProvider)
    /**
     * Weak keys let a listener be garbage collected without calling removeConfigurationListener.
     * Only the keys are iterated when notifying; each value is stored as 0.
     */
    private val configurationListeners: WeakHashMap<ConfigurationListener, Int> = WeakHashMap()
    /**
     * Computed once when the object is loaded, e.g. a debug build type gives "4680-A debug" and
     * any other build type gives "4680-A".
     */
    private val versionString: String = "4680-A" + if (BuildConfig.BUILD_TYPE == "debug") " debug" else ""

    /**
     * Holds the application context rather than an activity, so the object never keeps an Activity
     * alive. It is null before setupWithDelegate, and while it is null or cleared most public
     * calls return early.
     */
    internal var weakContext: WeakReference<Context>? = null
        private set
    internal var delegate: SupercellIdDelegate? = null
        private set
    internal var externalAccountStorage: SupercellIdAccountStorage? = null
        private set
    /**
     * Created by getRemoteConfigurationPromise when no configuration JSON is loaded yet, then
     * completed and cleared by setRemoteConfiguration, so every caller waiting in between shares
     * one deferred.
     */
    private var pendingConfigPromise: CompletableDeferred<SettingsReader>? = null
    /**
     * Filled from SharedPreferences on the first getRemoteConfiguration call, replaced by
     * setRemoteConfiguration and reset to null by clearRemoteConfiguration.
     */
    private var remoteConfiguration: SettingsReader? = null
    /**
     * Holds the single binding result the Host is expected to report. bindAccount replaces it, and
     * accountBound, accountAlreadyBound and accountBindingFailed resolve it and then clear it, so
     * a later report with nothing pending does nothing.
     */
    private var pendingAccountBinding: CompletableDeferred<String>? = null

    /**
     * Records the last value passed to setOnline, even when that call returns early because setup
     * has not run.
     */
    internal var m_online: Boolean = false
        private set

    /** Number of window clients currently started */
    private var windowClientCount: Int = 0

    /**
     * Pending delay scheduled by requestBackgroundTimeout. It is cancelled when a new timeout is
     * requested or when background mode is disabled.
     */
    private var backgroundTimeoutJob: Job? = null
    private var _isRunInBackgroundEnabled: Boolean = false

    // - SDK Host API -

    /** Setup the interface the Host uses to communicate with the Supercell ID SDK. */
    fun setupWithDelegate(context: Context,
                          delegate: SupercellIdDelegate,
                          externalAccountStorage: SupercellIdAccountStorage? = null) {

        delegate.toString()
        externalAccountStorage.toString()

        // The application context outlives any activity passed in, so holding it weakly lasts as
        // long as the process.
        weakContext = WeakReference(context.applicationContext)
        this.delegate = delegate
        this.externalAccountStorage = externalAccountStorage

        // Installs the interceptors from buildGlobalSettings for every later view inflation, so it
        // has to run before any SDK view is inflated.
        ViewPump.init(buildGlobalSettings())

        val resources = context.applicationContext.resources
        // Stores pixels per dp: applyDimension with COMPLEX_UNIT_DIP and 1.0 returns the display
        // density, e.g. 3.0 on a screen with three pixels per dp.
        DensityConstants.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, resources.displayMetrics)
    }

    /**
     * Set the current online state of the Host. Going online refreshes the shared services and,
     * when the web socket is used, connects or disconnects it accordingly.
     */
    fun setOnline(online: Boolean) {
        // Stored before the context check, so an early call still records the state.
        m_online = online
        if (weakContext?.get() == null) {
            return
        }
        // The connection state is updated before any refresh, so services read the new state while
        // they refresh.
        getSharedServices().connectionState.update(if (online) ConnectionState.ONLINE else ConnectionState.OFFLINE)
        if (m_online) {
            // Only going online pulls the delegate's latest configuration and account into the
            // shared services.
            updateSharedServices()
        }
        // With web socket use configured, the socket is enabled only when online and the
        // configuration also allows it, e.g. online with webSocketEnabled false leaves the socket
        // disabled.
        if (getSharedServices().config.useWebSocket) {
            getSharedServices().socketClient.setEnabled(m_online && getSharedServices().config.webSocketEnabled)
        } else {
            // Otherwise the socket decision waits until a remote configuration is available, and
            // WebSocketUpdateAction then runs on the UI thread.
            getRemoteConfigurationPromise().successUi(WebSocketUpdateAction)
        }
    }

    /**
     * Schedules a timeout after which the SDK goes offline, replacing any pending one.
     * @return whether a timeout was scheduled.
     */
    fun requestBackgroundTimeout(): Boolean {
        // With background mode off, nothing is scheduled and false is returned.
        val enabled = isRunInBackgroundEnabled()
        if (enabled) {
            // Fallback of 300000 ms, used when the remote configuration has no value for this key.
            val timeout = 5 * 60 * 1000L // 5 minutes in ms
            // Cancelling first keeps at most one background timeout pending.
            backgroundTimeoutJob?.cancel(null)
            // The configured value takes precedence over the five minute fallback.
            val job = ofDelay(getRemoteConfiguration().getLongForSpecifiedSuffix(32) ?: timeout)
            // When the delay completes, BackgroundTimeoutAction runs on the UI thread.
            job.successUi(BackgroundTimeoutAction)
            backgroundTimeoutJob = job
        }
        return enabled
    }

    /** Disabling the background mode cancels a pending background timeout. */
    internal fun setRunInBackgroundEnabled(enabled: Boolean) {
        _isRunInBackgroundEnabled = enabled
        // Enabling schedules nothing by itself; only requestBackgroundTimeout starts a timeout.
        if (!enabled) {
            backgroundTimeoutJob?.cancel(null)
            backgroundTimeoutJob = null
        }
    }

    internal fun isRunInBackgroundEnabled() = _isRunInBackgroundEnabled

    fun setNotificationsAllowed(activity: Activity, allowed: Boolean) {
        // Before setup the call is ignored, so the queue keeps its current state.
        weakContext?.get() ?: return
        val syncListener = getSharedServices().notificationQueue
        // Acts only on a change, so repeating the same value neither shows the next notification
        // again nor clears the queue.
        if (syncListener.active != allowed) {
            syncListener.active = allowed
            if (allowed) {
                // Turning notifications on shows the next queued one right away on the given
                // activity, and turning them off drops everything queued.
                syncListener.showNext(activity)
            } else {
                syncListener.clear()
            }
        }
    }

    /**
     * Returns false before setup instead of creating the shared services.
     */
    fun getNotificationsAllowed(): Boolean =
        weakContext?.get() != null && getSharedServices().notificationQueue.active

    internal fun setProfile(unlockedTribeSlots: String?, profileData: String?, maxPinSlots: Int) {
        delegate?.setProfile(unlockedTribeSlots, profileData, maxPinSlots)
    }

    /** Closes the error popup, the notifications and the SDK window. */
    fun closeAllWindows() {
        // currentDialog holds the open error dialog weakly, so an already collected dialog is
        // skipped.
        ErrorDialog.currentDialog?.get()?.dismiss()
        closeNotifications()
        // dismiss does nothing when the SDK window is not open.
        dismiss()
    }

    fun closeNotifications() {
        getSharedServices().notificationQueue.clear()
    }

    /** Reloads the assets into memory when the first window client starts. */
    internal fun onWindowClientStart() {
        // Reference count across window clients: only the zero to one transition reloads assets,
        // e.g. two starts reload once and leave the count at 2.
        if (windowClientCount == 0)
            reloadAssetsToMemoryCache()
        ++windowClientCount
    }

    /** Clears the memory cache and the temporary assets when the last window client stops. */
    internal fun onWindowClientStop() {
        // Only the one to zero transition clears, e.g. with a count of 2 the first stop leaves 1
        // and clears nothing.
        --windowClientCount
        if (windowClientCount == 0) {
            clearAssetsFromMemoryCache()
            clearTemporaryAssetsFromDisk()
        }
    }

    internal fun prepareForDismiss() {
        // Before setup the Host is not told about the dismissal.
        if (isInitialized()) {
            delegate?.windowDidDismiss()
        }
    }

    /** Region of the player's configuration, else of the SIM card, else of the default locale. */
    internal fun getCurrentRegion(): String {
        // Lowest priority source: the default locale's country, which the SIM and the player
        // region below can override.
        val defaultLoc = Locale.getDefault()
        var result: String? = defaultLoc.country
        val context = weakContext?.get()
        val packageManager = weakContext?.get()?.packageManager

        // The SIM country is read only when READ_PHONE_STATE is granted and the device has
        // telephony, which avoids a permission failure from TelephonyManager.
        if (context != null &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
            packageManager != null &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            val tManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // An empty SIM country keeps the locale value.
            tManager.simCountryIso?.takeIf{it.isNotEmpty()}?.let{
                result = it
            }
        }

        // A non-empty player region from the configuration overrides both other sources.
        getSharedServices().config.playerRegion?.takeIf{it.isNotEmpty()}?.let {
            result = it
        }

        // Upper-cases the chosen code, e.g. a SIM country "fr" with no player region gives "FR".
        return (result ?: "DEFAULT").uppercase(Locale.getDefault())
    }

    internal fun dismissWithoutAnimation(activity: Activity) {
        // Notifies the Host first, then finishes the activity directly without the panel animation
        // that dismiss uses.
        prepareForDismiss()
        activity.finish()
    }

    /** Dismisses the SDK window with its exit animation. */
    fun dismiss() {
        // Without an open SDK window there is nothing to dismiss, and the Host is not notified.
        val activity = MainActivity.getInstance() ?: return
        prepareForDismiss()
        // An activity that is already finishing still notifies the Host, but its keyboard and
        // animation are left alone.
        if (!activity.isFinishing) {
            com.android.billingclient.api.ScreenHelpers.hideKeyboard(activity)
            activity.panelAnimatorSet.start()
        }
    }

    // - Presentation -

    fun present(activity: Activity, screen: String?, url: String?) {
        // A non-empty screen takes precedence over the url.
        if (!screen.isNullOrEmpty()) {
            // An unrecognised screen name maps to null, which presents the default view.
            val info = when (screen) {
                "login" -> PresentationInfo.Login
                "add-friends" -> PresentationInfo.AddFriends
                "friend-requests" -> PresentationInfo.FriendRequests
                "profile-selector" -> PresentationInfo.ProfileSelector
                else -> null
            }
            present(activity, info)
        } else if (!url.isNullOrEmpty()) {
            // The url is read only for its "p" query parameter, e.g. a query of ?p=abc presents a
            // public profile with "abc" as the first argument and the whole url as the last one.
            val sanitizer = UrlQuerySanitizer()
            // No parameters are registered with the sanitizer, so without this getValue("p") would
            // return null.
            sanitizer.setAllowUnregisteredParamaters(true)
            sanitizer.parseUrl(url)
            val value = sanitizer.getValue("p")
            if (value != null) {
                present(activity, PresentationInfo.PublicProfile(value, null, null, ProfileImage.Empty, url))
            } else {
                // A url without "p" falls back to the default view.
                present(activity, null)
            }
        } else {
            present(activity, null)
        }
    }

    internal fun present(activity: Activity, info: PresentationInfo?) {
        // Starts the asset manifest refresh before the window opens.
        preload()
        val intent = Intent(activity, MainActivity::class.java)
        // The new activity receives the caller's requested orientation under ORIENTATION and the
        // presentation info under INFO.
        intent.putExtra("ORIENTATION", activity.requestedOrientation)
        intent.putExtra("INFO", info)
        activity.startActivity(intent)
    }

    fun presentPublicProfile(activity: Activity, scid: String, appAccount: String) {
        // Before setup nothing is presented, because the app account needs the configured app.
        weakContext?.get() ?: return
        // A scid takes precedence over an app account, and an app account is tagged with the
        // configured app. If both are empty the profile is presented with a null account.
        val account = when {
            scid.isNotEmpty() -> IdSocialAccount.Scid(scid)
            appAccount.isNotEmpty() -> IdSocialAccount.AppAccount(
                IdAppAccount(
                    appAccount,
                    getSharedServices().config.app
                )
            )
            else -> null
        }
        present(activity, PresentationInfo.PublicProfile(null, account, null, ProfileImage.Empty, null))
    }

    /** Presents the SDK only if it is not shown already. */
    fun represent(activity: Activity, screen: String?, url: String?) {
        // A live MainActivity instance means the window is already showing, so the call is
        // ignored.
        if (MainActivity.getInstance() == null) {
            present(activity, screen, url)
        }
    }

    fun presentChat(activity: Activity, feedId: String) {
        present(activity, PresentationInfo.Chat(feedId))
    }

    fun presentInviteToPlay(activity: Activity, type: String, payload: String) {
        present(activity, PresentationInfo.InviteToPlay(type, payload))
    }

    fun embedChat(activity: Activity, feedId: String, x: Int, y: Int, width: Int, height: Int) {
        preload()
        // The dialog is placed in the given rectangle and closes on back or on a touch outside it.
        val dialog = MessagesChatDialog(activity, feedId, x, y, width, height)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    fun showErrorPopup(activity: Activity, error: String) {
        preload()
        // matchEntire requires the whole string to match, and group 1 becomes the error_code
        // argument of the server texts.
        val serverCode = NormalizedError.SERVER_CODE_PATTERN.matchEntire(error)
        val normalizedError = if (serverCode != null) {
            NormalizedError("api_error_server_heading", "api_error_server_description", "api_error_server_btn",
                "error_code" to serverCode.groupValues[1], error)
        } else {
            // Unknown errors fall back to the generic texts
            val key = if (getSharedServices().localAssets.getString("api_error_${error}_heading") == null) "generic" else error
            NormalizedError("api_error_${key}_heading", "api_error_${key}_description", "api_error_${key}_btn", null, error)
        }
        ErrorDialog(activity, normalizedError).show()
    }

    fun showMuteInvites(activity: Activity) {
        preload()
        MuteInvitesDialog(activity).show()
    }

    internal fun enterProfileState(mainActivity: MainActivity) {
        // Refreshes configuration and account before the profile loads, so it reflects the current
        // login.
        updateSharedServices()
        // Clearing the requested presentation makes the back stack below start from the initial
        // entries only.
        mainActivity.presentationInfo = null
        val initialBackStack = mainActivity.getInitialEntries()
        mainActivity.setBackStack(*initialBackStack)
        mainActivity.loadProfile(true)
    }

    /**
     * Without a delegate the link counts as not consumed.
     */
    internal fun consumeLink(url: String): Boolean = delegate?.consumeLink(url) ?: false

    // - Purchases and claims -

    internal fun setShopItems(inventory: List<IdShopProduct>, donations: List<IdShopDonation>, claims: List<IdShopClaimInProgress>) {
        // The delegate API takes arrays, so each list is converted in order.
        delegate?.setShopItems(inventory.toTypedArray(), donations.toTypedArray(), claims.toTypedArray())
    }

    internal fun purchasesReceivedNotification(shopProducts: Array<IdShopProduct>) {
        delegate?.purchasesReceivedNotification(shopProducts)
    }

    /**
     * False without a delegate.
     */
    internal fun isPersonalisedOffersEnabled() = delegate?.isPersonalisedOffersEnabled() ?: false

    fun clearTutorialComplete() {
        // Writes through the persistent storage even when an external account storage is set,
        // whereas isTutorialComplete and setTutorialComplete use getAccountStorage.
        getSharedServices().getPersistentAccountStorage().writeValue("tutorialComplete", null)
    }

    internal fun isTutorialComplete() =
        getAccountStorage().isTutorialComplete()

    internal fun setTutorialComplete() {
        getAccountStorage().setTutorialComplete()
    }

    // - Accounts -

    internal fun clearPendingLogin() {
        getAccountStorage().clearPendingLogin()
    }

    internal fun clearPendingRegistration() {
        getAccountStorage().clearPendingRegistration()
    }

    /** Returns the pending login set with [setPendingLoginWithEmail] or [setPendingLoginWithPhone]. */
    internal fun getPendingLogin(): IdLoginDetails? =
        getAccountStorage().getPendingLogin()?.let {
            // Empty strings stored by the Host become null, e.g. email "" with a phone set returns
            // a null email and the phone unchanged.
            it.copy(
                email = normalizeInput(it.email),
                phone = normalizeInput(it.phone)
            )
        }

    /** Returns the pending registration set with [setPendingRegistrationWithEmail] or [setPendingRegistrationWithPhone]. */
    internal fun getPendingRegistration(): IdPendingRegistration? =
        getAccountStorage().getPendingRegistration()?.let {
            // Same empty to null conversion as getPendingLogin.
            it.copy(
                email = normalizeInput(it.email),
                phone = normalizeInput(it.phone)
            )
        }

    internal fun setPendingLoginWithEmail(email: String, supportsOTP: Boolean) {
        getAccountStorage().setPendingLoginWithEmail(email, supportsOTP)
    }

    internal fun setPendingLoginWithPhone(phone: String, supportsOTP: Boolean) {
        getAccountStorage().setPendingLoginWithPhone(phone, supportsOTP)
    }

    internal fun setPendingRegistrationWithEmail(email: String, isPasswordless: Boolean) {
        getAccountStorage().setPendingRegistrationWithEmail(email, isPasswordless)
    }

    internal fun setPendingRegistrationWithPhone(phone: String) {
        getAccountStorage().setPendingRegistrationWithPhone(phone)
    }

    /** Returns the stored accounts with empty strings turned into nulls. */
    fun getAccounts(): Array<IdAccount> = getAccountStorage().getAccounts().map { it.copyWithEmptyStringsAsNulls() }.toTypedArray()

    /** Returns the active account, or null when an external account storage is used. */
    fun getCurrentAccount(): IdAccount? = if (getUseInternalAccountStorage()) getSharedServices().getPersistentAccountStorage().getCurrentAccount() else null

    /**
     * Asks the SDK to forget account details. The shared account storage keeps only the other
     * remembered accounts.
     * @param name accounts whose e-mail equals it are dropped from the shared account storage too
     */
    internal fun forgetAccount(supercellId: String, name: String? = null) {
        // Rebuilds the shared list from getAccounts, keeping remembered accounts whose id differs
        // and whose e-mail is null or not equal to name. With name null, no account is dropped by
        // e-mail.
        val sharedAccountStorage = getSharedServices().sharedAccountStorage
        sharedAccountStorage.saveAccounts(
            getAccounts().filter {
                it.rememberMe &&
                    it.supercellId != supercellId &&
                    (it.email == null || it.email != name)
            }
        )
        // The selected account storage then forgets the account itself.
        getAccountStorage().forgetAccount(supercellId, name)
    }

    fun getZenleLin(): Array<IdIngameFriend> {
        // Without the delegate's permission no list is requested from the Host.
        if (!isZenleLinEnabled()) {
            return emptyArray()
        }

        // Remote configuration flag that decides whether entries without a supercellId are kept.
        val includeWithoutScid = getRemoteConfiguration().getBoolean(26)
        // Empty strings become null first, so an entry with supercellId "" is dropped unless the
        // flag is set. A null delegate or a null list gives an empty array.
        return delegate?.getZenleLin()?.mapNotNull { it.copyWithEmptyStringsAsNulls().takeIf { v -> includeWithoutScid || v.supercellId != null } }?.toTypedArray() ?: arrayOf()
    }

    internal fun inviteToPlayFailed(accounts: Collection<IdSocialAccount>) {
        // Splits the accounts into scids and app account ids; app accounts of other apps are left
        // out of the second array.
        delegate?.inviteToPlayFailed(
            accounts.mapNotNull { it.scid }.toTypedArray(),
            accounts.mapNotNull { it.appAccount }.filter { it.app == getSharedServices().config.app }.map { it.account }.toTypedArray()
        )
    }

    internal fun invitedToPlay(accounts: Collection<IdSocialAccount>) {
        // Same split and app filter as inviteToPlayFailed.
        delegate?.invitedToPlay(
            accounts.mapNotNull { it.scid }.toTypedArray(),
            accounts.mapNotNull { it.appAccount }.filter { it.app == getSharedServices().config.app }.map { it.account }.toTypedArray()
        )
    }

    internal fun inviteToPlayRejected(account: IdSocialAccount) {
        val scid = account.scid
        // An app account counts only when it belongs to the configured app.
        val appAccount = account.appAccount?.takeIf{ it.app == getSharedServices().config.app}
        // The Host is not called when there is neither a scid nor a matching app account.
        if (scid != null || appAccount != null) {
            delegate?.inviteToPlayRejected(scid, appAccount?.account)
        }
    }

    /** Stores the account of the given token as the active one and passes it on to the Host. */
    internal fun loadAccount(email: String?, phone: String?, scidToken: String, rememberMe: Boolean) {
        // With internal storage the persistent accounts are updated here; with external storage
        // the Host alone stores the account.
        if (getUseInternalAccountStorage()) {
            val storage = getSharedServices().getPersistentAccountStorage()
            // Storage needs a non-empty token, at least one of email or phone, and a non-empty
            // scid extracted from the token, otherwise only the Host is told.
            if (scidToken.isNotEmpty() && (!email.isNullOrEmpty() || !phone.isNullOrEmpty())) {
                val id = PrefsAccountStorage.extractScid(scidToken)
                if (!id.isNullOrEmpty()) {
                    val accountInfo = storage.accounts[id]
                    if (accountInfo == null) {
                        // A new account is remembered only while the stored count is below the
                        // maximum, e.g. with a maximum of 5 and 5 stored it is kept with
                        // rememberMe false.
                        val remember = rememberMe && storage.accounts.size < storage.getMaxStoredAccounts()
                        val account = IdAccount(id, email, phone, null, scidToken, null, remember)
                        storage.currentAccount = account
                        storage.updateAccount(remember, account)
                    } else {
                        // An existing entry keeps its stored email or phone when the new value is
                        // null, takes the new token and clears any earlier error.
                        val account = accountInfo.copy(
                            supercellId = id,
                            email = if (email != null) email else accountInfo.email,
                            phone = if (phone != null) phone else accountInfo.phone,
                            scidToken = scidToken,
                            error = null,
                            rememberMe = rememberMe
                        )
                        storage.currentAccount = account
                        storage.updateAccount(rememberMe, account)
                    }
                    // Persisted once after either branch.
                    storage.saveAccounts()
                }
            }
            // The Host is told even when the storage step was skipped.
            delegate?.loadAccount(email, phone, scidToken, rememberMe)
            // Only the internal storage path closes the SDK windows after login.
            closeAllWindows()
        } else {
            delegate?.loadAccount(email, phone, scidToken, rememberMe)
        }
    }

    fun loginFailed(error: String) {
        if (getUseInternalAccountStorage()) {
            val accountStorage = getSharedServices().getPersistentAccountStorage()
            // Only the current account is affected, and nothing changes when there is none.
            val account = accountStorage.currentAccount
            if (account != null) {
                // The current account is cleared for every error.
                accountStorage.currentAccount = null
                if (error == "login_error_invalid_token") {
                    // An invalid token keeps the account listed, with an empty token and the error
                    // recorded, but only if it is still stored.
                    if (accountStorage.accounts.containsKey(account.supercellId)) {
                        accountStorage.accounts = accountStorage.accounts + (account.supercellId to account.copy(scidToken = "", error = error))
                    }
                } else if (error == "login_error_account_not_bound") {
                    // An unbound account is removed. Any other error only clears the current
                    // account.
                    accountStorage.accounts = accountStorage.accounts - account.supercellId
                }
                // Persisted after every branch that had a current account.
                accountStorage.saveAccounts()
            }
        }
    }

    fun logout() {
        if (getUseInternalAccountStorage()) {
            val accountStorage = getSharedServices().getPersistentAccountStorage()
            val account = accountStorage.currentAccount
            // Remembered accounts stay listed after logout; others are removed.
            if (account != null && !account.rememberMe) {
                accountStorage.accounts = accountStorage.accounts - account.supercellId
            }
            accountStorage.currentAccount = null
            accountStorage.saveAccounts()
            closeAllWindows()
        }
        // The Host is told in both storage modes, but only internal storage closes the windows.
        delegate?.logOut()
    }

    fun clearRemoteConfiguration() {
        val context = weakContext?.get() ?: return
        // The next getRemoteConfiguration reads preferences again; after the removal below it
        // finds nothing and yields an empty SettingsReader.
        remoteConfiguration = null
        with(context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()) {
            remove("storedConfiguration")
            apply()
        }
    }

    fun clearCaches() {
        val context = weakContext?.get() ?: return
        val services = getSharedServices()
        // Resets the services while passing their current configuration and account back in.
        services.reset(services.config, services.account)
        ProfileRepository.storage.clearStorage(context)
        // Both bitmap caches are cleared, not only one of them.
        ImageLoader.bitmapCache.clear()
        ImageLoader.decodedBitmapCache.clear()
    }

    fun requestConnectedGames() {
        weakContext?.get() ?: return
        updateSharedServices()
        // Uses the account token set by the updateSharedServices call above.
        val token = getSharedServices().account?.scidToken
        if (token.isNullOrEmpty()) {
            // Without a token the Host gets the failure callback at once and no request is sent.
            delegate?.connectedGamesFailed()
            return
        }
        val infoClient = getSharedServices().sessionApi
        // The info.get response is unwrapped and then mapped by IdInfoFactory. Both callbacks
        // below receive the token the request was made with.
        val request = infoClient.post("info.get")
            .then(HandleResponseDataFunctionA(infoClient))
            .then(IdInfoFactory)
        request.successUi(ConnectedGamesSuccess(token))
        request.failUi(ConnectedGamesFailure(token))
    }

    fun getVersionString() = versionString

    fun requestImageDataForAvatarString(base: String?) {
        val callback = AvatarImageCallback(base)
        // Values starting with "http", which includes https, load as a bitmap, and a failed load
        // falls back to UnknownUserFallback.
        if (base != null && base.startsWith("http")) {
            val request = ImageLoader.loadBitmap(base)
            request.successUi(BitmapPixelsConsumer(callback))
            request.fail(UnknownUserFallback(callback))
        } else {
            // Other values, including null, wait for the remote configuration before
            // AvatarPortraitLoader runs.
            getRemoteConfigurationPromise().then(AvatarPortraitLoader(base, callback))
        }
    }

    fun requestProfileInfo() {
        weakContext?.get() ?: return
        updateSharedServices()
        // Uses the social API's auth token, not the account's scid token that the shop and
        // connected games paths use.
        val token = getSharedServices().socialApi.authToken
        if (token.isNullOrEmpty()) {
            delegate?.profileInfoFailed()
            return
        }
        val friends = getSharedServices().friendsRepository
        // A new listener replaces any earlier one on the repository for this request.
        val listener = FriendsStore(FriendsChangedCallback(token))
        friends.listener = listener

        val profile = getSharedServices().socialApi
        // The game account token is sent only when it differs from the auth token; without one, or
        // when the two are equal, no parameters are sent.
        val scidParams:Map<String, String>? = profile.gameAccountToken?.let { gameAccountToken ->
            if (profile.authToken == gameAccountToken) null
            else mapOf("applicationAccountToken" to gameAccountToken)
        }
        val request = profile
            .post("v3/session.init", scidParams)
            .then(DataResponseRef2(profile))
            .then(ShopRewardMapper)
        // The non-UI success handler resets the friends through the listener, while the UI
        // handlers report to the Host.
        request.success(ProfileInfoToFriendsReset(listener))
        request.successUi(FriendsCallback(token))
        request.failUi(ProfileInfoFailure(token))
    }

    internal fun resetPresences(presences: List<IdPresence>) {
        delegate?.resetPresences(presences.toTypedArray())
    }

    internal fun updatePresences(presences: List<IdPresence>) {
        delegate?.updatePresences(presences.toTypedArray())
    }

    // - SDK Calls API -

    /** Remove cached assets from disk */
    fun clearAssetsFromDisk() {
        task(ClearCacheAction)
    }

    /** Unload all loaded assets */
    fun clearAssetsFromMemoryCache() {
        task(ResetStateAction)
    }

    /** Unload only the loaded image assets */
    fun clearImageAssetsFromMemoryCache() {
        task(ClearStateAction)
    }

    /** Reload assets to memory from the disk cache */
    fun reloadAssetsToMemoryCache() {
        task(ClearSfxCacheAction)
    }

    /** Remove temporary assets from disk */
    fun clearTemporaryAssetsFromDisk() {
        task(ClearFilesAction)
    }

    internal fun setNotificationBadge(visible: Boolean, count: Int) {
        delegate?.setNotificationBadge(visible, count)
    }

    /** Downloads the asset manifest, at most once every five minutes. */
    fun preload() {
        // Before setup nothing is downloaded and the callback is not called.
        weakContext?.get() ?: return
        updateSharedServices()
        // Refreshes the configuration first, so the manifest url matches the current settings.
        val assetManifest = getSharedServices().assetManifest
        val callback: (Boolean) -> Unit = SyncFilesAction
        val now = Calendar.getInstance().time
        val lastCheck = assetManifest.issuedAt
        // 300000 ms is five minutes, e.g. a check at 10:00 followed by a call at 10:03 calls back
        // with false and downloads nothing.
        if (lastCheck != null && now.before(Date(lastCheck.time + 300000))) {
            callback(false)
            return
        }
        // Stamped before the download starts, so further calls in the next five minutes skip even
        // while this download is running.
        assetManifest.issuedAt = now
        // trimEnd avoids a double slash, e.g. a base ending in "/assets/" becomes
        // "/assets/AssetManifest.jwt".
        val url = assetManifest.url.trimEnd('/') + "/AssetManifest.jwt"
        // Runs on the IO dispatcher in GlobalScope, so it is not tied to any activity's lifetime.
        val download = GlobalScope.async(Dispatchers.IO) { AssetManifestFetcher(assetManifest, url)(this) }
        download.success(TrueCallback(callback))
        download.fail(FailureCallback(assetManifest, callback))
    }

    /** Sends a friend request to the account given by `scid`, else by `appAccount`. */
    fun createFriendRequest(scid: String?, appAccount: String?) {
        if (weakContext?.get() == null) {
            return
        }
        updateSharedServices()
        // A scid takes precedence; with neither value the method returns without a request.
        val friend = when {
            !scid.isNullOrEmpty() -> IdSocialAccount.Scid(scid)
            !appAccount.isNullOrEmpty() -> IdSocialAccount.AppAccount(
                IdAppAccount(
                    appAccount,
                    getSharedServices().config.app
                )
            )
            else -> return
        }
        getSharedServices().friendsRepository.sendFriendRequest(friend, null)
    }

    // - Shop -

    fun claimShopItem(productId: String) {
        weakContext?.get() ?: return
        updateSharedServices()
        // Uses the account token set by the updateSharedServices call above.
        val token = getSharedServices().account?.scidToken
        if (token.isNullOrEmpty()) {
            // Without a token the Host gets a null item with "not_logged_in" and no request is
            // sent.
            delegate?.claimShopItemResult(productId, null, "not_logged_in")
            return
        }
        val shop = getSharedServices().shop
        val shopClient = getSharedServices().shopApi
        // The claim response is unwrapped, its item object extracted and turned into a shop item.
        val request = shopClient.post("v2/items.claim", mapOf("productId" to productId))
            .then(HandleResponseDataRef2(shopClient))
            .then(ItemObjectExtractor)
            .then(ShopItemCtorRef)
        // The background success handler updates the local shop before the UI callbacks report to
        // the Host.
        request.success(StoreForwardSeasonPass(shop))
        request.successUi(ClaimShopItemSuccess(token, productId))
        request.failUi(ClaimShopItemFailure(token, productId))
    }

    fun completeClaimShopItem(claimToken: String) {
        weakContext?.get() ?: return
        updateSharedServices()
        val token = getSharedServices().account?.scidToken
        if (token.isNullOrEmpty()) {
            // Without a token the Host gets "not_logged_in" and no request is sent.
            delegate?.completeClaimShopItemResult(claimToken, "not_logged_in")
            return
        }
        val shop = getSharedServices().shop
        val shopClient = getSharedServices().shopApi
        // The response is mapped to a Boolean by TrueResponseMapper2.
        val request = shopClient.post("v2/items.claimComplete", mapOf("claimToken" to claimToken))
            .then(HandleResponseRef(shopClient))
            .then(TrueResponseMapper2)
        // The local shop receives the result together with the claim token.
        request.success(StoreForwardBoolean(shop, claimToken))
        request.successUi(CompleteClaimSuccess(token, claimToken))
        request.failUi(CompleteClaimFailure(token, claimToken))
    }

    // - Static Setup   -

    /** Context and delegate must be set up before any other method is invoked. */
    internal fun isInitialized() = weakContext != null && delegate != null

    internal fun setRemoteConfiguration(value: SettingsReader) {
        // Completes any waiting promise and then clears it, so later callers get an already
        // resolved one from getRemoteConfigurationPromise.
        remoteConfiguration = value
        pendingConfigPromise?.complete(value)
        pendingConfigPromise = null
        // Locked like add and remove, and each listener receives the flag read with getBoolean(1).
        synchronized(configurationListeners) {
            configurationListeners.forEach { item -> item.key.onFeatureChanged(value.getBoolean(1)) }
        }

        // Cache durations for the shop and the friends repository come from the new configuration.
        getSharedServices().shop.cacheDurationMs = value.getLong(4)
        getSharedServices().friendsRepository.cacheDurationMillis = value.getLong(2)

        // Persisted under storedConfiguration so getRemoteConfiguration can restore it on a later
        // launch; skipped when the context is gone.
        weakContext?.get()?.let {
            with(it.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()) {
                putString("storedConfiguration", remoteConfiguration?.toString())
                apply()
            }
        }
    }

    /** Resolves at once when a configuration is loaded, else when one is set. */
    internal fun getRemoteConfigurationPromise(): Deferred<SettingsReader> {
        val configuration = getRemoteConfiguration()
        // A non-null json means a real configuration; an empty SettingsReader means callers have
        // to wait.
        if (configuration.json != null) {
            return CompletableDeferred(configuration)
        }
        // An existing pending promise is reused, so all callers share one deferred.
        return pendingConfigPromise ?: CompletableDeferred<SettingsReader>().also { pendingConfigPromise = it }
    }

    /** Returns the current configuration, loading the stored one first if needed. */
    internal fun getRemoteConfiguration(): SettingsReader {
        // Reads preferences only while nothing is cached. Before setup an empty reader gets
        // cached, and it stays until setRemoteConfiguration or clearRemoteConfiguration.
        if (remoteConfiguration == null) {
            remoteConfiguration = weakContext?.get()?.let {
                val prefs = it.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                val jsonConfig = prefs.getString("storedConfiguration", null)
                // Stored text that is not valid JSON yields an empty reader, so promise callers
                // keep waiting for setRemoteConfiguration.
                val json = jsonConfig?.let { stored ->
                    try { JSONObject(stored) } catch (e: JSONException) { null }
                }
                SettingsReader(json)
            } ?: SettingsReader(null)
        }

        return remoteConfiguration ?: SettingsReader(null)
    }

    internal fun addConfigurationListener(listener: ConfigurationListener) {
        synchronized (configurationListeners) {
            // Adding the same listener again only overwrites its entry.
            configurationListeners[listener] = 0
            // A new listener hears the current flag at once, while the lock is still held.
            listener.onFeatureChanged(getRemoteConfiguration().getBoolean(1))
        }
    }

    internal fun removeConfigurationListener(listener: ConfigurationListener): Int? {
        synchronized(configurationListeners) {
            // Returns 0 when the listener was registered and null otherwise.
            return configurationListeners.remove(listener)
        }
    }

    internal fun isSelfHelpPortalAvailable() =
        delegate?.isSelfHelpPortalAvailable() ?: false

    internal fun openSelfHelpPortal() {
        delegate?.openSelfHelpPortal()
    }

    fun isZenleLinEnabled() = delegate?.isZenleLinEnabled() ?: false

    // - Notifications -

    fun handleNotification(activity: Activity, notificationToken: String) {
        // Before setup the notification is ignored.
        weakContext?.get() ?: return
        updateSharedServices()

        // When notifications arrive over the web socket, pushed tokens are ignored entirely.
        if (getSharedServices().config.webSocketNotificationsEnabled) {
            return
        }

        val syncListener = getSharedServices().notificationQueue

        // JWT times are in seconds
        fun dateFromSeconds(value: Any?): Date? = when (value) {
            is Int -> Date(value.toLong() * 1000)
            is Long -> Date(value * 1000)
            else -> null
        }

        // The JWT body is the second dot-separated segment
        val decoded = try {
            // Splits the token on dots and takes the second segment, e.g. "a.b.c" gives "b"; a
            // token without a dot gives null.
            val segments = notificationToken.split('.')
            val encodedBody = segments.getOrNull(1)
            encodedBody?.let {
                // Decodes with the URL-safe Base64 alphabet. Malformed Base64 or JSON lands in the
                // catch and gives null.
                val decodedBytes = Base64.decode(it, Base64.URL_SAFE)
                JSONObject(String(decodedBytes, Charsets.UTF_8))
            }
        } catch(e: Exception) { null }
        // Any missing required field returns null from this block, so the notification is dropped
        // without an error.
        var notification: Notification2? = decoded?.let { jwt ->
            val payload = jwt.optJSONObject("payload") ?: return@let null
            // The type is upper-cased with Locale.US, so "invite_to_play" matches too.
            val type = payload.opt("type") as? String ?: return@let null
            val t1 = type.uppercase(Locale.US)
            val data = payload.optJSONObject("data") ?: return@let null
            val jwtId = jwt.opt("pid") as? String
            val profileId = jwt.opt("pt") as? String
            // At least one of pid and pt is required.
            if (jwtId == null && profileId == null) return@let null
            // Defaults when a time is missing: iat and notBefore become now, and exp becomes now
            // plus 86400000 ms, one day.
            val header = Notification2.Header(
                pid = jwtId,
                pt = profileId,
                issuedAt = dateFromSeconds(jwt.opt("iat")) ?: Date(),
                expiration = dateFromSeconds(jwt.opt("exp")) ?: Date().apply { time += 86400000 },
                notBefore = dateFromSeconds(payload.opt("notBefore")) ?: Date()
            )
            when (t1) {
                "INVITE_TO_PLAY" -> {
                    val application = data.opt("inviterApplication") as? String ?: return@let null
                    // Splits at the first hyphen only, e.g. "abc-def-ghi" gives IdApp("abc",
                    // "def-ghi"); a value without a hyphen drops the notification.
                    val parts = application.split("-", limit = 2)
                    if (parts.size < 2) return@let null
                    val app = IdApp(parts[0], parts[1])
                    val inviterAccountId = data.opt("inviterAccountId") as? String
                    val inviterApplicationAccount = data.opt("inviterApplicationAccount") as? String
                    // The account id takes precedence over the app account.
                    val fromAccount = when {
                        inviterAccountId != null -> IdSocialAccount.Scid(inviterAccountId)
                        inviterApplicationAccount != null -> IdSocialAccount.AppAccount(IdAppAccount(inviterApplicationAccount, app))
                        else -> return@let null
                    }
                    val link = data.opt("link") as? String ?: return@let null
                    val messageKey = data.opt("messageKey") as? String ?: return@let null
                    val buttonKey = data.opt("buttonKey") as? String ?: return@let null
                    val inviterName = data.opt("inviterName") as? String
                    val avatarImage = data.opt("inviterAvatarImage") as? String
                    val imageUrl = data.opt("inviterImageURL") as? String

                    Notification2.InviteToPlay(
                        account = fromAccount,
                        name = inviterName,
                        image = when {
                            // The image URL takes precedence over the avatar string.
                            imageUrl != null -> ProfileImage.Image(imageUrl)
                            avatarImage != null -> ProfileImage.Avatar(avatarImage)
                            else -> ProfileImage.Empty
                        },
                        link = link,
                        app = app,
                        messageKey = messageKey,
                        buttonKey = buttonKey,
                        args = header
                    )
                }
                "INVITE_TO_PLAY_REJECTED" -> {
                    val inviteeAccountId = data.opt("inviteeAccountId") as? String
                    val inviteeApplicationAccount = data.opt("inviteeApplicationAccount") as? String
                    // A malformed invitee application only rules out the app account case, while a
                    // scid still works.
                    val app = (data.opt("inviteeApplication") as? String)?.let {
                        val parts = it.split("-", limit = 2)
                        if (parts.size < 2) return@let null
                        IdApp(parts[0], parts[1])
                    }
                    val sender = when {
                        inviteeAccountId != null -> IdSocialAccount.Scid(inviteeAccountId)
                        inviteeApplicationAccount != null && app != null ->
                            IdSocialAccount.AppAccount(IdAppAccount(inviteeApplicationAccount, app))
                        else -> return@let null
                    }
                    Notification2.InviteToPlayRejected(sender, header)
                }
                "ITEMS_ADDED_V1" -> {
                    // The product is optional, and any parse failure leaves it null.
                    val product = try {ShopProduct(data.getJSONObject("product"))} catch(e: Exception) { null }
                    // A missing or non-Int quantity defaults to 1.
                    val quantity = (data.opt("productQuantity") as? Int) ?: 1
                    // Items are required, and a parse failure drops the notification.
                    val items = try {
                        ShopItem.parseList(data.getJSONArray("items"))
                    } catch(e: Exception) {null} ?: return@let null
                    val token = data.opt("token") as? String ?: return@let null
                    Notification2.PurchasesReceived(product, quantity, items, token, header)
                }
                "CUSTOM" -> Notification2.Custom(
                    messageKey = data.opt("messageKey") as? String ?: return@let null,
                    buttonKey = data.opt("buttonKey") as? String,
                    link = data.opt("link") as? String ?: return@let null,
                    logoImageKey = data.opt("logoImageKey") as? String ?: return@let null,
                    gameIconKey = data.opt("gameIconKey") as? String,
                    args = header
                )
                "DONATION_ACCEPTED" -> {
                    val id = data.opt("id") as? String ?: return@let null
                    Notification2.DonationAccepted(id, header)
                }
                "DONATION_REJECTED" -> {
                    val id = data.opt("id") as? String ?: return@let null
                    Notification2.DonationRejected(id, header)
                }
                "DONATION_RECEIVED_V1" -> {
                    // The item is parsed from the whole data object, and both item and token are
                    // required.
                    val item = try { ShopItem(data)} catch(e: Exception) { null }
                    val token = data.opt("token") as? String

                    if (item != null && token != null) Notification2.DonationReceived(
                        item,
                        token = token,
                        args = header
                    )
                    else null
                }
                "FRIEND_REQUEST_CREATED" -> {
                    // Any exception while parsing the sender drops the notification.
                    val sender = try { IdSocialAccount.factory.fromJson(data) } catch(e: Exception) { return@let null }
                    val name = data.opt("name") as? String
                    val avatarImage = data.opt("avatarImage") as? String
                    val imageUrl = data.opt("imageURL") as? String
                    Notification2.FriendRequestCreated(
                        account = sender,
                        name = name,
                        image = when {
                            imageUrl != null -> ProfileImage.Image(imageUrl)
                            avatarImage != null -> ProfileImage.Avatar(avatarImage)
                            else -> ProfileImage.Empty
                        },
                        args = header,
                        callback = null)
                }
                "FRIEND_REQUEST_ACCEPTED" -> Notification2.FriendAccepted(IdFriend.fromJson(data) ?: return@let null, header)
                "FRIEND_REQUEST_REJECTED" -> Notification2.FriendRequestRejected(account = try { IdSocialAccount.factory.fromJson(data) } catch(e: Exception) {return@let null}, args = header)
                "FRIEND_REQUEST_CANCELLED" -> Notification2.FriendRequestCancelled(account = try { IdSocialAccount.factory.fromJson(data) } catch(e: Exception) {return@let null}, args = header)
                "ADD_IN_GAME_FRIENDS" -> Notification2.AddZenleLin(token = data.opt("token") as? String ?: return@let null, args = header)
                "FRIEND_REMOVED" -> Notification2.FriendRemoved(account = try { IdSocialAccount.factory.fromJson(data) } catch(e: Exception) {return@let null}, args = header)
                "PROMOTION", "PROMOTION_V1" -> {
                    // Both the token and the data URL are required; the data itself stays null
                    // here.
                    val token = data.opt("token") as? String ?: return@let null
                    val dataJsonUrl = data.opt("dataJsonUrl") as? String ?: return@let null
                    Notification2.Promotion(
                        dataJsonUrl = dataJsonUrl,
                        token = token,
                        args = header, data = null
                    )
                }
                "FRIEND_REQUESTS_PENDING" -> {
                    val secret = data.opt("token") as? String ?: return@let null

                    // Entries that are not JSON objects are skipped.
                    val senders = (data.optJSONArray("from"))?.let {
                        arr -> (0 until arr.length()).mapNotNull {i -> arr.optJSONObject(i)?.let{obj->IdPendingFriend(obj)} }
                    }
                    // A missing or empty sender list drops the notification.
                    if (senders == null || senders.isEmpty()) return@let null
                    // The count must cover every sender, e.g. three senders with count 2 are
                    // dropped, and a missing count of 0 drops any list.
                    val count = (data.opt("count") as? Int) ?: 0
                    if (count < senders.size) return@let null
                    Notification2.FriendRequestsPending(
                        token = secret,
                        pendingFriends = senders,
                        count = count,
                        onlyNewRequests = (data.opt("onlyNewRequests") as? Boolean) ?: false,
                        args = header
                    )
                }
                else -> null
            }
        }
        // Drop notifications whose content was already shown
        if (notification is Notification2.DonationReceived) {
            // Donations are deduplicated by shop item id, and a repeat is logged as a duplicate
            // with its token and then dropped.
            if (syncListener.listeners.contains(notification.shopItem.id)) {
                getSharedServices().analytics.log("duplicate", notification.token)
                notification = null
            } else {
                syncListener.listeners.add(notification.shopItem.id)
            }
        }
        if (notification is Notification2.FriendRequestsPending) {
            // Dropped only when every sender was already seen; a single new sender lets the whole
            // notification through and records all senders.
            if (notification.pendingFriends.all { syncListener.observers.contains(it.scid) }) {
                getSharedServices().analytics.log("duplicate", notification.token)
                notification = null
            } else {
                syncListener.observers.addAll(notification.pendingFriends.map { it.scid })
            }
        }
        if (notification is Notification2.PurchasesReceived) {
            // Keeps only unseen items, e.g. items A and B with A already seen are rebuilt with B
            // alone.
            val validItems = notification.shopItems.filter { item -> !syncListener.subscriptions.contains(item.id) }
            if (validItems.isNotEmpty()) {
                syncListener.subscriptions.addAll(validItems.map { it.id })
                // The rebuilt notification copies the original header values.
                notification = Notification2.PurchasesReceived(
                    notification.product,
                    notification.productQuantity,
                    validItems,
                    notification.token,
                    Notification2.Header(
                        pid = notification.pid,
                        pt = notification.pt,
                        issuedAt = notification.issuedAt,
                        expiration = notification.expiration,
                        notBefore = notification.notBefore
                    )
                )
            } else {
                // When all items were already seen, the duplicate is logged and dropped.
                getSharedServices().analytics.log("duplicate", notification.token)
                notification = null
            }
        }
        // Whatever survives the filters is offered to the queue along with the activity.
        notification?.let { syncListener.offer(activity, it) }
    }

    // - SDK Calls implementation -

    private fun buildGlobalSettings(): ViewPump = ViewPump.builder()
        .addInterceptor(RemoteResourcesInterceptor())
        .addInterceptor(FontInterceptor)
        .addInterceptor(ViewAttributeInterceptor())
        .setPrivateFactoryInjectionEnabled(true)
        .setCustomViewInflationEnabled(true)
        .build()

    /** Hosts hand over empty strings where the SDK expects null. */
    private fun normalizeInput(value: String?): String? = value?.takeUnless { it.isEmpty() }

    /**
     * Every call returns the same lazily built SessionManager.
     */
    internal fun getSharedServices(): SessionManager = sharedServicesLazy.value

    internal fun updateSharedServices() {
        val u = getSharedServices()
        // Without a delegate the services receive IdConfiguration.NONE.
        val config = delegate?.getConfig() ?: IdConfiguration.NONE
        // The account comes from the selected storage, with empty strings turned into nulls.
        val account = getAccountStorage().getCurrentAccount()?.
            copyWithEmptyStringsAsNulls()
        u.updateConfiguration(
            config = config,
            account = account
        )
    }

    fun accountAlreadyBound() {
        // Fails the pending binding with this error key; with nothing pending the call does
        // nothing.
        pendingAccountBinding?.completeExceptionally(ApiError("gameclient_error_accountAlreadyBound"))
        pendingAccountBinding = null
    }

    fun accountBindingFailed() {
        // Same as accountAlreadyBound with a different error key.
        pendingAccountBinding?.completeExceptionally(ApiError("gameclient_error_accountBindingFailed"))
        pendingAccountBinding = null
    }

    /** Asks the Host to bind the account; the result resolves through [accountBound] or fails. */
    internal fun bindAccount(token: String, scidToken: String, email: String?, phone: String?, rememberMe: Boolean): Deferred<String> {
        val binding = CompletableDeferred<String>()
        // Registered before the checks, so accountBindingFailed can fail this very deferred.
        pendingAccountBinding = binding
        if (getUseInternalAccountStorage()) {
            // The same requirements as loadAccount: both tokens, an email or phone, and a scid
            // extractable from the scid token.
            val canBind = token.isNotEmpty() && scidToken.isNotEmpty() &&
                (!email.isNullOrEmpty() || !phone.isNullOrEmpty()) &&
                !PrefsAccountStorage.extractScid(scidToken).isNullOrEmpty()
            if (!canBind) {
                // The returned deferred is already completed exceptionally, and the Host is not
                // asked to bind.
                accountBindingFailed()
                return binding
            }
        }
        // With external storage the checks are skipped and the Host decides.
        delegate?.bindAccount(token, scidToken, email, phone, rememberMe)
        return binding
    }

    fun accountBound(token: String) {
        // Resolves the pending binding with the token and clears it.
        pendingAccountBinding?.complete(token)
        pendingAccountBinding = null
    }

    fun accountBound(token: String, scidToken: String, email: String?, phone: String?, rememberMe: Boolean) {
        if (getUseInternalAccountStorage()) {
            val storage = getSharedServices().getPersistentAccountStorage()
            // Here only a null scid skips the storage step, and email and phone are not required.
            val id = PrefsAccountStorage.extractScid(scidToken)
            if (id != null) {
                val accountInfo = storage.accounts[id]
                if (accountInfo == null) {
                    // New accounts follow the same storage limit rule as loadAccount.
                    val remember = rememberMe && storage.accounts.size < storage.getMaxStoredAccounts()
                    val account = IdAccount(id, email, phone, null, scidToken, null, remember)
                    storage.currentAccount = account
                    storage.updateAccount(remember, account)
                } else {
                    // Null email or phone keep the stored values, the token is replaced and any
                    // earlier error is cleared.
                    val account = accountInfo.copy(
                        supercellId = id,
                        email = email ?: accountInfo.email,
                        phone = phone ?: accountInfo.phone,
                        scidToken = scidToken,
                        error = null,
                        rememberMe = rememberMe
                    )
                    storage.currentAccount = account
                    storage.updateAccount(rememberMe, account)
                }
                storage.saveAccounts()
            }
        }
        // The binding resolves after the storage is saved and also when storage was skipped.
        accountBound(token)
    }

    /**
     * An external storage, when given, takes precedence over the persistent one.
     */
    private fun getAccountStorage(): SupercellIdAccountStorage =
        externalAccountStorage ?: getSharedServices().getPersistentAccountStorage()

    /**
     * Null without a delegate.
     */
    fun getPresentingActivity(): Activity? = delegate?.presentingActivity()

    /**
     * Internal storage is used exactly when setup was given no external account storage.
     */
    internal fun getUseInternalAccountStorage() = externalAccountStorage == null

    /**
     * Receives the configuration flag read with getBoolean(1), once when added and again on every
     * setRemoteConfiguration.
     */
    interface ConfigurationListener {
        fun onFeatureChanged(available: Boolean)
    }
}
