/*
 * Reads and writes rows of the stampData table, each call opening its own AlarmDatabase and
 * closing it again. Reads hold the database's read lock; every write goes through write(), which
 * holds the write lock for one change, closes the database, and only then tells every registered
 * listener. Listeners live in one static map shared by all callers, keyed by a caller's own
 * string.
 */
package ai.velsavia.reverse.manager;

import ai.velsavia.reverse.common.database.AlarmDatabase;
import ai.velsavia.reverse.common.database.data.StampData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static access to the stamp history in the stampData table of AlarmDatabase. Every change is told
 * to the keyed listeners, on the caller's thread.
 */
public class StampDataManager {

    /**
     * Keyed so a caller can replace or remove its own listener.
     */
    private static ConcurrentHashMap<String, OnStampDataChangedListener> mOnStampDataChangedListener = new ConcurrentHashMap<>();

    /**
     * Iterating ConcurrentHashMap values is weakly consistent, so a listener that adds or removes
     * listeners during its callback does not throw ConcurrentModificationException.
     */
    private static void notifyChangeStampList() {
        for (OnStampDataChangedListener listener : mOnStampDataChangedListener.values()) {
            listener.onStampDataChanged();
        }
    }

    /**
     * Null or empty keys and null listeners are ignored.
     */
    public static void addOnStampDataChangedListener(String key, OnStampDataChangedListener listener) {
        if (key == null || key.length() == 0 || listener == null) return;

        // Putting a second listener under an existing key replaces the earlier one rather than
        // adding another.
        mOnStampDataChangedListener.put(key, listener);
    }

    public static void removeOnStampDataChangedListener(String key) {
        if (key == null || key.length() == 0) return;

        mOnStampDataChangedListener.remove(key);
    }

    /**
     * All stamps, newest ring time first.
     */
    public static List<StampData> getStampList(Context context) {
        List<StampData> result = new ArrayList<>();

        AlarmDatabase.beginReadLock();
        AlarmDatabase database = new AlarmDatabase(context);
        // Null columns and selection read every column of every row; rows with the same alarm_time
        // list the higher _id first.
        try (Cursor cursor = database.getHelper(false).query("stampData", null, null, null, null, null, "alarm_time DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                result.add(new StampData(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("characterId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("rap_time")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("alarm_time")),
                        cursor.getString(cursor.getColumnIndexOrThrow("memo"))));
            }
        } finally {
            // Runs even when the query or getColumnIndexOrThrow throws, so the read lock is never
            // left held.
            database.Close();
            AlarmDatabase.endReadLock();
        }
        return result;
    }

    /**
     * Stores the stamp; an id of 0 gets the next free id.
     */
    public static void addStampItem(Context context, StampData stamp) {
        ContentValues values = new ContentValues();
        // Negative ids are treated like 0: _id is left out and SQLite assigns it.
        if (stamp.getId() > 0) {
            values.put("_id", stamp.getId());
        }
        values.put("characterId", stamp.getCharacterId());
        values.put("rap_time", stamp.getRapTimeText());
        values.put("alarm_time", stamp.getCalendar().getTimeInMillis());
        values.put("memo", stamp.getMemo());

        // SQLiteDatabase.insert returns -1 instead of throwing when a row cannot be stored, such
        // as an _id already in use; listeners are told all the same.
        write(context, db -> db.insert("stampData", null, values));
    }

    public static void deleteStampItem(Context context, int id) {
        // An id that matches no row deletes nothing, yet listeners are still told.
        write(context, db -> db.delete("stampData", "_id = ?", new String[] {String.valueOf(id)}));
    }

    public static void deleteAllStampItem(Context context) {
        write(context, db -> db.delete("stampData", null, null));
    }

    private static void write(Context context, Change change) {
        AlarmDatabase.beginWriteLock();
        AlarmDatabase database = new AlarmDatabase(context);
        try {
            change.apply(database.getHelper(true));
        } finally {
            database.Close();
            AlarmDatabase.endWriteLock();
        }
        // Reached only when the change did not throw; a thrown exception passes to the caller with
        // no listener told, after the finally block has closed the database and released the lock.
        notifyChangeStampList();
    }

    private interface Change {
        void apply(SQLiteDatabase db);
    }

    public interface OnStampDataChangedListener {
        void onStampDataChanged();
    }
}
