/*
 * Tests the alarm settings screen against a new account signed up for each test. setUp stores a
 * known set of push consents on the server with ApiManager.setAppTerms before opening the screen.
 * It then waits until the night-push toggle is selected, the sign that the screen has read those
 * terms back. serverTerms re-reads the stored terms so a test can check what the screen wrote.
 * Other tests cover a refused change, the remove-alarms and remove-history dialogs, and earphone
 * mode switching the alarm audio stream.
 */
package ai.velsavia.reverse.home.setting.alarmfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.MusicManager;
import ai.velsavia.reverse.manager.StampDataManager;
import ai.velsavia.reverse.terms.AppTerms;

import android.app.Activity;
import android.app.AlarmManager;
import android.media.AudioManager;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push consents on the server, deleting alarms and history, earphone mode. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFuncActivityTest {
    /**
     * The account from setUp; its id is used to read terms and its session string is replaced to
     * make requests fail.
     */
    private UserModel user;
    private Activity a;
    private View marketing, night;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        // The nanoTime suffix gives each run a new email, so signUp creates a fresh account
        // instead of hitting an existing one.
        user = AppHost.signUp("func" + System.nanoTime() + "@example.com");
        AppHost.Reply<JsonObject> set = new AppHost.Reply<>();
        ApiManager.setAppTerms(AppHost.context(), user.getUserId(), true, true, false, true, set);
        // await blocks until the server answers, so the screen opens only after the consents are
        // stored.
        set.await();
        a = Robolectric.buildActivity(AlarmFuncActivity.class).setup().get();
        marketing = a.findViewById(R.id.marketing_textview);
        night = a.findViewById(R.id.nightpush_textview);
        // Toggles read before the screen's own terms request returns would still show defaults,
        // hence the wait on night push.
        AppHost.idleUntil(night::isSelected);
    }

    /**
     * Fetches the terms fresh and wraps the "tos" object in AppTerms, so asserts check stored
     * server state rather than the toggle's look.
     */
    private AppTerms serverTerms() {
        AppHost.Reply<JsonObject> get = new AppHost.Reply<>();
        ApiManager.getAppTerms(a, user.getUserId(), get);
        return new AppTerms(get.await().result.getAsJsonObject("tos"));
    }

    @Test
    public void pushTogglesAreReadFromAndWrittenToTheServer() {
        assertFalse(marketing.isSelected());
        marketing.performClick();
        String agreed = a.getString(R.string.alert_marketing_push_agree_finish_popup);
        // The agree toast starts with the fixed message and ends with a parenthesised timestamp: a
        // four-digit year, two-digit month and day, then time to the second.
        AppHost.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(agreed));
        assertTrue(ShadowToast.getTextOfLatestToast().matches(".* \\(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\)"));
        assertTrue(marketing.isSelected());
        assertTrue(serverTerms().isMarketing());

        night.performClick();
        // Night push starts on, so the click turns it off; the loop polls the server until it
        // reports off, and marketing staying on shows that one toggle's update leaves the other
        // alone.
        AppHost.idleUntil(() -> !serverTerms().isNightPush());
        assertFalse(night.isSelected());
        assertTrue(serverTerms().isMarketing());
    }

    @Test
    public void aRefusedChangeRevertsTheToggle() {
        // Swaps the session inside the stored "user" property for "ended", so the screen's next
        // server request is refused.
        CommonUtil.setProperty(a, "user", CommonUtil.getProperty(a, "user", "").replace(user.getSession(), "ended"));
        marketing.performClick();
        // The toggle flips as soon as it is clicked, before the reply, and is switched back once
        // the generic error toast appears.
        assertTrue(marketing.isSelected());
        AppHost.idleUntil(() -> a.getString(R.string.error_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(marketing.isSelected());
    }

    @Test
    public void deleteAlarmsAndHistoryAndEarphoneMode() {
        // One alarm and one stamp give both removals something to delete; saving the alarm also
        // schedules it, which the assert below checks.
        AlarmDataManager.saveAlarmList(a, List.of(new AlarmData(1, 50, 0, "c1", "0700", true, true, true, true,
                true, true, true, true, true, true, true, AlarmData.AlarmType.ALARM_TYPE_VOICE, "", "", null, null)));
        StampDataManager.addStampItem(a, new StampData(0, "c1", "+00:10", 1_000L, ""));
        AlarmManager alarms = a.getSystemService(AlarmManager.class);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // Each remove action first asks for confirmation, and right_textview is the dialog button
        // that accepts it.
        AppHost.click(a, R.string.alarm_func_remove_alarm);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        AppHost.click(a, R.string.alarm_func_remove_history);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        // Gives both removals 300 ms before checking that the alarm list, the scheduled alarm and
        // the stamp list are all gone.
        AppHost.idleFor(300);
        assertTrue(AlarmDataManager.getAlarmList(a, true).isEmpty());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(StampDataManager.getStampList(a).isEmpty());

        View earphone = a.findViewById(R.id.earphone_mode_textview);
        earphone.performClick();
        assertTrue(earphone.isSelected());
        // Earphone mode routes alarm sound to STREAM_MUSIC; turning it off stores "N" under
        // earphone_mode and returns to STREAM_ALARM.
        assertEquals(AudioManager.STREAM_MUSIC, MusicManager.getAlarmStream(a));
        earphone.performClick();
        assertFalse(earphone.isSelected());
        assertEquals("N", CommonUtil.getProperty(a, "earphone_mode", ""));
        assertEquals(AudioManager.STREAM_ALARM, MusicManager.getAlarmStream(a));
    }
}
