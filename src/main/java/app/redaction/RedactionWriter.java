/*
 * Stores a PENDING redaction row for a user. It inserts a row when none exists and otherwise
 * overwrites the row matching the user's local id. Database errors are logged and not rethrown.
 */
package app.redaction;

import domain.TaskExecutor;

import app.storage.ComponentProvider;
import app.storage.SupportComponent;

import logging.Log2;

import app.data.UserDataStore;
import app.data.UserDbHelper;

import app.session.SessionContext;

public final class RedactionWriter {
	public ComponentProvider sdk;

	public RedactionWriter(ComponentProvider sdk, TaskExecutor queue) {
		this.sdk = sdk;
	}

	public final void saveRedaction(
			final SessionContext user, final int state) {
		// prepare the redaction payload to be saved
		final RedactionInfo redactionInfo
				= new RedactionInfo(user.localId, RedactionState.PENDING, state);

		// start saving redaction info
		UserDataStore dataStore = ((SupportComponent) sdk).getCacheClient();
		// The existence check decides between insert and update, so each user keeps one row.
		if (dataStore.getRedactionInfo(user.localId) == null) {
			// no entry yet: insert a new one
			UserDbHelper dbHelper = dataStore.dbHelper;
			synchronized (dbHelper) {
				try {
					dbHelper.openHelper.getWritableDatabase()
							.insert("redaction_info_table", null, dbHelper.toContentValues(redactionInfo));
				} catch (Exception e) {
					Log2.logException("Helpshift_UserDB", "Error in inserting redaction info of the user", e);
				}
			}
		} else {
			// entry exists: update it
			UserDbHelper dbHelper = dataStore.dbHelper;
			// Both branches lock the same helper that RedactionJob.transition locks for its
			// update.
			synchronized (dbHelper) {
				try {
					dbHelper.openHelper.getWritableDatabase()
							.update("redaction_info_table", dbHelper.toContentValues(redactionInfo), "user_local_id = ?",
									new String[]{String.valueOf(redactionInfo.userLocalId)});
				} catch (Exception e) {
					Log2.logException("Helpshift_UserDB", "Error in updating redaction detail", e);
				}
			}
		}
	}
}
