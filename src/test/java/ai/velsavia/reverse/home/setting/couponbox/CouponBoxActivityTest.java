package ai.velsavia.reverse.home.setting.couponbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.utils.CommonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import stubserver.BackendServer;

/** Job 21: the coupon box lists the user's coupons from the server. */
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
        assertEquals(2, list.getChildCount());
        assertEquals("30 days left", status(list, 0).getText().toString());
        assertEquals("Expired", status(list, 1).getText().toString());
        assertFalse(status(list, 1).isEnabled());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        list.getChildAt(1).performClick();
        assertNull(app.getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent form = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://example.com/reverse/coupon/welcome", form.getDataString());
    }

    @Test
    public void emptyListOrServerErrorShowsTheEmptyText() throws Exception {
        Path data = Files.createTempDirectory("coupons");
        Files.copy(Paths.get("stubs/server/data/shop.json"), data.resolve("shop.json"));
        Files.writeString(data.resolve("coupons.json"), "[]");
        System.setProperty("reverse.server.data", data.toString());
        BackendServer none = BackendServer.start(0, null);
        System.clearProperty("reverse.server.data");
        CommonUtil.setProperty(context, "server_url", none.getUrl());
        AppHost.signUp("coupon-none@example.com");
        assertEquals(View.VISIBLE, open().findViewById(R.id.coupon_empty_textview).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        none.stop();

        AppHost.server(); // which knows no such session: 1004
        assertEquals(View.VISIBLE, open().findViewById(R.id.coupon_empty_textview).getVisibility());
        assertEquals(context.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }
}
