/*
 * Lets the game's native code drive the SDK singleton and receive its callbacks. Game-side calls
 * go through plain Java methods that wrap their arguments in a small Runnable and post it with
 * GameApp.runOnUiThread. The Runnable then calls the matching method on
 * com.sellerex.id.SupercellId.INSTANCE. Traffic the other way comes through the native methods:
 * the @Override ones are delegate callbacks, and the others mostly back
 * SupercellIdAccountStorageAdapter, which forwards storage calls to this object and turns empty
 * strings into null on reads. init must run first, because it records the static instance and
 * posts the setup that registers this object with the SDK.
 */
package com.sellerex.titan;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.IdConnectedGame;
import com.sellerex.id.IdFriend;
import com.sellerex.id.IdIngameFriend;
import com.sellerex.id.IdLoginDetails;
import com.sellerex.id.IdPendingRegistration;
import com.sellerex.id.IdPresence;
import com.sellerex.id.IdShopClaimInProgress;
import com.sellerex.id.IdShopDonation;
import com.sellerex.id.IdShopProduct;
import com.sellerex.id.SupercellIdAccountStorage;
import com.sellerex.id.SupercellIdDelegate;

/**
 * Bridges the game's native code and the com.sellerex.id.SupercellId SDK singleton. Methods
 * declared native are the delegate callbacks and storage reads served by native code. The plain
 * Java methods hand each SDK call to the UI thread as a small Runnable task.
 */
public class SupercellId implements SupercellIdDelegate {
    /**
     * Long handle for the native side, stored by setObjPtr and read by getObjPtr. It is 0 before
     * any set and is reset to 0 by close.
     */
    public long objPtr = 0L;
    /**
     * Assigned in init and cleared in close, so getInstance returns null before init and after
     * close.
     */
    public static SupercellId instance;

    @Override
    public native void logOut();

    /**
     * The SDK call does not happen here: it runs later on the UI thread inside
     * AccountAlreadyBoundTask. Like the other posting wrappers, this method returns at once and
     * reports no result or failure.
     */
    public void accountAlreadyBound() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new AccountAlreadyBoundTask());
    }

    public void accountBindingFailed() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new AccountBindingFailedTask());
    }

    /**
     * accountId is captured in the task's final field, so the value passed now is the one the SDK
     * receives, even if the task runs later.
     */
    public void accountBound(final String accountId) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new AccountBoundTask(accountId));
    }

    @Override
    public native void avatarImageData(final byte[] imageData, final int width, final int height, final int scale, final String name);

    public void claimShopItem(final String itemId) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new ClaimShopItemTask(itemId));
    }

    /**
     * Storage object handed to the SDK in SetupTask. Each method forwards to the wrapped object's
     * native methods on the thread the SDK calls from, with no posting. Reads return newly built
     * SDK objects with blank text fields set to null, and writes pass their arguments through
     * unchanged.
     */
    public static final class SupercellIdAccountStorageAdapter implements SupercellIdAccountStorage {
        /**
         * The same SupercellId instance that SetupTask registers as delegate, so storage and
         * callbacks reach one native object.
         */
        public final SupercellId wrapped;

        public SupercellIdAccountStorageAdapter(@NonNull SupercellId wrapped) {
            this.wrapped = wrapped;
        }

        @Nullable
        public static IdAccount copyAccount(@Nullable IdAccount a) {
            return a == null ? null : new IdAccount(a.getSupercellId(), nullIfEmpty(a.getEmail()), nullIfEmpty(a.getPhone()), nullIfEmpty(a.getAppAccount()), a.getScidToken(), nullIfEmpty(a.getError()), a.getRememberMe());
        }

        @Override
        public final IdAccount[] getAccounts() {
            // A null array from native code becomes a zero-length array, so the SDK always gets an
            // array it can iterate.
            final IdAccount[] acs = wrapped.getAccounts();
            if (acs == null) return new IdAccount[0];
            final IdAccount[] result = new IdAccount[acs.length];

            // Copies keep their positions: for three native accounts the result has length 3 and
            // result[i] is the copy of acs[i]. A null element stays null because copyAccount
            // returns null for it.
            for (int i = 0; i < acs.length; i++) {
                result[i] = copyAccount(acs[i]);
            }

            return result;
        }

        @Override
        public final IdLoginDetails getPendingLogin() {
            IdLoginDetails l = wrapped.getPendingLogin();
            // No pending login is reported as null. Otherwise email and phone are normalised, and
            // the remember and loginRequestSent flags are copied unchanged.
            if (l == null) return null;
            return new IdLoginDetails(nullIfEmpty(l.getEmail()), nullIfEmpty(l.getPhone()), l.getRemember(), l.getLoginRequestSent());
        }

        @Override
        public final IdPendingRegistration getPendingRegistration() {
            IdPendingRegistration p = wrapped.getPendingRegistration();
            // Same pattern as getPendingLogin: null passes through, email and phone are
            // normalised, and acceptMarketing is copied.
            if (p == null) return null;
            return new IdPendingRegistration(nullIfEmpty(p.getEmail()), nullIfEmpty(p.getPhone()), p.getAcceptMarketing());
        }

        // Native code hands over empty strings where the SDK expects null.
        public static String nullIfEmpty(String s) {
            // Both null and a zero-length string map to null. Any other string is returned as is,
            // including a whitespace-only one such as " ".
            if (s == null || s.isEmpty()) return null;
            return s;
        }

        @Override
        public final void clearPendingLogin() {
            // Writes go straight to native code on the caller's thread. The empty-to-null rule
            // applies only to values read back, not to these arguments.
            wrapped.clearPendingLogin();
        }

        @Override
        public final void clearPendingRegistration() {
            wrapped.clearPendingRegistration();
        }

        @Override
        public final void forgetAccount(@NonNull String supercellId, @NonNull String scidToken) {
            wrapped.forgetAccount(supercellId, scidToken);
        }

        @Override
        public final IdAccount getCurrentAccount() {
            // Normalised through copyAccount, so no current account stays null and a present one
            // arrives as a fresh copy.
            return copyAccount(wrapped.getCurrentAccount());
        }

        @Override
        public final boolean isTutorialComplete() {
            return wrapped.isTutorialComplete();
        }

        @Override
        public final void setPendingLoginWithEmail(@NonNull String email, boolean rememberMe) {
            // email and rememberMe reach native code exactly as the SDK gave them.
            wrapped.setPendingLoginWithEmail(email, rememberMe);
        }

        @Override
        public final void setPendingLoginWithPhone(@NonNull String phone, boolean rememberMe) {
            wrapped.setPendingLoginWithPhone(phone, rememberMe);
        }

        @Override
        public final void setPendingRegistrationWithEmail(@NonNull String email, boolean acceptMarketing) {
            wrapped.setPendingRegistrationWithEmail(email, acceptMarketing);
        }

        @Override
        public final void setPendingRegistrationWithPhone(@NonNull String phone) {
            wrapped.setPendingRegistrationWithPhone(phone);
        }

        @Override
        public final void setTutorialComplete() {
            wrapped.setTutorialComplete();
        }
    }

    /**
     * instance is set before the setup task is even posted, so getInstance returns this object as
     * soon as init returns, although the SDK setup itself runs later on the UI thread.
     */
    public void init(boolean inDeveloperMode) {
        instance = this;

        final GameApp gameApp = GameApp.getInstance();
        // runOnUiThread runs the task at once on the UI thread, or queues it in posting order from
        // another thread. Either way, tasks posted afterwards from the same thread run after
        // setupWithDelegate, so the SDK has its delegate and storage before those requests arrive.
        gameApp.runOnUiThread(new SetupTask(gameApp, this));
    }

    public native void setTutorialComplete();

    public native void setPendingRegistrationWithEmail(final String email, final boolean x);

    public native void setPendingRegistrationWithPhone(final String phone);

    /**
     * May return null. The adapter turns null into an empty array and copies each element before
     * the SDK sees them.
     */
    @Nullable
    public native IdAccount[] getAccounts();

    public native void forgetAccount(final String supercellId, final String scidToken);

    @Override
    public native void loadAccount(final String supercellId, final String email, final String phone, final boolean x);

    @Override
    public native void bindAccount(final String supercellId, final String email, final String phone, final String scidToken, final boolean x);

    @Override
    public native IdConfiguration getConfig();

    /**
     * Answered by native code. Unlike the storage natives, the adapter does not route it.
     */
    public native boolean isWindowOpen();

    public native void setPendingLoginWithPhone(final String email, final boolean x);

    public native void setPendingLoginWithEmail(final String email, final boolean x);

    @Override
    public native boolean consumeLink(final String supercellId);

    public native void clearPendingLogin();

    public native void clearPendingRegistration();

    @Override
    public native void connectedGames(final IdConnectedGame[] connectedGameList);

    @Override
    public native void connectedGamesFailed();

    /**
     * May return null. The adapter passes null on and copies a present account through
     * copyAccount.
     */
    public native IdAccount getCurrentAccount();

    /**
     * Posts a ReopenWindowTask, which calls represent(app, windowName, arg) on the SDK. arg may be
     * null.
     */
    public void reopenWindow(final String windowName, final String arg) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new ReopenWindowTask(windowName, gameApp, arg));
    }

    @Override
    public native void setNotificationBadge(final boolean x, int notificationCount);

    @Override
    public native boolean isSelfHelpPortalAvailable();

    @Override
    public native boolean isZenleLinEnabled();

    @Override
    public native boolean isPersonalisedOffersEnabled();

    /**
     * settingsUrl becomes ChatTask.target and reaches presentChat as its second argument, after
     * the GameApp.
     */
    public void openChat(final String settingsUrl) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new ChatTask(settingsUrl, gameApp));
    }

    @Override
    public native void openSelfHelpPortal();

    /**
     * url and suggestion are stored as InviteToPlayTask.first and second and passed to
     * presentInviteToPlay in that order, after the GameApp.
     */
    public void openInviteToPlay(final String url, final String suggestion) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new InviteToPlayTask(url, suggestion, gameApp));
    }

    /**
     * baseUrl goes in as PublicProfileTask.accountId and clanId as its arg, so
     * presentPublicProfile receives (app, baseUrl, clanId).
     */
    public void openPublicProfile(final String baseUrl, final String clanId) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new PublicProfileTask(baseUrl, gameApp, clanId));
    }

    /**
     * selectedTab becomes OpenWindowTask.windowName and challengeUuid its arg, so the SDK's
     * present receives (app, selectedTab, challengeUuid).
     */
    public void openWindow(final String selectedTab, final String challengeUuid) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new OpenWindowTask(selectedTab, gameApp, challengeUuid));
    }

    public native IdPendingRegistration getPendingRegistration();
    public native IdLoginDetails getPendingLogin();

    public native boolean isTutorialComplete();

    @Override
    public native void profileInfoFailed();

    @Override
    public native void setShopItems(final IdShopProduct[] shopProductList, final IdShopDonation[] shopDonationList, final IdShopClaimInProgress[] idShopClaimInProgressList);

    /**
     * Fetches GameApp inline rather than through a local variable. The task still runs on the UI
     * thread like the other wrappers.
     */
    public void requestImageDataForAvatarString(String avatarString) {
        GameApp.getInstance().runOnUiThread(new AvatarImageTask(avatarString));
    }

    @Override
    public native void backgroundTimeout();

    /**
     * Plain field write with no synchronisation. close later zeroes the same field from the UI
     * thread.
     */
    public void setObjPtr(final long objPtr) {
        this.objPtr = objPtr;
    }

    public long getObjPtr() {
        return objPtr;
    }

    @Override
    public native void invitedToPlay(final String[] names, final String[] playerId);

    @Override
    public native void inviteToPlayFailed(String[] names, String[] playerId);

    @Override
    public native void inviteToPlayRejected(String playerId, String errorMessage);

    public void preload() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new PreloadTask());
    }

    @Override
    public native void purchasesReceivedNotification(final IdShopProduct[] shopProductList);

    @Override
    public native void resetPresences(final IdPresence[] presenceList);

    @Override
    public native void updatePresences(final IdPresence[] presenceList);

    @Override
    public native IdIngameFriend[] getZenleLin();

    @Override
    public native void friends(final IdFriend[] friendList);

    @Override
    public native void friendsChanged(final IdFriend[] friendList);

    /**
     * Carries a nullable accountId and a non-null name to createFriendRequest on the SDK, in that
     * order.
     */
    public static final class FriendRequestTask implements Runnable {
        public final String accountId;

        @NonNull
        public final String name;

        public FriendRequestTask(@Nullable String accountId, @NonNull String name) {
            this.accountId = accountId;
            this.name = name;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.createFriendRequest(accountId, name);
        }
    }

    /**
     * accountId may be null. The annotations on the wrapper and the task agree, so null passes
     * through to the SDK.
     */
    public void createFriendRequest(@Nullable final String accountId, @NonNull final String name) {
        GameApp.getInstance().runOnUiThread(new FriendRequestTask(accountId, name));
    }

    public static final class ConnectedGamesTask implements Runnable {
        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.requestConnectedGames();
        }
    }

    public void requestConnectedGames() {
        GameApp.getInstance().runOnUiThread(new ConnectedGamesTask());
    }

    /**
     * Unlike the posting wrappers, this calls the SDK directly on the caller's thread, which lets
     * it return the SDK's boolean.
     */
    public boolean requestBackgroundTimeout() {
        return com.sellerex.id.SupercellId.INSTANCE.requestBackgroundTimeout();
    }

    public void requestProfileInfo() {
        GameApp.getInstance().runOnUiThread(new ProfileInfoTask());
    }

    public void setNotificationsAllowed(final boolean notificationsAllowed) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new NotificationsAllowedTask(notificationsAllowed, gameApp));
    }

    /**
     * The flag is passed through OnlineTask to the SDK's setOnline unchanged, with no inversion.
     */
    public void setOnline(final boolean paused) {
        GameApp.getInstance().runOnUiThread(new OnlineTask(paused));
    }

    public static final class PreloadTask implements Runnable {
        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.preload();
        }
    }

    @Override
    public native void setProfile(@Nullable final String logoutUrlPrefix, @Nullable final String sessionToken, final int environment);

    /**
     * Posts an ErrorPopupTask, which hands the GameApp and the message to the SDK's
     * showErrorPopup.
     */
    public void showErrorPopup(@NonNull final String message) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new ErrorPopupTask(message, gameApp));
    }

    public static final class OnlineTask implements Runnable {
        public final boolean paused;

        public OnlineTask(boolean paused) {
            this.paused = paused;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.setOnline(paused);
        }
    }

    /**
     * Called directly on the caller's thread so the SDK's string can be returned. Nothing is
     * posted.
     */
    public String getVersionString() {
        return com.sellerex.id.SupercellId.INSTANCE.getVersionString();
    }

    @Nullable
    @Override
    public Activity presentingActivity() {
        // The SDK presents on the same GameApp activity that the posting wrappers use for
        // runOnUiThread.
        return GameApp.getInstance();
    }

    public static final class ProfileInfoTask implements Runnable {
        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.requestProfileInfo();
        }
    }

    public static final class AccountBoundTask implements Runnable {
        public final String accountId;

        public AccountBoundTask(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.accountBound(accountId);
        }
    }

    public static final class AccountBindingFailedTask implements Runnable {
        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.accountBindingFailed();
        }
    }

    /**
     * The constructor takes the flag first, but run passes the GameApp first and the flag second
     * to setNotificationsAllowed.
     */
    public static final class NotificationsAllowedTask implements Runnable {
        public final boolean notificationsAllowed;
        @NonNull
        public final GameApp gameApp;

        public NotificationsAllowedTask(boolean notificationsAllowed, @NonNull GameApp gameApp) {
            this.notificationsAllowed = notificationsAllowed;
            this.gameApp = gameApp;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.setNotificationsAllowed(gameApp, notificationsAllowed);
        }
    }

    public static final class ClaimShopItemTask implements Runnable {
        public final String itemId;

        public ClaimShopItemTask(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.claimShopItem(itemId);
        }
    }

    @Override
    public native void claimShopItemResult(String itemId, String status, String errorMsg);

    /**
     * Posted by completeClaimShopItem. It forwards only the item id, and the SDK's outcome comes
     * back through the native completeClaimShopItemResult callback, not through this task.
     */
    public static final class CompleteClaimShopItemTask implements Runnable {
        public final String itemId;

        public CompleteClaimShopItemTask(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.completeClaimShopItem(itemId);
        }
    }

    public void completeClaimShopItem(String itemId) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new CompleteClaimShopItemTask(itemId));
    }

    @Override
    public native void completeClaimShopItemResult(String itemId, String error);

    /**
     * Holds the GameApp and the SupercellId captured by init so that registration can run on the
     * UI thread.
     */
    public static final class SetupTask implements Runnable {
        @NonNull
        public final GameApp app;

        @NonNull
        public final SupercellId supercellId;

        public SetupTask(@NonNull GameApp app, @NonNull SupercellId supercellId) {
            this.app = app;
            this.supercellId = supercellId;
        }

        @Override
        public final void run() {
            // One object fills two roles: SDK callbacks land on its native delegate methods, and
            // storage calls go through a new adapter wrapping it.
            com.sellerex.id.SupercellId.INSTANCE.setupWithDelegate(
                    app,
                    supercellId,
                    new SupercellIdAccountStorageAdapter(supercellId)
            );
        }
    }

    /**
     * The constructor takes the message first, but run hands the GameApp first and the message
     * second to showErrorPopup.
     */
    public static final class ErrorPopupTask implements Runnable {
        @NonNull
        public final GameApp app;
        @NonNull
        public final String message;

        public ErrorPopupTask(@NonNull String message, @NonNull GameApp app) {
            this.message = message;
            this.app = app;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.showErrorPopup(app, message);
        }
    }

    public static final class PublicProfileTask implements Runnable {
        public final String accountId;
        @NonNull
        public final GameApp app;
        public final String arg;

        public PublicProfileTask(@Nullable String accountId, @NonNull GameApp app, @Nullable String arg) {
            this.accountId = accountId;
            this.app = app;
            this.arg = arg;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.presentPublicProfile(app, accountId, arg);
        }
    }

    public static final class ChatTask implements Runnable {
        @NonNull
        public final GameApp app;
        public final String target;

        public ChatTask(@Nullable String target, @NonNull GameApp app) {
            this.target = target;
            this.app = app;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.presentChat(app, target);
        }
    }

    /**
     * arg may be null. windowName and arg reach present in the order they were given to
     * openWindow.
     */
    public static final class OpenWindowTask implements Runnable {
        public final String windowName;
        @NonNull
        public final GameApp app;
        public final String arg;

        public OpenWindowTask(@NonNull String windowName, @NonNull GameApp app, @Nullable String arg) {
            this.windowName = windowName;
            this.app = app;
            this.arg = arg;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.present(app, windowName, arg);
        }
    }

    public static final class InviteToPlayTask implements Runnable {
        public final String first;
        public final String second;
        @NonNull
        public final GameApp app;

        public InviteToPlayTask(String first, String second, @NonNull GameApp app) {
            this.first = first;
            this.second = second;
            this.app = app;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.presentInviteToPlay(app, first, second);
        }
    }

    /**
     * Calls closeAllWindows, so closeWindow dismisses every SDK window rather than a single one.
     */
    public static final class CloseWindowsTask implements Runnable {
        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.closeAllWindows();
        }
    }

    /**
     * Same fields as OpenWindowTask, but run calls represent instead of present.
     */
    public static final class ReopenWindowTask implements Runnable {
        public final String windowName;
        @NonNull
        public final GameApp app;
        public final String arg;

        public ReopenWindowTask(String windowName, @NonNull GameApp app, @Nullable String arg) {
            this.windowName = windowName;
            this.app = app;
            this.arg = arg;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.represent(app, windowName, arg);
        }
    }

    public static final class AccountAlreadyBoundTask implements Runnable {
        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.accountAlreadyBound();
        }
    }

    /**
     * Built by handleNotification. It passes the GameApp and the message to the SDK's
     * handleNotification.
     */
    public static final class NotificationTask implements Runnable {
        public final String message;
        @NonNull
        public final GameApp app;

        public NotificationTask(String message, @NonNull GameApp app) {
            this.message = message;
            this.app = app;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.handleNotification(app, message);
        }
    }

    public void handleNotification(@NonNull final String message) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new NotificationTask(message, gameApp));
    }

    public static final class AvatarImageTask implements Runnable {
        public final String avatarString;

        public AvatarImageTask(String avatarString) {
            this.avatarString = avatarString;
        }

        @Override
        public final void run() {
            com.sellerex.id.SupercellId.INSTANCE.requestImageDataForAvatarString(avatarString);
        }
    }

    /**
     * Despite the singular name, the posted CloseWindowsTask closes all SDK windows.
     */
    public void closeWindow() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new CloseWindowsTask());
    }

    @Override
    public native void windowDidDismiss();

    /**
     * Returns the object stored by init, or null before init and after close.
     */
    public static SupercellId getInstance() {
        return instance;
    }

    /**
     * instance is cleared at once on the calling thread. objPtr is cleared only when the posted
     * Runnable runs: immediately if close is called on the UI thread, otherwise after any tasks
     * queued before it. Until then getObjPtr still returns the old value.
     */
    public void close() {
        instance = null;
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Qualified with SupercellId.this because the code sits in an anonymous Runnable,
                // and the field belongs to the enclosing object.
                SupercellId.this.objPtr = 0;
            }
        });
    }
}
