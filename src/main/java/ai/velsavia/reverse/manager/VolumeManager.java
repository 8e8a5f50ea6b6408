package ai.velsavia.reverse.manager;

import ai.velsavia.reverse.common.utils.CommonUtil;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Saves the volumes and the Do Not Disturb state before an alarm rings, sets the alarm's
 * loudness, and puts both back afterwards. Without notification-policy access the Do Not Disturb
 * state is left alone.
 */
public class VolumeManager {

    private static final int[] STREAMS = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC};
    private static int[] sSavedVolumes;
    private static int sSavedInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_UNKNOWN;

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Saves the volumes of the streams an alarm may ring on.
     */
    public static void saveVolume(Context context) {
        AudioManager audioManager = getAudioManager(context);
        sSavedVolumes = new int[STREAMS.length];
        for (int i = 0; i < STREAMS.length; i++) {
            sSavedVolumes[i] = audioManager.getStreamVolume(STREAMS[i]);
        }
    }

    public static void restoreVolume(Context context) {
        if (sSavedVolumes == null) return;

        for (int i = 0; i < STREAMS.length; i++) {
            setStreamVolume(context, STREAMS[i], sSavedVolumes[i]);
        }
        sSavedVolumes = null;
    }

    /**
     * Sets the alarm's stream (see MusicManager.getAlarmStream) to level percent, 0..100, of its
     * maximum.
     */
    public static void setVolumeLevel(Context context, int level) {
        int stream = MusicManager.getAlarmStream(context);
        int max = getAudioManager(context).getStreamMaxVolume(stream);
        setStreamVolume(context, stream, Math.round(max * Math.max(0, Math.min(100, level)) / 100f));
    }

    private static void setStreamVolume(Context context, int stream, int volume) {
        try {
            getAudioManager(context).setStreamVolume(stream, volume, 0);
        } catch (SecurityException e) {
            // Changing a volume may be refused while Do Not Disturb is on.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Saves the Do Not Disturb state and lets every sound through while the alarm rings. Does
     * nothing without notification-policy access.
     */
    public static void saveInterruptionFilter(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !CommonUtil.isNotificationPolicyAccessGranted(context)) return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sSavedInterruptionFilter = notificationManager.getCurrentInterruptionFilter();
        if (sSavedInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL) {
            notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        }
    }

    /**
     * Puts back the state saveInterruptionFilter saved, if it saved one and access remains.
     */
    public static void restoreInterruptionFilter(Context context) {
        int saved = sSavedInterruptionFilter;
        sSavedInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
        if (saved == NotificationManager.INTERRUPTION_FILTER_UNKNOWN || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !CommonUtil.isNotificationPolicyAccessGranted(context)) return;

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setInterruptionFilter(saved);
    }
}
