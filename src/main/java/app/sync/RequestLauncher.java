/*
 * Starts a download of a picker item through the component's download manager and relays its
 * outcome to an optional RequestListener. Each result or failure is passed on together with the
 * caller's params string, and status updates are dropped.
 */
package app.sync;

import domain.TaskExecutor;
import app.storage.ComponentProvider;
import app.storage.DownloadManager;
import app.storage.SupportComponent;
import handlers.ResponseHandler;
import picker.Backend;
import picker.PickerItem;
import picker.PickerListener;

public final class RequestLauncher {

	/**
	 * The sdk must be a SupportComponent whose download manager is a DownloadManager; otherwise
	 * the casts throw ClassCastException.
	 */
	public static void launch(
		ComponentProvider sdk, TaskExecutor queue,
		PickerItem picker, String params, RequestListener listener) {
		// look up the download backend
		Backend downloadManager = ((SupportComponent) sdk).getDownloadManager();
		// prepare callback handler
		ResponseHandler handler
				= new ResponseHandler(((SupportComponent) sdk).appId, ((SupportComponent) sdk).apiKey);
		// prepare listener
		PickerListener pickerListener = new PickerListener() {
			@Override
			public void onStatusChanged(int status) {
				// ignore this
			}

			@Override
			public void onSelect(String result, int requestId) {
				// A null listener means the outcome is discarded.
				if (listener != null) {
					listener.onResult(result, requestId, params);
				}
			}

			@Override
			public void onAction(String errType, String errCategory, String errMessage) {
				if (listener != null) {
					// Only the category and message are forwarded; errType is dropped.
					listener.onFailure(errCategory, errMessage, params);
				}
			}
		};
		((DownloadManager) downloadManager).download(picker, 1, handler, pickerListener);
	}

	public interface RequestListener {
		void onResult(String result, int requestId, String params);

		void onFailure(String errCategory, String errMessage, String params);
	}
}
