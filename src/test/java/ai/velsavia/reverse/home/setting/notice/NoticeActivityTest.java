/*
 * Tests the notice list, whose entries come from the remote-config defaults without any server set
 * up. Opening a notice marks it read, which hides its new icon while the other keeps its own. A
 * notice opens either inside the app in WebDetailActivity or outside with a VIEW intent.
 */
package ai.velsavia.reverse.home.setting.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.AppHost;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.home.common.WebDetailActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Notices from the remote-config defaults, read marks, and where they open. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    @Test
    public void currentAndroidNoticesOpenInsideOrOutside() {
        Activity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.notice_recyclerview);
        // A short idle lets the list load and lay out its rows before they are read.
        AppHost.idleFor(100);
        assertEquals(2, list.getAdapter().getItemCount());
        View welcome = list.getChildAt(0);
        assertEquals("Welcome to ReVerse", ((TextView) welcome.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.new_icon_view).getVisibility());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first notice opens in WebDetailActivity, titled with the notification string rather
        // than its own title, with its page URL passed as the "url" extra.
        welcome.findViewById(R.id.main_layout).performClick();
        Intent in = app.getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(a.getString(R.string.nav_notification), in.getStringExtra("title"));
        assertEquals("https://example.com/reverse/notices/welcome", in.getStringExtra("url"));
        // After the click the rows rebind: the first icon is INVISIBLE while the second stays
        // VISIBLE, so read marks are kept per notice.
        AppHost.idleFor(100);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.new_icon_view).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.new_icon_view).getVisibility());

        // The second notice leaves the app with a VIEW intent on its URL.
        list.getChildAt(1).findViewById(R.id.main_layout).performClick();
        Intent out = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.com/reverse/notices/new-characters", out.getDataString());
    }
}
