package domain;

/**
 * Schedules the support part's tasks, one per component container.
 */
public final class TaskManager {
}
