package app.task;

/**
 * A task of the support part written as run() (the conversation list's work); it runs like any other
 * (app.threading.Task).
 */
public abstract class Task extends app.threading.Task {
}
