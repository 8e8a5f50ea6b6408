/*
 * Drives the alarm editor from Home under Robolectric and checks what a save leaves behind: the
 * stored alarm, the next scheduled system alarm, the notice and the Home list. Each test builds a
 * fresh Home and runs the tap that should start the editor. AppHost.launchNext then builds that
 * started screen, and the time picker is set, so open has to run before anything reads add. The
 * character screen's result is handed back to the editor by hand, in the way the system would.
 * Every media player the code creates is collected in players so that playback can be checked.
 */
package ai.velsavia.reverse.alarm.add;

import static ai.velsavia.reverse.AppHost.click;
import static ai.velsavia.reverse.home.AlarmTabsTest.*;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.*;
import ai.velsavia.reverse.alarm.character.AlarmCharacterActivity;
import ai.velsavia.reverse.alarm.preview.AlarmPreviewActivity;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.app.*;
import android.content.*;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** Adding and editing an alarm from Home, and picking its character. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAddActivityTest {
    private final Context context = AppHost.context();
    /**
     * Filled by the ShadowMediaPlayer create listener in the character test; preview clears it so
     * index 0 is the preview's own player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private HomeActivity home;
    private AlarmAddActivity add;
    private AlarmCharacterActivity characters;
    /**
     * Id of the character list, passed to row to reach the n-th item.
     */
    private final int grid = R.id.character_recyclerview;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        // Empties stored alarms so each test's saves are the only ones, which the get(0) reads and
        // the expected id 1 rely on.
        resetAlarms(context);
        // System.nanoTime makes the address new on every run, so sign-up never meets an account
        // left by an earlier test.
        AppHost.signUp("add" + System.nanoTime() + "@example.com");
        AppHost.buy("p1", "reverse_p1");
    }

    /** Opens the add screen from Home with the user's action and sets the time. */
    private void open(Runnable action, int hour, int minute) {
        // A new Home on each call, so the second open in the edit test starts from the saved state
        // and not from the old screen.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        action.run();
        // launchNext builds the activity the action just started, so the action has to run first.
        add = AppHost.launchNext(AlarmAddActivity.class);
        TimePicker picker = add.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    private Calendar next() {
        Calendar next = Calendar.getInstance();
        // Reads the head of the shadow AlarmManager's queue without removing it, so repeated calls
        // see the same alarm.
        next.setTimeInMillis(shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs());
        return next;
    }

    /** Taps the character: it is downloaded and unpacked behind the progress dialog, then preview and select work. */
    private void pick(int position) {
        // The tap starts the download, and the progress dialog must be up at once.
        row(characters, grid, position).findViewById(R.id.main_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Select and preview sit in bottom_layout, which the test expects enabled only once the
        // download is done, so it marks the end of the wait.
        AppHost.idleUntil(() -> characters.findViewById(R.id.bottom_layout).isEnabled());
        // The row is looked up again after the wait rather than reusing a view fetched before it.
        View item = row(characters, grid, position);
        assertEquals(View.GONE, item.findViewById(R.id.download_layout).getVisibility());
        assertTrue(item.findViewById(R.id.main_layout).isSelected());
    }

    private AlarmPreviewActivity preview() {
        // Cleared so get(0) below is the player the preview made, not one from the editor or an
        // earlier preview.
        players.clear();
        click(characters, R.string.btn_preview);
        AlarmPreviewActivity preview = AppHost.launchNext(AlarmPreviewActivity.class);
        assertTrue(players.get(0).isPlaying());
        return preview;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void characterIsDownloadedPreviewedAndSelected() {
        // Every source reports a length of 1000 ms and no preparation delay, so players start at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open(() -> click(home, R.string.btn_add_alarm), 6, 45);
        click(add, R.string.alarm_add_change_character);
        characters = AppHost.launchNext(AlarmCharacterActivity.class);
        // Before any pick, row 1 still shows its download layout and the bottom buttons are off.
        assertEquals(View.VISIBLE, row(characters, grid, 1).findViewById(R.id.download_layout).getVisibility());
        assertFalse(characters.findViewById(R.id.bottom_layout).isEnabled());

        pick(0);
        var preview = preview();
        // c1 is a voice character: its photo shows and the video part stays hidden.
        assertEquals(View.VISIBLE, visibility(preview, R.id.voice_photo_imageview));
        assertEquals(View.GONE, visibility(preview, R.id.video_layout));
        click(preview, R.string.btn_stop);
        assertFalse(players.get(0).isPlaying());

        pick(1);
        preview = preview();
        // c2 is a video character: the player view stays hidden until talk is tapped, which also
        // hides the bottom buttons and stops the sound; a second tap closes the preview.
        assertEquals(View.GONE, visibility(preview, R.id.video_playerview));
        preview.findViewById(R.id.video_talk_imageview).performClick();
        assertEquals(View.VISIBLE, visibility(preview, R.id.video_playerview));
        assertEquals(View.GONE, visibility(preview, R.id.bottom_layout));
        assertFalse(players.get(0).isPlaying());
        preview.findViewById(R.id.video_talk_imageview).performClick();
        assertTrue(preview.isFinishing());

        click(characters, R.string.btn_select);
        // Hands the character screen's result and its own intent to the editor, as the system
        // would when that screen finishes.
        shadowOf(add).receiveResult(characters.getIntent(), shadowOf(characters).getResultCode(), shadowOf(characters).getResultIntent());
        assertEquals("Mina's Call", text(add.getWindow().getDecorView(), R.id.name_textview));
        click(add, R.string.btn_save);
        var saved = AlarmDataManager.getAlarmList(context, true).get(0);
        // The saved alarm takes the id, name and video-call type of the character picked last.
        assertEquals("c2 Mina's Call ALARM_TYPE_VIDEO_CALL", saved.getCharacterId() + " " + saved.getCharacter().getName() + " " + saved.getType());
    }

    @Test
    public void newAlarmIsSavedScheduledNotifiedAndShownOnHome() {
        open(() -> click(home, R.string.btn_add_alarm), 6, 45);
        add.findViewById(R.id.mon_textview).performClick();
        add.findViewById(R.id.fri_textview).performClick();
        ((SeekBar) add.findViewById(R.id.loudness_seekbar)).setProgress(40);
        // This tap is expected to leave vibration off, as the !isVibration check below shows.
        add.findViewById(R.id.vibration_textview).performClick();
        ((EditText) add.findViewById(R.id.memo_edittext)).setText("run");
        click(add, R.string.btn_save);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        var saved = AlarmDataManager.getAlarmList(context, true).get(0);
        // Joined into one string so a mismatch shows every field at once; 0645 comes from the
        // picker's 6 and 45.
        assertEquals("1 0645 c1 Mina's Hello 40 Mon Fri run", saved.getId() + " " + saved.getTime() + " " + saved.getCharacterId() + " "
                + saved.getCharacter().getName() + " " + saved.getLoudness() + " " + saved.getWeekText(context) + " " + saved.getMemo());
        // Volume on and a snooze above zero are expected though the test never sets them; picking
        // days makes the alarm repeat.
        assertTrue(saved.isOn() && saved.isRepeat() && saved.isVolume() && saved.getSnooze() > 0 && !saved.isVibration());
        Calendar next = next();
        assertEquals("06:45", format("HH:mm", next));
        // The trigger falls on whichever picked day comes first.
        assertTrue(List.of(Calendar.MONDAY, Calendar.FRIDAY).contains(next.get(Calendar.DAY_OF_WEEK)));
        // Notice 858 carries the next ring time, ending in "AM 6:45" for 06:45.
        var notice = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(858).extras;
        assertTrue(notice.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("AM 6:45"));

        // Home is moved to the shop tab first, so only the OK result can bring back the alarm
        // list.
        home.setViewPagerItem(HomeActivity.TAB_INDEX_SHOP);
        shadowOf(home).receiveResult(new Intent(context, AlarmAddActivity.class), Activity.RESULT_OK, null);
        assertEquals(HomeActivity.TAB_INDEX_ALARM_LIST, tab(home));
        assertEquals("Mina's Hello", text(row(home, R.id.alarm_recyclerview, 0), R.id.name_textview));
    }

    @Test
    public void editKeepsItsIdADateMakesItOneTimeAndBackSavesNothing() {
        // Alarm 8 with weekday bits 0b0000010, which the editor shows as Monday, and memo "memo".
        save(context, alarm(8, "c1", minute(0), true, 0b0000010, false, "memo"));
        open(() -> row(home, R.id.alarm_recyclerview, 0).findViewById(R.id.main_layout).performClick(), 9, 10);
        assertTrue(add.findViewById(R.id.mon_textview).isSelected());
        assertEquals("memo", text(add.getWindow().getDecorView(), R.id.memo_edittext));
        add.findViewById(R.id.date_textview).performClick();
        var dialog = ShadowDialog.getLatestDialog();
        // The date from minute(2 * 24 * 60) goes into the picker dialog and is confirmed with its
        // right button.
        Calendar day = minute(2 * 24 * 60);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dialog.findViewById(R.id.right_textview).performClick();
        // Setting a date clears the weekdays, so Monday is no longer selected.
        assertFalse(add.findViewById(R.id.mon_textview).isSelected());
        assertEquals(format("yyyy.MM.dd", day), text(add.getWindow().getDecorView(), R.id.date_textview));
        click(add, R.string.btn_save);

        var stored = AlarmDataManager.getAlarmList(context, true);
        // Still one alarm, still id 8, now with the picked date stored as yyyy/MM/dd.
        assertEquals("1 8 " + format("yyyy/MM/dd", day), stored.size() + " " + stored.get(0).getId() + " " + stored.get(0).getDate());
        assertFalse(stored.get(0).isRepeat() || stored.get(0).isMonday());
        assertEquals(format("yyyy/MM/dd", day) + " 09:10", format("yyyy/MM/dd HH:mm", next()));

        // Back on a new, unsaved editor finishes it and leaves the stored count at one.
        open(() -> click(home, R.string.btn_add_alarm), 5, 0);
        click(add, R.string.btn_back);
        assertTrue(add.isFinishing());
        assertEquals(1, AlarmDataManager.getAlarmList(context, true).size());
    }
}
