package ai.velsavia.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.utils.CommonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Does the host's part in tests: runs the backend stand-in, starts the activities the app asks
 * for, and runs the main looper while replies arrive from background threads.
 */
public final class AppHost {
    private static BackendServer sServer;
    /** The tests play the store: the server takes what this key pair signs. */
    private static final KeyPair STORE_KEYS = keyPair();

    private AppHost() {
    }

    /**
     * Starts the backend stand-in once per test run and points the app at it.
     */
    public static BackendServer server() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0, Base64.getEncoder().encodeToString(STORE_KEYS.getPublic().getEncoded()));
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
        return startNext(expected).get();
    }

    /**
     * As launchNext, for a test that goes on to drive the activity's lifecycle.
     */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> expected) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * A callback that keeps what arrived, for tests that call ApiManager directly.
     */
    public static class Reply<T> implements RequestCallback<T> {
        public T result;
        public int code;
        public boolean done;

        @Override
        public void onResponse(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onException(int code, Exception e) {
            this.code = code;
            done = true;
        }

        public Reply<T> await() {
            idleUntil(() -> done);
            return this;
        }
    }

    /**
     * Registers a new email account (password "secret1", nickname "Mina", born 1990-03-07) with
     * the backend; the app is then signed in as it.
     */
    public static UserModel signUp(String email) {
        Reply<UserModel> reply = new Reply<>();
        ApiManager.userRegister(context(), email, "secret1", "Mina", 1990, 3, 7, reply);
        assertNotNull("sign-up refused: " + reply.await().code, reply.result);
        return reply.result;
    }

    /**
     * Reports a purchase of the package to the backend, as the app does once the store reports
     * one; the signed-in user then owns its alarms and artist.
     */
    public static UserModel buy(String packageId, String inappId) {
        String data = purchaseData(inappId);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("data", data);
        receipt.addProperty("signature", sign(data));
        Reply<UserModel> reply = new Reply<>();
        ApiManager.shopVerifyReceipt(context(), receipt.toString(), packageId, reply);
        assertNotNull("purchase refused: " + reply.await().code, reply.result);
        return reply.result;
    }

    /** The store's purchase data for a new order of the product, as the billing library hands it on. */
    public static String purchaseData(String productId) {
        JsonObject data = new JsonObject();
        data.addProperty("productId", productId);
        data.addProperty("orderId", "GPA." + System.nanoTime());
        data.addProperty("purchaseToken", "token-" + System.nanoTime());
        data.addProperty("purchaseTime", System.currentTimeMillis());
        data.addProperty("packageName", context().getPackageName());
        return data.toString();
    }

    /** A new RSA key pair, such as a store signs with. */
    public static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs purchase data as the store does (SHA1withRSA, base64), with its key unless another is given. */
    public static String sign(String data, KeyPair... other) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign((other.length > 0 ? other[0] : STORE_KEYS).getPrivate());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks the view that shows this text, or the row holding it, as the user would. */
    public static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }
}
