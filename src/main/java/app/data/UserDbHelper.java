/*
 * Keeps one process-wide SupportBase over a versioned SQLite schema of three tables, and turns
 * redaction, profile and analytics-event records into ContentValues whose keys are those tables'
 * column names. getInstance builds the helper once, and callers then write the maps through
 * openHelper. The schema is at version 1, and a stored database of any other version goes through
 * the single RecreateSchemaMigration.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;

import app.network.AnalyticsEvent;
import app.profile.ProfileRecord;
import app.redaction.RedactionInfo;
import schema.Migration;
import schema.RecreateSchemaMigration;
import schema.SchemaDefinition;
import schema.SupportBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The support part's user database (one per process): the redaction state of each user and the
 * ids that an older install gave to its users' analytics events and profiles.
 */
public final class UserDbHelper {
    /**
     * Guarded by the class lock through the synchronized getInstance, and null until the first
     * call.
     */
    private static UserDbHelper instance;

    public final SupportBase openHelper;

    private UserDbHelper(Context context) {
        this.openHelper = new SupportBase(context, new Schema());
    }

    public static synchronized UserDbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, so the singleton does not hold the
            // first caller's activity; otherwise it falls back to the caller's context.
            instance = new UserDbHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public ContentValues toContentValues(RedactionInfo info) {
        ContentValues values = new ContentValues();
        values.put("user_local_id", info.userLocalId);
        // Stored as the enum's ordinal, so reordering RedactionInfo's state constants would change
        // what existing rows mean.
        values.put("redaction_state", info.state.ordinal());
        // The attempts count goes into the redaction_type column.
        values.put("redaction_type", info.attempts);
        return values;
    }

    public ContentValues toProfileContentValues(ProfileRecord record) {
        ContentValues values = new ContentValues();
        values.put("identifier", record.identifier);
        values.put("domain", record.domain);
        values.put("device_id", record.deviceId);
        values.put("user_id", record.userId);
        // A null sync status is written as 0, the same value as the first constant's ordinal, so
        // the two read back alike.
        values.put("sync_status", record.syncStatus == null ? 0 : record.syncStatus.ordinal());
        return values;
    }

    public ContentValues toContentValues(AnalyticsEvent event) {
        ContentValues values = new ContentValues();
        // The event's id keys the row, since identifier is the primary key, and its data fills
        // analytics_event_id.
        values.put("identifier", event.id);
        values.put("analytics_event_id", event.data);
        return values;
    }

    /**
     * The tables of the user database; a schema of another version is recreated empty.
     */
    static final class Schema implements SchemaDefinition {
        @Override
        public String getDatabaseName() {
            return "__hs_db_helpshift_users";
        }

        @Override
        public List<String> tableNames() {
            return Arrays.asList("redaction_info_table", "legacy_analytics_event_id_table", "legacy_profile_table");
        }

        @Override
        public List<String> createStatements() {
            // Each statement creates one table named in tableNames; redaction rows are keyed by
            // user_local_id and the other two tables by identifier.
            return Arrays.asList(
                    "CREATE TABLE redaction_info_table (user_local_id INTEGER PRIMARY KEY, redaction_state INTEGER, redaction_type INTEGER)",
                    "CREATE TABLE legacy_analytics_event_id_table (identifier TEXT PRIMARY KEY, analytics_event_id TEXT)",
                    "CREATE TABLE legacy_profile_table (identifier TEXT PRIMARY KEY, domain TEXT, device_id TEXT, user_id TEXT, sync_status INTEGER)");
        }

        @Override
        public List<Migration> migrations(int fromVersion) {
            // The same single recreate step is returned whatever fromVersion is.
            return Collections.singletonList(new RecreateSchemaMigration(this));
        }

        @Override
        public String getTag() {
            return "Helpshift_UserDB";
        }

        @Override
        public int version() {
            // Raising this number sends existing databases through migrations, which here means
            // recreation.
            return 1;
        }
    }
}
