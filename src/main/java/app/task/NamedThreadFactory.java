/*
 * Names each new thread from a prefix plus an atomic counter, so concurrent newThread calls get
 * distinct numbers within one factory.
 */
package app.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads named prefix-1, prefix-2, ...
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
        // Daemon threads do not keep the JVM running once all other threads finish.
        thread.setDaemon(true);
        return thread;
    }
}
