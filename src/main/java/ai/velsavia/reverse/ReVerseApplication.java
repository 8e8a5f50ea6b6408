/*
 * Holds app-wide start-up work and small persisted state. On launch it initializes Firebase,
 * creates the alarm notification channels and refreshes the alarm schedule. Shop info and the ids
 * of read notices are stored as JSON strings through CommonUtil properties under "shop_info" and
 * "notice_info". Shop info is also cached in a static field, so its JSON is parsed at most once
 * per process once something is stored.
 */
package ai.velsavia.reverse;

import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The type Re verse application.
 */
public class ReVerseApplication extends MultiDexApplication {
    /**
     * Static, so one cache is shared by every caller in the process; null means it is not loaded
     * yet or nothing is stored.
     */
    private static ShopInfo mShopInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialized first because the methods below report failures through Crashlytics.
        FirebaseApp.initializeApp(this);
        initNotificationChannel();
        AlarmDataManager.updateAlarm(this);
    }

    /**
     * Gets shop info.
     *
     * @return the shop info
     */
    public ShopInfo getShopInfo() {
        try {
            // Loads lazily; when nothing is stored the cache stays null, so the property is read
            // again on the next call.
            if (mShopInfo == null) {
                String shopInfoStr = CommonUtil.getProperty(this, "shop_info", "");
                if (!TextUtils.isEmpty(shopInfoStr)) {
                    JsonObject jsonObject = new Gson().fromJson(shopInfoStr, JsonObject.class);
                    mShopInfo = new ShopInfo(jsonObject);
                }
            }
        } catch (Exception e) {
            // A parse failure is reported and swallowed, so the caller gets null instead of an
            // exception.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return mShopInfo;
    }

    /**
     * Sets shop info.
     *
     * @param shopInfo the shop info
     */
    public void setShopInfo(ShopInfo shopInfo) {
        // The value is written to storage before the cache is updated, so if the write throws, the
        // old cached value stays.
        CommonUtil.setProperty(this, "shop_info", new Gson().toJson(shopInfo.getJsonObject()));
        mShopInfo = shopInfo;
    }

    /**
     * Is mark read notice boolean.
     *
     * @param id the id
     * @return the boolean
     */
    public boolean isMarkReadNotice(String id) {
        try {
            String noticeInfoStr = CommonUtil.getProperty(this, "notice_info", "");
            JsonObject noticeInfo = new JsonObject();
            if (!TextUtils.isEmpty(noticeInfoStr)) {
                noticeInfo = new Gson().fromJson(noticeInfoStr, JsonObject.class);
                // The store is one JSON object whose keys are notice ids; only the presence of a
                // key matters, so an empty store or an id never marked gives false.
                return noticeInfo.has(id);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mark read notice.
     *
     * @param id the id
     */
    public void markReadNotice(String id) {
        // Read-modify-write of the whole object: each mark rewrites every stored id, and marking
        // the same id twice just sets its value to true again.
        String noticeInfoStr = CommonUtil.getProperty(this, "notice_info", "");
        JsonObject noticeInfo = new JsonObject();
        if (!TextUtils.isEmpty(noticeInfoStr)) {
            noticeInfo = new Gson().fromJson(noticeInfoStr, JsonObject.class);
        }

        noticeInfo.addProperty(id, true);
        CommonUtil.setProperty(this, "notice_info", new Gson().toJson(noticeInfo));
    }

    private void initNotificationChannel() {
        // Notification channels exist only from API 26 on, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Creating a channel whose id already exists keeps the user's settings for it, so
            // running this on every launch is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "ReVerse.AlarmAlert", "* Alarm", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);


            NotificationChannel notificationSnoozeChannel = new NotificationChannel(
                    "ReVerse.Snooze", "* Snooze", NotificationManager.IMPORTANCE_HIGH);
            notificationSnoozeChannel.enableLights(false);
            notificationSnoozeChannel.setLightColor(Color.RED);
            notificationSnoozeChannel.setShowBadge(false);
            notificationSnoozeChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationSnoozeChannel);

            // Low importance, so the upcoming-alarm notice appears without sound, unlike the two
            // high-importance channels above.
            NotificationChannel notificationNextAlarmChannel = new NotificationChannel(
                    "ReVerse.NextAlarm", "* Next Alarm", NotificationManager.IMPORTANCE_LOW);
            notificationNextAlarmChannel.enableLights(false);
            notificationNextAlarmChannel.setLightColor(Color.RED);
            notificationNextAlarmChannel.setShowBadge(false);
            notificationNextAlarmChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationNextAlarmChannel);
        }
    }
}
