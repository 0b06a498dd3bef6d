package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.bind.StringUtils;
import app.core2.AppLaunchEventTask;
import app.core2.SdkContext;
import app.session.SessionContext;
import app.storage.SupportComponent;
import com.helpshift.g_2;
import com.helpshift.util.t_2;
import conversation.ConversationInboxManager;
import domain.TaskExecutor;
import logging.Log2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The support part's public actions. Installing it (initialize) builds its root, SdkContext, over
 * a SupportComponent for the support domain, API key and app id; the other actions act on that
 * root: the session start, the player's identity, the display gate and the pushes. The screen-side
 * ones open the review prompt and turn the host's option maps into the support Activity's launch bundle.
 */
public final class SdkActions {
    /**
     * Whether the support screens may be shown (ConversationState.stage): the values the host
     * gives under "enableContactUs".
     */
    public static final class ActionType {
        public static final Integer ALWAYS = 1;
        public static final Integer NEVER = 2;
        public static final Integer ALLOWED = 3;
        public static final Integer RESTRICTED = 4;

        private ActionType() {
        }
    }

    private static volatile SdkContext context;

    private SdkActions() {
    }

    /**
     * The installed root, or null before initialize.
     */
    public static SdkContext getContext() {
        return context;
    }

    public static boolean isEnabled() {
        return context != null;
    }

    /**
     * Installs the support part once; later calls keep the first install. The host's options (map)
     * are saved as the support configuration.
     */
    public static synchronized void initialize(Application application, String apiKey, String domain, String appId,
                                               Map<String, Object> map) {
        if (context != null) {
            return;
        }
        SupportComponent component = new SupportComponent(application, appId, apiKey, domain);
        SdkContext root = new SdkContext(component);
        TaskExecutor components = root.components;
        ConversationInboxManager inbox = new ConversationInboxManager(component, components, components.userStore);
        components.conversations = inbox;
        components.conversationProvider = inbox::getActiveController;
        if (map != null) {
            root.settings.saveConfig(map);
            Object contactUs = map.get("enableContactUs");
            if (contactUs instanceof Integer) {
                ConversationState.stage = (Integer) contactUs;
            }
        }
        components.logger.configure(root.settings.getFlag("enableLogging"), true);
        component.indexLoader = new ApiDataStore(application, components.faqManager);
        component.indexHolder = new app.storage.SearchHolder(component.indexLoader);
        ConversationState.state = component.indexLoader;
        context = root;
        t_2.install(new t_2.Installed(root.settings, (type, params) -> root.analytics.queueEvent(type, params),
                () -> components.userStore.getActiveUser().uid), () -> component.getAppInfo());
        Log2.debug("Helpshift_SdkActions", "Support installed for " + domain, null, null);
    }

    /**
     * Starts a session: the app-launch analytics event is queued and sent on the support part's
     * background thread.
     */
    public static void startSession(Application application, Map<String, Object> map) {
        SdkContext root = context;
        if (root == null) {
            return;
        }
        root.started = true;
        root.components.submit(() -> {
            try {
                new AppLaunchEventTask(root).run();
            } catch (RuntimeException e) {
                Log2.warn("Helpshift_SdkActions", "App launch event not sent", e, null);
            }
        });
    }

    /**
     * Makes the player with the host's user id the active support user.
     */
    public static void setUser(Context ctx, String userId) {
        SdkContext root = context;
        if (root != null && !StringUtils.isEmpty(userId)) {
            SessionContext user = root.taskQueue.getActiveUser();
            root.taskQueue.login(userId, user.email, user.name, user.userAuthToken);
        }
    }

    /**
     * Logs the player in as the given user (a name, b email, c user id, d auth token); false
     * without a user id or before install.
     */
    public static boolean canShow(g_2 value) {
        SdkContext root = context;
        if (root == null || value == null || StringUtils.isEmpty(value.c)) {
            return false;
        }
        root.taskQueue.login(value.c, value.b, value.a, value.d);
        return true;
    }

    /**
     * A push from the support server: its conversation (extra "issue_id") goes to the active
     * user's conversation controller, on the support part's background thread; then the support Activity opens it.
     */
    public static void handleIntent(Context ctx, Intent intent) {
        SdkContext root = context;
        if (root == null || intent == null) {
            return;
        }
        String conversationId = intent.getStringExtra("issue_id");
        if (StringUtils.isEmpty(conversationId)) {
            return;
        }
        String title = intent.getStringExtra("alert");
        root.components.submit(() -> {
            try {
                root.getStore().onPush(conversationId, title);
                ctx.startActivity(new Intent(ctx, SupportActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(app.conversation.SupportConversations.ARG_CONVERSATION_ID, conversationId));
            } catch (RuntimeException e) {
                Log2.warn("Helpshift_SdkActions", "Push not handled", e, null);
            }
        });
    }

    /**
     * Opens the review prompt in the support Activity; params may carry "rurl" (the store page) and "disableReview".
     */
    public static void showDialog(Activity activity, Map params) {
        Bundle extras = toBundle(params);
        extras.putBoolean(SupportActivity.EXTRA_SHOW_REVIEW, true);
        activity.startActivity(new Intent(activity, SupportActivity.class).putExtras(extras));
    }

    /**
     * The review prompt with the host's own title on the Activity that holds it.
     */
    public static void showPopup(Activity activity, String title, Map params) {
        HashMap<Object, Object> withTitle = params == null ? new HashMap<>() : new HashMap<Object, Object>(params);
        withTitle.put(SupportActivity.EXTRA_TITLE, title);
        showDialog(activity, withTitle);
    }

    /**
     * The host's options without null keys or values, so that a launch bundle never carries them.
     */
    public static HashMap<String, Object> buildOptions(Map<String, Object> options) {
        HashMap<String, Object> result = new HashMap<>();
        if (options != null) {
            for (Map.Entry<String, Object> entry : options.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Strings, booleans, numbers and other serializable values keep their type; anything else goes in as its text.
     */
    public static Bundle toBundle(Map options) {
        Bundle bundle = new Bundle();
        if (options == null) {
            return bundle;
        }
        for (Object e : options.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else if (value != null) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
