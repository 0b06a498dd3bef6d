/*
 * Collects analytics events in memory and sends them in one batch, with device and session
 * details, when sendAppLaunchEvent runs. queueEvent timestamps each event and appends it to
 * pendingEvents under the instance lock. sendAppLaunchEvent drains that list under the same lock,
 * builds the request map and posts it through a client from createEventClient. If a send fails
 * with a retriable error, the payload is saved in the unsent event store and an ANALYTICS event is
 * dispatched. onEvent, registered for that type in the constructor, replays stored payloads and
 * removes each one that is sent or rejected as non-retriable.
 */
package analytics.events;

import app.bind.StringUtils;

import app.tasks.ConversationListener;
import app.tasks.ConversationManager;

import app.ui.ViewUtil;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import network.RequestChain;
import network.RequestContext;
import network.ResponseHandler2;

import com.helpshift.common.exception.RootAPIException;

import app.storage.ComponentProvider;
import app.storage.DeviceInfo;
import platform.EventSerializer;
import app.storage.SupportComponent;

import app.errors.ErrorCode;

import logging.Log2;

import app.data.ErrorMapper;
import app.data.UserDbHelper;

import app.session.SessionContext;

import configs.AvatarTagFactory;

import eventmodels.AnalyticsEvent;

import api.ApiClient;



import app.store.UnsentEventStore;

import domain.TaskExecutor;

import utils.CollectionUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AnalyticsManager implements ConversationListener {
    /**
     * Formats seconds with exactly three decimals; the static block builds it with US symbols so
     * the separator is a dot under any default locale.
     */
    public static final DecimalFormat SECONDS_FORMAT;
    public final TaskExecutor sdkContext;
    public final ComponentProvider dependencies;
    public final EventSerializer serializer;
    public final UnsentEventStore unsentEventStore;
    public AvatarTagFactory settings;

    /**
     * Events queued since the last drain; the shown methods read and write it only while holding
     * this instance's lock.
     */
    public ArrayList pendingEvents;

    public AnalyticsManager(TaskExecutor sdkContext, ComponentProvider dependencies) {
        this.sdkContext = sdkContext;
        this.dependencies = dependencies;
        SupportComponent comp = (SupportComponent) dependencies;
        this.serializer = comp.eventBus;
        this.unsentEventStore = comp.contentProvider;
        this.settings = sdkContext.settings;
        // Registers for ANALYTICS events so that onEvent can retry payloads left in the unsent
        // store.
        sdkContext.conversationManager.addListener(ConversationManager.EventType.ANALYTICS, this);
        this.pendingEvents = new ArrayList();
    }

    /**
     * Each call builds a new client for the events path, and both senders create their own.
     */
    public final RequestChain createEventClient() {
        RequestContext config = new RequestContext("/events/", sdkContext, dependencies);
        ResponseHandler2 responseHandler = new ResponseHandler2(config);
        return new ApiClient(responseHandler);
    }

    public final synchronized void addEvent(int eventName) {
        queueEvent(eventName, null);
    }

    @Override
    public final void onEvent(ConversationManager.EventType type) {
        if (type != ConversationManager.EventType.ANALYTICS) {
            return;
        }

        // Keys are the random ids given to payloads when a send failed; values are the request
        // maps.
        Map events = this.unsentEventStore.getUnsentEvents();
        if (events.size() > 0) {
            RequestChain networkClient = this.createEventClient();

            for (String id : (Set<String>) events.keySet()) {
                try {
                    app.network.RequestContext requestData = new app.network.RequestContext((Map) events.get(id));
                    ((ApiClient) networkClient).send(requestData);
                    // The payload is removed only after send returns, so it stays stored if the
                    // send throws.
                    this.unsentEventStore.removeUnsentEvent(id);
                } catch (RootAPIException ex) {
                    // Non-retriable failures are dropped; any other error is rethrown and ends the
                    // loop, so this payload and any not yet reached stay stored for the next
                    // ANALYTICS event.
                    if (ex.i == ErrorCode.NON_RETRIABLE) {
                        this.unsentEventStore.removeUnsentEvent(id);
                    } else {
                        throw ex;
                    }
                }
            }
        }
    }

    public final void track(int eventName, Map data) {
        queueEvent(eventName, data);
    }

    public final void queueEvent(int eventName, Map data) {
        synchronized (this) {
            // Milliseconds are divided by 1000, e.g. 12345678 ms becomes 12345.678 and is
            // formatted as "12345.678".
            String formattedTimeInSeconds = SECONDS_FORMAT.format((double) System.currentTimeMillis() / 1000.0D);

            UUID.randomUUID().toString();
            AnalyticsEvent e = new AnalyticsEvent(eventName, data, formattedTimeInSeconds);
            this.pendingEvents.add(e);
        }
    }

    public final void sendAppLaunchEvent(SessionContext sessionData) {
        ArrayList eventsToSend;
        // The copy and the clear happen under one lock, so an event queued concurrently lands in
        // either this batch or the next, never both and never neither.
        synchronized (this) {
            eventsToSend = new ArrayList();

            if (this.pendingEvents != null) {
                eventsToSend.addAll(this.pendingEvents);
                this.pendingEvents.clear();
            }
        }

        // The value stored under this key is overwritten with null before anything is sent.
        this.unsentEventStore.storage.put("unsent_app_launch_analytics_events", null);
        // With nothing queued, no request is made and the last-success time stays unchanged.
        if (!CollectionUtils.isEmpty(eventsToSend)) {
            String eventStr = this.serializer.serialize(eventsToSend);
            HashMap data = ViewUtil.buildAuthParams(sessionData);
            ComponentProvider dependencies = this.dependencies;
            String domainEventId = null;
            // Prefer the legacy analytics event id stored for this user, if there is one.
            if (!sessionData.anonymous && !StringUtils.isEmpty(sessionData.uid)) {
                ErrorMapper networkDataSource = ((SupportComponent) dependencies).getNetworkClient();
                String userIdentifier = sessionData.uid;
                if (!StringUtils.isEmpty(userIdentifier)) {
                    UserDbHelper userDb = networkDataSource.dbHelper;
                    synchronized (userDb) {
                        Cursor cursor = null;

                        try {
                            // Only the first matching row is read.
                            cursor = userDb.openHelper.getReadableDatabase().query("legacy_analytics_event_id_table", (String[]) null, "identifier = ?", new String[]{userIdentifier}, (String) null, (String) null, (String) null);
                            if (cursor.moveToFirst()) {
                                domainEventId = cursor.getString(cursor.getColumnIndex("analytics_event_id"));
                            }
                        } catch (Exception ex) {
                            // A failed lookup is only logged, and the id then falls back to the
                            // local id.
                            Log2.error("Helpshift_UserDB", "Error in reading legacy analytics eventID with identifier", ex);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }

            // Anonymous users, users without a uid and users with no legacy row all end up with
            // localId here.
            if (StringUtils.isEmpty(domainEventId)) {
                domainEventId = String.valueOf(sessionData.localId);
            }

            data.put("id", domainEventId);
            data.put("e", eventStr);
            DeviceInfo envDataSource = ((SupportComponent) dependencies).deviceInfo;
            data.put("v", "7.11.0");
            data.put("os", Build.VERSION.RELEASE);
            data.put("av", envDataSource.getAppIdentifier());
            data.put("dm", Build.MODEL);
            data.put("s", this.settings.getString("sdkType"));
            String pluginVersion = this.settings.getString("pluginVersion");
            String runtimeVersion = this.settings.getString("runtimeVersion");
            if (!StringUtils.isEmpty(pluginVersion)) {
                data.put("pv", pluginVersion);
            }

            if (!StringUtils.isEmpty(runtimeVersion)) {
                data.put("rv", runtimeVersion);
            }

            data.put("rs", System.getProperty("os.version") + ":" + Build.FINGERPRINT);
            // With no telephony service the code is empty, and the "cc" key is then left out.
            TelephonyManager telephonyManager = (TelephonyManager) envDataSource.context.getSystemService("phone");
            String countryCode;
            if (telephonyManager == null) {
                countryCode = "";
            } else {
                countryCode = telephonyManager.getSimCountryIso();
            }

            if (!StringUtils.isEmpty(countryCode)) {
                data.put("cc", countryCode);
            }

            data.put("ln", Locale.getDefault().toString());
            String locale = this.sdkContext.localeInfo.getLocale();
            if (!StringUtils.isEmpty(locale)) {
                data.put("dln", locale);
            }

            String androidId = null;

            try {
                androidId = Settings.Secure.getString(envDataSource.context.getContentResolver(), "android_id");
            } catch (Exception ex) {
                Log2.error("AndroidDevice", "Exception while getting android_id", ex);
            }

            // This key is put even when the lookup failed and the value is null.
            data.put("and_id", androidId);

            try {
                app.network.RequestContext requestData = new app.network.RequestContext(data);
                RequestChain client = this.createEventClient();
                ((ApiClient) client).send(requestData);
                // The time is recorded only after send returns without throwing.
                this.settings.store.putLong("lastSuccessfulAppLaunchEventTime", System.currentTimeMillis());
            } catch (RootAPIException ex) {
                // Non-retriable errors are swallowed, and the drained events are then not sent,
                // since they were already removed from pendingEvents.
                if (ex.i != ErrorCode.NON_RETRIABLE) {
                    // A new random key is used as the store key rather than the id sent in the
                    // payload, so each failed send is stored as a separate entry.
                    domainEventId = UUID.randomUUID().toString();
                    UnsentEventStore unsentEventStore = this.unsentEventStore;
                    HashMap events = unsentEventStore.getUnsentEvents();
                    events.put(domainEventId, data);
                    unsentEventStore.storage.put("unsent_analytics_events", events);
                    // This dispatches the type this instance listens for, passing the exception's
                    // a() value, and then rethrows to the caller.
                    this.sdkContext.conversationManager.dispatch(ConversationManager.EventType.ANALYTICS, ex.a());
                    throw ex;
                }
            }

        }
    }

    static {
        SECONDS_FORMAT = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
    }
}
