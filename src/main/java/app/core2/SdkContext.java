/*
 * Holds the components built from a storage provider and offers session-level operations on them.
 * The constructor creates one TaskExecutor and caches its user store, event bus, settings,
 * analytics and IO executor in fields. The conversation controller, by contrast, is fetched from
 * the executor on each call. shutdown resets the sync state of every user, and
 * setConversationConfig writes UI options to settings and may strip personal data from the active
 * user.
 */
package app.core2;

import analytics.events.AnalyticsManager;
import app.bind.StringUtils;
import callbacks.CallbackManager;
import configs.AvatarTagFactory;
import conversation.ConversationController;
import conversations.ConversationModel;
import domain.EventBus;
import domain.TaskExecutor;
import domain.TaskManager;
import enums.SendState;
import executors.IoExecutor;
import logging.Log2;
import options.ConversationConfig;
import tracking.EventTracker;
import users.AnonymousUserManager;
import app.session.SessionContext;
import users.SyncStatus;
import users.UserStore;

import java.util.HashMap;
import java.util.Map;

public final class SdkContext implements ComponentProvider {
    public boolean started = false;
    public final app.storage.ComponentProvider config;
    public TaskExecutor components;
    public UserStore taskQueue;

    public final EventBus eventBus;
    public final AvatarTagFactory settings;
    public final AnalyticsManager analytics;
    public final IoExecutor ioExecutor;

    public SdkContext(app.storage.ComponentProvider config) {
        this.config = config;
        TaskExecutor components = new TaskExecutor(config);
        this.components = components; 
        this.taskQueue = components.userStore;
        this.eventBus = components.eventBus;
        this.settings = components.settings;
        this.analytics = components.analytics;
        this.ioExecutor = components.ioExecutor;
    }

    @Override
    public final AvatarTagFactory getSettings() {
        return settings;
    }

    /**
     * Each call goes through the conversation provider, so the active conversation is read fresh
     * every time.
     */
    public final ConversationModel getUserState() {
        return getStore().getActiveConversation();
    }

    public final ConversationController getStore() {
        return components.conversationProvider.get();
    }

    public final EventTracker getEventTracker() {
        return getStore().eventTracker;
    }

    /**
     * The callback manager is created lazily, once; locking on the executor keeps two threads from
     * each creating one.
     */
    public final CallbackManager getCallbackManager() {
        TaskExecutor cont = this.components;
        synchronized(cont) {
            if(cont.callbackManager == null) {
                cont.callbackManager = new CallbackManager(cont, cont.platform);
            }
            return cont.callbackManager;
        }
    }

    @Override
    public final TaskExecutor getComponents() {
        return components;
    }

    public final TaskManager getTaskManager() {
        return components.getTaskManager();
    }

    /**
     * Every user is marked NOT_STARTED and the cached active user is dropped under the user
     * store's lock; the sync manager is reset after that lock is released.
     */
    public final void shutdown() {
        UserStore taskQueue = this.taskQueue;
        synchronized(taskQueue) {
            for(SessionContext user : taskQueue.getAllUsers()) {
                taskQueue.setSyncStatus(user, SyncStatus.NOT_STARTED);
            }

            taskQueue.cachedActiveUser = null;
        }

        taskQueue.getSyncManager().reset();
    }

    public final void setConversationConfig(ConversationConfig vars) {
        AvatarTagFactory settings = this.settings;
        Map<String, Object> preConfig = new HashMap<>();
        preConfig.put("conversationPrefillText", vars.conversationPrefillText);
        preConfig.put("initialUserMessageToAutoSendInPreissue", vars.initialUserMessageToAutoSendInPreissue);

        Map<String, Object> config = new HashMap<>();
        config.put("fullPrivacy", vars.fullPrivacy);
        config.put("hideNameAndEmail", vars.hideNameAndEmail);
        config.put("requireEmail", vars.requireEmail);
        config.put("showSearchOnNewConversation", vars.showSearchOnNewConversation);
        config.put("gotoConversationAfterContactUs", vars.gotoConversationAfterContactUs);
        config.put("showConversationResolutionQuestion", vars.showConversationResolutionQuestion);
        config.put("showConversationInfoScreen", vars.showConversationInfoScreen);
        config.put("enableTypingIndicator", vars.enableTypingIndicator);
        int enableContactUs = vars.enableContactUs;
        // A value of 0 leaves enableContactUs out of the map; any other value is converted with
        // SendState.toValue.
        if (enableContactUs != 0) {
            config.put("enableContactUs", SendState.toValue(enableContactUs));
        }

        config.put("enableDefaultConversationalFiling", vars.enableDefaultConversationalFiling);
        // saveConfig sees only the options, because the prefill text and the auto-send message are
        // merged into the map afterwards, for the store write alone.
        settings.saveConfig(config);

        config.putAll(preConfig);

        settings.store.setValues(config);
        Boolean fullPrivacy = vars.fullPrivacy;
        // Personal data is cleared only when fullPrivacy is true and the session has not started;
        // after start, only a warning is logged.
        if (fullPrivacy != null && fullPrivacy) {
            AnonymousUserManager clearAnonymousUserManager =
                    new AnonymousUserManager(this, components, this.config);
            if (this.started) {
                Log2.warn("Helpshift_ULoginM", "clear PII should not be called after starting a Helpshift session", null, null);
            } else {
                UserStore taskQueue = this.taskQueue;
                SessionContext session = taskQueue.getActiveUser();
                // An active user without a uid is cleared through the anonymous user manager, but
                // only if canClearUser allows it.
                if (StringUtils.isEmpty(session.uid)) {
                    if (clearAnonymousUserManager.canClearUser()) {
                        clearAnonymousUserManager.clearUser(session);
                    }
                } else {
                    // Copy of the active user without its personal data
                    SessionContext user =
                            new SessionContext(session.localId, session.uid, null, null, session.did,
                                    session.anonymous, session.active, session.pushTokenSynced, session.userAuthToken,
                                    session.cleared, session.syncStatus);
                    // The in-memory user is replaced only when the database update reports
                    // success.
                    if (taskQueue.userDao.updateUser(user)) {
                        taskQueue.replaceUser(session, user);
                    }

                    ((SdkContext)clearAnonymousUserManager.provider).getStore().setUserName(null);
                    ((SdkContext)clearAnonymousUserManager.provider).getStore().setUserEmail(null);
                }
            }
        }

    }
}
