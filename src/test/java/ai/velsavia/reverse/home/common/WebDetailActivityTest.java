/*
 * Checks with Robolectric that the web detail screen takes its top-bar title and first page from
 * the "title" and "url" intent extras. It also checks that the screen's WebViewClient loads
 * followed links in the same WebView instead of starting another activity.
 */
package ai.velsavia.reverse.home.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.R;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web screen shows the page it is given and keeps links inside. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest {
    @Test
    public void titleAndUrlFromExtrasAndLinksStayInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class)
                .putExtra("title", "Event").putExtra("url", "https://example.com/a");
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // and the first load has already run before the views are read.
        WebDetailActivity a = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        assertEquals("Event", ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString());
        WebView web = a.findViewById(R.id.detailWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://example.com/a", shadow.getLastLoadedUrl());

        // Returning true means the client took the link itself; the last loaded URL becoming the
        // new link, with no started activity queued, shows it loaded in place rather than handing
        // off to a browser.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/b"));
        assertEquals("https://example.com/b", shadow.getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
