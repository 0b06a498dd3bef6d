/*
 * Redacts one user as a task. It clears the conversation controller's in-memory and stored data
 * and saves the user's record as cleared with no data. It then resets the user's sync status to
 * NOT_STARTED. Finally it moves the job to COMPLETED, which removes the redaction row and notifies
 * the listener.
 */
package app.redaction;

import app.threading.Task;

import conversation.ConversationController;

import users.SyncStatus;
import users.UserStore;

import java.lang.ref.Reference;

import model.DataRecord;

import app.repository.StorageBase;

import storage.PlatformStorage;

public final class RedactionStartTask extends Task {
	public final RedactionJob job;

	public RedactionStartTask(RedactionJob job) {
		this.job = job;
	}

	@Override
	public final void execute() {
		// step 1: clear the user's conversation data
		ConversationController controller
				= job.taskQueue.conversations
				.getController(job.user);
		// clear all data from view controller
		controller.conversationManager.clearAllData();
		// Clearing storage, dropping the cached reference and saving the cleared record all happen
		// under one class-wide lock, so code synchronizing on it sees them as a single step.
		synchronized (ConversationController.LOCK) {
			// clear all data from storage store
			controller.clearData();
			Reference reference = controller.cachedReference;
			if (reference != null) {
				reference.clear();
			}
			StorageBase storageBase = controller.storage;
			long localId = controller.session.localId;
			PlatformStorage platformStorage = (PlatformStorage) storageBase;
			DataRecord.Builder builder = platformStorage.getRecordBuilder(localId);
			// The record is marked cleared and its data nulled before saving.
			builder.cleared = Boolean.TRUE;
			builder.data = null;
			platformStorage.dao.save(builder.build());
		}

		// step 2: reset sync status
		UserStore store = job.taskQueue.userStore;
		synchronized (store) {
			store.setSyncStatus(job.user, SyncStatus.NOT_STARTED);
		}

		// step 3: indicate redaction completion
		job.transition(RedactionState.IN_PROGRESS, RedactionState.COMPLETED);
	}
}
