package domain;

import analytics.events.AnalyticsManager;
import app.auth.AuthManager;
import app.faq.task.FaqManager;
import app.logging.HsLogger;
import app.storage.SupportComponent;
import quarato.QuaraToManager;
import app.authstate.AuthStore;
import app.storage.ComponentProvider;
import app.tasks.ConversationManager;
import callbacks.CallbackManager;
import conversation.ConversationInboxManager;
import configs.AvatarTagFactory;
import conversation.ConversationController;
import executors.IoExecutor;
import users.UserStore;

import java.util.function.Supplier;

/**
 * Holds the support part's components for one platform. Analytics, the FAQ requests, the log and the smart intents are made with it; the conversation
 * provider is set by whoever creates it (SdkActions); the callback manager is made on first use
 * (SdkContext).
 */
public final class TaskExecutor {
    public final ComponentProvider platform;
    public final UserStore userStore = new UserStore();
    public final EventBus eventBus = new EventBus();
    public final AvatarTagFactory settings = new AvatarTagFactory();
    public final IoExecutor ioExecutor = new IoExecutor();
    public final AuthStore authStore = new AuthStore(ioExecutor);
    public final AuthManager authManager = new AuthManager(this);
    public final ConversationManager conversationManager = new ConversationManager();
    public final LocaleInfo localeInfo = new LocaleInfo(settings);
    /**
     * 1 once setting up the active user's conversations failed.
     */
    public final AuthManager sessionHandler = authManager;
    public final AvatarTagFactory avatarTagFactory = settings;
    public final AvatarTagFactory config = settings;
    private final android.os.Handler mainThread = new android.os.Handler(android.os.Looper.getMainLooper());
    public app.support.SupportListener listener = body -> { };
    public int setupState;
    public AnalyticsManager analytics;
    public final FaqManager faqManager;
    public final HsLogger logger;
    public final QuaraToManager quaraToManager;
    public Supplier<ConversationController> conversationProvider;
    public ConversationInboxManager conversations;
    public CallbackManager callbackManager;
    private TaskManager taskManager;
    private app.answer.AnswerStore answerStore;

    public TaskExecutor(ComponentProvider platform) {
        this.platform = platform;
        this.analytics = new AnalyticsManager(this, platform);
        this.faqManager = new FaqManager(platform, this);
        this.logger = new HsLogger(((SupportComponent) platform).context);
        this.quaraToManager = new QuaraToManager(platform, this);
    }

    /**
     * Runs the task on the support part's background thread.
     */
    public final void submit(Runnable task) {
        ioExecutor.execute(task);
    }

    /**
     * Runs the task on the main thread (the screens' list work).
     */
    public final void execute(Runnable task) {
        mainThread.post(task);
    }

    public final void post(Runnable task) {
        submit(task);
    }

    public final synchronized app.answer.AnswerStore getAnswerStore() {
        if (answerStore == null) {
            answerStore = new app.answer.AnswerStore(((SupportComponent) platform).keyValueStore);
        }
        return answerStore;
    }

    public final synchronized TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }
}
