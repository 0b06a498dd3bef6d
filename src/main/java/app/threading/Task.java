package app.threading;

/**
 * A unit of work that an executor runs: run() does execute() unless a task overrides run itself;
 * onComplete is called when it is done.
 */
public abstract class Task implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public void execute() {
    }

    public void onComplete() {
    }
}
