package ai.velsavia.reverse.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The app's SQLite database "reverse.db" (version 1): table alarmData (the alarms, as
 * AlarmDataManager reads and writes them) and table stampData (the stamp history). Callers hold
 * the process-wide read or write lock while they use it, and close it after use.
 */
public class AlarmDatabase extends SQLiteOpenHelper {

    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    public AlarmDatabase(Context context) {
        super(context, "reverse.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // alarm_time is the zero-padded "HHmm" text, so it sorts in time order.
        db.execSQL("CREATE TABLE alarmData (_id INTEGER PRIMARY KEY, isOn INTEGER, alarm_time TEXT,"
                + " characterId TEXT, vol INTEGER, vib INTEGER, loud INTEGER, snooze INTEGER,"
                + " repeat INTEGER, sun INTEGER, mon INTEGER, tue INTEGER, wed INTEGER, thu INTEGER,"
                + " fri INTEGER, sat INTEGER, type INTEGER, memo TEXT, date TEXT, artistdate TEXT,"
                + " characterdate TEXT)");
        // alarm_time is the ring time in epoch milliseconds.
        db.execSQL("CREATE TABLE stampData (_id INTEGER PRIMARY KEY AUTOINCREMENT, characterId TEXT,"
                + " rap_time TEXT, alarm_time INTEGER, memo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database for writing or for reading only.
     */
    public SQLiteDatabase getHelper(boolean writable) {
        return writable ? getWritableDatabase() : getReadableDatabase();
    }

    public void Close() {
        close();
    }

    public static void beginReadLock() {
        LOCK.readLock().lock();
    }

    public static void endReadLock() {
        LOCK.readLock().unlock();
    }

    public static void beginWriteLock() {
        LOCK.writeLock().lock();
    }

    public static void endWriteLock() {
        LOCK.writeLock().unlock();
    }
}
