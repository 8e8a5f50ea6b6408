/*
 * Plays a preview of one alarm found by the "characterId" extra. Ring music starts at once on the
 * ring stream, and the screen shows either a video-call intro or a still voice image. For
 * "videoCall" alarms mAlarmStep runs a two-step flow: the intro shows the photo with the video
 * prepared but paused, one onTalk stops the music and plays the looping video, and a second onTalk
 * ends the preview. onAlarmStop releases the music and the player and then finishes. Because
 * onPause calls it, leaving the screen also ends the preview.
 */
package ai.velsavia.reverse.alarm.preview;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.AlarmPreviewActivityBinding;
import ai.velsavia.reverse.manager.MusicManager;
import ai.velsavia.reverse.manager.ResourceManager;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class AlarmPreviewActivity extends BaseActivity {

    private AlarmPreviewActivityBinding mViewBinding;
    private AlarmModel mAlarmModel;

    /**
     * Steps for mAlarmStep. onTalk acts only on the two video steps, so the voice step and
     * TYPE_ERROR ignore it.
     */
    private static final int TYPE_VIDEO_INTRO = 0;
    private static final int TYPE_VIDEO_TALK = 1;
    private static final int TYPE_VOICE_INTRO = 10;
    private static final int TYPE_ERROR = 99;

    /**
     * Stays TYPE_ERROR until one of the init methods sets a step.
     */
    private int mAlarmStep = TYPE_ERROR;

    private SimpleExoPlayer mSimpleExoPlayer;
    private MusicManager mMusicManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AlarmPreviewActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        String id = getIntent().getStringExtra("characterId");

        UserModel userModel = getCurrentUser(this);
        // The result is used without a null check, so the id must belong to one of the current
        // user's alarms.
        mAlarmModel = userModel.getAlarm(id);

        mMusicManager = new MusicManager(this);
        mMusicManager.setPlayType(AudioManager.STREAM_RING);
        // Starts before the type branch, so both kinds ring during the intro.
        mMusicManager.playBackgroundMusic(mAlarmModel.getId(), true);

        mViewBinding.videoLayout.setVisibility(View.GONE);
        mViewBinding.voicePhotoImageview.setVisibility(View.GONE);

        // Any type other than "videoCall" takes the voice path.
        if (mAlarmModel.getType().equals("videoCall")) {
            initVideoTypeView(ResourceManager.getCharacterVideoMP4(this, mAlarmModel.getId()));
        }
        else {
            initVoiceTypeView(ResourceManager.getCharacterVoicePNG(this, mAlarmModel.getId()));
        }
    }

    @Override
    protected void onResume() {
        // Nothing is restarted here, because onPause already finished the activity.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any pause, such as leaving the app or a screen-off, ends the preview instead of pausing
        // it.
        onAlarmStop(null);
    }

    private void initVideoTypeView(File file) {
        mAlarmStep = TYPE_VIDEO_INTRO;

        mViewBinding.videoLayout.setVisibility(View.VISIBLE);
        // The player view stays hidden during the intro; only the circular photo is shown.
        mViewBinding.videoPlayerview.setVisibility(View.GONE);

        mViewBinding.videoPhotoImageview.setVisibility(View.VISIBLE);

        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_on_80);

        GlideApp.with(this).asDrawable().clone().circleCrop().load(ResourceManager.getCharacterPNG(this, mAlarmModel.getId())).into(mViewBinding.videoPhotoImageview);

        // The player is built once, and later calls only prepare a new source on it.
        if (mSimpleExoPlayer == null) {
            mSimpleExoPlayer = new SimpleExoPlayer.Builder(this).build();

            // REPEAT_MODE_ONE loops the video for as long as the talk step lasts.
            mSimpleExoPlayer.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ONE);
            mViewBinding.videoPlayerview.setPlayer(mSimpleExoPlayer);
            mViewBinding.videoPlayerview.setKeepScreenOn(true);
            mViewBinding.videoPlayerview.setUseController(false);
            mViewBinding.videoPlayerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(file));

        // Play-when-ready is not set here, so the video loads but does not start until
        // nextVideoTypeView.
        mSimpleExoPlayer.prepare(videoSource, true, false);
    }

    private void nextVideoTypeView() {
        mAlarmStep = TYPE_VIDEO_TALK;

        mViewBinding.videoPlayerview.setVisibility(View.VISIBLE);
        mViewBinding.videoPhotoImageview.setVisibility(View.GONE);

        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_off_80);

        mViewBinding.bottomLayout.setVisibility(View.GONE);

        // The ring music stops so that only the video's audio plays during the talk step.
        mMusicManager.stopBackgroundMusic();

        mSimpleExoPlayer.setPlayWhenReady(true);
    }

    private void initVoiceTypeView(File file) {
        mAlarmStep = TYPE_VOICE_INTRO;

        mViewBinding.voicePhotoImageview.setVisibility(View.VISIBLE);

        // The voice step shows this image only; no player is created.
        GlideApp.with(this).asDrawable().clone().centerCrop().load(file).into(mViewBinding.voicePhotoImageview);
    }

    /**
     * The first tap in the video intro starts the talk, and a tap during the talk ends the
     * preview.
     */
    public void onTalk(View view) {
        if (mAlarmStep == TYPE_VIDEO_INTRO) {
            nextVideoTypeView();
        }
        else if (mAlarmStep == TYPE_VIDEO_TALK) {
            onAlarmStop(null);
        }
    }

    /**
     * Also called with a null view from onPause and onTalk. The player field is cleared after
     * release, so the onPause call that follows finish skips the player.
     */
    public void onAlarmStop(View view) {
        if (mMusicManager != null) {
            mMusicManager.stopBackgroundMusic();
            mMusicManager.end();
        }

        if (mViewBinding.videoPlayerview != null) {
            mViewBinding.videoPlayerview.setPlayer(null);
        }

        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
        }

        finish();
    }
}
