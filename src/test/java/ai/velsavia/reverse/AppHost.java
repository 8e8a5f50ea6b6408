package ai.velsavia.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.common.utils.CommonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Does the host's part in tests: runs the backend stand-in, starts the activities the app asks
 * for, and runs the main looper while replies arrive from background threads.
 */
public final class AppHost {
    private static BackendServer sServer;

    private AppHost() {
    }

    /**
     * Starts the backend stand-in once per test run and points the app at it.
     */
    public static BackendServer server() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0);
        }
        CommonUtil.setProperty(context(), "server_url", sServer.getUrl());
        return sServer;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds, for
     * at most ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idleFor(5);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the main looper through the given time, so delayed posts run.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits until the app asks for an activity, then starts it as the system would; it must be of
     * the expected class.
     */
    public static <T extends Activity> T launchNext(Class<T> expected) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
