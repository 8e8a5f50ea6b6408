package ai.velsavia.reverse.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.home.setting.notice.NoticeActivity;
import ai.velsavia.reverse.home.shop.detail.ShopDetailActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Home's tabs and pager, back, deep links, the overlay prompt and the terms check. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Position i here matches pager item i: alarm, stamp, shop, setting.
     */
    private static final int[] TABS = {R.id.alarm_tab_layout, R.id.stamp_tab_layout, R.id.shop_tab_layout, R.id.setting_tab_layout};
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private UserModel user;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        // The user is kept so the terms check can query the server with its user id.
        user = AppHost.signUp("home-" + System.nanoTime() + "@example.com");
    }

    @Test
    public void tabsAndPagerStayInStepAndBackLeaves() {
        HomeActivity home = home(new Intent());
        ViewPager pager = home.findViewById(R.id.fragment_viewpager);
        assertTab(home, 0);
        home.findViewById(R.id.shop_tab_layout).performClick();
        assertTab(home, 2);
        // Moving the pager directly must also move the tab selection.
        pager.setCurrentItem(3);
        assertTab(home, 3);
        home.findViewById(R.id.stamp_tab_layout).performClick();
        assertTab(home, 1);
        // Back on the stamp tab finishes the activity rather than returning to an earlier tab.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void deepLinksOpenShopDetailShopTabOrNotices() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, link("shop?groupId=g1&artistId=a2")).setup();
        Intent detail = started(ShopDetailActivity.class);
        assertEquals("g1 a2", detail.getStringExtra("groupId") + " " + detail.getStringExtra("artistId"));
        home.recreate(); // as after a rotation: the link was followed once already
        assertNull(app.getNextStartedActivity());
        // A link with only groupId opens detail for g2, and no artistId extra is passed.
        home.newIntent(link("shop?groupId=g2"));
        detail = started(ShopDetailActivity.class);
        assertEquals("g2", detail.getStringExtra("groupId"));
        assertFalse(detail.hasExtra("artistId"));
        // A shop link with no query only switches to the shop tab and starts nothing.
        home.newIntent(link("shop"));
        assertTab(home.get(), 2);
        assertNull(app.getNextStartedActivity());
        home.newIntent(link("notice"));
        started(NoticeActivity.class);
    }

    @Test
    public void withoutOverlayPermissionPromptShows() {
        ShadowSettings.setCanDrawOverlays(false);
        home(new Intent());
        assertEquals(AppHost.context().getString(R.string.alert_overlay_permission_popup), dialogTitle());
        // The prompt's right button opens the system overlay permission settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        Intent settings = app.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
    }

    @Test
    public void withOverlayPermissionMarketingPopupAgreesToAllTerms() {
        ShadowSettings.setCanDrawOverlays(true);
        home(new Intent());
        assertEquals(AppHost.context().getString(R.string.alert_marketing_push_agree_popup), dialogTitle());
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.right_textview).performClick();
        // Waits until the agreement popup has been replaced by the next dialog. That dialog's
        // title only has to start with the finish text.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != popup);
        assertTrue(dialogTitle().startsWith(AppHost.context().getString(R.string.alert_marketing_push_agree_finish_popup)));
        AppHost.Reply<JsonObject> tos = new AppHost.Reply<>();
        // The terms are read back from the server for this user, and await waits for that reply
        // before the checks.
        ApiManager.getAppTerms(AppHost.context(), user.getUserId(), tos);
        // Agreeing in the popup must set the status of all four terms to true.
        for (String key : new String[] {"TOS", "PRIVACY", "MARKETING", "NIGHT"}) {
            assertTrue(key, tos.await().result.getAsJsonObject("tos").getAsJsonObject(key).get("status").getAsBoolean());
        }
    }

    @Test
    public void alarmOffResultLandsOnStampTab() {
        // An alarmOffResult extra of true opens Home on the stamp tab.
        assertTab(home(new Intent().putExtra("alarmOffResult", true)), 1);
    }

    /** A deep link as the system delivers it: to the activity the manifest's filters pick. */
    private static Intent link(String rest) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("reverse://" + rest));
        // Resolution goes through the manifest's intent filters, and setClassName makes the intent
        // explicit so buildActivity can start it.
        ActivityInfo info = AppHost.context().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return intent.setClassName(info.packageName, info.name);
    }

    private Intent started(Class<?> cls) {
        // getNextStartedActivity removes the intent it returns from the queue, so each launch is
        // checked once.
        Intent intent = app.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static HomeActivity home(Intent intent) {
        // setClass points the intent at HomeActivity whatever it carried, and the idle lets posted
        // startup work run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent.setClass(AppHost.context(), HomeActivity.class)).setup().get();
        AppHost.idleFor(100);
        return home;
    }

    private static String dialogTitle() {
        // Dialogs may appear only after server replies, so this waits for one that is showing and
        // has a title view.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title_textview) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_textview)).getText().toString();
    }

    private static void assertTab(HomeActivity home, int index) {
        AppHost.idleFor(100);
        assertEquals(index, ((ViewPager) home.findViewById(R.id.fragment_viewpager)).getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            // Exactly the tab at index is selected, and every other tab is not.
            assertEquals("tab " + i, i == index, home.findViewById(TABS[i]).isSelected());
        }
    }
}
