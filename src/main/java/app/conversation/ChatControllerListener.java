package app.conversation;

/**
 * Told the setup state of the active user's conversations (1 not started, 2 in progress, 3 complete, 4 failed).
 */
public interface ChatControllerListener {
    void setupState(int status);
}
