/*
 * Robolectric tests that sign up through AppHost, keep the server's shop on the application, open
 * ShopDetailActivity for a group, and then check the rows of each artist's list inside the pager.
 * signUp must run before open, because the screen is built from the shop kept on the application.
 * For buying, storeAvailable must run before open, and recordConsumed after it, because it
 * replaces the BillingProcessor the activity built. confirmBuy then taps and confirms.
 * storeReportsPurchase calls the activity's purchase callback directly with receipt data and a
 * signature, so each test can feed valid or tampered receipts.
 */
package ai.velsavia.reverse.home.shop.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.ReVerseApplication;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.dialog.DownloadDialog;
import ai.velsavia.reverse.home.shop.detail.adapter.ShopDetailAdapter;
import ai.velsavia.reverse.manager.ResourceManager;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A group's artists and packages, and buying a package. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {
    /**
     * The application from AppHost; signUp stores the shop list on it with setShopInfo, and some
     * tests replace that shop with an edited copy before opening the screen.
     */
    private ReVerseApplication app;
    /**
     * The screen most recently built by open; row, recordConsumed, confirmBuy and
     * storeReportsPurchase all act on it, so open has to come first.
     */
    private ShopDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        app = (ReVerseApplication) AppHost.context();
    }

    /** Signs up and keeps the server's shop, as Home does. */
    private void signUp(String email) {
        AppHost.signUp(email);
        AppHost.Reply<ShopInfo> shop = new AppHost.Reply<>();
        // shopList answers through the Reply, and await blocks until it arrives, so the shop is on
        // the application before any screen is built.
        ApiManager.shopList(app, shop);
        app.setShopInfo(shop.await().result);
    }

    private void open(String groupId, String artistId) {
        Intent intent = new Intent(app, ShopDetailActivity.class).putExtra("groupId", groupId);
        // With no artist extra the screen picks its own starting artist;
        // groupOpensAtFirstArtistWithPromotionAndPackageRows expects tab 0.
        if (artistId != null) {
            intent.putExtra("artistId", artistId);
        }
        // setup() runs create, start and resume, so the tabs, pager and adapters exist when this
        // returns.
        activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    private View row(String artistId, int position) {
        // Idling first lets pending layout run; if the row is still not laid out,
        // findViewHolderForAdapterPosition returns null and the next line throws. Each artist's
        // list is found in the pager by a tag equal to the artist id; position 0 is the promotion
        // row and 1 the first package.
        AppHost.idleFor(50);
        RecyclerView list = activity.findViewById(R.id.view_pager).findViewWithTag(artistId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String dialogTitle() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title_textview);
        // An empty string when the latest dialog has no title view, so equals and endsWith checks,
        // including those polled by idleUntil, do not throw.
        return title == null ? "" : title.getText().toString();
    }

    /** The host's part: the store's billing service resolves, as on a device with the store. */
    private void storeAvailable() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        // Registers a resolvable billing service in the store's package for the bind intent.
        // Without it, tapping buy shows only the OS error toast and no dialog, as
        // withoutStoreBuyingShowsOsError checks.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
    }

    /** Keeps the products the screen consumes. */
    private List<String> recordConsumed() {
        List<String> consumed = new ArrayList<>();
        // The processor the activity built is released before it is replaced, so only the
        // recording one stays attached to the screen.
        activity.mBillingProcessor.release();
        // Built with an empty key and the activity as its handler; consumePurchase records the
        // product id before running the normal consume, so the id is recorded even if that consume
        // fails.
        activity.mBillingProcessor = new BillingProcessor(activity, "", activity) {
            @Override
            public boolean consumePurchase(String productId) {
                consumed.add(productId);
                return super.consumePurchase(productId);
            }
        };
        return consumed;
    }

    /** Taps the artist's first package's buy button and confirms; returns the confirm text. */
    private String confirmBuy(String artistId) {
        row(artistId, 1).findViewById(R.id.buy_textview).performClick();
        // The title is read before confirming, because clicking the right button may open another
        // dialog that then becomes the latest.
        String title = dialogTitle();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        return title;
    }

    /** The store reports a purchase, as the billing library would. */
    private void storeReportsPurchase(String data, String signature) {
        // The product id is always reverse_p1; only the data and signature change, which is how
        // the refused-receipt test sends a mismatched product.
        activity.onProductPurchased("reverse_p1", new TransactionDetails(new PurchaseInfo(data, signature)));
    }

    @Test
    public void groupOpensAtFirstArtistWithPromotionAndPackageRows() {
        signUp("detail-group@example.com");
        open("g1", null);
        assertEquals("Aurora", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Group g1 has three artists, and with no artist extra the first tab is selected.
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        // The third child of the tab's custom view is the new-dot badge; on the selected tab its
        // current background is not the GradientDrawable dot.
        View badge = ((ViewGroup) tabs.getTabAt(0).getCustomView()).getChildAt(2);
        assertFalse("the selected tab shows no new dot", badge.getBackground().getCurrent() instanceof GradientDrawable);

        View promotion = row("a1", 0);
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.promotion_imageview).getVisibility());
        assertEquals(View.GONE, promotion.findViewById(R.id.promotion_videoview).getVisibility());
        assertEquals("Mina wakes you up with a cheerful hello.", text(promotion, R.id.promotion_textview));

        View row = row("a1", 1);
        assertEquals("Mina Morning", text(row, R.id.title_textview));
        assertEquals("$1.99", text(row, R.id.price_textview));
        assertEquals("2 alarms  |  No expiry", text(row, R.id.component_textview));
        assertEquals("#morning#voice#call", text(row, R.id.hashtag_1_textview) + text(row, R.id.hashtag_2_textview)
                + text(row, R.id.hashtag_3_textview));
        assertEquals(View.VISIBLE, row.findViewById(R.id.new_imageview).getVisibility());
        assertEquals("Buy", text(row, R.id.buy_textview));
        assertTrue(row.findViewById(R.id.buy_textview).isEnabled());
        assertEquals(View.GONE, row.findViewById(R.id.content_textview).getVisibility());

        // Tapping the row's main layout toggles its description; the row is fetched again because
        // the adapter may rebind it after the tap.
        row.findViewById(R.id.main_layout).performClick();
        row = row("a1", 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_textview).getVisibility());
        assertTrue(row.findViewById(R.id.extend_view).isSelected());
        row.findViewById(R.id.main_layout).performClick();
        assertEquals(View.GONE, row("a1", 1).findViewById(R.id.content_textview).getVisibility());

        // A row recycled for a package with fewer tags shows only that package's tags.
        row = row("a1", 1);
        // Artist a2's adapter binds its package at position 1 into a1's holder; that package has
        // two tags, so the third tag view must be emptied, leaving "#call#jun".
        RecyclerView jun = activity.findViewById(R.id.view_pager).findViewWithTag("a2");
        ((ShopDetailAdapter) jun.getAdapter()).onBindViewHolder(((RecyclerView) row.getParent()).getChildViewHolder(row), 1);
        assertEquals("#call#jun", text(row, R.id.hashtag_1_textview) + text(row, R.id.hashtag_2_textview)
                + text(row, R.id.hashtag_3_textview));
    }

    @Test
    public void artistTabAndPagerFollowEachOther() {
        signUp("detail-artist@example.com");
        // Opening with artistId a2 selects tab 1 and page 1; a2's promotion is a video and its
        // package has no new mark.
        open("g1", "a2");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, row("a2", 0).findViewById(R.id.promotion_videoview).getVisibility());
        assertEquals(View.GONE, row("a2", 0).findViewById(R.id.promotion_imageview).getVisibility());
        assertEquals(View.GONE, row("a2", 1).findViewById(R.id.new_imageview).getVisibility());

        // Selecting a tab moves the pager, and moving the pager selects the tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void singleArtistHidesTabsOwnedPackageIsInUseAndNoGroupCloses() {
        signUp("detail-owned@example.com");
        // Buying p4 before opening means a4's package is owned, so its button reads "In use" and
        // is disabled; g2 has one artist, so the tabs are hidden.
        AppHost.buy("p4", "reverse_p4");
        open("g2", null);
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        View buy = row("a4", 1).findViewById(R.id.buy_textview);
        assertEquals("In use", ((TextView) buy).getText().toString());
        assertFalse(buy.isEnabled());

        // An activity started with no groupId finishes during setup.
        assertTrue(Robolectric.buildActivity(ShopDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void withoutStoreBuyingShowsOsError() {
        signUp("buy-nostore@example.com");
        open("g1", null);
        row("a1", 1).findViewById(R.id.buy_textview).performClick();
        assertEquals(app.getString(R.string.noti_os_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storeReportedPurchaseIsVerifiedConsumedDownloadedAndInUse() {
        signUp("buy-store@example.com");
        // The store is made available before open, and the consume recorder is attached after it,
        // as the helpers require.
        storeAvailable();
        open("g1", null);
        List<String> consumed = recordConsumed();
        assertEquals("Buy Mina Morning?", confirmBuy("a1"));
        String data = AppHost.purchaseData("reverse_p1");
        // Signed with AppHost.sign's default key; refusedReceiptShowsErrorAndConsumesNothing shows
        // that a signature from AppHost.keyPair() is refused.
        storeReportsPurchase(data, AppHost.sign(data));

        // Waits for the ready dialog. The purchase must then have been consumed exactly once, the
        // download dialog shown and closed, c1's picture and c2's video unpacked, an alarm for c2
        // in the profile, and the row marked "In use".
        AppHost.idleUntil(() -> dialogTitle().equals("Mina Morning is ready. Choose it for an alarm."));
        assertEquals(List.of("reverse_p1"), consumed);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DownloadDialog && !d.isShowing()));
        assertNotNull(ResourceManager.getCharacterPNG(app, "c1"));
        assertNotNull(ResourceManager.getCharacterVideoMP4(app, "c2"));
        AppHost.Reply<UserModel> profile = new AppHost.Reply<>();
        ApiManager.userProfile(app, profile);
        assertNotNull(profile.await().result.getAlarm("c2"));
        assertEquals("In use", text(row("a1", 1), R.id.buy_textview));
    }

    @Test
    public void packageThatFailsToUnpackShowsTheError() {
        signUp("buy-unpack@example.com");
        // The copy is edited so c1's alarmFile points at a picture instead of a zip; unpacking it
        // fails, and the edited shop replaces the stored one before the screen opens.
        JsonObject shop = app.getShopInfo().getJsonObject().deepCopy();
        JsonObject alarm = shop.getAsJsonArray("alarms").get(0).getAsJsonObject(); // c1: a picture, no zip
        alarm.addProperty("alarmFile", alarm.get("alarmFile").getAsString().replace("files/c1.zip", "images/promo1.png"));
        app.setShopInfo(new ShopInfo(shop));
        storeAvailable();
        open("g1", null);
        confirmBuy("a1");
        String data = AppHost.purchaseData("reverse_p1");
        storeReportsPurchase(data, AppHost.sign(data));

        // Once the download dialog has closed, the error toast is shown, no ready dialog follows,
        // and c1's picture was never unpacked.
        AppHost.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DownloadDialog && !d.isShowing()));
        assertEquals(app.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(dialogTitle().endsWith("Choose it for an alarm."));
        assertNull(ResourceManager.getCharacterPNG(app, "c1"));
    }

    @Test
    public void refusedReceiptShowsErrorAndConsumesNothing() {
        signUp("buy-refused@example.com");
        storeAvailable();
        open("g1", null);
        List<String> consumed = recordConsumed();
        confirmBuy("a1");
        String data = AppHost.purchaseData("reverse_p1"), other = AppHost.purchaseData("reverse_p2");
        // Another package's product; signed with another key; data changed after signing.
        String[][] receipts = {{other, AppHost.sign(other)}, {data, AppHost.sign(data, AppHost.keyPair())},
                {data, AppHost.sign(data.replace("reverse_p1", "reverse_p2"))}};
        for (String[] receipt : receipts) {
            // The toast count is taken before each receipt, so idleUntil waits for that receipt's
            // own error toast rather than an earlier one.
            int toasts = ShadowToast.shownToastCount();
            storeReportsPurchase(receipt[0], receipt[1]);
            AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(app.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        }
        // After all three refusals, the profile holds no alarms, nothing was consumed, no download
        // dialog was opened, and the row still offers "Buy".
        AppHost.Reply<UserModel> profile = new AppHost.Reply<>();
        ApiManager.userProfile(app, profile);
        assertTrue(profile.await().result.getAlarms().isEmpty());
        assertTrue(consumed.isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DownloadDialog));
        assertEquals("Buy", text(row("a1", 1), R.id.buy_textview));
    }

    @Test
    public void confirmWarnsOfOwnedAlarmsAndSendsNewerVersionsToStore() {
        signUp("buy-confirm@example.com");
        AppHost.buy("p1", "reverse_p1");
        JsonObject shop = app.getShopInfo().getJsonObject().deepCopy();
        JsonArray alarms = new JsonArray();
        alarms.add("c1");
        alarms.add("c5");
        // The fourth package, a4's in g2, gets alarms c1 and c5; c1 is already owned through p1,
        // so tapping buy shows the owned-alarm warning instead of the plain confirm.
        shop.getAsJsonArray("packages").get(3).getAsJsonObject().add("alarms", alarms);
        app.setShopInfo(new ShopInfo(shop));
        storeAvailable();
        open("g2", null);
        row("a4", 1).findViewById(R.id.buy_textview).performClick();
        assertEquals(app.getString(R.string.shop_item_package_alert_popup), dialogTitle());

        open("g1", "a3");
        // For a3's package, the confirm text is the app-version message, and confirming opens the
        // app's own store page with ACTION_VIEW.
        assertEquals(app.getString(R.string.noti_app_version_error_message), confirmBuy("a3"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=ai.velsavia.reverse", store.getDataString());
    }
}
