package app.bind;

import com.google.android.play.core.tasks.i_2;

/**
 * A step run on a bridge's handler thread. An exception it throws fails its completion source;
 * without one, the exception is dropped.
 */
public abstract class ServiceTask implements Runnable {
    public final i_2 completionSource;

    public ServiceTask() {
        this(null);
    }

    public ServiceTask(i_2 completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (completionSource != null) {
                completionSource.b(e);
            }
        }
    }

    public abstract void execute();
}
