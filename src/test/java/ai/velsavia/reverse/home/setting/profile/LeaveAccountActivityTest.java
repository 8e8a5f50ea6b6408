/*
 * Tests leaving the account from the reason screen, where done enables only once a reason is
 * picked and a confirm dialog follows. An email account goes on to LeavePasswordActivity, which
 * has to get the right password. A Google account leaves directly. Both paths end at
 * SplashActivity, and the tests then ask the server whether the account can still log in or still
 * exists.
 */
package ai.velsavia.reverse.home.setting.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.splash.SplashActivity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leaving the account, with a reason, by password for an email account. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAccountActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHost.server();
    }

    /** Opens the reason screen and picks the reasons in turn. */
    private Activity pick(int... reasons) {
        // Done has to start disabled, before any reason is clicked.
        Activity a = Robolectric.buildActivity(LeaveAccountActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.done_textview).isEnabled());
        // The later click replaces the earlier one: after the fourth reason and then the second,
        // the text box is GONE again and category "2" reaches the password screen.
        for (int reason : reasons) {
            a.findViewById(reason).performClick();
        }
        return a;
    }

    /**
     * Presses done, then the confirm dialog's right button to accept leaving.
     */
    private void confirm(Activity a) {
        a.findViewById(R.id.done_textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
    }

    private void submit(Activity a, String password, int message) {
        ((EditText) a.findViewById(R.id.password_edittext)).setText(password);
        // Waits for the toast with the given message, so each call returns only after the screen
        // has answered that password.
        a.findViewById(R.id.done_textview).performClick();
        AppHost.idleUntil(() -> a.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emailAccountLeavesWithItsPassword() {
        AppHost.signUp("leave-email@example.com");
        Activity a = pick(R.id.reason_4th_textview, R.id.reason_2nd_textview);
        assertEquals(View.GONE, a.findViewById(R.id.input_edittext).getVisibility());
        assertTrue(a.findViewById(R.id.done_textview).isEnabled());
        confirm(a);
        LeavePasswordActivity p = AppHost.launchNext(LeavePasswordActivity.class);
        assertEquals("2", p.getIntent().getStringExtra("category"));
        assertFalse(p.findViewById(R.id.done_textview).isEnabled());

        // A wrong password gives the password error, a blank one shows the email hint as a toast,
        // and the right one leaves with the finish message.
        submit(p, "wrong1", R.string.error_login_failure_password_1);
        submit(p, "   ", R.string.login_email_hint);
        submit(p, "secret1", R.string.leave_account_finish_message);
        // The stored user is cleared and the app restarts at Splash; logging in again with the old
        // credentials returns code 1005.
        assertNull(ApiManager.getCurrentUser(p));
        AppHost.launchNext(SplashActivity.class);
        AppHost.Reply<UserModel> login = new AppHost.Reply<>();
        ApiManager.userLogin(p, "leave-email@example.com", "secret1", login);
        assertEquals(1005, login.await().code);
    }

    @Test
    public void otherReasonShowsTextAndGoogleAccountLeavesDirectly() {
        AppHost.Reply<UserModel> google = new AppHost.Reply<>();
        // Registers through the Google route with a token instead of the shared signUp helper, so
        // the leave flow takes the path without a password screen.
        ApiManager.userRegisterSNS(AppHost.context(), "google", "leave-google@example.com", "tok-leave", "Jun", 1991, 1, 2, google);
        google.await();
        Activity a = pick(R.id.reason_4th_textview);
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_edittext).getVisibility());
        View done = a.findViewById(R.id.done_textview);
        // A brief idle lays the views out so the button has a real width and height to measure.
        AppHost.idleFor(10);
        done.requestRectangleOnScreen(new Rect(0, 0, done.getWidth(), done.getHeight())); // as focus would
        Rect shown = new Rect();
        // With the reason text box shown, the done button must still be fully visible after
        // scrolling to it.
        assertTrue("the button can be reached", done.getGlobalVisibleRect(shown) && shown.height() == done.getHeight());
        confirm(a);
        AppHost.launchNext(SplashActivity.class);
        assertEquals(a.getString(R.string.leave_account_finish_message), ShadowToast.getTextOfLatestToast());
        AppHost.Reply<JsonObject> check = new AppHost.Reply<>();
        // Checking the same Google token afterwards reports isExist false, so the account is gone
        // on the server.
        ApiManager.userCheckSNS(a, "google", "tok-leave", check);
        assertFalse(check.await().result.get("isExist").getAsBoolean());
    }
}
