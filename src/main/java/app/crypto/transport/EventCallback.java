/*
 * Callback receiving an event's success flag, key, data, size and error text.
 */
package app.crypto.transport;

public interface EventCallback {
    void onEvent(boolean success, String key, Object data, int size, String error);
}
