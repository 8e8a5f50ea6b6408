package ai.velsavia.reverse.base;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base for the app's started services. A subclass supplies its notification and moves itself in
 * and out of the foreground with it; binding is not supported.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the foreground state with the subclass's notification. A service started with
     * startForegroundService must call this promptly. The flag is passed by the caller but not
     * used here.
     */
    protected void moveToForeground(int notificationId, boolean flag) {
        startForeground(notificationId, foregroundNotification(notificationId));
    }

    /**
     * Leaves the foreground state and removes its notification.
     */
    protected void moveToBackground(int notificationId) {
        stopForeground(true);
    }

    protected abstract Notification foregroundNotification(int notificationId);
}
