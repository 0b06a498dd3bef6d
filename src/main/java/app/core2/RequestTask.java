/*
 * Fetches the notification count from the conversation controller and reports the result to the
 * optional callback.
 */
package app.core2;

import com.helpshift.util.f0_2;
import com.helpshift.util.h_2;

import app.threading.Task;

public final class RequestTask extends Task {
    public final SdkContext session;
    public final h_2 callback;

    public RequestTask(SdkContext session, h_2 callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void run() {
        f0_2 result;
        try {
            result = session.getStore().fetchNotificationCount();
        } catch (Throwable e) {
            h_2 callback = this.callback;
            if (callback != null) {
                callback.a(null);
            }
            throw e;
        }
        if (callback != null) {
            // A non-negative Integer in result.a goes to d, a negative one to a.
            if (((Integer) result.a).intValue() >= 0) {
                callback.d(result);
            } else {
                callback.a(result);
            }
        }
    }
}
