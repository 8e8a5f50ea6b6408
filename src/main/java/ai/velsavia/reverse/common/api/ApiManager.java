/*
 * Sends JSON requests to the server and turns the replies into results for a RequestCallback. Each
 * public method builds a body with body or birthDate and passes it to request together with a
 * Parser. request captures the base URL and session on the caller's thread, does the HTTP call on
 * a pooled thread, and posts either fail or the parser plus onResponse to the main looper. The
 * parsers that store a user write the reply into the "user" property. getCurrentUser re-parses
 * that property only when its text differs from mCurrentUserJson, so the static pair
 * mCurrentUserJson/mCurrentUser act as a one-entry cache.
 */
package ai.velsavia.reverse.common.api;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the app's backend. Every request runs on a background thread and its reply, or the
 * server's error code, reaches the callback on the main thread. The signed-in user, with its
 * session, is kept in the "user" property; replies that carry a user replace it.
 */
public class ApiManager {
    /**
     * Code reported when the server can't be reached or its reply can't be read.
     */
    public static final int CODE_NETWORK_ERROR = -1;

    /**
     * The cached pool makes threads as needed and reuses idle ones, so concurrent requests don't
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Raw text last parsed into mCurrentUser; getCurrentUser compares the stored property against
     * it to decide whether to re-parse.
     */
    private static String mCurrentUserJson;
    private static UserModel mCurrentUser;

    /**
     * Turns a successful reply into the callback's result. It runs on the main thread, and any
     * exception it throws is reported as CODE_NETWORK_ERROR.
     */
    private interface Parser<T> {
        T parse(Context context, JsonObject reply);
    }

    private static final Parser<JsonObject> AS_JSON = (context, reply) -> reply;
    private static final Parser<Void> AS_VOID = (context, reply) -> null;
    private static final Parser<ShopInfo> AS_SHOP_INFO = (context, reply) -> new ShopInfo(reply);
    /**
     * The whole reply becomes the stored user. getCurrentUser then sees changed text and re-parses
     * it, so the returned model and the cache both match this reply.
     */
    private static final Parser<UserModel> AS_USER = (context, reply) -> {
        CommonUtil.setProperty(context, "user", new Gson().toJson(reply));
        return getCurrentUser(context);
    };
    /**
     * The server accepted the account removal, so the local user and their alarms are dropped
     * before the callback runs.
     */
    private static final Parser<Void> AS_LEFT = (context, reply) -> {
        logOut(context);
        return null;
    };

    /**
     * Returns the stored user, or null when nobody is signed in. The parsed user is cached until
     * the stored text changes.
     */
    public static UserModel getCurrentUser(Context context) {
        // The empty default is how "nobody signed in" is represented; logOut writes the same empty
        // value.
        String json = CommonUtil.getProperty(context, "user", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Unchanged text returns the same instance, so all callers share one UserModel object
        // until the stored user changes.
        if (!json.equals(mCurrentUserJson)) {
            mCurrentUser = new UserModel(new Gson().fromJson(json, JsonObject.class));
            mCurrentUserJson = json;
        }
        return mCurrentUser;
    }

    public static boolean isLogin(Context context) {
        UserModel user = getCurrentUser(context);
        // A stored user without a session does not count as signed in.
        return user != null && !TextUtils.isEmpty(user.getSession());
    }

    /**
     * Forgets the signed-in user and drops the alarm schedule that belongs to them.
     */
    public static void logOut(Context context) {
        CommonUtil.setProperty(context, "user", "");
        AlarmDataManager.logout(context);
    }

    public static void userRegister(Context context, String email, String password, String nickname, int year, int month, int day, RequestCallback<UserModel> callback) {
        // Registration shares the nickname and birth fields with userUpdate through birthDate.
        JsonObject body = birthDate(nickname, year, month, day);
        body.addProperty("email", email);
        body.addProperty("password", password);
        request(context, "/user/register", body, AS_USER, callback);
    }

    public static void userRegisterSNS(Context context, String provider, String email, String token, String nickname, int year, int month, int day, RequestCallback<UserModel> callback) {
        JsonObject body = birthDate(nickname, year, month, day);
        body.addProperty("provider", provider);
        body.addProperty("email", email);
        body.addProperty("token", token);
        request(context, "/user/register/sns", body, AS_USER, callback);
    }

    public static void userCheckEmail(Context context, String email, RequestCallback<JsonObject> callback) {
        request(context, "/user/check-email", body("email", email), AS_JSON, callback);
    }

    public static void userLogin(Context context, String email, String password, RequestCallback<UserModel> callback) {
        JsonObject body = body("email", email);
        body.addProperty("password", password);
        request(context, "/user/login", body, AS_USER, callback);
    }

    public static void userLoginSNS(Context context, String provider, String token, RequestCallback<UserModel> callback) {
        JsonObject body = body("provider", provider);
        body.addProperty("token", token);
        request(context, "/user/login/sns", body, AS_USER, callback);
    }

    public static void userCheckSNS(Context context, String provider, String token, RequestCallback<JsonObject> callback) {
        JsonObject body = body("provider", provider);
        body.addProperty("token", token);
        request(context, "/user/check-sns", body, AS_JSON, callback);
    }

    public static void userFindPassword(Context context, String email, RequestCallback<JsonObject> callback) {
        request(context, "/user/password/find", body("email", email), AS_JSON, callback);
    }

    public static void userProfile(Context context, RequestCallback<UserModel> callback) {
        // A null body makes request send a GET.
        request(context, "/user/profile", null, AS_USER, callback);
    }

    public static void userUpdate(Context context, String nickname, int year, int month, int day, RequestCallback<UserModel> callback) {
        // Same path as userProfile, but the body turns it into a POST that changes the profile.
        request(context, "/user/profile", birthDate(nickname, year, month, day), AS_USER, callback);
    }

    public static void userLeave(Context context, String category, String reason, String password, RequestCallback<Void> callback) {
        JsonObject body = body("category", category);
        body.addProperty("reason", reason);
        body.addProperty("password", password);
        request(context, "/user/leave", body, AS_LEFT, callback);
    }

    public static void userLeaveSNS(Context context, String category, String reason, RequestCallback<Void> callback) {
        JsonObject body = body("category", category);
        body.addProperty("reason", reason);
        request(context, "/user/leave/sns", body, AS_LEFT, callback);
    }

    public static void userQuestion(Context context, String email, String content, RequestCallback<JsonObject> callback) {
        JsonObject body = body("email", email);
        body.addProperty("content", content);
        request(context, "/user/question", body, AS_JSON, callback);
    }

    /**
     * Reports one ring of the character's alarm; the reply is not awaited.
     */
    public static void userAlarmIncr(Context context, String characterId) {
        // With a null callback, both fail and the success path skip delivery, so the result is
        // dropped.
        request(context, "/user/alarm", body("characterId", characterId), AS_VOID, null);
    }

    public static void getAppTerms(Context context, String userId, RequestCallback<JsonObject> callback) {
        // Uri.encode escapes the id so it fits in the query string.
        request(context, "/terms?userId=" + Uri.encode(userId), null, AS_JSON, callback);
    }

    /**
     * The callback may be null when the caller does not need the stored consents.
     */
    public static void setAppTerms(Context context, String userId, boolean tos, boolean privacy, boolean marketing, boolean night, RequestCallback<JsonObject> callback) {
        JsonObject body = body("userId", userId);
        body.addProperty("TOS", tos);
        body.addProperty("PRIVACY", privacy);
        body.addProperty("MARKETING", marketing);
        body.addProperty("NIGHT", night);
        request(context, "/terms", body, AS_JSON, callback);
    }

    public static void shopList(Context context, RequestCallback<ShopInfo> callback) {
        request(context, "/shop", null, AS_SHOP_INFO, callback);
    }

    public static void shopCoupons(Context context, RequestCallback<JsonObject> callback) {
        request(context, "/shop/coupons", null, AS_JSON, callback);
    }

    public static void shopVerifyReceipt(Context context, String receiptJson, String packageId, RequestCallback<UserModel> callback) {
        JsonObject body = body("packageId", packageId);
        body.addProperty("receipt", receiptJson);
        request(context, "/shop/receipt", body, AS_USER, callback);
    }

    private static JsonObject body(String key, String value) {
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        return body;
    }

    private static JsonObject birthDate(String nickname, int year, int month, int day) {
        JsonObject body = body("nickname", nickname);
        body.addProperty("birthYear", year);
        body.addProperty("birthMonth", month);
        body.addProperty("birthDay", day);
        return body;
    }

    /**
     * Sends a GET when body is null, else a POST of the JSON body, with the stored session. The
     * parser runs on the main thread, right before the callback.
     */
    private static <T> void request(Context context, String path, JsonObject body, Parser<T> parser, RequestCallback<T> callback) {
        Context appContext = context.getApplicationContext();
        // The "server_url" property, when set, overrides the string resource; it is read again on
        // every request.
        String baseUrl = CommonUtil.getProperty(appContext, "server_url", appContext.getString(R.string.server_url));
        UserModel user = getCurrentUser(appContext);
        // The session is read once, before the task is queued; signing in or out afterwards
        // doesn't change a request already sent.
        String session = user != null ? user.getSession() : null;
        // Posting to a main-looper Handler puts every callback on the main thread, whatever thread
        // the caller was on.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            int code;
            JsonObject reply;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (!TextUtils.isEmpty(session)) {
                    // The session is sent as the whole Authorization value, with no scheme prefix.
                    connection.setRequestProperty("Authorization", session);
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                // For status 400 and above the body is read from the error stream. If that stream
                // is null, reading it throws inside the try and the request ends as a network
                // error.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                // An empty body parses to null, which the main-thread step below treats as a
                // failure.
                reply = new Gson().fromJson(readAll(in), JsonObject.class);
                connection.disconnect();
            } catch (Exception e) {
                // Any failure here, such as a timeout, an unreachable host or a body that is not
                // JSON, reaches the callback as CODE_NETWORK_ERROR.
                mainHandler.post(() -> fail(callback, CODE_NETWORK_ERROR, e));
                return;
            }
            mainHandler.post(() -> {
                // Example: a 401 reply {"code":7,"message":"m"} gives onException(7, "m"). A 500
                // reply with no "code" gives -1 and "HTTP 500". A reply with "code" but no
                // "message" uses "HTTP " plus the status. A 200 reply with an empty body gives -1
                // and "HTTP 200".
                if (code >= 400 || reply == null) {
                    boolean hasCode = reply != null && reply.has("code");
                    fail(callback, hasCode ? reply.get("code").getAsInt() : CODE_NETWORK_ERROR,
                            new Exception(hasCode && reply.has("message") ? reply.get("message").getAsString() : "HTTP " + code));
                    return;
                }
                T result;
                try {
                    // AS_USER and AS_LEFT write stored properties here, on the main thread, before
                    // the callback sees the result.
                    result = parser.parse(appContext, reply);
                } catch (Exception e) {
                    fail(callback, CODE_NETWORK_ERROR, e);
                    return;
                }
                if (callback != null) {
                    callback.onResponse(result);
                }
            });
        });
    }

    private static void fail(RequestCallback<?> callback, int code, Exception e) {
        if (callback != null) {
            callback.onException(code, e);
        }
    }

    /**
     * Reads the whole stream into memory, closes it through try-with-resources and decodes the
     * bytes as UTF-8.
     */
    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try (InputStream stream = in) {
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return out.toString("UTF-8");
    }
}
