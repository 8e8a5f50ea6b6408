package ai.velsavia.reverse.manager;

import ai.velsavia.reverse.common.utils.CommonUtil;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

/**
 * Plays a character's ring sound (sound.wav) with a MediaPlayer on the stream the play type names
 * (an AudioManager stream: the preview uses STREAM_RING, the ringing alarm STREAM_MUSIC). For the
 * ringing alarm the "earphone_mode" property decides: "Y" keeps it on the media stream, so with
 * earphones connected it sounds only in them; otherwise (the default "N") it is played as an alarm,
 * which Android sends to the speaker as well.
 */
public class MusicManager {

    private final Context mContext;
    private int mPlayType = AudioManager.STREAM_MUSIC;
    private MediaPlayer mMediaPlayer;

    public MusicManager(Context context) {
        mContext = context;
    }

    /**
     * The stream the ringing alarm sounds on: STREAM_MUSIC in earphone mode, else STREAM_ALARM.
     * VolumeManager sets the loudness on the same stream.
     */
    public static int getAlarmStream(Context context) {
        return "Y".equals(CommonUtil.getProperty(context, "earphone_mode", "N")) ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_ALARM;
    }

    /**
     * @param streamType an AudioManager stream type
     */
    public void setPlayType(int streamType) {
        mPlayType = streamType;
    }

    /**
     * Starts the character's sound, replacing any sound playing. When the character has no sound
     * file on disk, the system's default alarm sound plays instead.
     */
    public void playBackgroundMusic(String characterId, boolean loop) {
        stopBackgroundMusic();

        File sound = ResourceManager.getCharacterFile(mContext, characterId, "sound.wav");
        int stream = mPlayType == AudioManager.STREAM_MUSIC ? getAlarmStream(mContext) : mPlayType;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(stream).build());
            if (sound != null) {
                player.setDataSource(sound.getPath());
            } else {
                player.setDataSource(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
            player.setLooping(loop);
            player.prepare();
            player.start();
            mMediaPlayer = player;
        } catch (Exception e) {
            player.release();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Stops and releases the player; does nothing when nothing plays.
     */
    public void stopBackgroundMusic() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Releases everything; may be called more than once.
     */
    public void end() {
        stopBackgroundMusic();
    }
}
