package app.task;

import app.threading.Task;

/**
 * Wraps a task, e.g. to deliver its completion on another thread.
 */
public interface TaskWrapper {
    Task wrap(Task task);
}
