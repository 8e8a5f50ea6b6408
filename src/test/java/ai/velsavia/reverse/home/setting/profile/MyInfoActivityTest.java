/*
 * Tests the profile screen for an account made by AppHost.signUp, starting from the nickname and
 * birth date that signup stores. Done enables only when the nickname or birth date differs from
 * the stored profile and the nickname is not empty. Saving reaches both the server and the stored
 * user, a too-long nickname is refused, and logging out clears the user and alarms and restarts
 * through Splash into Auth.
 */
package ai.velsavia.reverse.home.setting.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.AuthActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.splash.SplashActivity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My info shows and updates the profile, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
    /**
     * Set by open for the test that called it.
     */
    private MyInfoActivity a;
    private EditText nickname;
    private TextView done;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
    }

    private void open(String email) {
        // Signs up first so the screen, built next, reads this user's profile.
        AppHost.signUp(email);
        a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        nickname = a.findViewById(R.id.nickname_edittext);
        done = a.findViewById(R.id.done_textview);
    }

    @Test
    public void updateReachesServerAndStoredUser() {
        open("myinfo-update@example.com");
        assertEquals("myinfo-update@example.com", ((TextView) a.findViewById(R.id.email_textview)).getText().toString());
        assertEquals("1990.03.07", ((TextView) a.findViewById(R.id.date_textview)).getText().toString());
        assertEquals("Mina", nickname.getText().toString());
        // Done starts disabled because nothing differs from the stored profile yet.
        assertFalse(done.isEnabled());

        nickname.setText("Nara");
        assertTrue(done.isEnabled());
        done.performClick();
        AppHost.idleUntil(a::isFinishing);
        assertEquals(a.getString(R.string.myinfo_modify_finish_message), ShadowToast.getTextOfLatestToast());
        // The new nickname shows both in the locally stored user and in a fresh profile read from
        // the server.
        assertEquals("Nara", ApiManager.getCurrentUser(a).getUsername());
        AppHost.Reply<UserModel> profile = new AppHost.Reply<>();
        ApiManager.userProfile(a, profile);
        assertEquals("Nara", profile.await().result.getUsername());
    }

    @Test
    public void doneNeedsAChangeAndLongNicknameIsRefused() {
        open("myinfo-rules@example.com");
        // Setting the nickname back to its stored value, or to empty, keeps done disabled.
        nickname.setText("Mina");
        assertFalse(done.isEnabled());
        nickname.setText("");
        assertFalse(done.isEnabled());
        nickname.setText("Mina");

        a.findViewById(R.id.date_textview).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2000, 0, 31);
        // DatePicker months are zero-based, so month 0 is January; confirming writes the date as
        // year.month.day with zero-padded month and day, and a changed date alone enables done.
        picker.findViewById(R.id.done_textview).performClick();
        assertEquals("2000.01.31", ((TextView) a.findViewById(R.id.date_textview)).getText().toString());
        assertTrue(done.isEnabled());

        // A 13-character nickname is refused with the length error; the screen stays open and the
        // stored birth year keeps its signup value, so the changed date is not saved either.
        nickname.setText("ThirteenChars");
        done.performClick();
        AppHost.idleFor(300);
        assertEquals(a.getString(R.string.error_register_nickname_length), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(1990, ApiManager.getCurrentUser(a).getBirthYear());
    }

    @Test
    public void logOutClearsUserAndAlarmsAndRestartsAtAuth() {
        open("myinfo-logout@example.com");
        // Saving an alarm also schedules it, which gives logout a scheduled alarm to cancel.
        AlarmDataManager.saveAlarmList(a, List.of(new AlarmData(1, 50, 0, "c1", "0700", true, true, true, true,
                true, true, true, true, true, true, true, AlarmData.AlarmType.ALARM_TYPE_VOICE, "", "", null, null)));
        AlarmManager alarms = a.getSystemService(AlarmManager.class);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);

        AppHost.click(a, R.string.btn_logout);
        // Logout clears the user and cancels the alarm before the restart; launchNext then checks
        // that Splash comes first and goes on to AuthActivity.
        assertNull(ApiManager.getCurrentUser(a));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        AppHost.launchNext(SplashActivity.class);
        AppHost.launchNext(AuthActivity.class);
    }
}
