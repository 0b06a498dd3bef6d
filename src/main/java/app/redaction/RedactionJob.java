/*
 * Reads and records a user's redaction state in the user database and tells a listener about
 * changes. getState treats a missing row as COMPLETED. transition deletes the row when moving to
 * COMPLETED and otherwise updates the stored state, then posts a task that calls the listener on
 * the task executor. The listener is held weakly, so a collected listener is skipped without
 * error.
 */
package app.redaction;

import app.threading.Task;
import domain.TaskExecutor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.storage.ComponentProvider;
import app.storage.SupportComponent;

import logging.Log2;

import app.data.UserDataStore;
import app.data.UserDbHelper;

import app.session.SessionContext;

import java.lang.ref.WeakReference;

public final class RedactionJob {
	public WeakReference<StateListener> callbackRef;
	public UserDataStore store;
	public TaskExecutor taskQueue;
	public SessionContext user;

	public RedactionJob(
			ComponentProvider sdk, TaskExecutor taskQueue,
			SessionContext user, StateListener listener) {
		this.taskQueue = taskQueue;
		this.user = user;
		this.callbackRef = new WeakReference<>(listener);
		this.store = ((SupportComponent) sdk).getCacheClient();
	}

	public final RedactionState getState() {
		RedactionState state = RedactionState.COMPLETED;
		final RedactionInfo info = store.getRedactionInfo(user.localId);
		// No stored row means nothing is pending, hence the COMPLETED default.
		if (info != null) {
			state = info.state;
		}
		return state;
	}

	public final void transition(
			RedactionState from, final RedactionState to) {
		// save this state
		if (to == RedactionState.COMPLETED) {
			store.removeRedactionInfo(user.localId);
		} else {
			long localId = user.localId;
			// A negative local id skips the database write, but the listener is still notified
			// below.
			if (localId >= 0L) {
				UserDbHelper dbHelper = store.dbHelper;
				// Locking the shared helper serializes this update with RedactionWriter's inserts
				// and updates on the same helper.
				synchronized (dbHelper) {
					try {
						SQLiteDatabase writableDatabase = dbHelper.openHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						// The enum ordinal is persisted, so reordering RedactionState constants
						// would change the meaning of stored rows.
						values.put("redaction_state", Integer.valueOf(to.ordinal()));
						writableDatabase.update("redaction_info_table", values, "user_local_id = ?",
								new String[]{String.valueOf(localId)});
					} catch (Exception e) {
						// Failures are logged and swallowed; notification still follows.
						Log2.logException("Helpshift_UserDB", "Error in updating redaction status", e);
					}
				}
			}
		}
		// notify registered listener
		taskQueue.post(new Task() {
			@Override
			public void execute() {
				StateListener listener = callbackRef.get();
				if (listener != null) {
					listener.onStateChanged(to);
				}
			}
		});
	}

	public interface StateListener {
		void onStateChanged(RedactionState state);
	}
}
