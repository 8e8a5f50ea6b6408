package ai.velsavia.reverse.databinding;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's resource pipeline: the first commit's bindings find every view in the app's layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GivenBindingsTest {
    @Test
    public void givenBindingsInflateTheirLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(ai.velsavia.reverse.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);

        StampItemLayoutBinding stamp = StampItemLayoutBinding.inflate(inflater);
        assertNotNull(stamp.weekTitleLayout);
        assertNotNull(stamp.photoImageview);

        WebDetailActivityBinding web = WebDetailActivityBinding.inflate(inflater);
        assertNotNull(web.detailWebView);
        assertNotNull(web.topBarTitle);
    }
}
