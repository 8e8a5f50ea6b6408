/*
 * Checks the toast that the email login, sign-up and find-password screens give for each refused
 * input, and the prefilled find-password flow. setUp registers a new address and logs out, so each
 * screen starts signed out with that address already taken. check types an email, and tap presses
 * the button, waits for a new toast and returns its text. google registers a Google account
 * through ApiManager for the cases that must name the social provider.
 */
package ai.velsavia.reverse.auth.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.model.UserModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The checks of the email screens and finding a password. */
@RunWith(RobolectricTestRunner.class)
public class EmailScreensTest {
    private final Context context = AppHost.context();
    private String email;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        // nanoTime gives each test a new address, so the taken-address cases see only this test's
        // account.
        email = "mail-" + System.nanoTime() + "@example.com";
        AppHost.signUp(email);
        ApiManager.logOut(context);
    }

    @Test
    public void findPasswordFromLoginIsPrefilledAndSent() {
        Activity login = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        type(login, R.id.email_edittext, email);
        AppHost.click(login, R.string.btn_find_password);
        // The find-password tap started this intent; building the screen from it carries the typed
        // address over.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity find = Robolectric.buildActivity(FindPwEmailActivity.class, intent).setup().get();
        assertEquals(email, ((TextView) find.findViewById(R.id.email_edittext)).getText().toString());
        assertEquals(context.getString(R.string.reset_password_send_message), tap(find, R.id.done_textview));
    }

    @Test
    public void findPasswordShowsEachRefusal() {
        google("find-google@example.com");
        Activity find = Robolectric.buildActivity(FindPwEmailActivity.class).setup().get();
        // An address without @ is refused and no dialog appears.
        assertEquals(string(R.string.error_login_failure_email_1), check(find, R.id.done_textview, "no-at-sign"));
        assertNull(ShadowDialog.getLatestDialog());
        // An unknown address and one with a one-letter ending each get their own error.
        assertEquals(string(R.string.error_reset_password_email_existence), check(find, R.id.done_textview, "nobody@example.com"));
        assertEquals(string(R.string.error_reset_password_email_invalid), check(find, R.id.done_textview, "user@host.c"));
        // An address registered with Google names the provider: "Google" on this screen, "google"
        // on the login screen.
        assertEquals(String.format(string(R.string.reset_password_find_sns_message), "Google"),
                check(find, R.id.done_textview, "find-google@example.com"));
    }

    @Test
    public void loginShowsEachRefusal() {
        google("login-google@example.com");
        Activity login = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        type(login, R.id.password_edittext, "secret1");
        // A valid password is kept while the email cases run; a short one gets its own error.
        assertEquals(string(R.string.error_login_failure_email_1), check(login, R.id.login_textview, "bad@"));
        type(login, R.id.password_edittext, "short");
        assertEquals(string(R.string.error_login_failure_password_2), check(login, R.id.login_textview, email));
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.password_edittext, "secret1");
        assertEquals(string(R.string.error_login_failure_email_2), check(login, R.id.login_textview, "nobody@example.com"));
        assertEquals(String.format(string(R.string.reset_password_find_sns_message), "google"),
                check(login, R.id.login_textview, "login-google@example.com"));
        type(login, R.id.password_edittext, "secret2");
        // A registered address with the wrong password gets the password error, and nobody is
        // signed in.
        assertEquals(string(R.string.error_login_failure_password_1), check(login, R.id.login_textview, email));
        assertNull(ApiManager.getCurrentUser(context));
    }

    @Test
    public void signUpEmailShowsEachRefusalAndStays() {
        Activity signUp = Robolectric.buildActivity(SignUpEmailActivity.class).setup().get();
        type(signUp, R.id.password_edittext, "secret1");
        type(signUp, R.id.check_edittext, "secret1");
        assertEquals(string(R.string.error_login_failure_email_1), check(signUp, R.id.next_textview, "bad"));
        // The address from setUp is taken, so sign-up refuses it.
        assertEquals(string(R.string.error_register_email_invalid_2), check(signUp, R.id.next_textview, email));
        type(signUp, R.id.check_edittext, "secret2");
        assertEquals(string(R.string.error_register_password_match), check(signUp, R.id.next_textview, "new@example.com"));
        type(signUp, R.id.password_edittext, "short");
        type(signUp, R.id.check_edittext, "short");
        assertEquals(string(R.string.error_login_failure_password_2), check(signUp, R.id.next_textview, "new@example.com"));
        // No refused step opens the next screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void google(String address) {
        AppHost.Reply<UserModel> reply = new AppHost.Reply<>();
        // Registers with the token "token-" plus the address, then logs out so the screen under
        // test starts signed out.
        ApiManager.userRegisterSNS(context, "google", address, "token-" + address, "Lee", 1990, 1, 1, reply);
        reply.await();
        ApiManager.logOut(context);
    }

    private String string(int id) {
        return context.getString(id);
    }

    /** Types the email, taps the button and returns the toast it brings. */
    private static String check(Activity activity, int button, String email) {
        type(activity, R.id.email_edittext, email);
        return tap(activity, button);
    }

    private static String tap(Activity activity, int button) {
        // Reset first, so the wait below sees only the toast this tap brings.
        ShadowToast.reset();
        // Fails with a clear message if the button is disabled, so an input that only disables it
        // isn't taken for one that shows a toast.
        assertTrue("pressed while disabled", activity.findViewById(button).isEnabled());
        activity.findViewById(button).performClick();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
