package ai.velsavia.reverse;

import static ai.velsavia.reverse.manager.AlarmDataManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.manager.AlarmDataManager;

import android.app.*;
import android.content.Intent;
import android.net.Uri;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Jobs 13 and 25: alarm broadcasts that only reschedule, and the system broadcasts that reschedule. */
@RunWith(RobolectricTestRunner.class)
public class ReVerseBroadCastReceiverTest {
    private final Application app = (Application) AppHost.context();
    private final Calendar first = minute(30);
    private final Calendar later = minute(90);

    @Before
    public void setUp() {
        resetAlarms(app);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setClass(app, ReVerseBroadCastReceiver.class));
        AppHost.idleFor(200);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void outsideTheWindowOrSwitchedOffOnlyReschedules() throws Exception {
        save(app, alarm(3, "c1", later, true, 0, false, ""), alarm(10, "c1", minute(0), false, 0, false, ""));
        var alarms = shadowOf(app.getSystemService(AlarmManager.class));
        send(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        assertEquals(later.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());
        send(new Intent(ReVerseBroadCastReceiver.ACTION_ALARM).putExtra("alarmId", 10).putExtra("alarmTimeLong", minute(0).getTimeInMillis()));
        assertEquals(later.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void systemBroadcastsRescheduleTheEarliestAlarm() {
        save(app, alarm(3, "c1", later, true, 0, false, ""), alarm(10, "c1", first, true, 0, false, ""));
        var alarms = shadowOf(app.getSystemService(AlarmManager.class));
        var notifications = app.getSystemService(NotificationManager.class);
        String[] actions = {Intent.ACTION_PACKAGE_REMOVED, "android.net.wifi.STATE_CHANGE", Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED};
        for (int i = 0; i < actions.length; i++) {
            // The system has dropped the app's alarm, as at a reboot.
            AlarmDataManager.clearAlarm(app);
            notifications.cancelAll();
            send(new Intent(actions[i], Uri.parse("package:other.app")));
            var next = alarms.getNextScheduledAlarm();
            assertEquals(actions[i], i < 2 ? null : (Long) first.getTimeInMillis(), next == null ? null : next.getTriggerAtMs());
            assertEquals(i >= 2, shadowOf(notifications).getNotification(858) != null);
            assertNull(alarms.peekNextScheduledAlarm());
        }
    }
}
