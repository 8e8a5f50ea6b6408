/*
 * Tests the shop tab of Home. setUp builds a one-group ShopInfo, which startHome puts into the
 * application before Home starts. Home's own shop request replaces it, and startHome waits for
 * that, then drains any activities Home started so later getNextStartedActivity calls see only the
 * test's clicks. openShopTab then opens the tab and waits until the grid holds three items. The
 * tests cover cached-then-server display, banners, recommended artists, search filtering and a
 * session ended on the server side.
 */
package ai.velsavia.reverse.home.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.ReVerseApplication;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.home.common.WebDetailActivity;
import ai.velsavia.reverse.home.shop.adapter.ShopAdapter;
import ai.velsavia.reverse.home.shop.detail.ShopDetailActivity;
import ai.velsavia.reverse.home.shop.viewmodel.ShopViewModel;
import ai.velsavia.reverse.splash.SplashActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The shop tab with banners, recommended artists, the group grid and its search. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
    private ReVerseApplication app;
    private ShadowApplication shadowApp;
    private HomeActivity home;
    /**
     * A one-group marker shop; a new object replaces it when fresh data arrives, so comparing by
     * reference shows the refresh.
     */
    private ShopInfo cached;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        app = (ReVerseApplication) AppHost.context();
        shadowApp = shadowOf(app);
        cached = new ShopInfo(new Gson().fromJson(
                "{\"groups\":[{\"id\":\"g9\",\"name\":\"Cached\",\"searchKey\":\"cached\",\"lastAdded\":0}]}",
                JsonObject.class));
    }

    /** Signs up, starts Home and waits until its own shop request has refreshed the cache. */
    private void startHome(String email) {
        AppHost.signUp(email);
        app.setShopInfo(cached);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Reference comparison: any ShopInfo other than the marker means Home's request has
        // landed.
        AppHost.idleUntil(() -> app.getShopInfo() != cached);
        // Pops every queued started intent until none is left.
        while (shadowApp.getNextStartedActivity() != null) {
            // Home's own prompts are not checked here.
        }
    }

    private ShopAdapter openShopTab(String email) {
        startHome(email);
        home.findViewById(R.id.shop_tab_layout).performClick();
        ShopAdapter grid = grid();
        // The grid holds a header item plus one item per group, so three means the server's two
        // groups are shown.
        AppHost.idleUntil(() -> grid.getItemCount() == 3);
        return grid;
    }

    private ShopAdapter grid() {
        // Looked up fresh on each call, so it always reflects the adapter the RecyclerView
        // currently holds.
        return (ShopAdapter) ((RecyclerView) home.findViewById(R.id.shop_recyclerview)).getAdapter();
    }

    private Intent started() {
        // A short idle lets posted click handling run before the queue is read.
        AppHost.idleFor(10);
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void shopTabShowsCachedShopThenServersGroups() {
        startHome("shop-tab@example.com");
        // Puts the marker back after startHome's refresh, so the tab shows cached data first and
        // then the server's.
        app.setShopInfo(cached);
        Fragment fragment = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopFragment).findFirst().get();
        List<String> shown = new ArrayList<>();
        // Records each value the view model publishes as the first group's name plus the item
        // count: the cached group with 2 (header plus one group), then the server's first group
        // with 3.
        new ViewModelProvider(fragment).get(ShopViewModel.class).getLiveData()
                .observeForever(info -> shown.add(grid().getItem(1).getName() + grid().getItemCount()));

        home.findViewById(R.id.shop_tab_layout).performClick();
        AppHost.idleUntil(() -> shown.size() == 2);
        assertEquals(List.of("Cached2", "Aurora3"), shown);

        RecyclerView recycler = home.findViewById(R.id.shop_recyclerview);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) recycler.getLayoutManager()).getSpanSizeLookup();
        // The header at position 0 spans both grid columns, while group items take one each.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(2));
        // Position 2 is the second server group, g2, and it opens ShopDetailActivity with no
        // artist id.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = started();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g2", intent.getStringExtra("groupId"));
        assertNull(intent.getStringExtra("artistId"));
    }

    @Test
    public void featuredBannersOpenInnerOrOuterLinks() {
        openShopTab("shop-banner@example.com");
        ViewPager pager = home.findViewById(R.id.banner_viewpager);
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        // Two featured banners: the first opens in WebDetailActivity with its URL and title, and
        // the second leaves the app with a VIEW intent.
        assertEquals(2, pager.getAdapter().getCount());

        pager.getChildAt(0).findViewById(R.id.banner_imageview).performClick();
        Intent inner = started();
        assertEquals(WebDetailActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("https://example.com/reverse/events/new-characters", inner.getStringExtra("url"));
        assertEquals("Meet the new characters", inner.getStringExtra("title"));

        pager.getChildAt(1).findViewById(R.id.banner_imageview).performClick();
        Intent outer = started();
        assertEquals(Intent.ACTION_VIEW, outer.getAction());
        assertEquals("https://example.com/reverse/events/wake-up", outer.getDataString());
        // The featured banners' pictures are ones the server has.
        for (JsonElement banner : JsonParser.parseString(FirebaseRemoteConfig.getInstance().getString("banner")).getAsJsonObject().getAsJsonArray("banners")) {
            String link = banner.getAsJsonObject().get("imageLink").getAsString();
            // For every featured banner in the remote-config "banner" value, the image path must
            // exist as a file under stubs/server/data; non-featured banners are skipped.
            assertTrue(link, !banner.getAsJsonObject().get("featured").getAsBoolean() || Files.isRegularFile(Paths.get("stubs/server/data" + URI.create(link).getPath())));
        }
    }

    @Test
    public void recommendedArtistsMarkNewOnesAndOpenDetailAtArtist() {
        openShopTab("shop-recommend@example.com");
        ViewGroup artists = home.findViewById(R.id.recommand_container);
        // Two recommended artists; only the first has its photo activated, which marks it as new.
        assertEquals(2, artists.getChildCount());
        View mina = artists.getChildAt(0);
        assertEquals("Mina", ((TextView) mina.findViewById(R.id.name_textview)).getText().toString());
        assertTrue(mina.findViewById(R.id.photo_imageview).isActivated());
        assertFalse(artists.getChildAt(1).findViewById(R.id.photo_imageview).isActivated());

        // Clicking an artist opens ShopDetailActivity at both its group and its artist.
        mina.performClick();
        Intent intent = started();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g1", intent.getStringExtra("groupId"));
        assertEquals("a1", intent.getStringExtra("artistId"));
    }

    @Test
    public void searchFiltersByKeyIgnoringCaseAndFallsBackToAll() throws Exception {
        ShopAdapter grid = openShopTab("shop-search@example.com");
        // On a device the filtering runs on its own thread, and the grid must not change until
        // the UI thread takes the result (Robolectric runs both parts at once).
        Filter filter = grid.getFilter();
        // Calls performFiltering directly through reflection; it computes a result without
        // publishing it, so the grid must still hold all three items.
        Method filtering = filter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        filtering.invoke(filter, "REI");
        assertEquals(3, grid.getItemCount());
        EditText search = home.findViewById(R.id.search_edittext);
        // Typing runs the whole filter: the key matches regardless of case, leaving the header and
        // one group, and a key with no match falls back to all groups.
        search.setText("REI");
        AppHost.idleUntil(() -> grid.getItemCount() == 2);
        assertEquals("Tidal", grid.getItem(1).getName());
        search.setText("nobody");
        AppHost.idleUntil(() -> grid.getItemCount() == 3);
    }

    @Test
    public void endedSessionGoesBackToSplash() {
        startHome("shop-ended@example.com");
        String user = CommonUtil.getProperty(app, "user", "");
        // Rewrites the session value in the stored user JSON to "ended", so the tab's shop request
        // is refused.
        CommonUtil.setProperty(app, "user", user.replaceAll("\"session\":\"[^\"]*\"", "\"session\":\"ended\""));
        home.findViewById(R.id.shop_tab_layout).performClick();
        // Waits until some activity is started, then checks that it is Splash and that Home is
        // finishing.
        AppHost.idleUntil(() -> shadowApp.peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
