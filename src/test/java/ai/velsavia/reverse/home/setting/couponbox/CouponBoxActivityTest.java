/*
 * Tests the coupon box list. open() starts the screen and waits until either rows or the empty
 * text appear. The tests cover the default account's two coupons, a coupon due exactly at local
 * midnight in a time zone ahead of UTC, and the empty text for both an empty coupon list and a
 * refused session. One test starts its own BackendServer from a temporary data directory and
 * points the app at it through the "server_url" property.
 */
package ai.velsavia.reverse.home.setting.couponbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.model.CouponModel;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.home.setting.couponbox.adapter.CouponAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.BackendServer;

/** The coupon box lists the user's coupons from the server. */
@RunWith(RobolectricTestRunner.class)
public class CouponBoxActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = AppHost.context();
        AppHost.server();
    }

    private Activity open() {
        Activity a = Robolectric.buildActivity(CouponBoxActivity.class).setup().get();
        View empty = a.findViewById(R.id.coupon_empty_textview);
        RecyclerView list = a.findViewById(R.id.coupon_recyclerview);
        // Loading is asynchronous, so this waits for either outcome and leaves it to the caller to
        // assert which one came.
        AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE || list.getChildCount() > 0);
        return a;
    }

    private static TextView status(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.status_textview);
    }

    @Test
    public void currentCouponShowsDaysLeftAndOpensItsForm() {
        AppHost.signUp("coupon@example.com");
        RecyclerView list = open().findViewById(R.id.coupon_recyclerview);
        // The account's two coupons: the first is current with 30 days left, the second expired
        // and has its status view disabled.
        assertEquals(2, list.getChildCount());
        assertEquals("30 days left", status(list, 0).getText().toString());
        assertEquals("Expired", status(list, 1).getText().toString());
        assertFalse(status(list, 1).isEnabled());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Tapping the expired coupon starts nothing, while the current one opens its form URL
        // outside the app with a VIEW intent.
        list.getChildAt(1).performClick();
        assertNull(app.getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent form = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://example.com/reverse/coupon/welcome", form.getDataString());
    }

    @Test
    public void couponDueAtLocalMidnightIsCurrentAllThatDay() {
        TimeZone zone = TimeZone.getDefault();
        // Ahead of UTC, yet still on UTC's date: local midnight falls on UTC's day before.
        long day = 24 * 60 * 60 * 1000;
        // The offset is half the time left until UTC midnight, which keeps local time on UTC's
        // date; at 20:00 UTC, 4 hours remain, the offset is +2 h and local time is 22:00, so local
        // midnight is 22:00 UTC of the previous day.
        TimeZone.setDefault(new SimpleTimeZone((int) ((day - System.currentTimeMillis() % day) / 2), "ahead"));
        // TimeZone.setDefault changes state shared by the whole JVM, so the finally block restores
        // it for later tests.
        try {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            JsonObject json = new JsonObject();
            json.addProperty("created", midnight.getTimeInMillis());
            json.addProperty("dueDate", midnight.getTimeInMillis());
            CouponBoxActivity a = Robolectric.buildActivity(CouponBoxActivity.class).setup().get();
            // Builds the adapter directly and binds one row into a plain FrameLayout parent, so
            // the status text is computed without loading the list.
            CouponAdapter adapter = new CouponAdapter(a, List.of(new CouponModel(json)), null, GlideApp.with(a));
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(a), 0);
            adapter.bindViewHolder(row, 0);
            TextView status = row.itemView.findViewById(R.id.status_textview);
            // "0 days left" rather than expired shows a coupon counts as current throughout its
            // due day, even when that day starts on the previous UTC date.
            assertEquals("0 days left", status.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyListOrServerErrorShowsTheEmptyText() throws Exception {
        // Copies shop.json into a temporary directory next to an empty coupons.json, so the new
        // server has shop data but no coupons.
        Path data = Files.createTempDirectory("coupons");
        Files.copy(Paths.get("stubs/server/data/shop.json"), data.resolve("shop.json"));
        Files.writeString(data.resolve("coupons.json"), "[]");
        // The data property is set only around BackendServer.start, so later servers go back to
        // the default data.
        System.setProperty("reverse.server.data", data.toString());
        // Port 0 lets the system choose a free port, and getUrl gives the address the app is
        // pointed at.
        BackendServer none = BackendServer.start(0, null);
        System.clearProperty("reverse.server.data");
        CommonUtil.setProperty(context, "server_url", none.getUrl());
        AppHost.signUp("coupon-none@example.com");
        assertEquals(View.VISIBLE, open().findViewById(R.id.coupon_empty_textview).getVisibility());
        // An empty list is not an error, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
        none.stop();

        AppHost.server(); // which knows no such session: 1004
        // The stored session is unknown to the new server, so the request fails; the screen still
        // shows the empty text and adds the generic error toast.
        assertEquals(View.VISIBLE, open().findViewById(R.id.coupon_empty_textview).getVisibility());
        assertEquals(context.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }
}
