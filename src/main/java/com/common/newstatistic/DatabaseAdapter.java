package com.common.newstatistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SQLite store of events waiting for upload. Each row holds one event's JSON under the token of
 * the config that tracked it; rows are read in insertion order and removed once their batch is sent.
 * Callers synchronize on the adapter.
 */
class DatabaseAdapter {
    private static final String TAG = "NDStatistic.Database";
    private static final Map<String, DatabaseAdapter> instances = new HashMap<>();

    enum Table {
        EVENTS("events");

        private final String tableName;

        Table(String tableName) {
            this.tableName = tableName;
        }

        String getName() {
            return tableName;
        }
    }

    private final StoreHelper helper;

    private DatabaseAdapter(Context context, String dbName) {
        helper = new StoreHelper(context.getApplicationContext(), dbName);
    }

    private static DatabaseAdapter get(Context context, String dbName) {
        synchronized (instances) {
            DatabaseAdapter adapter = instances.get(dbName);
            if (adapter == null) {
                adapter = new DatabaseAdapter(context, dbName);
                instances.put(dbName, adapter);
            }
            return adapter;
        }
    }

    /** The store of the default event handler. */
    static DatabaseAdapter getInstance(Context context) {
        return get(context, "ndstatistic.db");
    }

    /** The store of handlers bound to one data source ("ads", "apm"). */
    static DatabaseAdapter getAppInstance(Context context) {
        return get(context, "ndstatistic_app.db");
    }

    /** The store shared by handlers that name their own database. */
    static DatabaseAdapter getSharedInstance(Context context) {
        return get(context, "ndstatistic_shared.db");
    }

    /**
     * @return the number of rows stored for the token after the insert, or -1 when it failed
     */
    int insertEvent(JSONObject event, Table table, String token) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("token", token == null ? "" : token);
            values.put("data", event.toString());
            values.put("created_at", System.currentTimeMillis());
            if (db.insert(table.getName(), null, values) < 0) {
                return -1;
            }
            return count(db, table, token);
        } catch (Exception e) {
            Diagnostics.LogPrinter.error(TAG, "insertEvent failed: " + e.getMessage());
            return -1;
        }
    }

    void removeAllEvents(Table table, String token) {
        try {
            helper.getWritableDatabase().delete(table.getName(), "token = ?", new String[]{token == null ? "" : token});
        } catch (Exception e) {
            Diagnostics.LogPrinter.error(TAG, "removeAllEvents failed: " + e.getMessage());
        }
    }

    /**
     * Reads the oldest rows of the token, at most limit of them.
     *
     * @return {id of the last row read, JSON array of their events}, or null when there are none
     */
    String[] getEventsBatch(Table table, String token, int limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(table.getName(), new String[]{"_id", "data"}, "token = ?",
                    new String[]{token == null ? "" : token}, null, null, "_id ASC",
                    String.valueOf(Math.max(1, limit)));
            StringBuilder array = new StringBuilder("[");
            String lastId = null;
            while (cursor.moveToNext()) {
                if (lastId != null) {
                    array.append(',');
                }
                lastId = cursor.getString(0);
                array.append(cursor.getString(1));
            }
            if (lastId == null) {
                return null;
            }
            array.append(']');
            return new String[]{lastId, array.toString()};
        } catch (Exception e) {
            Diagnostics.LogPrinter.error(TAG, "getEventsBatch failed: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes the token's rows up to and including lastId.
     *
     * @return the number of the token's rows left, or -1 when it failed
     */
    int removeEventsUpTo(String lastId, Table table, String token) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(table.getName(), "_id <= ? AND token = ?", new String[]{lastId, token == null ? "" : token});
            return count(db, table, token);
        } catch (Exception e) {
            Diagnostics.LogPrinter.error(TAG, "removeEventsUpTo failed: " + e.getMessage());
            return -1;
        }
    }

    private int count(SQLiteDatabase db, Table table, String token) {
        return (int) DatabaseUtils.queryNumEntries(db, table.getName(), "token = ?",
                new String[]{token == null ? "" : token});
    }

    private static class StoreHelper extends SQLiteOpenHelper {
        StoreHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Table table : Table.values()) {
                db.execSQL("CREATE TABLE " + table.getName()
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT NOT NULL, data TEXT NOT NULL,"
                        + " created_at INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX " + table.getName() + "_token ON " + table.getName() + " (token)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
