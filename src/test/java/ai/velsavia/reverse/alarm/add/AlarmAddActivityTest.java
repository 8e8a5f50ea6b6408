package ai.velsavia.reverse.alarm.add;

import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.click;
import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.row;
import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.tab;
import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.text;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.alarm;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.format;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.minute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.*;
import ai.velsavia.reverse.alarm.character.AlarmCharacterActivity;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.*;

import android.app.*;
import android.content.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** Job 11: adding and editing an alarm from Home. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAddActivityTest {
    private Context context;
    private HomeActivity home;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        context = AppHost.context();
        AppHost.server();
        AlarmDataManagerTest.resetAlarms(context);
        alarms = shadowOf(context.getSystemService(AlarmManager.class));
        AppHost.signUp("add" + System.nanoTime() + "@example.com");
        AppHost.buy("p1", "reverse_p1");
    }

    private AlarmAddActivity open(Runnable userAction) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        userAction.run();
        return AppHost.launchNext(AlarmAddActivity.class);
    }

    private static void setTime(Activity add, int hour, int minute) {
        TimePicker picker = add.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    @Test
    public void newAlarmIsSavedScheduledNotifiedAndShownOnHome() throws Exception {
        AlarmAddActivity add = open(() -> click(home, R.string.btn_add_alarm));
        setTime(add, 6, 45);
        add.findViewById(R.id.mon_textview).performClick();
        add.findViewById(R.id.fri_textview).performClick();
        click(add, R.string.alarm_add_change_character);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(AlarmCharacterActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("c1", pick.getStringExtra("characterId"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("characterId", "c2"));
        assertEquals("Mina's Call", text(add.getWindow().getDecorView(), R.id.name_textview));
        ((SeekBar) add.findViewById(R.id.loudness_seekbar)).setProgress(40);
        add.findViewById(R.id.vibration_textview).performClick();
        ((EditText) add.findViewById(R.id.memo_edittext)).setText("run");
        click(add, R.string.btn_save);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        AlarmData saved = AlarmDataManager.getAlarmList(context, true).get(0);
        assertEquals(1, saved.getId());
        assertEquals("0645", saved.getTime());
        assertEquals("c2", saved.getCharacterId());
        assertEquals(AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL, saved.getType());
        assertEquals("Mina's Call", saved.getCharacter().getName());
        assertEquals(40, saved.getLoudness());
        assertTrue(saved.isOn() && saved.isRepeat() && saved.isVolume() && saved.getSnooze() > 0 && !saved.isVibration());
        assertEquals("Mon Fri", saved.getWeekText(context));
        assertEquals("run", saved.getMemo());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals("06:45", format("HH:mm", next));
        assertTrue(List.of(Calendar.MONDAY, Calendar.FRIDAY).contains(next.get(Calendar.DAY_OF_WEEK)));
        assertTrue(next.getTimeInMillis() - System.currentTimeMillis() <= 4 * 24 * 3600000L);
        Notification notice = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(858);
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("AM 6:45"));

        home.setViewPagerItem(HomeActivity.TAB_INDEX_SHOP);
        shadowOf(home).receiveResult(new Intent(context, AlarmAddActivity.class), Activity.RESULT_OK, null);
        assertEquals(HomeActivity.TAB_INDEX_ALARM_LIST, tab(home));
        assertEquals("Mina's Call", text(row(home, R.id.alarm_recyclerview, 0), R.id.name_textview));
    }

    @Test
    public void editKeepsItsIdADateMakesItOneTimeAndBackSavesNothing() throws Exception {
        AlarmDataManagerTest.save(context, alarm(8, "c1", minute(0), true, 0b0000010, false, "memo"));
        AlarmAddActivity add = open(() -> row(home, R.id.alarm_recyclerview, 0).findViewById(R.id.main_layout).performClick());
        assertTrue(add.findViewById(R.id.mon_textview).isSelected());
        assertEquals("memo", text(add.getWindow().getDecorView(), R.id.memo_edittext));
        setTime(add, 9, 10);
        add.findViewById(R.id.date_textview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = minute(0);
        day.add(Calendar.DATE, 2);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dialog.findViewById(R.id.right_textview).performClick();
        assertFalse(add.findViewById(R.id.mon_textview).isSelected());
        assertEquals(format("yyyy.MM.dd", day), text(add.getWindow().getDecorView(), R.id.date_textview));
        click(add, R.string.btn_save);

        List<AlarmData> stored = AlarmDataManager.getAlarmList(context, true);
        assertEquals(1, stored.size());
        assertEquals(8, stored.get(0).getId());
        assertEquals(format("yyyy/MM/dd", day), stored.get(0).getDate());
        assertFalse(stored.get(0).isRepeat() || stored.get(0).isMonday());
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 10);
        assertEquals(day.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        add = open(() -> click(home, R.string.btn_add_alarm));
        setTime(add, 5, 0);
        click(add, R.string.btn_back);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        assertEquals(1, AlarmDataManager.getAlarmList(context, true).size());
    }
}
