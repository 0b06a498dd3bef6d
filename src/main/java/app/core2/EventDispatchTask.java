/*
 * Sends the app-launch analytics event for the active user immediately, and does nothing when the
 * context holds no analytics manager.
 */
package app.core2;

import analytics.events.AnalyticsManager;
import app.threading.Task;

public final class EventDispatchTask extends Task {
    public final SdkContext session;

    public EventDispatchTask(SdkContext session) {
        this.session = session;
    }
    
    @Override
    public final void run() {
        SdkContext session = this.session;
        AnalyticsManager analytics = session.analytics;
        if (analytics != null) {
            analytics.sendAppLaunchEvent(session.taskQueue.getActiveUser());
        }
    }
}
