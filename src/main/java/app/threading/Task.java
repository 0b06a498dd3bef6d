package app.threading;

/** A unit of work that an executor runs; onComplete is called when it is done. */
public abstract class Task implements Runnable {
    public void onComplete() {
    }
}
