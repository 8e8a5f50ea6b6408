/*
 * Checks under Robolectric that GlideApp.with on a FragmentActivity returns the app's request
 * manager, from which asDrawable().circleCrop() returns a GlideRequest; a plain RequestManager
 * would make GlideApp's cast throw.
 */
package ai.velsavia.reverse;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Glide builds the app's GlideRequests (through the hand-written generated module), as GlideApp casts. */
@RunWith(RobolectricTestRunner.class)
public class GlideAppTest {
    @Test
    public void withHandsBackTheAppsRequestManager() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlideRequest<?> request = GlideApp.with(activity).asDrawable().circleCrop();
        assertNotNull(request);
    }
}
