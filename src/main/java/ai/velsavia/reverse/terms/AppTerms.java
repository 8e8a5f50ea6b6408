/*
 * Wraps the server's "tos" JSON, where each consent key (TOS, PRIVACY, LOCATION, MARKETING, NIGHT)
 * maps to an object with a boolean "status" and a long "created". The consent readers return false
 * or 0 when the key is missing or shaped differently, so callers never see a parse exception. TOS
 * and PRIVACY failures are also reported to Crashlytics, the rest only printed.
 */
package ai.velsavia.reverse.terms;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppTerms {
    /**
     * Public so AppTermsUtils can save the wrapped object to preferences unchanged.
     */
    public JsonObject mJsonObject;

    public AppTerms(JsonObject jsonObject) {
        mJsonObject = jsonObject;
    }

    /**
     * Returns null for a missing key; an object or array value makes getAsString throw rather than
     * return null.
     */
    public String getProperty(String key) {
        JsonElement element = mJsonObject.get(key);
        if (element == null) {
            return null;
        }
        return element.getAsString();
    }

    public JsonElement get(String key) {
        return mJsonObject.get(key);
    }

    public boolean has(String key) {
        return mJsonObject.has(key);
    }

    // 이용약관 동의 여부
    public boolean isTos() {
        // If the entry is not an object or lacks "status", a step here throws, lands in the catch
        // and the method returns false.
        try {
            if (mJsonObject.has("TOS")) {
                return mJsonObject.get("TOS").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    // 개인정보 수집 및 취급 동의 여부
    public boolean isPrivacy() {
        try {
            if (mJsonObject.has("PRIVACY")) {
                return mJsonObject.get("PRIVACY").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    // 위치 기반 서비스 동의 여부
    public boolean isLocation() {
        try {
            if (mJsonObject.has("LOCATION")) {
                return mJsonObject.get("LOCATION").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 마케팅 푸시 수신 여부
    public boolean isMarketing() {
        try {
            if (mJsonObject.has("MARKETING")) {
                return mJsonObject.get("MARKETING").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 마케팅 푸시 최근 수정 날짜
    public long createdMarketing() {
        // Returns the raw "created" number, which AppTermsUtils formats as epoch milliseconds; a
        // missing MARKETING entry or "created" field gives 0.
        try {
            if (mJsonObject.has("MARKETING")) {
                return mJsonObject.get("MARKETING").getAsJsonObject().get("created").getAsLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 야간 푸시 수신 여부
    public boolean isNightPush() {
        try {
            if (mJsonObject.has("NIGHT")) {
                return mJsonObject.get("NIGHT").getAsJsonObject().get("status").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 야간 푸시 최근 수정 날짜
    public long createdNightPush() {
        try {
            if (mJsonObject.has("NIGHT")) {
                return mJsonObject.get("NIGHT").getAsJsonObject().get("created").getAsLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
