/*
 * Forwards download progress for a key to each listener registered in the DownloadManager under
 * that key. It iterates a copy, so the listeners stay registered for later updates.
 */
package app.storage;

import app.crypto.transport.StatusCallback;

import picker.PickerListener;

public final class ProgressNotifier implements StatusCallback {

    public final DownloadManager downloadManager;

    public ProgressNotifier(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public final void onStatus(String key, int progress) {
        for (PickerListener pickerListener : downloadManager.getListeners(key)) {
            pickerListener.onStatusChanged(progress);
        }
    }

}
