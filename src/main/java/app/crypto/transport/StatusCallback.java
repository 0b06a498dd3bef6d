/*
 * Callback receiving a status string together with an integer length.
 */
package app.crypto.transport;

public interface StatusCallback {
    void onStatus(String status, int length);
}
