package ai.velsavia.reverse.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.common.ExtraInputActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.utils.CommonUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** The consent screen, its consents stored on sign-up, and the terms pages. */
@RunWith(RobolectricTestRunner.class)
public class AppTermsTest {
    private static AppTerms terms(String userId) {
        AppHost.Reply<JsonObject> get = new AppHost.Reply<>();
        ApiManager.getAppTerms(AppHost.context(), userId, get);
        return new AppTerms(get.await().result.getAsJsonObject("tos"));
    }

    @Test
    public void consentsAreCheckedAndStoredForTheNewUser() throws Exception {
        AppHost.server();
        Activity a = Robolectric.buildActivity(AppTermsActivity.class).setup().get();
        TextView confirm = a.findViewById(R.id.confirmTextView);
        CheckBox all = a.findViewById(R.id.agreeAllCheckBox);
        ((CheckBox) a.findViewById(R.id.serviceCheckBox)).setChecked(true);
        AppHost.idleFor(10);
        assertFalse(confirm.isEnabled());
        a.findViewById(R.id.agreeAllTextView).performClick();
        AppHost.idleFor(10);
        assertTrue(confirm.isEnabled());
        assertTrue(((CheckBox) a.findViewById(R.id.nighPushCheckBox)).isChecked());
        ((CheckBox) a.findViewById(R.id.marketingCheckBox)).setChecked(false);
        AppHost.idleFor(10);
        assertFalse(all.isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.privacyCheckBox)).isChecked());
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // SignUpEmailActivity passes the result on to ExtraInputActivity with the account's fields.
        Intent result = shadowOf(a).getResultIntent().setClass(a, ExtraInputActivity.class)
                .putExtra("email", "terms-consent@example.com").putExtra("password", "secret1").putExtra("accountType", "email");
        Activity extra = Robolectric.buildActivity(ExtraInputActivity.class, result).setup().get();
        ((EditText) extra.findViewById(R.id.nickname_edittext)).setText("Sora");
        ViewGroup form = (ViewGroup) extra.findViewById(R.id.done_textview).getParent();
        form.getChildAt(form.indexOfChild(extra.findViewById(R.id.done_textview)) - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done_textview).performClick();
        extra.findViewById(R.id.done_textview).performClick();
        AppHost.idleUntil(() -> ApiManager.isLogin(extra));
        String userId = ApiManager.getCurrentUser(extra).getUserId();
        AppHost.idleUntil(() -> terms(userId).isTos());
        AppTerms terms = terms(userId);
        assertTrue(terms.isPrivacy() && terms.isNightPush());
        assertFalse(terms.isMarketing());
    }

    @Test
    public void agreeingWhenTheReplyHoldsNoConsentsShowsNothingMore() throws Exception {
        AtomicInteger replies = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/terms", exchange -> {
            byte[] reply = ("GET".equals(exchange.getRequestMethod()) ? "{\"tos\":{}}" : "{}").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            replies.incrementAndGet();
        });
        server.start();
        CommonUtil.setProperty(AppHost.context(), "server_url", "http://localhost:" + server.getAddress().getPort());
        Activity host = Robolectric.buildActivity(AppTermsListActivity.class).setup().get();
        AppTermsUtils.checkTermsAndConditions(host, "no-consents");
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.right_textview).performClick();
        AppHost.idleUntil(() -> replies.get() == 2);
        Thread.sleep(200);
        AppHost.idleFor(10);
        assertSame(popup, ShadowDialog.getLatestDialog());
        server.stop(0);
    }

    @Test
    public void termsListOpensTheServiceAndPrivacyPagesAndTheLicences() {
        Activity list = Robolectric.buildActivity(AppTermsListActivity.class).setup().get();
        int[] rows = {R.id.tosTextView, R.id.privacyTextView};
        String[] titles = {"Terms of service", "Privacy policy"};
        String[] urls = {"https://example.com/reverse/terms-of-use", "https://example.com/reverse/privacy-policy"};
        for (int i = 0; i < rows.length; i++) {
            list.findViewById(rows[i]).performClick();
            Activity page = AppHost.launchNext(AppTermsDetailActivity.class);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.top_bar_title)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.detailWebView)).getLastLoadedUrl());
        }
        list.findViewById(R.id.oslTextView).performClick();
        Activity licences = AppHost.launchNext(OssLicensesMenuActivity.class);
        assertEquals(list.getString(R.string.app_terms_list_open_source_license), licences.getTitle().toString());
    }
}
