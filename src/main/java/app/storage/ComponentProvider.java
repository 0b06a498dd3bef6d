/*
 * Interface exposing a progress source for storage and a factory that wraps tasks.
 */
package app.storage;

import app.network.ProgressSource;
import app.task.TaskWrapper;

public interface ComponentProvider {
    ProgressSource getStorage();

    TaskWrapper getMainThreadFactory();
}
