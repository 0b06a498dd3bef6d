package app.core;

/**
 * A task of the support part written as execute(); it runs like any other (app.threading.Task).
 */
public abstract class Task extends app.threading.Task {
    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
