/*
 * Gives each logger worker thread the fixed name HS-Logger.
 */
package app.logging;

import java.util.concurrent.ThreadFactory;

public final class LoggerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable){return new Thread(runnable,"HS-Logger");}
}
