/*
 * Stores the app's alarms in the alarmData SQLite table, caches them in a static list, and
 * schedules only the earliest upcoming enabled alarm with the system AlarmManager. saveAlarmList
 * is the main write path. It cancels the scheduled broadcast, rewrites the whole table, then has
 * registerAlarm reload the rows and pick the earliest time that getFirstAlarmCalendar computes. It
 * registers that single broadcast and an ongoing next-alarm notification, and finally tells the
 * registered listeners. Database reads and writes go through AlarmDatabase's read and write locks,
 * while AlarmManager and service calls share the LOCK monitor. Snooze alarms use their own request
 * code, so a snooze can be pending beside the main alarm.
 */
package ai.velsavia.reverse.manager;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.ReVerseBroadCastReceiver;
import ai.velsavia.reverse.ReVerseService;
import ai.velsavia.reverse.common.database.AlarmDatabase;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.splash.SplashActivity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmDataManager {

    /**
     * Shared monitor for every AlarmManager scheduling or cancelling call and every service stop
     * in this class, so these calls never interleave with one another.
     */
    public static final Object LOCK = new Object();

    /**
     * Listeners keyed by caller-chosen strings. Adding with an existing key replaces the earlier
     * listener. A concurrent map lets notifyChangeAlarmList iterate while other threads add or
     * remove entries.
     */
    private static ConcurrentHashMap<String, OnAlarmDataChangedListener> mOnAlarmDataChangedListener = new ConcurrentHashMap<>();
    /**
     * Cached alarm list. Null means not loaded yet. Once set by getAlarmList, the same object is
     * kept, and saveAlarms refreshes its contents in place.
     */
    private static List<AlarmData> mAlarmDataArray;

    /**
     * Calls every registered listener on the calling thread. saveAlarmList calls it only after the
     * table has been rewritten and the alarm rescheduled.
     */
    private static void notifyChangeAlarmList() {
        for(OnAlarmDataChangedListener cl : mOnAlarmDataChangedListener.values()) {
            cl.onAlarmDataChanged();
        }
    }

    /**
     * Drops the cache, so the next getAlarmList call reads from the database.
     */
    public static void init() {

        mAlarmDataArray = null;
    }

    /**
     * Drops the cache, cancels the scheduled broadcast, removes the next-alarm notification and
     * stops the ringing service. After this nothing from the previous session is left pending.
     */
    public static void logout(Context context) {
        mAlarmDataArray = null;

        clearAlarm(context);
        clearNextAlarmNotification(context);

        stopAlarmAlert(context);
    }


    /**
     * Ignores null or empty keys and null listeners, so the map never holds unusable entries.
     */
    public static void addOnAlarmDataChangedListener( String key, OnAlarmDataChangedListener listener) {
        if (key == null || key.length() == 0 || listener == null) return;

        mOnAlarmDataChangedListener.put(key, listener);
    }

    public static void removeOnAlarmDataChangedListener( String key ) {
        if (key == null || key.length() == 0) return;

        mOnAlarmDataChangedListener.remove(key);
    }


    /**
     * Returns the cache when it is loaded and no refresh is asked for. Otherwise it reads every
     * row into a new synchronized list. A forced read returns the fresh list but leaves an
     * existing cache object untouched, which keeps saveAlarms' in-place refresh pointing at the
     * list callers hold.
     */
    public static List<AlarmData> getAlarmList(Context context, boolean forceUpdate ) {
        if (mAlarmDataArray == null || forceUpdate) {
            List<AlarmData> arResult = Collections.synchronizedList(new ArrayList<AlarmData>());

            AlarmDatabase.beginReadLock();

            AlarmDatabase alarmDatabase = new AlarmDatabase(context);
            SQLiteDatabase db = alarmDatabase.getHelper(false);

            try {
                // Enabled alarms come first, then rows in ascending text order of alarm_time. For
                // the zero-padded HHmm strings parsed in getFirstAlarmCalendar, that is clock
                // order.
                Cursor cursor = db.query
                        ("alarmData", null, null, null, null, null, "isOn DESC, alarm_time  ASC");

                // An empty table leaves the cursor with count 0, so the do/while below is skipped
                // and an empty list is returned.
                cursor.moveToFirst();

                if (cursor.getCount() > 0) {

                    // Column indexes are looked up once and reused for every row instead of being
                    // resolved per row.
                    int id = cursor.getColumnIndex("_id");
                    int loudness = cursor.getColumnIndex("loud");
                    int snooze = cursor.getColumnIndex("snooze");
                    int characterId = cursor.getColumnIndex("characterId");
                    int time = cursor.getColumnIndex("alarm_time");
                    int isOn = cursor.getColumnIndex("isOn");
                    int repeat = cursor.getColumnIndex("repeat");
                    int volumeCheck = cursor.getColumnIndex("vol");
                    int vibrationCheck = cursor.getColumnIndex("vib");
                    int sunday = cursor.getColumnIndex("sun");
                    int monday = cursor.getColumnIndex("mon");
                    int tuesday = cursor.getColumnIndex("tue");
                    int wednesday = cursor.getColumnIndex("wed");
                    int thursday = cursor.getColumnIndex("thu");
                    int friday = cursor.getColumnIndex("fri");
                    int saturday = cursor.getColumnIndex("sat");
                    int alarmType = cursor.getColumnIndex("type");
                    int memo = cursor.getColumnIndex("memo");
                    int date = cursor.getColumnIndex("date");
                    int artistdate = cursor.getColumnIndex("artistdate");
                    int characterdate = cursor.getColumnIndex("characterdate");

                    do {
                        // A row that fails to convert is recorded and skipped, so one bad row does
                        // not lose the rest of the list.
                        try {
                            AlarmData item = getAlarmItem(cursor, id, loudness, snooze, characterId, time, isOn, repeat,
                                    volumeCheck, vibrationCheck, sunday, monday, tuesday, wednesday, thursday,
                                    friday, saturday,
                                    alarmType,
                                    memo,
                                    date, artistdate, characterdate);
                            arResult.add(item);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                if( db != null ) db.close();
                alarmDatabase.Close();
            }

            // The read lock is released only after the database and helper are closed in the
            // finally block.
            AlarmDatabase.endReadLock();

            // The cache is only filled when empty; see the note on the method for why a forced
            // read does not replace it.
            if (mAlarmDataArray == null) {
                mAlarmDataArray = arResult;
            }

            return arResult;
        } else {
            return mAlarmDataArray;
        }
    }

    /**
     * Linear search by id through the given list. Returns null when no item matches.
     */
    public static AlarmData getAlarmItemByID(int id, List<AlarmData> alarmList ) {
        for( AlarmData item : alarmList ) {
            if( item.getId() == id ) return item;
        }

        return null;
    }

    /**
     * Reads the rows by _id descending and returns the largest id plus 7. For example, with a
     * highest id of 12 it returns 19. An empty table, or a failed read, leaves the starting value
     * of 1.
     */
    public static int getNextAlarmID(Context context) {
        int alarmID = 1;

        AlarmDatabase.beginReadLock();

        AlarmDatabase alarmDatabase = new AlarmDatabase(context);
        SQLiteDatabase db = alarmDatabase.getHelper(false);

        try {
            Cursor cursor = db.query
                    ("alarmData", null, null, null, null, null, "_id  DESC");

            cursor.moveToFirst();

            if( cursor.getCount() > 0 ) {
                try {
                    int idColumn = cursor.getColumnIndex("_id");
                    alarmID = cursor.getInt(idColumn) + 7;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            cursor.close();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if( db != null ) db.close();
            alarmDatabase.Close();
        }

        AlarmDatabase.endReadLock();

        return alarmID;
    }

    /**
     * Builds one AlarmData from the cursor's current row using the precomputed column indexes.
     * Integer flag columns become booleans through CommonUtil.changeIntToBoolean, and the type
     * column maps through AlarmData.AlarmType.getType. Being static synchronized, it locks the
     * class monitor, which saveAlarmList and updateAlarm also use.
     */
    private synchronized static AlarmData getAlarmItem(Cursor cursor, int id, int loudness, int snooze, int characterId, int time, int isOn,
                                                       int repeat, int volumeCheck, int vibrationCheck, int sunday, int monday, int tuesday, int wednesday, int thursday,
                                                       int friday, int saturday, int alarmType, int memo, int date, int artistdate, int characterdate) {
        AlarmData item = new AlarmData(cursor.getInt(id),
                                        cursor.getInt(loudness),
                                        cursor.getInt(snooze),
                                        cursor.getString(characterId),
                                        cursor.getString(time),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(isOn)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(repeat)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(volumeCheck)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(vibrationCheck)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(sunday)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(monday)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(tuesday)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(wednesday)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(thursday)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(friday)),
                                        CommonUtil.changeIntToBoolean(cursor.getInt(saturday)),
                                        AlarmData.AlarmType.getType(cursor.getInt(alarmType)),
                cursor.getString(memo),
                cursor.getString(date),
                cursor.getString(artistdate),
                cursor.getString(characterdate));

        return item;
    }

    /**
     * Replaces the whole table with the given list under the write lock. A null context or a null
     * writable database makes it return without writing. The second case releases the lock first.
     */
    private static void saveAlarms(Context context, List<AlarmData> alarmList) {
        if (context == null) return;

        AlarmDatabase.beginWriteLock();

        AlarmDatabase alarmDatabase = new AlarmDatabase(context);
        SQLiteDatabase db = alarmDatabase.getHelper(true);
        if (db == null) {
            AlarmDatabase.endWriteLock();
            return;
        }

        // Running the delete and every insert in one transaction means readers see either the old
        // rows or the new ones, never a half-written table.
        db.beginTransaction();

        // Every existing row is deleted, so alarms missing from alarmList are removed from
        // storage.
        db.delete("alarmData", null, null);

        // Boolean fields are stored here and read back as integers in getAlarmItem. The type is
        // stored by its id.
        for(AlarmData alarm : alarmList) {
            try {
                ContentValues values = new ContentValues();

                values.put("_id", alarm.getId());
                values.put("isOn", alarm.isOn());
                values.put("alarm_time", alarm.getTime());
                values.put("characterId", alarm.getCharacterId());
                values.put("vol", alarm.isVolume());
                values.put("vib", alarm.isVibration());
                values.put("loud", alarm.getLoudness());
                values.put("snooze", alarm.getSnooze() );
                values.put("repeat", alarm.isRepeat());
                values.put("sun", alarm.isSunday());
                values.put("mon", alarm.isMonday());
                values.put("tue", alarm.isTuesday());
                values.put("wed", alarm.isWednesday());
                values.put("thu", alarm.isThursday());
                values.put("fri", alarm.isFriday());
                values.put("sat", alarm.isSaturday());
                values.put("type", alarm.getType().getId());
                values.put("memo", alarm.getMemo());
                values.put("date", alarm.getDate());
                values.put("artistdate", alarm.getArtistData());
                values.put("characterdate", alarm.getCharacterData());

                db.insert("alarmData", null, values);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        if (db != null) {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        alarmDatabase.Close();

        AlarmDatabase.endWriteLock();

        // Keeps the cached list object and swaps its contents, so callers already holding the list
        // returned by getAlarmList see the saved alarms. The cache itself, passed back, already
        // holds them.
        if (alarmList != mAlarmDataArray) {
            mAlarmDataArray.clear();
            mAlarmDataArray.addAll(alarmList);
        }
    }

    /**
     * The order matters. The old broadcast is cancelled, the rows are written, and registerAlarm
     * then rereads the table to choose the new earliest alarm. Listeners hear of the change only
     * after scheduling has finished.
     */
    public synchronized static void saveAlarmList(Context context, List<AlarmData> alarmList ) {
        clearAlarm(context);

        saveAlarms(context, alarmList);

        registerAlarm(context);

        notifyChangeAlarmList();
    }

    /**
     * Reschedules from the current database contents without saving anything or notifying
     * listeners.
     */
    public synchronized static void updateAlarm(Context context) {
        clearAlarm(context);
        registerAlarm(context);
    }

    /**
     * Stops ReVerseService under LOCK. Any failure is recorded rather than thrown to the caller.
     */
    public static void stopAlarmAlert(Context context) {

        synchronized(LOCK) {
            try {
                context.stopService(new Intent(context, ReVerseService.class));

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same service stop as stopAlarmAlert, also under LOCK.
     */
    public static void stopAlarm(Context context) {
        synchronized(LOCK) {
            try {
                context.stopService(new Intent(context, ReVerseService.class));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the main alarm broadcast. The action and request code 818 match registerAlarm, and
     * AlarmManager matches PendingIntents while ignoring extras, so this removes whatever alarm
     * registerAlarm last set.
     */
    public static void clearAlarm(Context context) {
        if (context == null) {
            return;
        }

        // The application context is used so the PendingIntent does not depend on a short-lived
        // activity context.
        context = context.getApplicationContext();

        synchronized(LOCK) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, ReVerseBroadCastReceiver.class);
            intent.setAction("ai.velsavia.reverse.intent.action.ALARM");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 818, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Schedules one system broadcast for the earliest upcoming time among the enabled alarms. It
     * always rereads the table, so the result reflects what saveAlarms just wrote.
     */
    public static void registerAlarm(Context context) {
        if (context == null) { return; }

        context = context.getApplicationContext();

        int registerID = 0;
        Calendar minCal = null;

        synchronized(LOCK) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // The list is read while holding LOCK, so scheduling decisions and the AlarmManager
            // call below belong to the same snapshot.
            List<AlarmData> alarmList = getAlarmList(context, true);

            // Pick the enabled alarm that fires earliest
            for( AlarmData item : alarmList ) {
                if( item.isOn() ) {
                    Calendar cal = getFirstAlarmCalendar(item);

                    if( cal != null ) {
                        if( minCal == null ) {
                            minCal = cal;
                            registerID = item.getId();

                        } else if( cal.before(minCal) ) {
                            minCal = cal;
                            registerID = item.getId();
                        }
                    }
                }
            }

            // With no enabled alarm that has a future time, nothing is scheduled and the
            // next-alarm notification is removed.
            if( minCal == null ) {
                clearNextAlarmNotification(context);

            } else {
                long longTime = minCal.getTimeInMillis();

                // The receiver gets the chosen alarm's id and the exact trigger time in
                // milliseconds as extras.
                Intent intent = new Intent(context, ReVerseBroadCastReceiver.class);
                intent.setAction("ai.velsavia.reverse.intent.action.ALARM");
                intent.putExtra("alarmId", registerID);
                intent.putExtra("alarmTimeLong", longTime);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ENGLISH);
                Log.d("[ReVerse]", "===========================================================================");
                Log.d("[ReVerse]", "= !! registerAlarm !! ");
                Log.d("[ReVerse]", "= " + sdf.format(minCal.getTime()) );
                Log.d("[ReVerse]", "===========================================================================");

                // Request code 818 with FLAG_UPDATE_CURRENT reuses the same PendingIntent slot
                // that clearAlarm cancels, and it replaces the extras with this alarm's id and
                // time.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 818, intent, PendingIntent.FLAG_UPDATE_CURRENT );
				
				 // API 23 and above uses setAlarmClock, API 19 to 22 uses setExact, and older
				 // devices use set.
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(longTime, pendingIntent), pendingIntent);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, longTime, pendingIntent);
                }
                else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, longTime, pendingIntent);
                }

                registerNextAlarmNotification(context, minCal);
            }
        }
    }

    /**
     * Posts or replaces the ongoing notification with id 858 that shows the next alarm time. The
     * date pattern comes from a string resource, so its format follows the app's resources.
     */
    public static void registerNextAlarmNotification(Context context, Calendar nextAlarmCalendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.noti_alarmsetting_text));
        String strNextAlarmTime = sdf.format(nextAlarmCalendar.getTime());

        // Tapping the notification starts SplashActivity in a fresh task.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, SplashActivity.class));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context, "ReVerse.NextAlarm")
                .setOngoing(true)
                .setTicker(strNextAlarmTime)
                .setContentTitle(context.getString(R.string.noti_alarmsetting_title))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(strNextAlarmTime))
                .setContentText(strNextAlarmTime)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(858, notification);
    }

    /**
     * Removes the notification that registerNextAlarmNotification posts, using the same id, 858.
     */
    public static void clearNextAlarmNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(858);
    }

    /**
     * Schedules a one-off snooze broadcast and posts a snooze notification. The original alarm
     * time is carried along in the alarmTimeLong extra.
     */
    public static void registerSnoozeAlarm(Context context, AlarmData currentAlarm, int snoozeMinute, long alarmTimeLong) {

        synchronized(LOCK) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Calendar currentCalendar = Calendar.getInstance();

            Intent intent = new Intent(context, ReVerseBroadCastReceiver.class);
            intent.setAction("ai.velsavia.reverse.intent.action.ALARM");
            intent.putExtra("alarmId", currentAlarm.getId() );
            intent.putExtra("alarmTimeLong", alarmTimeLong);
            intent.putExtra("isSnooze", true);

            Calendar registerCal = Calendar.getInstance();
            // The target is the current minute plus snoozeMinute at second 0. Calendar's lenient
            // fields let the minute overflow. For example, 23:55 plus 10 becomes 00:05 on the next
            // day.
            registerCal.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH),
                    currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE) + snoozeMinute, 0);
            // A target not after now, such as one from a zero snooze, is pushed forward in whole
            // days until it lies in the future.
            while (registerCal.before(currentCalendar)) {
                registerCal.add(Calendar.DAY_OF_MONTH, 1);
            }

            long longTime = registerCal.getTimeInMillis();

            // Request code 828 differs from the main alarm's 818, so this PendingIntent neither
            // replaces nor is cancelled by clearAlarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 828, intent, PendingIntent.FLAG_UPDATE_CURRENT );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(longTime, pendingIntent), pendingIntent);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, longTime, pendingIntent);
            }
            else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, longTime, pendingIntent);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent cancelIntent = new Intent(context, ReVerseBroadCastReceiver.class);
            cancelIntent.setAction("ai.velsavia.reverse.intent.action.SNOOZE_CANCEL");
            cancelIntent.putExtra("alarmId", currentAlarm.getId() );

            // Tapping the snooze notification sends a SNOOZE_CANCEL broadcast for this alarm id
            // instead of opening an activity.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.noti_alarmsnooze_text));

            Notification notification = new NotificationCompat.Builder(context, "ReVerse.Snooze")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_snooze)
                    .setTicker(context.getString(R.string.noti_alarmsnooze_title))
                    .setContentTitle(context.getString(R.string.noti_alarmsnooze_title))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(sdf.format(registerCal.getTime())))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(cancelPendingIntent)
                    .build();

            // FLAG_NO_CLEAR keeps the snooze notification from being swept away with clear-all.
            // setAutoCancel above removes it once it is tapped.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            notificationManager.notify(848, notification);
        }
    }

    /**
     * Returns the time left until the alarm's next firing as a localized message. It returns an
     * empty string when getFirstAlarmCalendar finds no upcoming time.
     */
    public static String getNextAlarmText(Context context, AlarmData alarm) {
        String result = "";

        Calendar nowCal = Calendar.getInstance();
        // Now is truncated to the minute, matching the second-free alarm time, so the difference
        // is a whole number of minutes.
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        Calendar registerCal = getFirstAlarmCalendar(alarm);

        if( registerCal != null ) {
            long diff = registerCal.getTimeInMillis() - nowCal.getTimeInMillis();

            long ONE_DAY = 1000 * 60 * 60 * 24;
            long ONE_HOUR = 1000 * 60 * 60;
            long ONE_MINUTE = 1000 * 60;

            // The difference is split into days, hours and minutes by successive division. For
            // example, 26 hours 5 minutes gives day 1, hour 2, minute 5.
            int day = (int) (diff / ONE_DAY);
            diff = diff - (ONE_DAY * day);
            int hour = (int) (diff / ONE_HOUR);
            diff = diff - (ONE_HOUR * hour);
            int minute = (int) (diff / ONE_MINUTE);

            // When under a day is left, the shortest fitting message is chosen. For example, 0h45m
            // uses the minute message, 3h00m the hour message, and 3h20m the hour-and-minute
            // message.
            if (day > 0) {
                result = String.format(context.getString(R.string.alarm_list_left_time_message), day, hour, minute);
            }
            else {
                if (hour == 0) {
                    result = String.format(context.getString(R.string.alarm_list_left_time_minute_message), minute);
                } else if (minute == 0) {
                    result = String.format(context.getString(R.string.alarm_list_left_time_hour_message), hour);
                } else {
                    result = String.format(context.getString(R.string.alarm_list_left_time_hour_minute_message), hour, minute);
                }
            }
        }

        return result;
    }

    /**
     * The toast shows an empty text when the alarm has no upcoming time.
     */
    public static void showNextAlarmToast(Context context, AlarmData alarm) {

        Toast.makeText(context, getNextAlarmText(context, alarm), Toast.LENGTH_LONG).show();
    }

    /**
     * Computes the next firing time for one alarm, or returns null when none lies ahead. Its first
     * four characters are read as HHmm, so "0730" gives 07:30 today with zero seconds.
     */
    private static Calendar getFirstAlarmCalendar(AlarmData alarm) {
        int hour = Integer.valueOf(alarm.getTime().substring(0, 2));
        int minute = Integer.valueOf(alarm.getTime().substring(2, 4));

        Calendar registerCal = Calendar.getInstance();
        registerCal.set(Calendar.HOUR_OF_DAY, hour);
        registerCal.set(Calendar.MINUTE, minute);
        registerCal.set(Calendar.SECOND, 0);
        registerCal.set(Calendar.MILLISECOND, 0);

        // A fixed date turns the alarm into a one-shot alarm on that day
        if (!TextUtils.isEmpty(alarm.getDate())) {
            // The date is parsed as yyyy/MM/dd. If parsing fails, dateCalendar keeps today's date,
            // so the time lands on today.
            Calendar dateCalendar = Calendar.getInstance();
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                dateCalendar.setTime(dateFormat.parse(alarm.getDate()));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            registerCal.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR));
            registerCal.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
            registerCal.set(Calendar.DATE, dateCalendar.get(Calendar.DATE));

            // This changes the AlarmData passed in. A dated alarm is then treated as non-repeating
            // by the branch below and by any later reader of that object.
            alarm.setRepeat(false);
        }

        if (alarm.isRepeat()) {
            Calendar minCal = null;

            // The array is ordered Sunday first, so Calendar.DAY_OF_WEEK minus 1 (Sunday is 1)
            // indexes it directly.
            boolean bRepeatWeek[] = {
                    alarm.isSunday(),
                    alarm.isMonday(),
                    alarm.isTuesday(),
                    alarm.isWednesday(),
                    alarm.isThursday(),
                    alarm.isFriday(),
                    alarm.isSaturday()
            };

            // Eight days are checked, today through the same weekday next week. This way a weekday
            // whose time has already passed today can still be chosen seven days later. For
            // example, at 08:00 on a Monday, an alarm set for Mondays at 07:00 resolves to next
            // Monday.
            for (int i = 0; i < 8; i++) {
                if (bRepeatWeek[registerCal.get(Calendar.DAY_OF_WEEK) - 1]) {
                    Calendar nowCal = Calendar.getInstance();
                    // Only candidates strictly after now count. The candidates increase day by
                    // day, so the first one accepted is also the earliest.
                    if (nowCal.before(registerCal)) {
                        if (minCal == null) {
                            minCal = Calendar.getInstance();
                            minCal.setTimeInMillis(registerCal.getTimeInMillis());

                        } else {
                            if (registerCal.before(minCal)) {
                                minCal.setTimeInMillis(registerCal.getTimeInMillis());
                            }
                        }
                    }
                }

                registerCal.add(Calendar.DATE, 1);
            }

            // This stays null when no weekday flag is set, and registerAlarm then skips the alarm.
            registerCal = minCal;
        }
        else {
            Calendar nowCal = Calendar.getInstance();

            // A time that is not in the future moves to tomorrow, unless the alarm is fixed to a
            // date. In that case it has no next firing.
            if( !nowCal.before(registerCal) ) {
                if (!TextUtils.isEmpty(alarm.getDate())) {
                    return null;
                }

                registerCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        return registerCal;
    }

    public interface OnAlarmDataChangedListener {
        void onAlarmDataChanged();
    }
}
