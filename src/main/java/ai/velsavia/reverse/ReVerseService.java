/*
 * Rings an alarm as a foreground service. An alarm-start intent takes a wake lock and loads the
 * alarm's settings. It then opens the alert screen when the platform allows it, starts background
 * music and begins a loop that keeps reapplying the volume and vibration. All playback state sits
 * in static fields, so later intents (volume on, music on/off, vibrator off) act on whatever the
 * start intent set up. onCreate saves the volume and interruption filter first, and onDestroy
 * stops music, vibration and the loop before restoring them.
 */
package ai.velsavia.reverse;

import ai.velsavia.reverse.alarm.alert.AlarmAlertActivity;
import ai.velsavia.reverse.base.BaseService;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.MusicManager;
import ai.velsavia.reverse.manager.VolumeManager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.UserManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Iterator;
import java.util.List;

public class ReVerseService extends BaseService {
    private static final String TAG = "ReVerseService";
    public static final String ACTION_MUSIC_ON = "ReVerseService.ACTION_MUSIC_ON";
    public static final String ACTION_MUSIC_OFF = "ReVerseService.ACTION_MUSIC_OFF";
    public static final String ACTION_VIBRATOR_OFF = "ReVerseService.ACTION_VIBRATOR_OFF";
    public static final String ACTION_MUSIC_AND_VIBRATOR_OFF = "ReVerseService.ACTION_MUSIC_AND_VIBRATOR_OFF";
    public static final String ACTION_VOLUME_ON = "ReVerseService.ACTION_VOLUME_ON";
    public static final String ACTION_ALARM_START = "ReVerseService.ACTION_ALARM_START";

    /**
     * At most one wake lock is held at a time; startWakeLock replaces it and stopWakeLock clears
     * it.
     */
    private static PowerManager.WakeLock mActiveWakeLock;

    private static Context mContext;
    private static MusicManager mMusicManager;
    private static Vibrator mVibrator;
    private static Handler mHandler;
    private static AlarmData mAlarmItem;

    /**
     * Target volume for the alarm, assigned only when the alarm has volume enabled;
     * ACTION_VOLUME_ON and the update loop apply it, and it stays 0 until first assigned.
     */
    private static int mCurrentVolume;

    /**
     * Scans the running-service list for this class's name; any exception is reported to
     * Crashlytics and the method then returns false.
     */
    public static boolean isServiceRunning(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

            Iterator<ActivityManager.RunningServiceInfo> iterator = services.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
                if (ReVerseService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Releasing the previous lock first keeps a repeated alarm-start intent from leaving a second
     * lock held; because the new lock is not reference-counted, a single release frees it.
     */
    private static synchronized void startWakeLock(Context context) {
        if (mActiveWakeLock != null) {
            mActiveWakeLock.release();
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock newWakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ReVerse:ReVerseService");
        newWakeLock.setReferenceCounted(false);
        newWakeLock.acquire();
        mActiveWakeLock = newWakeLock;
    }

    /**
     * Nulling the field after release lets onTaskRemoved and onDestroy both call this without
     * releasing the same lock twice.
     */
    private static synchronized void stopWakeLock() {
        if (mActiveWakeLock != null) {
            mActiveWakeLock.release();
            mActiveWakeLock = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");
        mContext = this;
        // Notification id 838 is reused by moveToBackground in onDestroy, so both calls must agree
        // on it.
        moveToForeground(838, false);

        // Saved before any alarm lowers or raises the volume, so onDestroy can put back the user's
        // settings.
        VolumeManager.saveVolume(this);
        VolumeManager.saveInterruptionFilter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        if (intent != null) {
            String action = intent.getAction();

            if (ACTION_ALARM_START.equals(action)) {
                startWakeLock(this);

                long alarmTimeLong = intent.getLongExtra("alarmTimeLong", -1);
                // A non-null alarm means one is already ringing, so a repeated start intent only
                // renews the wake lock and does not restart music or a second update loop.
                if (mAlarmItem == null) {
                    int alarmId = intent.getIntExtra("alarmId", -1);
                    // A missing extra gives id -1; if no stored alarm matches, a new AlarmData
                    // built from the id is used with its default settings.
                    mAlarmItem = AlarmDataManager.getAlarmItemByID(alarmId, AlarmDataManager.getAlarmList(ReVerseService.this, true));
                    if (mAlarmItem == null) {
                        mAlarmItem = new AlarmData(alarmId);
                    }

                    CommonUtil.setProperty(this, "alarmId", String.valueOf(alarmId));
                    CommonUtil.setProperty(this, "alarmTimeLong", String.valueOf(alarmTimeLong));

                    // On Android 10 and later a service may start an activity directly only with
                    // overlay permission; without it the alert screen is reached through the
                    // notification's full-screen intent.
                    boolean hasOverlayPermission = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(ReVerseService.this)) {
                        hasOverlayPermission = false;
                    }

                    if (hasOverlayPermission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            UserManager userManager = (UserManager) getSystemService(Context.USER_SERVICE);
                            // The alert screen is launched only after the user has unlocked the
                            // device since boot.
                            if (userManager.isUserUnlocked()) {
                                // The restart-task intent clears any existing task and makes the
                                // alert screen its root.
                                startActivity(Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class)));
                            }
                        } else {
                            startActivity(Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class)));
                        }
                    }

                    mMusicManager = new MusicManager(this);
                    mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                    if (mAlarmItem.isVolume()) {
                        // Music starts at volume 0; the first update tick, one second later,
                        // raises it to the alarm's loudness.
                        VolumeManager.setVolumeLevel(this, 0);
                        mCurrentVolume = (mAlarmItem.isVolume() ? mAlarmItem.getLoudness() : 0);
                        mMusicManager.setPlayType(AudioManager.STREAM_MUSIC);
                        mMusicManager.playBackgroundMusic(mAlarmItem.getCharacterId(), true);
                    }

                    // The handler is bound to the looper of the thread running onStartCommand, so
                    // every update tick runs on that thread.
                    mHandler = new Handler();
                    // The first tick runs after 1 s, and each tick then schedules the next one 3 s
                    // later.
                    mHandler.postDelayed(() -> {
                        updateMediaData();
                    }, 1000);
                }
            } else if (ACTION_VOLUME_ON.equals(action)) {
                VolumeManager.setVolumeLevel(mContext, mCurrentVolume);
            } else if (ACTION_VIBRATOR_OFF.equals(action)) {
                // Nulling the vibrator also stops later update ticks from vibrating again.
                if (mVibrator != null) {
                    mVibrator.cancel();
                    mVibrator = null;
                }
            } else if (ACTION_MUSIC_ON.equals(action) || ACTION_MUSIC_OFF.equals(action)) {
                if (mMusicManager != null) {
                    if (ACTION_MUSIC_ON.equals(action)) {
                        // Music is resumed only if it is not already playing, so repeated
                        // ACTION_MUSIC_ON intents do not restart the track.
                        if (!mMusicManager.isBackgroundMusicPlaying()) {
                            mMusicManager.playBackgroundMusic(mAlarmItem.getCharacterId(), true);
                        }
                    } else if (mMusicManager.isBackgroundMusicPlaying()) {
                        mMusicManager.stopBackgroundMusic();
                    }
                }
            } else if (ACTION_MUSIC_AND_VIBRATOR_OFF.equals(action)) {
                if (mMusicManager != null && mMusicManager.isBackgroundMusicPlaying()) {
                    mMusicManager.stopBackgroundMusic();
                }

                if (mVibrator != null) {
                    mVibrator.cancel();
                    mVibrator = null;
                }
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so an alarm-start intent makes the alarm ring again.
        return START_REDELIVER_INTENT;
    }

    // Reapplies the alarm volume and vibration, then reschedules itself every 3 seconds.
    private void updateMediaData() {
        // onDestroy nulls the context and handler, so a tick still queued after that returns
        // without rescheduling and the loop ends.
        if (mContext != null) {
            try {
                // Reapplying the volume every tick overrides any change the user makes with the
                // volume keys while the alarm rings.
                if (mMusicManager != null && mAlarmItem.isVolume()) {
                    VolumeManager.setVolumeLevel(mContext, mAlarmItem.isVolume() ? mCurrentVolume : 0);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            try {
                if (mVibrator != null && mAlarmItem.isVibration()) {
                    // A 2 s vibration in each 3 s tick gives a pattern of 2 s on and about 1 s
                    // off.
                    mVibrator.vibrate(2000);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    updateMediaData();
                }, 3000);
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved");
        // Swiping the app out of recents releases only the wake lock; music and vibration keep
        // running until the service is destroyed.
        stopWakeLock();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        // Playback and vibration stop before the saved volume is restored, so the restore is not
        // immediately overridden.
        if (mMusicManager != null) {
            mMusicManager.end();
            mMusicManager = null;
        }

        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }

        // Clearing these fields ends the update loop and lets the next alarm-start intent set up a
        // fresh alarm.
        mHandler = null;
        mAlarmItem = null;
        mContext = null;
        VolumeManager.restoreVolume(this);
        VolumeManager.restoreInterruptionFilter(this);
        moveToBackground(838);
        stopWakeLock();

        super.onDestroy();
    }

    @Override
    protected Notification foregroundNotification(int notificationId) {
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ReVerse.AlarmAlert");

        // The condition matches the one in onStartCommand, so the full-screen intent is added
        // exactly when the service could not open the alert screen itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)) {
            notificationBuilder.setFullScreenIntent(notificationIntent(), true);
        }
        notificationBuilder.setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(getText(R.string.noti_alarm_title))
                .setContentTitle(getText(R.string.noti_alarm_title))
                .setContentText(getText(R.string.noti_alarm_text))
                .setCategory(Notification.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(notificationIntent());

        return notificationBuilder.build();
    }

    private PendingIntent notificationIntent() {
        // Request code 0 with FLAG_UPDATE_CURRENT means both the content intent and the
        // full-screen intent resolve to the same PendingIntent.
        return PendingIntent.getActivity(this, 0, Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class)), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
