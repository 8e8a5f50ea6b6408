package ai.velsavia.reverse.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.AuthActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.home.HomeActivity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app starts and Splash routes to sign-in or Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = AppHost.context();
        AppHost.server();
    }

    @Test
    public void withoutUserOpensAuthAfterChannelsExist() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("ReVerse.AlarmAlert"));
        assertNotNull(manager.getNotificationChannel("ReVerse.NextAlarm"));

        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.launchNext(AuthActivity.class);
    }

    @Test
    public void registeredUserOpensHome() {
        AppHost.signUp("splash-home@example.com");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.launchNext(HomeActivity.class);
    }

    @Test
    public void endedSessionLogsOutAndShowsDialogThenAuth() {
        AppHost.signUp("splash-ended@example.com");
        String user = CommonUtil.getProperty(context, "user", "");
        CommonUtil.setProperty(context, "user", user.replaceAll("\"session\":\"[^\"]*\"", "\"session\":\"ended\""));

        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(ApiManager.getCurrentUser(context));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.noti_invaild_token_error_message),
                ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString());
        dialog.findViewById(R.id.right_textview).performClick();
        AppHost.launchNext(AuthActivity.class);
    }
}
