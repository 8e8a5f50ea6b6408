package ai.velsavia.reverse;

import static ai.velsavia.reverse.manager.AlarmDataManagerTest.alarm;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.minute;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.AlarmDataManagerTest;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;

/** Jobs 13 and 25: broadcasts that only reschedule, and the system broadcasts that do. */
@RunWith(RobolectricTestRunner.class)
public class ReVerseBroadCastReceiverTest {
    private Application app;
    private ShadowApplication shadowApp;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = (Application) AppHost.context();
        shadowApp = shadowOf(app);
        AlarmDataManagerTest.resetAlarms(app);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void outsideTheWindowOrSwitchedOffOnlyReschedules() throws Exception {
        Calendar later = minute(120);
        save(app, alarm(3, "c1", later, true, 0, false, ""), alarm(10, "c1", minute(0), false, 0, false, ""));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        assertEquals(later.getTimeInMillis(), scheduled.getTriggerAtMs());
        scheduled.operation.send();
        AppHost.idleFor(200);
        assertNull(shadowApp.getNextStartedService());
        assertEquals(later.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        app.sendBroadcast(new Intent(ReVerseBroadCastReceiver.ACTION_ALARM).setClass(app, ReVerseBroadCastReceiver.class)
                .putExtra("alarmId", 10).putExtra("alarmTimeLong", minute(0).getTimeInMillis()));
        AppHost.idleFor(200);
        assertNull(shadowApp.getNextStartedService());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void systemBroadcastsRescheduleTheEarliestAlarm() {
        Calendar first = minute(30);
        save(app, alarm(3, "c1", minute(90), true, 0, false, ""), alarm(10, "c1", first, true, 0, false, ""));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String[] actions = {Intent.ACTION_PACKAGE_REMOVED, "android.net.wifi.STATE_CHANGE", Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED};
        for (int i = 0; i < actions.length; i++) {
            // The system has dropped the app's alarm, as at a reboot.
            AlarmDataManager.clearAlarm(app);
            notifications.cancelAll();
            app.sendBroadcast(new Intent(actions[i], Uri.parse("package:other.app")).setClass(app, ReVerseBroadCastReceiver.class));
            AppHost.idleFor(10);
            if (i < 2) {
                assertNull(actions[i], alarms.peekNextScheduledAlarm());
            } else {
                assertEquals(actions[i], first.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
                assertEquals(1, alarms.getScheduledAlarms().size());
                assertNotNull(shadowOf(notifications).getNotification(858));
            }
        }
    }
}
