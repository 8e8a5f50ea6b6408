/*
 * Tests the settings tab of the Home screen, with AppHost setting up the backend before each test.
 * Each test signs up its own account and may buy packages through AppHost. It then opens Home and
 * the tab through openTab, which keeps the activity controller in a field so the test can later
 * pause and resume Home to make the tab refresh. The checks cover the artist pager built from
 * owned packages, the new-notice icon that follows read marks, and the intent each settings row
 * starts.
 */
package ai.velsavia.reverse.home.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.home.setting.alarmfunc.AlarmFuncActivity;
import ai.velsavia.reverse.home.setting.contactus.ContactUsActivity;
import ai.velsavia.reverse.home.setting.couponbox.CouponBoxActivity;
import ai.velsavia.reverse.home.setting.notice.NoticeActivity;
import ai.velsavia.reverse.home.setting.profile.MyInfoActivity;
import ai.velsavia.reverse.terms.AppTermsListActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The settings tab of Home. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Kept so a test can drive lifecycle steps such as pause and resume on the same Home instance
     * that openTab returned.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        // Runs before any signup, since signUp and buy talk to the backend AppHost prepares here.
        AppHost.server();
    }

    /**
     * Builds Home through setup, clicks the settings tab and idles 500 ms so the tab's loading
     * finishes; the tab's views are found through the activity, so the activity is returned rather
     * than the fragment.
     */
    private Activity openTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.setting_tab_layout).performClick();
        AppHost.idleFor(500);
        return home.get();
    }

    @Test
    public void artistPagerShowsDayLineForEachOwnedArtist() {
        AppHost.signUp("setting-artists@example.com");
        // Two purchases, so the pager should end up with exactly two pages.
        AppHost.buy("p1", "reverse_p1");
        AppHost.buy("p4", "reverse_p4");
        Activity a = openTab();
        ViewPager pager = a.findViewById(R.id.artists_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // The first child shows a day line, which reads Day 1 for a package bought moments ago.
        TextView day = pager.getChildAt(0).findViewById(R.id.date_textview);
        assertEquals("Day 1", day.getText().toString());
        // The second child carries a title line instead, so the pager does not render every owned
        // package the same way.
        TextView hint = pager.getChildAt(1).findViewById(R.id.title_textview);
        assertEquals("Mina, waking up with Rei", hint.getText().toString());
    }

    @Test
    public void noticeIconShowsUntilTheCurrentNoticesAreRead() {
        AppHost.signUp("setting-notice@example.com");
        Activity a = openTab();
        // With nothing bought the artist pager is INVISIBLE, keeping its space, and the new-notice
        // icon shows because nothing has been read yet.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.artists_viewpager).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.notice_new_icon_view).getVisibility());

        a.findViewById(R.id.notice_view).performClick();
        // launchNext takes the activity Home just started, which proves the notice row opened
        // NoticeActivity; the short idle lets the list bind its rows.
        RecyclerView list = AppHost.launchNext(NoticeActivity.class).findViewById(R.id.notice_recyclerview);
        AppHost.idleFor(100);
        list.getChildAt(0).findViewById(R.id.main_layout).performClick();
        // Pausing and resuming Home makes the tab re-check read marks: after only the first notice
        // is read the icon stays, and it goes GONE only once both are read.
        home.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.notice_new_icon_view).getVisibility());
        list.getChildAt(1).findViewById(R.id.main_layout).performClick();
        home.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.notice_new_icon_view).getVisibility());
    }

    @Test
    public void eachRowOpensItsScreenAndReviewTheStorePage() {
        AppHost.signUp("setting-rows@example.com");
        Activity a = openTab();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int[] rows = {R.id.myinfo_view, R.id.couponbox_view, R.id.notice_view, R.id.alarm_func_view,
                R.id.contact_us_view, R.id.service_info_view};
        Class<?>[] screens = {MyInfoActivity.class, CouponBoxActivity.class, NoticeActivity.class,
                AlarmFuncActivity.class, ContactUsActivity.class, AppTermsListActivity.class};
        // Drops intents queued while Home started, so each getNextStartedActivity below pairs with
        // exactly one click.
        app.clearNextStartedActivities();
        // rows and screens are parallel arrays, and index i pairs a row with the activity class
        // its click must start.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), app.getNextStartedActivity().getComponent().getClassName());
        }
        // The review row leaves the app with a VIEW intent on a market URI for the app's own
        // package, rather than opening an in-app screen.
        a.findViewById(R.id.review_view).performClick();
        Intent review = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=ai.velsavia.reverse", review.getDataString());
    }
}
