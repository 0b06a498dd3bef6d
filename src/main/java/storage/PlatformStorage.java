package storage;

import app.core.RetryWrapper;
import app.repository.StorageBase;
import model.DataRecord;

/**
 * The users' data records (DataRecord), kept in the key-value store by local id.
 */
public final class PlatformStorage implements StorageBase {
    public final Dao dao;

    public PlatformStorage(RetryWrapper keyValueStore) {
        this.dao = new Dao(keyValueStore);
    }

    /**
     * A builder from the user's stored record, or a new one.
     */
    public DataRecord.Builder getRecordBuilder(long userLocalId) {
        DataRecord record = dao.read(userLocalId);
        return record == null ? new DataRecord.Builder(userLocalId) : new DataRecord.Builder(record);
    }

    public static final class Dao {
        public final RetryWrapper keyValueStore;

        Dao(RetryWrapper keyValueStore) {
            this.keyValueStore = keyValueStore;
        }

        public DataRecord read(long userLocalId) {
            Object record = keyValueStore.get("user_data_record_" + userLocalId);
            return record instanceof DataRecord ? (DataRecord) record : null;
        }

        public void save(DataRecord record) {
            keyValueStore.put("user_data_record_" + record.userLocalId, record);
        }
    }
}
