package ai.velsavia.reverse.alarm.alert;

import static ai.velsavia.reverse.manager.AlarmDataManagerTest.alarm;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.format;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.minute;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.ReVerseBroadCastReceiver;
import ai.velsavia.reverse.ReVerseService;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.AlarmDataManagerTest;
import ai.velsavia.reverse.manager.ResourceManager;
import ai.velsavia.reverse.manager.StampDataManager;
import ai.velsavia.reverse.splash.SplashActivity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 13-15: an alarm rings through the receiver and the foreground service, is snoozed or turned off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAlertActivityTest {
    private Application app;
    private ShadowApplication shadowApp;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<ReVerseService> service;
    private PowerManager.WakeLock serviceLock;
    private final Calendar due = minute(0);

    @Before
    public void setUp() throws Exception {
        app = (Application) AppHost.context();
        shadowApp = shadowOf(app);
        AppHost.server();
        AlarmDataManagerTest.resetAlarms(app);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.signUp("ring" + System.nanoTime() + "@example.com");
        boolean[] done = {false};
        ResourceManager.unzipAll(app, AppHost.buy("p1", "reverse_p1").getAlarms(), new ResourceManager.OnUnzipListener() {
            public void onProgress(int progress, boolean complete, boolean isError) {
                done[0] |= complete;
            }

            public void onFailure() {
            }
        });
        AppHost.idleUntil(() -> done[0]);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /**
     * Delivers the alarm broadcast at its due time as the system does, starts the service it asks
     * for and the alert screen the service opens.
     */
    private AlarmAlertActivity ring(int id) {
        tearDown();
        shadowApp.clearStartedServices();
        app.sendBroadcast(new Intent(ReVerseBroadCastReceiver.ACTION_ALARM).setClass(app, ReVerseBroadCastReceiver.class)
                .putExtra("alarmId", id).putExtra("alarmTimeLong", due.getTimeInMillis()));
        AppHost.idleFor(200);
        Intent start = shadowApp.getNextStartedService();
        assertEquals(ReVerseService.ACTION_ALARM_START, start.getAction());
        // The receiver starts the service a second time when it isn't listed as running yet.
        assertEquals(ReVerseService.ACTION_ALARM_START, shadowApp.getNextStartedService().getAction());
        service = Robolectric.buildService(ReVerseService.class, start).create().startCommand(0, 1);
        serviceLock = ShadowPowerManager.getLatestWakeLock();
        return AppHost.launchNext(AlarmAlertActivity.class);
    }

    private static String text(AlarmAlertActivity alert, int id) {
        return ((TextView) alert.findViewById(id)).getText().toString();
    }

    private static int visibility(AlarmAlertActivity alert, int id) {
        return alert.findViewById(id).getVisibility();
    }

    @Test
    public void dueAlarmRingsWithServiceSoundVibrationAndVoiceScreen() {
        save(app, alarm(3, "c1", due, true, 0, false, "wake"));
        AlarmAlertActivity alert = ring(3);
        assertEquals(838, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(serviceLock.isHeld());
        assertTrue(players.get(0).isPlaying());
        AppHost.idleFor(1000);
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 0.7f), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        assertEquals(View.VISIBLE, visibility(alert, R.id.voice_photo_imageview));
        assertEquals(View.GONE, visibility(alert, R.id.default_layout));
        assertEquals(View.VISIBLE, visibility(alert, R.id.snooze_textview));
        assertEquals(format("h:mm", due), text(alert, R.id.time_textview));
        assertEquals(format("a", due), text(alert, R.id.ampm_textview));
        assertTrue(text(alert, R.id.raptime_textview), text(alert, R.id.raptime_textview).matches("\\+0[01]:[0-5]\\d"));

        service.destroy();
        service = null;
        assertFalse(serviceLock.isHeld());
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void videoCallAnswersWithTheVideoAndMissingFilesShowTheDefaultView() {
        save(app, alarm(5, "c2", due, true, 0, false, ""), alarm(6, "c4", due, true, 0, false, ""));
        AlarmAlertActivity alert = ring(5);
        assertEquals(View.VISIBLE, visibility(alert, R.id.video_photo_imageview));
        assertEquals(View.GONE, visibility(alert, R.id.video_playerview));
        assertEquals(View.GONE, visibility(alert, R.id.turnoff_textview));
        alert.findViewById(R.id.video_talk_imageview).performClick();
        assertEquals(View.VISIBLE, visibility(alert, R.id.video_playerview));
        assertEquals(ReVerseService.ACTION_MUSIC_AND_VIBRATOR_OFF, shadowApp.getNextStartedService().getAction());
        alert.finish();

        alert = ring(6);
        assertEquals(View.VISIBLE, visibility(alert, R.id.default_layout));
        assertEquals(View.GONE, visibility(alert, R.id.voice_photo_imageview));
        assertEquals(View.VISIBLE, visibility(alert, R.id.turnoff_textview));
    }

    /** Snoozes the ringing alarm with the button; returns the snooze alarm, checked to be that many minutes ahead. */
    private ShadowAlarmManager.ScheduledAlarm snooze(int id, int button, int minutes) {
        AlarmAlertActivity alert = ring(id);
        alert.findViewById(R.id.snooze_textview).performClick();
        assertEquals(View.GONE, visibility(alert, R.id.turnoff_textview));
        alert.findViewById(button).performClick();
        AppHost.idleFor(100);
        assertTrue(alert.isFinishing());
        assertEquals(ReVerseService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertNotNull(notifications.getNotification(848));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == 828) {
                long left = alarm.getTriggerAtMs() - System.currentTimeMillis();
                assertTrue(left > (minutes - 1) * 60000L && left <= minutes * 60000L);
                return alarm;
            }
        }
        throw new AssertionError("no snooze alarm");
    }

    @Test
    public void snoozeRingsAgainOrIsCancelledFromItsNotice() throws Exception {
        save(app, alarm(3, "c1", due, true, 0, false, ""), alarm(4, "c1", due, true, 127, false, ""));
        ShadowAlarmManager.ScheduledAlarm one = snooze(3, R.id.snooze_1m_textview, 1);
        shadowApp.clearStartedServices();
        one.operation.send();
        AppHost.idleFor(200);
        assertEquals(3, shadowApp.getNextStartedService().getIntExtra("alarmId", 0));
        assertNull(notifications.getNotification(848));

        snooze(4, R.id.snooze_5m_textview, 5);
        snooze(4, R.id.snooze_10m_textview, 10);
        notifications.getNotification(848).contentIntent.send();
        AppHost.idleFor(10);
        assertNull(notifications.getNotification(848));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(818, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
    }

    /** Reports rings of c1 until the count is one more than this test's own reports: the app's report arrived. */
    private void awaitAppRingReport() throws Exception {
        for (int own = 1; own < 100; own++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server().getUrl() + "/user/alarm").openConnection();
            connection.setRequestProperty("Authorization", ApiManager.getCurrentUser(app).getSession());
            connection.setDoOutput(true);
            connection.getOutputStream().write("{\"characterId\":\"c1\"}".getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                if (new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"count\":" + (own + 1))) return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the ring was not reported");
    }

    @Test
    public void turningOffStampsSwitchesOffReportsAndOpensTheStampTab() throws Exception {
        save(app, alarm(3, "c1", due, true, 0, false, "gym"));
        AlarmAlertActivity alert = ring(3);
        AppHost.idleFor(600);
        String elapsed = text(alert, R.id.raptime_textview);
        alert.findViewById(R.id.turnoff_textview).performClick();

        StampData stamp = StampDataManager.getStampList(app).get(0);
        assertEquals("c1", stamp.getCharacterId());
        assertEquals(elapsed, stamp.getRapTimeText());
        assertEquals("gym", stamp.getMemo());
        assertEquals(due.getTimeInMillis() / 60000, stamp.getCalendar().getTimeInMillis() / 60000);
        assertFalse(AlarmDataManager.getAlarmList(app, true).get(0).isOn());
        assertEquals(ReVerseService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        awaitAppRingReport();

        AppHost.launchNext(SplashActivity.class);
        HomeActivity home = AppHost.launchNext(HomeActivity.class);
        AppHost.idleFor(100);
        assertEquals(HomeActivity.TAB_INDEX_STAMP_LIST, ((ViewPager) home.findViewById(R.id.fragment_viewpager)).getCurrentItem());
    }
}
