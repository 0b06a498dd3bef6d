/*
 * Gives access to a settings factory and a task executor of components.
 */
package app.core2;

public interface ComponentProvider {
    configs.AvatarTagFactory getSettings();
    domain.TaskExecutor getComponents();
}
