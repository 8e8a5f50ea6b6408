/*
 * Rings a saved alarm as the system would and checks the sound, vibration, wake lock, screens,
 * system alarms and notices that follow. ring sends the alarm broadcast to the receiver. It then
 * builds the foreground service from the start intent the receiver queued, and the alert screen
 * the service opened. setUp signs up, buys p1 and waits until its alarm files are unpacked. The
 * service controller, its wake lock and the alert screen are kept in fields across ring and the
 * helpers, and tearDown destroys the service whenever a test or a new ring moves on.
 */
package ai.velsavia.reverse.alarm.alert;

import static ai.velsavia.reverse.AppHost.click;
import static ai.velsavia.reverse.home.AlarmTabsTest.*;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.*;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.*;
import ai.velsavia.reverse.splash.SplashActivity;

import android.app.*;
import android.content.Intent;
import android.media.*;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.net.*;
import java.util.*;

/** An alarm rings through the receiver and the foreground service, is snoozed or turned off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAlertActivityTest {
    private final Application app = (Application) AppHost.context();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    /**
     * Every MediaPlayer made during the test, in creation order, so the last one is the most
     * recent sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<ReVerseService> service;
    private PowerManager.WakeLock serviceLock;
    private ActivityController<AlarmAlertActivity> alertScreen;
    /**
     * The due time shared by every saved alarm and sent with each broadcast.
     */
    private final Calendar due = minute(0);

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        resetAlarms(app);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.signUp("ring" + System.nanoTime() + "@example.com");
        // A one-slot array so the anonymous listener can set the flag that the wait below reads.
        boolean[] done = {false};
        ResourceManager.unzipAll(app, AppHost.buy("p1", "reverse_p1").getAlarms(), new ResourceManager.OnUnzipListener() {
            // Any report with complete set ends the wait; |= keeps the flag set if later reports
            // come without it.
            public void onProgress(int progress, boolean complete, boolean isError) { done[0] |= complete; }
            public void onFailure() { }
        });
        AppHost.idleUntil(() -> done[0]);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /** Delivers the alarm broadcast when due, as the system does; starts the service it asks for and the screen that opens. */
    private View ring(int id) {
        // A ring made while another is running first ends the old service.
        tearDown();
        // Clears earlier starts so the started service read below is the receiver's.
        shadowApp.clearStartedServices();
        app.sendBroadcast(new Intent(ReVerseBroadCastReceiver.ACTION_ALARM).setClass(app, ReVerseBroadCastReceiver.class)
                .putExtra("alarmId", id).putExtra("alarmTimeLong", due.getTimeInMillis()));
        // Gives the receiver 200 ms to queue its service start.
        AppHost.idleFor(200);
        Intent start = shadowApp.getNextStartedService();
        assertEquals(ReVerseService.ACTION_ALARM_START, start.getAction());
        // Cleared again so later reads, such as the answer intent in the video test, see only
        // starts made after this point.
        shadowApp.clearStartedServices();
        // Start id 1 for the first command; the video test later sends the same service a second
        // command with id 2.
        service = Robolectric.buildService(ReVerseService.class, start).create().startCommand(0, 1);
        // Taken right after create so the test holds the lock the service took.
        serviceLock = ShadowPowerManager.getLatestWakeLock();
        alertScreen = AppHost.startNext(AlarmAlertActivity.class);
        return alertScreen.get().getWindow().getDecorView();
    }

    private void assertStopped() {
        assertEquals(ReVerseService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    private static void assertShown(View screen, int shown, int... hidden) {
        assertEquals(View.VISIBLE, screen.findViewById(shown).getVisibility());
        for (int id : hidden) assertEquals(View.GONE, screen.findViewById(id).getVisibility());
    }

    @Test
    public void dueAlarmRingsWithServiceSoundVibrationAndVoiceScreen() {
        save(app, alarm(3, "c1", due, true, 0, false, ""));
        View screen = ring(3);
        // The service runs in the foreground under notice id 838.
        assertEquals(838, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(serviceLock.isHeld() && players.get(0).isPlaying());
        AppHost.idleFor(1000);
        var audio = app.getSystemService(AudioManager.class);
        // The alarm stream is set to 70% of its maximum, rounded: a maximum of 7 gives 4.9, so 5.
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 0.7f), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        assertShown(screen, R.id.voice_photo_imageview, R.id.default_layout, R.id.video_layout);
        assertEquals(format("a h:mm", due), text(screen, R.id.ampm_textview) + " " + text(screen, R.id.time_textview));
        // Allows +00:00 through +01:59, so a second either side of the idle doesn't fail the
        // check.
        assertTrue(text(screen, R.id.raptime_textview).matches("\\+0[01]:[0-5]\\d"));
        // Cleared so tearDown doesn't destroy it a second time.
        service.destroy();
        service = null;
        assertFalse(serviceLock.isHeld() || players.get(0).isPlaying());
    }

    @Test
    public void videoCallIsAnsweredAndMissingFilesShowTheDefaultView() {
        save(app, alarm(5, "c2", due, true, 0, false, ""), alarm(6, "c4", due, true, 0, false, ""));
        View screen = ring(5);
        // Before answering, the photo shows while the player and the turn-off button stay hidden.
        assertShown(screen, R.id.video_photo_imageview, R.id.video_playerview, R.id.turnoff_textview);
        screen.findViewById(R.id.video_talk_imageview).performClick();
        assertShown(screen, R.id.video_playerview, R.id.video_photo_imageview, R.id.bottom_layout);
        // Answering started a new command for the service; running it with start id 2 stops the
        // ringing sound.
        service.withIntent(shadowApp.getNextStartedService()).startCommand(0, 2);
        assertFalse(players.get(0).isPlaying());

        assertShown(ring(6), R.id.default_layout, R.id.voice_photo_imageview);
        MediaPlayer sound = players.get(players.size() - 1); // the system's alarm sound, as c4 has none
        // The last player's data source must be the system's default alarm sound.
        assertTrue(sound.isPlaying() && shadowOf(sound).getDataSource().equals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))));

        // Closed in its intro step, not answered: the screen lets go of its player and its clock.
        View intro = ring(5);
        // Counts playback threads before closing the screen, so the wait below can see one go
        // away.
        long playing = videoPlayers();
        alertScreen.pause().stop().destroy();
        AppHost.idleUntil(() -> videoPlayers() < playing);
        ((TextView) intro.findViewById(R.id.raptime_textview)).setText("");
        // The clock text was just blanked; if the screen's timer still ran, a new time would
        // appear within this second.
        AppHost.idleFor(1000);
        assertEquals("", text(intro, R.id.raptime_textview));
    }

    /** The video players alive, each with its own playback thread. */
    private static long videoPlayers() {
        // Each ExoPlayer runs its own thread with this name, so the count rises and falls as
        // players are built and released.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    /** Snoozes the ringing alarm with the button; returns the snooze alarm, checked to be that many minutes ahead. */
    private ShadowAlarmManager.ScheduledAlarm snooze(int id, int button, int minutes) {
        View screen = ring(id);
        // The snooze button reveals the choices; the chosen one must show while turn-off hides.
        screen.findViewById(R.id.snooze_textview).performClick();
        assertShown(screen, button, R.id.turnoff_textview);
        screen.findViewById(button).performClick();
        AppHost.idleFor(100);
        assertTrue(alertScreen.get().isFinishing());
        // Snoozing stops the service and posts notice 848.
        assertStopped();
        assertNotNull(notifications.getNotification(848));
        // The snooze alarm has request code 828 and is due within the last minute before the
        // delay: for 5 minutes, 240000 < left <= 300000 ms, allowing for the time since it was
        // set.
        for (var alarm : alarms.getScheduledAlarms()) {
            long left = alarm.getTriggerAtMs() - System.currentTimeMillis();
            if (shadowOf(alarm.operation).getRequestCode() == 828 && left > (minutes - 1) * 60000L && left <= minutes * 60000L) return alarm;
        }
        throw new AssertionError("no snooze alarm");
    }

    @Test
    public void snoozeRingsAgainOrIsCancelledFromItsNotice() throws Exception {
        save(app, alarm(3, "c1", due, true, 0, false, ""), alarm(4, "c1", due, true, 127, false, ""));
        // Firing the 1-minute snooze makes the receiver start the service again for alarm 3, and
        // the snooze notice goes away.
        snooze(3, R.id.snooze_1m_textview, 1).operation.send();
        AppHost.idleFor(200);
        assertEquals(3, shadowApp.getNextStartedService().getIntExtra("alarmId", 0));
        assertNull(notifications.getNotification(848));

        // Alarm 4 is snoozed twice, and each check must find its own new snooze alarm.
        snooze(4, R.id.snooze_5m_textview, 5);
        snooze(4, R.id.snooze_10m_textview, 10);
        // Tapping the snooze notice removes it.
        notifications.getNotification(848).contentIntent.send();
        AppHost.idleFor(10);
        assertNull(notifications.getNotification(848));
        // Taking the next alarm removes it, so the null peek that follows shows it was the only
        // one left, with code 818, and no snooze remains.
        assertEquals(818, shadowOf(alarms.getNextScheduledAlarm().operation).getRequestCode());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** Reports a ring of c1 as the app does; returns the server's count. */
    private int reportRing() throws Exception {
        // Posts to the same server the app uses, signed with the current user's session.
        var connection = (HttpURLConnection) new URL(AppHost.server().getUrl() + "/user/alarm").openConnection();
        connection.setRequestProperty("Authorization", ApiManager.getCurrentUser(app).getSession());
        connection.setDoOutput(true);
        connection.getOutputStream().write("{\"characterId\":\"c1\"}".getBytes());
        // Returns the count field of the JSON reply. The test's own calls each add one, so once
        // the app's report is in the count is own + 1: a first reply of 2 means the app had
        // already reported. The loop fails after 100 calls without that.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes())).getAsJsonObject().get("count").getAsInt();
    }

    @Test
    public void turningOffStampsSwitchesOffReportsAndOpensTheStampTab() throws Exception {
        save(app, alarm(3, "c1", due, true, 0, false, "gym"));
        View screen = ring(3);
        // Lets the elapsed clock run so the stamp has a time to record.
        AppHost.idleFor(600);
        String elapsed = text(screen, R.id.raptime_textview);
        screen.findViewById(R.id.turnoff_textview).performClick();

        var stamp = StampDataManager.getStampList(app).get(0);
        assertEquals("c1 " + elapsed + " gym", stamp.getCharacterId() + " " + stamp.getRapTimeText() + " " + stamp.getMemo());
        // Compared to the minute: the stamp keeps the due time, not the turn-off time.
        assertEquals(due.getTimeInMillis() / 60000, stamp.getCalendar().getTimeInMillis() / 60000);
        assertFalse(AlarmDataManager.getAlarmList(app, true).get(0).isOn());
        assertStopped();
        // The app's report has arrived when the count runs one ahead of the test's own.
        for (int own = 1; reportRing() != own + 1; own++) assertTrue(own < 100);

        // The next launch through Splash opens Home on the stamp tab.
        AppHost.launchNext(SplashActivity.class);
        assertEquals(HomeActivity.TAB_INDEX_STAMP_LIST, tab(AppHost.launchNext(HomeActivity.class)));
    }
}
