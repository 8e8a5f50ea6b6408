/*
 * Keeps consent records in default SharedPreferences as JSON text under
 * "keyAppTermsOfConditions_<category>": "auth" holds the server's "tos" object and "common" holds
 * when the marketing prompt last showed. checkTermsAndConditions fetches and saves consents, then
 * asks isShowPushDialog whether to prompt for marketing. Agreeing posts all four consents as true,
 * saves the reply and shows the agree time. updateTermsAndConditions posts the choices
 * AppTermsActivity returns. isShowPushDialog both decides and records, so a true answer counts as
 * a shown prompt.
 */
package ai.velsavia.reverse.terms;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.dialog.CommonBottomDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppTermsUtils {

    public static final String KEY_APP_TERMS_AND_CONDITIONS = "keyAppTermsOfConditions";
    public static final String KEY_CATEGORY_AUTH = "auth";
    public static final String KEY_CATEGORY_COMMON = "common";
    public static final String KEY_COMMON_PUSH_DIALOG_TIME = "pushDialogTime";


    /**
     약관 동의 정보를 받아 저장하고, 마케팅 푸시 미동의 시 동의 팝업을 띄움
     응답의 "tos" 항목:
    TOS: 이용 약관 동의 여부
    PRIVACY: 개인정보 수집 및 취급 동의 여부
    MARKETING: 마케팅 푸쉬 수신 동의 여부
    NIGHT: 야간 마케팅 푸쉬 수신 동의 여부
    "status": boolean,
    "created": long

    mJsonObject: JSON (TOS, PRIVACY, MARKETING, NIGHT)
     */
    public static void checkTermsAndConditions(Activity activity, String userID) {
        // Server errors are ignored, leaving the stored "auth" record unchanged.
        ApiManager.getAppTerms(activity, userID, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                try {
                    // A missing or non-object "tos" throws here and is caught at the end, so this
                    // reply stores nothing.
                    AppTerms terms = new AppTerms(result.get("tos").getAsJsonObject());
                    setProperty(activity, KEY_CATEGORY_AUTH, terms.mJsonObject); // 내 tos 정보 set

                    // Because && short-circuits, isShowPushDialog, which records the prompt time,
                    // runs only when marketing is off.
                    if (!terms.isMarketing() && isShowPushDialog(activity)) { // 마케팅 동의 여부, 팝업 노출 여부
                        CommonBottomDialog dialog = new CommonBottomDialog(activity);
                        dialog.setTitle(R.string.alert_marketing_push_agree_popup);
                        dialog.setLeftText(R.string.btn_disagree);
                        dialog.setRightText(R.string.btn_agree);
                        dialog.addOnClickListener(agree -> {
                            if (agree) {
                                // All four flags are true, so agreeing also posts terms, privacy
                                // and night-push consent, not only marketing; declining posts
                                // nothing.
                                ApiManager.setAppTerms(activity, userID,
                                        true, true, true, true, new RequestCallback<JsonObject>() {
                                            @Override
                                            public void onResponse(JsonObject result) {
                                                // Like the first reply, one without a "tos" object stores
                                                // nothing and shows no popup.
                                                if (!(result.get("tos") instanceof JsonObject)) return;
                                                AppTerms terms = new AppTerms(result.get("tos").getAsJsonObject());
                                                setProperty(activity, KEY_CATEGORY_AUTH, terms.mJsonObject); // 내 tos 정보 set

                                                // The confirmation shows only if the saved reply
                                                // records marketing as agreed, with its "created"
                                                // milliseconds formatted in the device time zone.
                                                if (terms.isMarketing()) {
                                                    String message = activity.getString(R.string.alert_marketing_push_agree_finish_popup);
                                                    // Locale.ENGLISH keeps the date digits and layout
                                                    // the same whatever the device language.
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                    Calendar calendar = Calendar.getInstance();
                                                    calendar.setTimeInMillis(terms.createdMarketing());
                                                    message = message + "\n(" + simpleDateFormat.format(calendar.getTime()) + ")";

                                                    CommonBottomDialog dialog = new CommonBottomDialog(activity);
                                                    dialog.setTitle(message);
                                                    dialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);
                                                    dialog.setRightText(R.string.btn_confirm);
                                                    dialog.show();
                                                }
                                            }

                                            @Override
                                            public void onException(int errCode, Exception e) {

                                            }
                                        });
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int errCode, Exception e) {

            }
        });
    }

    /**
     *  약관 동의 결과 업데이트
     */
    public static void updateTermsAndConditions(Activity activity, String userID, Intent intent) {
        // A null intent posts nothing, a missing extra posts false for that consent, and the null
        // callback leaves the reply unhandled.
        if (intent != null) {
            try {
                ApiManager.setAppTerms(activity, userID,
                        intent.getBooleanExtra("TOS", false),
                        intent.getBooleanExtra("PRIVACY", false),
                        intent.getBooleanExtra("MARKETING", false),
                        intent.getBooleanExtra("NIGHT", false),
                        null);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty object when nothing is stored, the string is empty or parsing fails, so
     * callers can use has() without a null check.
     */
    public static JsonObject getProperty(Context context, String category) {
        JsonObject jsonObject = new JsonObject();
        try {
            String keyJson = KEY_APP_TERMS_AND_CONDITIONS  + "_" + category;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String jsonString = sharedPreferences.getString(keyJson, null);
            if (!TextUtils.isEmpty(jsonString)) {
                jsonObject = new Gson().fromJson(jsonString, JsonObject.class);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Replaces the whole category with jsonObject's text; apply() writes to disk in the
     * background, but later reads in the same process see the new value at once.
     */
    public static void setProperty(Context context, String category, JsonObject jsonObject) {
        try {
            String keyJson = KEY_APP_TERMS_AND_CONDITIONS  + "_" + category;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(keyJson, jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     *  마케팅 푸시 동의 팝업 노출 여부 (노출 시 노출 시각 저장)
     */
    static boolean isShowPushDialog(Context context) {
        // Three cases. With a stored prompt time, it shows only on the 1st of a month not already
        // prompted. With no stored time and no MARKETING record, it shows now. With no stored time
        // but a MARKETING record, it shows unless that record changed today. Each true result
        // saves the current time first, so later calls take the first case.
        boolean ret = false;
        try {
            JsonObject commonJson = AppTermsUtils.getProperty(context, AppTermsUtils.KEY_CATEGORY_COMMON);
            Calendar today = Calendar.getInstance(); // 오늘
            if (commonJson.has(KEY_COMMON_PUSH_DIALOG_TIME)) {
                // Example: last shown 10 April, so on 1 May the months differ and it shows and
                // saves, while on 15 May it is not the 1st and returns false.
                if (today.get(Calendar.DAY_OF_MONTH) == 1) { // 매월 1일만 팝업 출력
                    Calendar lastDay = Calendar.getInstance(); // 최근 팝업 노출 날짜
                    lastDay.setTimeInMillis(commonJson.get(KEY_COMMON_PUSH_DIALOG_TIME).getAsLong());
                    // The year and month fields are compared, so a show on 1 May blocks the rest
                    // of that day only.
                    if (today.get(Calendar.YEAR) != lastDay.get(Calendar.YEAR) || today.get(Calendar.MONTH) != lastDay.get(Calendar.MONTH)) { // 최근 노출과 다른 달인 경우
                        commonJson.addProperty(KEY_COMMON_PUSH_DIALOG_TIME, System.currentTimeMillis());
                        AppTermsUtils.setProperty(context, KEY_CATEGORY_COMMON, commonJson);
                        ret = true;
                    }
                }
            } else {
                JsonObject authJson = AppTermsUtils.getProperty(context, AppTermsUtils.KEY_CATEGORY_AUTH);
                if (!authJson.has("MARKETING")) { // 마케팅 동의 정보가 없는 경우
                    commonJson.addProperty(KEY_COMMON_PUSH_DIALOG_TIME, System.currentTimeMillis());
                    AppTermsUtils.setProperty(context, KEY_CATEGORY_COMMON, commonJson);
                    ret = true;
                } else {
                    Calendar lastDay = Calendar.getInstance(); // 마케팅 동의 정보 최근 수정 날짜
                    // A MARKETING entry without "created" throws here, so the catch returns false
                    // and no time is saved.
                    lastDay.setTimeInMillis(authJson.get("MARKETING").getAsJsonObject().get("created").getAsLong());
                    // Shown unless marketing consent was last changed on this same date.
                    // Example: changed 5 May, so not shown on 5 May but shown on 6 May.
                    if (today.get(Calendar.YEAR) != lastDay.get(Calendar.YEAR) || today.get(Calendar.MONTH) != lastDay.get(Calendar.MONTH) || today.get(Calendar.DAY_OF_MONTH) != lastDay.get(Calendar.DAY_OF_MONTH)) { // 최근 수정일과 다른 날인 경우
                        commonJson.addProperty(KEY_COMMON_PUSH_DIALOG_TIME, System.currentTimeMillis());
                        AppTermsUtils.setProperty(context, KEY_CATEGORY_COMMON, commonJson);
                        ret = true;
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Any exception, including a stored time that is not a number, yields false.
        return ret;
    }
}
