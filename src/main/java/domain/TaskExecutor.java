package domain;

import analytics.events.AnalyticsManager;
import app.auth.AuthManager;
import app.authstate.AuthStore;
import app.storage.ComponentProvider;
import callbacks.CallbackManager;
import configs.AvatarTagFactory;
import conversation.ConversationController;
import executors.IoExecutor;
import users.UserStore;

import java.util.function.Supplier;

/**
 * Holds the support part's components for one platform. Analytics and the conversation provider
 * are set by whoever creates them; the callback manager is made on first use (SdkContext).
 */
public final class TaskExecutor {
    public final ComponentProvider platform;
    public final UserStore userStore = new UserStore();
    public final EventBus eventBus = new EventBus();
    public final AvatarTagFactory settings = new AvatarTagFactory();
    public final IoExecutor ioExecutor = new IoExecutor();
    public final AuthStore authStore = new AuthStore(ioExecutor);
    public final AuthManager authManager = new AuthManager(this);
    public AnalyticsManager analytics;
    public Supplier<ConversationController> conversationProvider;
    public CallbackManager callbackManager;
    private TaskManager taskManager;

    public TaskExecutor(ComponentProvider platform) {
        this.platform = platform;
    }

    public final synchronized TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }
}
