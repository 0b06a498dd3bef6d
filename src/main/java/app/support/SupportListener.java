package app.support;

/**
 * What the host game hears of the support part: a message that the player sent.
 */
public interface SupportListener {
    void onMessageSent(String body);
}
