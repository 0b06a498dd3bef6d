/*
 * Implements KeyValueStore over an SQLite table. put serializes a value with Java object
 * serialization into the value column, and get reads that blob back and deserializes it. A null
 * value is stored as the key's removal. putAll runs its puts in one transaction. Every method
 * opens the database through the given helper on each call.
 */
package app.keyvalue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * A key-value store in the table key_value_store of an SQLite database: each value is kept as its
 * Java serialization. Failures throw, so that BaseStore can reopen the database and retry.
 */
public final class KeyValueWrapper implements KeyValueStore {
    public static final String TABLE = "key_value_store";
    public final SQLiteOpenHelper helper;

    public KeyValueWrapper(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    @Override
    public void remove(String key) {
        helper.getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
    }

    @Override
    public boolean put(String key, Serializable value) {
        // A null key stores nothing and reports false.
        if (key == null) {
            return false;
        }
        if (value == null) {
            remove(key);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", serialize(value));
        // CONFLICT_REPLACE replaces the conflicting row, so writing a key again overwrites its
        // value; a result of -1 means SQLite rejected the row.
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L;
    }

    @Override
    public void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    @Override
    public boolean putAll(Map<String, Serializable> keyValueMap) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // put's own getWritableDatabase calls run inside this transaction. If any put throws,
        // endTransaction runs without setTransactionSuccessful, and every write of the map is
        // rolled back.
        database.beginTransaction();
        try {
            for (Map.Entry<String, Serializable> entry : keyValueMap.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // A false from put for a null key is ignored here, so true only means that nothing threw.
        return true;
    }

    @Override
    public Serializable get(String key) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"value"}, "key = ?", new String[]{key}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // A blob that cannot be deserialized is thrown as IllegalStateException rather than
            // returned, so a missing key (null) stays distinct from an unreadable one.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)))) {
                return (Serializable) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Unreadable value for " + key, e);
            }
        }
    }

    private static byte[] serialize(Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray so that its buffered bytes reach the byte array.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("Value is not serializable", e);
        }
        return bytes.toByteArray();
    }
}
