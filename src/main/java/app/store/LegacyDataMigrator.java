/*
 * Copies data kept by an older install into current stores: a support device id into two key-value
 * stores, legacy profiles and analytics event ids into database tables, and then a refresh of the
 * active session. The public fields userId, supportDeviceId, profiles and profile are not set by
 * the constructor and must be assigned before migrateLegacyData runs, since each step reads them.
 * Each database batch runs in its own transaction under a lock on its helper, and failures there
 * are logged and swallowed so later steps still run.
 */
package app.store;

import app.bind.StringUtils;

import android.database.sqlite.SQLiteDatabase;

import app.core2.ComponentProvider;
import app.core2.SdkContext;

import app.storage.FallbackStore;

import app.network.AnalyticsEvent;


import domain.TaskExecutor;

import com.helpshift.g_2;

import com.helpshift.util.g0_2;

import users.SyncStatus;

import logging.Log2;

import app.profile.ProfileRecord;

import app.data.ErrorMapper;
import app.userdb.LegacyProfile;
import app.data.UserDbHelper;

import app.cache.CacheStore;

import app.session.SessionContext;
import app.session.SessionUpdater;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.RetryWrapper;

import utils.CollectionUtils;

import app.legacy.LegacyDbAccess;

public final class LegacyDataMigrator {
    public ComponentProvider repository;
    public TaskExecutor taskQueue;

    public TaskExecutor session;

    public RetryWrapper keyValueStore;
    public CacheStore cache;
    public FallbackStore settings;
    public LegacyDbAccess legacyDbHelper;
    public ErrorMapper analyticsDao;
    public g0_2 appVersion;

    public String userId;
    public String supportDeviceId;
    public ArrayList profiles;
    public LegacyProfile profile;

    public LegacyDataMigrator(ComponentProvider _repository, TaskExecutor _taskQueue, RetryWrapper _keyValueStore,
                              CacheStore _cache, FallbackStore _settings, LegacyDbAccess _legacyDbHelper, ErrorMapper _analyticsDao,
                              g0_2 _appVersion) {
        repository = _repository;
        // The provider must actually be an SdkContext, because it is cast here and its components
        // become the session used to look up the active user; any other implementation throws
        // ClassCastException.
        SdkContext ctx = (SdkContext)repository;
        session = ctx.components;

        taskQueue = _taskQueue;

        keyValueStore = _keyValueStore;
        cache = _cache;
        settings = _settings;
        legacyDbHelper = _legacyDbHelper;
        analyticsDao = _analyticsDao;

        appVersion = _appVersion;
    }

    public final void migrateLegacyData() {
        SyncStatus defaultSyncStatus = SyncStatus.NOT_STARTED;
        // Migration is skipped entirely, before any store is touched, when appVersion.e returns
        // true for the "7.0.0" version.
        if(appVersion.e(new g0_2("7.0.0"))) {
            return;
        }

        if(supportDeviceId != null) {
            // The same id is written under the same key to both the retrying store and the
            // fallback settings, so both hold it.
            keyValueStore.put("key_support_device_id", supportDeviceId);
            settings.put("key_support_device_id", supportDeviceId);
        }

        ArrayList<AnalyticsEvent> events = new ArrayList<>();
        ArrayList<ProfileRecord> legacyProfiles = new ArrayList<>();

        // The single legacy profile is migrated only if it has a non-empty userId, and its record
        // is keyed by the active user's uid rather than by the profile's own id.
        if(profile != null && !StringUtils.isEmpty(profile.userId)) {
            SessionContext ctx = session.userStore.getActiveUser();
            if(ctx == null) {
                ctx = session.userStore.getActiveUser();
            }
            legacyProfiles.add(new ProfileRecord(ctx.uid, profile.domain, profile.deviceId, profile.userId, defaultSyncStatus));
        }

        if(!CollectionUtils.isEmpty(profiles)) {
            Iterator iterator = profiles.iterator();

            while(iterator.hasNext()) {
                LegacyProfile profile = (LegacyProfile)iterator.next();
                // Profiles without a userId get no profile record, but every profile still
                // contributes an analytics event, which is filtered later.
                if(!StringUtils.isEmpty(profile.userId)) {
                    legacyProfiles.add(new ProfileRecord(profile.profileId, profile.domain, profile.deviceId, profile.userId, defaultSyncStatus));
                }
                events.add(new AnalyticsEvent(profile.profileId, profile.payload));
            }
        }

        if(!CollectionUtils.isEmpty(legacyProfiles)) {
            UserDbHelper userDbHelper = legacyDbHelper.userDb;
            // Locking on the helper serialises this batch with any other code that synchronises on
            // the same UserDbHelper.
            synchronized (userDbHelper) {
                SQLiteDatabase db = null;
                try {
                    db = userDbHelper.openHelper.getWritableDatabase();
                    // All inserts share one transaction: if any insert throws,
                    // setTransactionSuccessful is never reached and endTransaction rolls the whole
                    // batch back, so either all records land or none.
                    db.beginTransaction();
                    for (ProfileRecord record : legacyProfiles) {
                        db.insert("legacy_profile_table", null, userDbHelper.toProfileContentValues(record));
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log2.error("Helpshift_UserDB", "Error in storing legacy profiles", ex);
                } finally {
                    // db stays null when opening the database failed, in which case no transaction
                    // was begun and there is nothing to end.
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception ex) {
                            Log2.error("Helpshift_UserDB", "Error in storing legacy profiles in finally block", ex);
                        }
                    }
                }
            }
        }

        if(!CollectionUtils.isEmpty(events)) {
            ArrayList<AnalyticsEvent> validEvents = new ArrayList<>();
            for (AnalyticsEvent event : events) {
                // Null events and events with an empty id or empty data are dropped, so a profile
                // without a payload adds no row.
                if (event != null && !StringUtils.isEmpty(event.id) && !StringUtils.isEmpty(event.data)) {
                    validEvents.add(event);
                }
            }

            // The events batch uses the helper from analyticsDao and commits or rolls back
            // separately from the profile batch above.
            UserDbHelper userDbHelper = analyticsDao.dbHelper;
            synchronized (userDbHelper) {
                SQLiteDatabase db = null;
                try {
                    db = userDbHelper.openHelper.getWritableDatabase();
                    db.beginTransaction();
                    for (AnalyticsEvent event : validEvents) {
                        db.insert("legacy_analytics_event_id_table", null, userDbHelper.toContentValues(event));
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log2.error("Helpshift_UserDB", "Error in storing legacy analytics events", ex);
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception ex) {
                            Log2.error("Helpshift_UserDB", "Error in storing legacy analytics events in finally block", ex);
                        }
                    }
                }
            }
        }

        // With no userId the session is refreshed as-is; otherwise the first profile whose
        // profileId equals userId supplies the identity. Example: userId "u2" with profiles u1, u2
        // builds the config from u2 and stops; if no profile matches, or profiles is null, no
        // session update happens.
        if(StringUtils.isEmpty(userId)) {
            SdkContext context = (SdkContext) repository;
            synchronized(context) {
                new SessionUpdater(context, context.components, context.config).update();
            }
        } else {
            if (profiles != null) {
                Iterator iterator = profiles.iterator();
                while (true) {
                    LegacyProfile legacyProfile;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        legacyProfile = (LegacyProfile) iterator.next();
                    } while (!userId.equals(legacyProfile.profileId));
                    ComponentProvider repository = this.repository;
                    g_2.a_2 builder = new g_2.a_2(legacyProfile.profileId, legacyProfile.domain);
                    builder.c = legacyProfile.domain;
                    g_2 config = new g_2(builder);
                    SdkContext context = (SdkContext) repository;
                    // Both session updates lock the SdkContext, so they do not interleave with
                    // other code holding that monitor.
                    synchronized (context) {
                        new SessionUpdater(context, context.components, context.config).updateWith(config);
                    }
                    return;
                }
            }
        }
    }
}
