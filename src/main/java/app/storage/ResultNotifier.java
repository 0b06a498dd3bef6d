/*
 * Delivers a download's final outcome. It removes all listeners registered under the key and calls
 * each once: onAction with the payload's string form and data on success, otherwise onSelect with
 * the error code.
 */
package app.storage;

import app.crypto.transport.EventCallback;

import picker.PickerListener;

public final class ResultNotifier implements EventCallback {

    public final DownloadManager downloadManager;

    public ResultNotifier(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public final void onEvent(boolean success, String key, Object payload, int error, String data) {
        if (success) {
            // On success the payload must be non-null, since toString is called on it.
            String res = payload.toString();
            for (PickerListener listener : downloadManager.removeListeners(key)) {
                listener.onAction(key, res, data);
            }
        } else {
            for (PickerListener listener : downloadManager.removeListeners(key)) {
                listener.onSelect(key, error);
            }
        }
    }

}
