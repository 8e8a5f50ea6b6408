package ai.velsavia.reverse.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.ReVerseBroadCastReceiver;
import ai.velsavia.reverse.common.database.data.AlarmData;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * AlarmDataManager's rules (the next occurrence scheduled, the time-left texts, the next id), and
 * the broadcasts that only reschedule.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    /** Starts from an empty alarm cache (it is static and outlives a test). */
    public static void resetAlarms(Context context) {
        AlarmDataManager.init();
        AlarmDataManager.getAlarmList(context, false);
    }

    /** Sound at 70, vibration, snooze; repeating on the weekdays of the mask (bit 0 Sunday) or once on the date; c2 is a video call. */
    public static AlarmData alarm(int id, String characterId, Calendar time, boolean on, int weekdays, boolean dated, String memo) {
        boolean[] w = new boolean[7];
        for (int i = 0; i < 7; i++) w[i] = (weekdays & (1 << i)) != 0;
        return new AlarmData(id, 70, 1, characterId, format("HHmm", time), on, weekdays != 0, true, true, w[0], w[1], w[2], w[3], w[4],
                w[5], w[6], AlarmData.AlarmType.values()["c2".equals(characterId) ? 1 : 0], memo, dated ? format("yyyy/MM/dd", time) : "", null, null);
    }

    public static String format(String pattern, Calendar time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time.getTime());
    }

    /** Now, to the minute, moved by the given minutes. */
    public static Calendar minute(int add) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.MINUTE, add);
        return cal;
    }

    public static void save(Context context, AlarmData... list) {
        AlarmDataManager.saveAlarmList(context, new ArrayList<>(List.of(list)));
    }

    private static long days(Calendar time, int days) {
        Calendar cal = (Calendar) time.clone();
        cal.add(Calendar.DATE, days);
        return cal.getTimeInMillis();
    }

    private static int weekday(Calendar time) {
        return 1 << (time.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** The trigger time AlarmManager holds after saving these alarms (with the next-alarm notice), or null. */
    private Long next(AlarmData... list) {
        save(context, list);
        var scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(scheduled == null ? 0 : 1, alarms.getScheduledAlarms().size());
        assertEquals(scheduled != null, shadowOf(context.getSystemService(NotificationManager.class)).getNotification(858) != null);
        return scheduled == null ? null : scheduled.getTriggerAtMs();
    }

    @Before
    public void setUp() {
        resetAlarms(context);
        alarms = shadowOf(context.getSystemService(AlarmManager.class));
    }

    @Test
    public void nextOccurrenceIsScheduled() {
        Calendar past = minute(-1);
        Calendar soon = minute(2);
        Calendar inThreeDays = minute(3 * 24 * 60);
        // Repeating on the weekday whose time has just passed: a week ahead; also on a later one: that one.
        assertEquals(days(past, 7), (long) next(alarm(1, "c1", past, true, weekday(past), false, "")));
        assertEquals(days(past, 2), (long) next(alarm(1, "c1", past, true, weekday(past) | weekday(minute(2 * 24 * 60 - 1)), false, "")));
        // Once with no date: today's time if still ahead, else tomorrow's.
        assertEquals(soon.getTimeInMillis(), (long) next(alarm(1, "c1", soon, true, 0, false, "")));
        assertEquals(days(past, 1), (long) next(alarm(1, "c1", past, true, 0, false, "")));
        // A date: that day, whatever the weekdays; a passed date, no weekday with repeat, or off: nothing.
        assertEquals(inThreeDays.getTimeInMillis(), (long) next(alarm(1, "c1", inThreeDays, true, weekday(soon), true, "")));
        assertNull(next(alarm(1, "c1", past, true, 0, true, "")));
        AlarmData noDay = alarm(1, "c1", soon, true, 0, false, "");
        noDay.setRepeat(true);
        assertNull(next(noDay));
        assertNull(next(alarm(1, "c1", soon, false, 0, false, "")));
        // Several: the earliest enabled one.
        assertEquals(soon.getTimeInMillis(), (long) next(alarm(1, "c1", inThreeDays, true, 0, true, ""),
                alarm(9, "c1", soon, true, 0, false, ""), alarm(4, "c1", minute(1), false, 0, false, "")));
    }

    @Test
    public void nextAlarmTextAndNextId() {
        int[] minutes = {24 * 60 + 125, 180, 45, 125, -1};
        String[] texts = {"1 d 2 h 5 min", "3 h", "45 min", "2 h 5 min", null};
        for (int i = 0; i < minutes.length; i++) {
            String text = AlarmDataManager.getNextAlarmText(context, alarm(1, "c1", minute(minutes[i]), true, 0, true, ""));
            assertEquals(texts[i] == null ? "" : "The alarm rings in " + texts[i] + ".", text);
        }
        assertEquals(1, AlarmDataManager.getNextAlarmID(context));
        save(context, alarm(15, "c1", minute(5), true, 0, false, ""), alarm(3, "c1", minute(5), true, 0, false, ""));
        assertEquals(22, AlarmDataManager.getNextAlarmID(context));
        // The cached list itself, edited and passed back, keeps what it holds.
        List<AlarmData> cached = AlarmDataManager.getAlarmList(context, false);
        cached.remove(0);
        AlarmDataManager.saveAlarmList(context, cached);
        assertEquals(1, AlarmDataManager.getAlarmList(context, false).size());
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setClass(context, ReVerseBroadCastReceiver.class));
        AppHost.idleFor(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void alarmOutsideTheWindowOrSwitchedOffOnlyReschedules() throws Exception {
        Calendar later = minute(90);
        save(context, alarm(3, "c1", later, true, 0, false, ""), alarm(10, "c1", minute(0), false, 0, false, ""));
        send(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        assertEquals(later.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());
        send(new Intent(ReVerseBroadCastReceiver.ACTION_ALARM).putExtra("alarmId", 10).putExtra("alarmTimeLong", minute(0).getTimeInMillis()));
        assertEquals(later.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void systemBroadcastsRescheduleTheEarliestAlarm() {
        Calendar first = minute(30);
        save(context, alarm(3, "c1", minute(90), true, 0, false, ""), alarm(10, "c1", first, true, 0, false, ""));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        String[] actions = {Intent.ACTION_PACKAGE_REMOVED, "android.net.wifi.STATE_CHANGE", Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED};
        for (int i = 0; i < actions.length; i++) {
            // The system has dropped the app's alarm, as at a reboot.
            AlarmDataManager.clearAlarm(context);
            notifications.cancelAll();
            send(new Intent(actions[i], Uri.parse("package:other.app")));
            var next = alarms.getNextScheduledAlarm();
            assertEquals(actions[i], i < 2 ? null : (Long) first.getTimeInMillis(), next == null ? null : next.getTriggerAtMs());
            assertEquals(i >= 2, shadowOf(notifications).getNotification(858) != null);
            assertNull(alarms.peekNextScheduledAlarm());
        }
    }
}
