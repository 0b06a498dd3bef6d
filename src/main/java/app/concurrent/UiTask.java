package app.concurrent;

/** Work that runs on the main thread. */
public interface UiTask {
    void execute();
}
