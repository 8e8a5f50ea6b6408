package ai.velsavia.reverse.common.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UserManager;

/**
 * Static helpers: string properties kept in the SharedPreferences file "reverse", and small
 * system checks.
 */
public class CommonUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("reverse", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored string, or defaultValue when the key was never set.
     */
    public static String getProperty(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setProperty(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Reads an SQLite 0/1 column: any non-zero value is true.
     */
    public static boolean changeIntToBoolean(int value) {
        return value != 0;
    }

    /**
     * False only before the first unlock after boot (direct boot), when files in credential
     * storage can't be read. Releases before N have no such state.
     */
    public static boolean isUserUnlocked(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            return userManager.isUserUnlocked();
        }
        return true;
    }

    /**
     * Whether the app may change the Do Not Disturb state (Android M and later).
     */
    public static boolean isNotificationPolicyAccessGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.isNotificationPolicyAccessGranted();
        }
        return false;
    }
}
