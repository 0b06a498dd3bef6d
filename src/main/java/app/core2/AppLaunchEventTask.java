/*
 * Queues an app-launch analytics event and decides whether to send it now or keep it on disk. If
 * the analytics manager's pending list is empty, it is first refilled from the stored unsent list,
 * and then the new event is appended to it. The event is sent at once unless three things hold:
 * active sync is off, the sync interval has not passed, and the day has not changed since the last
 * successful send. When all three hold, the event goes into the stored unsent list instead.
 */
package app.core2;

import analytics.events.AnalyticsManager;
import app.store.UnsentEventStore;
import app.threading.Task;
import eventmodels.AnalyticsEvent;
import app.session.SessionContext;
import utils.CollectionUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AppLaunchEventTask extends Task {
    public final SdkContext session;

    public AppLaunchEventTask(SdkContext session) {
        this.session = session;
    }
    
    @Override
    public final void run() {
        SdkContext session = this.session;
        AnalyticsManager analytics = session.analytics;
        SessionContext activeUser = session.taskQueue.getActiveUser();
        // When the disableAppLaunchEvent flag is set, the task does nothing at all.
        if (!session.settings.getFlag("disableAppLaunchEvent")) {
            if (CollectionUtils.isEmpty(analytics.pendingEvents)) {
                Object stored = analytics.unsentEventStore.storage.get("unsent_app_launch_analytics_events");
                ArrayList unsentEvents = stored == null ? new ArrayList<>() : (ArrayList) stored;
                analytics.pendingEvents.addAll(unsentEvents);
            }
            UUID.randomUUID().toString();
            NumberFormat timestampFormat = AnalyticsManager.SECONDS_FORMAT;
            double now = System.currentTimeMillis();
            // The millisecond time is divided by 1000, so 1500 ms is formatted by SECONDS_FORMAT
            // as 1.5 seconds.
            String timestamp = timestampFormat.format(now / 1000.0);
            AnalyticsEvent launchEvent = new AnalyticsEvent(1, null, timestamp);
            analytics.pendingEvents.add(launchEvent);
            // When both stored values are missing they default to 0, so the difference is compared
            // against 0 and this is true.
            boolean syncIntervalElapsed = Math.abs(System.currentTimeMillis()
                    - session.settings.store.getLong("lastSuccessfulAppLaunchEventTime", Long.valueOf(0L)).longValue())
                    >= session.settings.store.getLong("periodicSyncAppLaunchEventInterval", Long.valueOf(0L)).longValue();
            long lastSuccessTime = session.settings.store.getLong("lastSuccessfulAppLaunchEventTime", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            // A new day since the last successful send forces a sync
            boolean dayChanged = lastSuccessTime / 86400000L != currentTimeMillis / 86400000L;
            if (!session.settings.store.getBoolean("activelySyncAppLaunchEvent", Boolean.TRUE)
                    && !syncIntervalElapsed && !dayChanged) {
                // No sync due: keep the event for later, up to 1000 stored events
                UnsentEventStore unsentEventStore = analytics.unsentEventStore;
                Object stored = unsentEventStore.storage.get("unsent_app_launch_analytics_events");
                List unsentEvents;
                if (stored == null) {
                    unsentEvents = new ArrayList<>();
                } else {
                    unsentEvents = (ArrayList) stored;
                }
                // At 1000 stored events the new one is not stored, though it stays in the pending
                // list. The stored list is copied before adding, so storage receives a new list
                // object through put.
                if (unsentEvents.size() < 1000) {
                    ArrayList updatedEvents = new ArrayList<>(unsentEvents);
                    updatedEvents.add(launchEvent);
                    unsentEventStore.storage.put("unsent_app_launch_analytics_events", updatedEvents);
                }
            } else {
                analytics.sendAppLaunchEvent(activeUser);
            }
        }
    }
}
