/*
 * Walks the sign-in screens from Splash to Home under Robolectric, playing the system's part by
 * hand. open waits for the screen a tap started and builds it from a copy of its intent. back
 * waits for a screen to finish and hands its result code and data to the screen that started it.
 * Every test begins with Splash and the AuthActivity it starts, and home ends the chain by passing
 * Auth's result to Splash and taking the Home it starts. Accounts are made on the test server, and
 * the stored user and terms are read back through ApiManager.
 */
package ai.velsavia.reverse.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.common.ExtraInputActivity;
import ai.velsavia.reverse.auth.email.LoginEmailActivity;
import ai.velsavia.reverse.auth.email.SignUpEmailActivity;
import ai.velsavia.reverse.auth.social.InputEmailActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.splash.SplashActivity;
import ai.velsavia.reverse.terms.AppTermsActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Email sign-up, email login and Google sign-in, from Splash to Home. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /**
     * Records the activities the app starts; open and google take them off in order.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private Activity splash;
    private Activity auth;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        // Splash starts Auth, which every test drives from here.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        auth = open(AuthActivity.class);
    }

    @Test
    public void emailSignUpStoresProfileAndConsentsThenHome() {
        click(auth, R.string.btn_email_auth);
        Activity login = open(LoginEmailActivity.class);
        click(login, R.string.btn_register_apply);
        // The terms screen comes first, and its result goes back to login before sign-up opens.
        agreeTerms(login);
        Activity signUp = open(SignUpEmailActivity.class);
        type(signUp, R.id.email_edittext, "job2@example.com");
        type(signUp, R.id.password_edittext, "secret1");
        type(signUp, R.id.check_edittext, "secret1");
        click(signUp, R.id.next_textview);
        // Confirms the popup shown after Next, before the extra input screen opens.
        dialogButton(R.id.right_textview);
        extraInput(signUp);
        // Results travel back down the chain, each finished screen to the one that started it.
        back(login, signUp);
        back(auth, login);
        home();

        UserModel user = ApiManager.getCurrentUser(AppHost.context());
        assertEquals("email", user.getType());
        // A picked date of 1991, month index 3, day 9 reads back as 1991.4.9, because DatePicker
        // counts months from zero.
        assertEquals("Jobby 1991.4.9", user.getUsername() + " " + user.getBirthYear() + "." + user.getBirthMonth() + "." + user.getBirthDay());
        AppHost.Reply<JsonObject> tos = new AppHost.Reply<>();
        ApiManager.getAppTerms(AppHost.context(), user.getUserId(), tos);
        JsonObject stored = tos.await().result.getAsJsonObject("tos");
        // Agreeing to all must store each of the four consents as true on the server.
        for (String key : new String[] {"TOS", "PRIVACY", "MARKETING", "NIGHT"}) {
            assertTrue(key, stored.getAsJsonObject(key).get("status").getAsBoolean());
        }
    }

    @Test
    public void emailLoginOpensHome() {
        // The account is made first and then logged out, so login starts signed out.
        AppHost.signUp("job3@example.com");
        ApiManager.logOut(AppHost.context());
        click(auth, R.string.btn_email_auth);
        Activity login = open(LoginEmailActivity.class);
        type(login, R.id.email_edittext, "job3@example.com");
        type(login, R.id.password_edittext, "secret1");
        click(login, R.id.login_textview);
        back(auth, login);
        home();
        assertEquals("job3@example.com", ApiManager.getCurrentUser(AppHost.context()).getEmail());
    }

    @Test
    public void googleNewAccountRegistersThroughInputEmail() {
        // A Google account not yet known goes through terms and then the email input screen,
        // prefilled with the Google address.
        google("job5-new@example.com", "token-job5-new");
        agreeTerms(auth);
        Activity input = open(InputEmailActivity.class);
        assertEquals("job5-new@example.com", ((TextView) input.findViewById(R.id.email_edittext)).getText().toString());
        click(input, R.id.done_textview);
        dialogButton(R.id.right_textview);
        extraInput(input);
        back(auth, input);
        home();
        assertEquals("google", ApiManager.getCurrentUser(AppHost.context()).getType());
    }

    @Test
    public void googleKnownAccountLogsInAndCancelStays() {
        AppHost.Reply<UserModel> reply = new AppHost.Reply<>();
        // Registers the Google account directly so the sign-in below finds it.
        ApiManager.userRegisterSNS(AppHost.context(), "google", "job5-known@example.com", "token-job5-known", "Kim", 1990, 1, 1, reply);
        String userId = reply.await().result.getUserId();
        ApiManager.logOut(AppHost.context());

        click(auth, R.string.btn_google_auth);
        // A cancelled Google sign-in leaves Auth open and starts nothing more.
        shadowOf(auth).receiveResult(app.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        AppHost.idleFor(100);
        assertFalse(auth.isFinishing());
        assertNull(app.peekNextStartedActivity());

        google("job5-known@example.com", "token-job5-known");
        // A known account goes straight to Home, with no terms or input screens between.
        home();
        assertEquals(userId, ApiManager.getCurrentUser(AppHost.context()).getUserId());
    }

    @Test
    public void signUpStepsRefuseIncompleteInput() {
        Activity terms = Robolectric.buildActivity(AppTermsActivity.class).setup().get();
        View confirm = terms.findViewById(R.id.confirmTextView);
        // With privacy unchecked, three boxes keep confirm off; checking privacy enables it and
        // also checks agree-all.
        click(terms, R.id.serviceCheckBox);
        click(terms, R.id.marketingCheckBox);
        click(terms, R.id.nighPushCheckBox);
        assertFalse(confirm.isEnabled());
        click(terms, R.id.privacyCheckBox);
        assertTrue(confirm.isEnabled() && ((CheckBox) terms.findViewById(R.id.agreeAllCheckBox)).isChecked());
        // Unchecking agree-all clears every box and turns confirm off again.
        click(terms, R.id.agreeAllCheckBox);
        assertFalse(confirm.isEnabled() || ((CheckBox) terms.findViewById(R.id.serviceCheckBox)).isChecked());

        AppHost.signUp("job5-taken@example.com");
        ApiManager.logOut(AppHost.context());
        Activity input = Robolectric.buildActivity(InputEmailActivity.class).setup().get();
        type(input, R.id.email_edittext, "job5-taken@example.com");
        click(input, R.id.done_textview);
        // An address already registered is refused with a toast.
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(AppHost.context().getString(R.string.error_register_email_invalid_2), ShadowToast.getTextOfLatestToast());

        Activity extra = Robolectric.buildActivity(ExtraInputActivity.class, new Intent().putExtra("accountType", "email")
                .putExtra("email", "job2-long@example.com").putExtra("password", "secret1")).setup().get();
        View done = extra.findViewById(R.id.done_textview);
        // "Thirteen char" has 13 characters; done comes on once a date is picked, yet the tap is
        // refused with the length toast.
        type(extra, R.id.nickname_edittext, "Thirteen char");
        assertFalse(done.isEnabled());
        pickDate(extra);
        assertTrue(done.isEnabled());
        click(extra, R.id.done_textview);
        assertEquals(AppHost.context().getString(R.string.error_register_nickname_length), ShadowToast.getTextOfLatestToast());
        // An empty nickname turns done off again.
        type(extra, R.id.nickname_edittext, "");
        assertFalse(done.isEnabled());
        AppHost.idleFor(500);
        // After 500 ms none of the refused steps has signed anyone in or opened a screen.
        assertNull(ApiManager.getCurrentUser(AppHost.context()));
        assertNull(app.peekNextStartedActivity());
    }

    private void google(String email, String token) {
        click(auth, R.string.btn_google_auth);
        Intent signIn = app.getNextStartedActivity();
        // The Google tap must start the sign-in intent; its result comes back with the email and
        // idToken extras this test supplies.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(auth).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", email).putExtra("idToken", token));
    }

    private void agreeTerms(Activity parent) {
        Activity terms = open(AppTermsActivity.class);
        // Agree-all must check each of the four boxes.
        click(terms, R.id.agreeAllCheckBox);
        for (int id : new int[] {R.id.serviceCheckBox, R.id.privacyCheckBox, R.id.marketingCheckBox, R.id.nighPushCheckBox}) {
            assertTrue(((CheckBox) terms.findViewById(id)).isChecked());
        }
        click(terms, R.id.confirmTextView);
        back(parent, terms);
    }

    /** Fills nickname and birth date, registers, confirms the finish popup and returns. */
    private void extraInput(Activity parent) {
        Activity extra = open(ExtraInputActivity.class);
        type(extra, R.id.nickname_edittext, "Jobby");
        pickDate(extra);
        click(extra, R.id.done_textview);
        dialogButton(R.id.right_textview);
        back(parent, extra);
    }

    private static void pickDate(Activity extra) {
        // The date field is found by its hint, through click's text fallback; month 3 set below is
        // April, as DatePicker counts from zero.
        click(extra, R.string.hint_birth_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1991, 3, 9);
        picker.findViewById(R.id.done_textview).performClick();
    }

    private void home() {
        // Auth has finished; its result goes to Splash, which then starts Home.
        back(splash, auth);
        AppHost.launchNext(HomeActivity.class);
    }

    private <T extends Activity> T open(Class<T> cls) {
        // Waits for the tap's work to start a screen, then takes that start off the queue.
        AppHost.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The system hands a started activity its own copy of the intent.
        return Robolectric.buildActivity(cls, new Intent(intent)).setup().get();
    }

    private void back(Activity parent, Activity child) {
        AppHost.idleUntil(child::isFinishing);
        // The intent only names the child's class; code and data come from what the child set
        // before finishing.
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view with the id, or else the one showing the string (text or hint). */
    private static void click(Activity activity, int idOrText) {
        // A string resource id matches no view, so this lookup gives null and the text search
        // runs.
        View view = activity.findViewById(idOrText);
        view = view != null ? view : withText(activity.getWindow().getDecorView(), activity.getString(idOrText));
        view.performClick();
        // Lets work posted by the click run for 10 ms before the next step.
        AppHost.idleFor(10);
    }

    private static View withText(View view, String text) {
        // String.valueOf turns a null hint into "null", so views without a hint are compared
        // without failing.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        // Depth first through the children: the first match in layout order wins, and null means
        // none in this subtree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void dialogButton(int id) {
        // Waits until the latest dialog is showing and has the button, as it may appear only after
        // background work.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppHost.idleFor(10);
    }
}
