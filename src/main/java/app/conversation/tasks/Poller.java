package app.conversation.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.conversation.ConversationModel;

/**
 * Polls the server for the conversations of the one on screen (publishId) every interval on its own thread, while a
 * listener is registered: each poll's conversations reach the listener on the main thread. A failed poll ends the
 * polling (the listener is told, and may register again); stop() ends it too.
 */
public final class Poller {
    /** What a poll asks and tells: the conversations fetched (on the poll's thread), then their processing. */
    public interface Listener {
        List<ConversationModel> fetchConversations();

        void processConversations(List<ConversationModel> conversations, boolean refreshView);

        void handlePollFailure();
    }

    public Listener listener;
    public String publishId;
    public boolean pollFailed;
    public boolean cancelled;
    public final AtomicInteger generation = new AtomicInteger();
    public final ScheduledExecutorService worker;
    public final long interval;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Poller(long interval) {
        this.interval = interval;
        this.worker = newWorker(interval);
    }

    /** The poll's thread ends once no poll is pending for one interval; a later schedule starts a new one. */
    private static ScheduledExecutorService newWorker(long keepAlive) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, task -> {
            Thread thread = new Thread(task, "support-conversation-poller");
            thread.setDaemon(true);
            return thread;
        });
        executor.setKeepAliveTime(keepAlive, TimeUnit.MILLISECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Runs the task after one interval on the poll's thread (a retry after a failed poll). */
    public void schedule(Runnable task) {
        worker.schedule(task, interval, TimeUnit.MILLISECONDS);
    }

    /** Ends the polling; a later registration starts it again. */
    public synchronized void stop() {
        cancelled = true;
        listener = null;
        generation.incrementAndGet();
    }

    /** One poll of the registration that the generation names; while that registration lasts, it polls again after the interval. */
    public final class PollTask implements Runnable {
        private final int taskGeneration;

        public PollTask(int taskGeneration) {
            this.taskGeneration = taskGeneration;
        }

        private Listener current() {
            synchronized (Poller.this) {
                return cancelled || taskGeneration != generation.get() ? null : listener;
            }
        }

        @Override
        public void run() {
            Listener polling = current();
            if (polling == null) {
                return;
            }
            try {
                List<ConversationModel> conversations = polling.fetchConversations();
                main.post(() -> {
                    if (current() == polling) {
                        // the messages on screen stay listed; a changed status refreshes the screen (changeStatus)
                        polling.processConversations(conversations, false);
                    }
                });
                worker.schedule(this, interval, TimeUnit.MILLISECONDS);
            } catch (RuntimeException e) {
                synchronized (Poller.this) {
                    if (current() != polling) {
                        return;
                    }
                    pollFailed = true;
                    listener = null;
                }
                main.post(polling::handlePollFailure);
            }
        }
    }
}
