/*
 * Full-screen alarm screen that shows over the lock screen. It reads the ringing alarm's id and
 * start time from stored properties. It then picks a video-call, voice-photo or default layout
 * from the alarm type and the character files that exist, and counts the time elapsed since the
 * alarm began. The field mAlarmStep is set during layout setup and decides which buttons show and
 * what the talk button does. Snooze buttons broadcast a snooze request and then stop the alarm.
 * Stopping clears the stored properties, switches off a one-shot alarm and frees the video player;
 * when a button triggered it, it also records a stamp and returns to the splash screen.
 */
package ai.velsavia.reverse.alarm.alert;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.ReVerseBroadCastReceiver;
import ai.velsavia.reverse.ReVerseService;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.databinding.AlarmAlertActivityBinding;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.ResourceManager;
import ai.velsavia.reverse.manager.StampDataManager;
import ai.velsavia.reverse.splash.SplashActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlarmAlertActivity extends BaseActivity {

    /**
     * Id read from the stored "alarmId" property, or -1 when none is stored.
     */
    private int mAlarmId;
    /**
     * Epoch milliseconds when the alarm began ringing; the elapsed-time counter and the snooze
     * broadcasts both use it.
     */
    private long mAlarmTimeLong;
    private AlarmData mAlarmItem;

    /**
     * Created with the activity on the main thread, so the elapsed-time loop runs there; onDestroy
     * clears its queue.
     */
    private Handler mRapTimeHandler = new Handler();

    /**
     * Layout Binding Variable
     */
    private AlarmAlertActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags go on the window before super.onCreate and before the content view is
        // attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |                         // 알람 보여주기
                             WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |                         // 락스크린 제거
                             WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |                           // 스크린 켜기
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON                             // 스크린 켜진 상태로 유지
        );
        super.onCreate(savedInstanceState);
        mViewBinding = AlarmAlertActivityBinding.inflate(getLayoutInflater());
        setContentView( mViewBinding.getRoot());

        // The properties are strings, and "-1" is the default when nothing is stored; onAlarmStop
        // writes "-1" back, so a later launch after dismissal reads -1.
        mAlarmId = Integer.parseInt(CommonUtil.getProperty(this, "alarmId", "-1"));
        mAlarmTimeLong = Long.parseLong(CommonUtil.getProperty(this, "alarmTimeLong", "-1"));
        // With no stored start time, the counter starts from this moment and first shows "+00:00".
        if(mAlarmTimeLong == -1L){
            mAlarmTimeLong = System.currentTimeMillis();
        }
        List<AlarmData> alarmItems = AlarmDataManager.getAlarmList(this, true);
        mAlarmItem = AlarmDataManager.getAlarmItemByID(mAlarmId, alarmItems);
        // No matching alarm: onAlarmStop(null) finishes the screen without a stamp, and return
        // skips all view and wake lock setup below.
        if(mAlarmItem == null){
            onAlarmStop(null);
            return;
        }

        // All three layouts start hidden, and the branch below shows one of them:
        // initVideoTypeView shows videoLayout, initVoiceTypeView shows voicePhotoImageview, and
        // initDefaultView shows defaultLayout.
        mViewBinding.videoLayout.setVisibility(View.GONE);
        mViewBinding.voicePhotoImageview.setVisibility(View.GONE);
        mViewBinding.defaultLayout.setVisibility(View.GONE);
        if(mAlarmItem.getType().equals(AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL)){
            File videofile = ResourceManager.getCharacterVideoMP4(this, mAlarmItem.getCharacterId());
            // Falls back to the default layout in the error step when the character file is
            // missing or CommonUtil.isUserUnlocked returns false.
            if(videofile == null || !CommonUtil.isUserUnlocked(this)){
                initDefaultView();
            }else{
                initVideoTypeView(videofile);
            }
        }else{
            File photoFile = ResourceManager.getCharacterVoicePNG(this, mAlarmItem.getCharacterId());
            if(photoFile == null || !CommonUtil.isUserUnlocked(this)){
                initDefaultView();
            }else{
                initVoiceTypeView(photoFile);
            }
        }

        // Must run after the layout choice, because initBottomView reads the mAlarmStep value that
        // the init call above just set.
        initDashboardView();
        initBottomView();
        try{
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The lock is created here but acquired in onResume and released in onPause, so it is
            // held only while the screen is in the foreground; ACQUIRE_CAUSES_WAKEUP turns the
            // screen on when the lock is acquired.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag:ReVerse");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
            keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){ // Volume Key을 눌러도 알람이 해제되지 않도록 가드
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so Back cannot leave the screen; the alarm ends only through the talk, turn-off
     * or snooze handlers.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Exceptions here are printed and ignored, including the case where onCreate returned
            // before the lock was created.
            mWakeLock.acquire();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            mWakeLock.release();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Leaving the screen in the middle of a video call ends the alarm with a null view, so it
        // finishes without a stamp or the splash screen.
        if(mAlarmStep == TYPE_STATUS_VIDEO_TALK){
            onAlarmStop(null);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRapTimeHandler.removeCallbacksAndMessages(null);
        // A video alarm closed in its intro step, without onAlarmStop, still holds its player.
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
        }
    }

    /**
     * ────────────────────────────────────────────────────────────────────────────
     * : 05 Dashboard Contents
     * ────────────────────────────────────────────────────────────────────────────
     */
    private void initDashboardView(){
        // Only hour and minute are set on today's calendar, which is enough for the AM/PM name in
        // the default locale; for example, hour 19 gives the locale's PM label.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, mAlarmItem.getHourOfDay());
        cal.set(Calendar.MINUTE, mAlarmItem.getMinute());
        mViewBinding.ampmTextview.setText(cal.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()));
        // For example, an hour of 7 and a minute of 5 show "7:05".
        mViewBinding.timeTextview.setText(String.format("%d:%02d", mAlarmItem.getHour(), mAlarmItem.getMinute()));
        updateRapTimeView();
    }


    /**
     * ────────────────────────────────────────────────────────────────────────────
     * : 06 Bottom Contents Setting
     * ────────────────────────────────────────────────────────────────────────────
     */
    private void initBottomView(){
        // A video alarm that reached a video step hides the turn-off text and the bottom bar,
        // because the talk button answers and hangs up; every other step, including error, shows
        // them.
        if(mAlarmItem.getType().equals(AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL) && mAlarmStep != TYPE_STATUS_ERROR) {
            mViewBinding.bottomLayout.setVisibility(View.GONE);
            mViewBinding.turnoffTextview.setVisibility(View.GONE);
        }else {
            mViewBinding.bottomLayout.setVisibility(View.VISIBLE);
            mViewBinding.turnoffTextview.setVisibility(View.VISIBLE);
        }
        // A hidden bottom bar is shown again when the alarm has a snooze count above zero, so
        // snooze stays reachable.
        if (mViewBinding.bottomLayout.getVisibility() == View.GONE) {
            mViewBinding.bottomLayout.setVisibility(mAlarmItem.getSnooze() > 0 ? View.VISIBLE : View.GONE);
        }
        // This runs after initDefaultView, so the three minute buttons that method showed end up
        // hidden here; onSnooze shows them again.
        mViewBinding.snoozeTextview.setVisibility(mAlarmItem.getSnooze() > 0 ? View.VISIBLE : View.GONE);
        mViewBinding.snooze1mTextview.setVisibility(View.GONE);
        mViewBinding.snooze5mTextview.setVisibility(View.GONE);
        mViewBinding.snooze10mTextview.setVisibility(View.GONE);
    }

    private void updateRapTimeView(){
        // Reposts itself every 500 ms until onDestroy, so the shown second never skips a value.
        // For example, 3725 s elapsed shows "+01:02:05" and 125 s shows "+02:05".
        mRapTimeHandler.postDelayed(()->{
            try {
                // Integer division drops the milliseconds; for example, 125,900 ms elapsed becomes
                // 125 s.
                long rapTime = (Calendar.getInstance().getTimeInMillis() - mAlarmTimeLong) / 1000;
                int rapHour = (int) (rapTime / 60 / 60);
                int rapMin = (int) ((rapTime / 60) % 60);
                int rapSec = (int) (rapTime % 60);
                mViewBinding.raptimeTextview.setText((rapHour > 0) ? String.format("+%02d:%02d:%02d", rapHour, rapMin, rapSec) : String.format("+%02d:%02d", rapMin, rapSec));
            }catch (Exception ex){
                FirebaseCrashlytics.getInstance().recordException(ex);
                ex.printStackTrace();
            }
            updateRapTimeView();
        }, 500);
    }

    /**
     * Steps of the alarm screen. The init methods set the first step, nextVideoTypeView moves to
     * talk, and onAlarmStop moves to off; onTalk, onPause and initBottomView branch on the current
     * step.
     */
    private static final int TYPE_STATUS_VIDEO_INTRO = 0;
    private static final int TYPE_STATUS_VIDEO_TALK = 1;
    private static final int TYPE_STATUS_VOICE_INTRO = 3;
    private static final int TYPE_STATUS_ALARM_OFF = 4;
    private static final int TYPE_STATUS_ERROR = 5;

    /**
     * Starts in the error step, so initBottomView shows the bottom bar unless a video init has
     * changed the step.
     */
    private int mAlarmStep = TYPE_STATUS_ERROR;
    private SimpleExoPlayer mSimpleExoPlayer;
    private PowerManager.WakeLock mWakeLock;


    /**
     * ────────────────────────────────────────────────────────────────────────────
     * : 07 Video Type
     * ────────────────────────────────────────────────────────────────────────────
     */
    private void initVideoTypeView(final File videoPlayFile){
        // Intro step: a round character photo stands in for the video until the user answers.
        mAlarmStep = TYPE_STATUS_VIDEO_INTRO;
        mViewBinding.videoLayout.setVisibility(View.VISIBLE);
        mViewBinding.videoPlayerview.setVisibility(View.GONE);
        mViewBinding.videoPhotoImageview.setVisibility(View.VISIBLE);
        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_on_80);

        GlideApp.with(this).asDrawable().clone().circleCrop().load(ResourceManager.getCharacterPNG(this, mAlarmItem.getCharacterId())).into(mViewBinding.videoPhotoImageview);

        // The player is built once and reused; REPEAT_MODE_ONE loops the clip, the controller is
        // turned off and the video fits the view's height.
        if(mSimpleExoPlayer == null) {
            mSimpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
            mSimpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            mViewBinding.videoPlayerview.setPlayer(mSimpleExoPlayer);
            mViewBinding.videoPlayerview.setUseController(false);
            mViewBinding.videoPlayerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));

        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.fromFile(videoPlayFile));
        // Prepares the file with the position reset; playback begins only when nextVideoTypeView
        // sets playWhenReady.
        mSimpleExoPlayer.prepare(mediaSource, true, false);
    }

    private void nextVideoTypeView(){
        // Answering swaps the photo for the playing video and switches the button to the hang-up
        // icon.
        mAlarmStep = TYPE_STATUS_VIDEO_TALK;

        mViewBinding.videoPlayerview.setVisibility(View.VISIBLE);
        mViewBinding.videoPhotoImageview.setVisibility(View.GONE);
        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_off_80);
        // Asks ReVerseService to stop the alarm sound and vibration; from Android O, services are
        // started through startForegroundService because of the background start limits.
        Intent alarmOffIntent = new Intent(this,  ReVerseService.class);
        alarmOffIntent.setAction(ReVerseService.ACTION_MUSIC_AND_VIBRATOR_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(alarmOffIntent);
        } else {
            startService(alarmOffIntent);
        }
        mSimpleExoPlayer.setPlayWhenReady(true);
        // Hides the bottom bar even if initBottomView showed it for snooze, so snooze is not
        // offered during the call.
        mViewBinding.bottomLayout.setVisibility(View.GONE);
    }

    /**
     * ────────────────────────────────────────────────────────────────────────────
     * : 08 Voice Type
     * ────────────────────────────────────────────────────────────────────────────
     */
    private void initVoiceTypeView(final File photoFile){
        // Voice step; onTalk ignores this step, so only turn-off or snooze can end it.
        mAlarmStep = TYPE_STATUS_VOICE_INTRO;

        mViewBinding.voicePhotoImageview.setVisibility(View.VISIBLE);
        GlideApp.with(this).asDrawable().clone().centerCrop().load(photoFile).into(mViewBinding.voicePhotoImageview);
    }

    private void initDefaultView(){
        // Error step, used when the character media cannot be shown; initBottomView later shows
        // the turn-off text for it.
        mAlarmStep = TYPE_STATUS_ERROR;
        mViewBinding.defaultLayout.setVisibility(View.VISIBLE);
        mViewBinding.turnoffTextview.setVisibility(View.VISIBLE);
        mViewBinding.snoozeTextview.setVisibility(View.GONE);
        mViewBinding.snooze1mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze5mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze10mTextview.setVisibility(View.VISIBLE);
    }

    /**
     * ────────────────────────────────────────────────────────────────────────────
     * : 04 Bottom View ButtonEvent
     * ────────────────────────────────────────────────────────────────────────────
     */
    public void onTalk(View view) {
        // The first press answers the video call, and the second hangs up with a non-null view,
        // which records a stamp; presses in other steps do nothing.
        if(mAlarmStep == TYPE_STATUS_VIDEO_INTRO){
            nextVideoTypeView();
        }else if(mAlarmStep == TYPE_STATUS_VIDEO_TALK){
            onAlarmStop(view);
        }
    }

    /**
     * Replaces the turn-off and snooze texts with the three minute choices.
     */
    public void onSnooze(View view) {
        mViewBinding.turnoffTextview.setVisibility(View.GONE);
        mViewBinding.snoozeTextview.setVisibility(View.GONE);
        mViewBinding.snooze1mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze5mTextview.setVisibility(View.VISIBLE);
        mViewBinding.snooze10mTextview.setVisibility(View.VISIBLE);
    }

    /**
     * The broadcast carries the alarm id, the original start time and "snoozeTime" in minutes, for
     * ReVerseBroadCastReceiver to handle.
     */
    public void onSnoozeOneMin(View view) {
        if(mAlarmItem != null) {
            final int SNOOZE_MINUTES = 1;
            Intent registerSnoozeIntent = new Intent(this, ReVerseBroadCastReceiver.class);
            registerSnoozeIntent.setAction("ai.velsavia.reverse.intent.action.REGISTER_SNOOZE");
            registerSnoozeIntent.putExtra("alarmId", mAlarmItem.getId());
            registerSnoozeIntent.putExtra("alarmTimeLong", mAlarmTimeLong);
            registerSnoozeIntent.putExtra("snoozeTime", SNOOZE_MINUTES);
            sendBroadcast(registerSnoozeIntent);
        }
        // The stop is posted so it runs after this click returns, and it passes null, so there is
        // no stamp and no splash relaunch.
        view.post(()-> onAlarmStop(null));
    }

    /**
     * Same as onSnoozeOneMin, with 5 minutes.
     */
    public void onSnoozeFiveMin(View view) {
        if(mAlarmItem != null) {
            final int SNOOZE_MINUTES = 5;
            Intent registerSnoozeIntent = new Intent(this, ReVerseBroadCastReceiver.class);
            registerSnoozeIntent.setAction("ai.velsavia.reverse.intent.action.REGISTER_SNOOZE");
            registerSnoozeIntent.putExtra("alarmId", mAlarmItem.getId());
            registerSnoozeIntent.putExtra("alarmTimeLong", mAlarmTimeLong);
            registerSnoozeIntent.putExtra("snoozeTime", SNOOZE_MINUTES);
            sendBroadcast(registerSnoozeIntent);
        }
        view.post(()-> onAlarmStop(null));
    }

    /**
     * Same as onSnoozeOneMin, with 10 minutes.
     */
    public void onSnoozeTenMin(View view) {
        if(mAlarmItem != null) {
            final int SNOOZE_MINUTES = 10;
            Intent registerSnoozeIntent = new Intent(this, ReVerseBroadCastReceiver.class);
            registerSnoozeIntent.setAction("ai.velsavia.reverse.intent.action.REGISTER_SNOOZE");
            registerSnoozeIntent.putExtra("alarmId", mAlarmItem.getId());
            registerSnoozeIntent.putExtra("alarmTimeLong", mAlarmTimeLong);
            registerSnoozeIntent.putExtra("snoozeTime", SNOOZE_MINUTES);
            sendBroadcast(registerSnoozeIntent);
        }
        view.post(()-> onAlarmStop(null));
    }

    public void onAlarmStop(View view) {
        // Set first, so any later check of the step during teardown sees the off step.
        mAlarmStep = TYPE_STATUS_ALARM_OFF;

        // Clearing the stored properties means a relaunch of this screen reads -1 for both values.
        CommonUtil.setProperty(this, "alarmId", String.valueOf(-1));
        CommonUtil.setProperty(this, "alarmTimeLong", String.valueOf(-1));

        AlarmDataManager.stopAlarmAlert(this);

        // Reloads the list and edits the item inside it, so the saved list holds the change; a
        // non-repeating alarm is switched off, and a repeating one stays on.
        List<AlarmData> alarmItems = AlarmDataManager.getAlarmList(this, true);
        AlarmData alarmItem = mAlarmItem == null ? null : AlarmDataManager.getAlarmItemByID(mAlarmItem.getId(), alarmItems);
        if(alarmItem != null) {
            if (!alarmItem.isRepeat()) {
                alarmItem.setOn(false);
                AlarmDataManager.saveAlarmList(this, alarmItems);
            }
        }

        // Detaches the view before the player is released; setting the field to null lets
        // onDestroy skip a second release.
        mViewBinding.videoPlayerview.setPlayer(null);
        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
        }

        // A null view (from snooze, onPause or a missing alarm) only finishes the screen; a
        // button's view also records a stamp and opens the splash screen.
        if(view == null){
            finish();
        }else {
            Calendar sysCal = Calendar.getInstance();
            Calendar alarmCal = Calendar.getInstance();
            // getTime is read as "HHmm"; for example, "0730" gives 07:30:00 today.
            alarmCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mAlarmItem.getTime().substring(0, 2)));
            alarmCal.set(Calendar.MINUTE, Integer.parseInt(mAlarmItem.getTime().substring(2, 4)));
            alarmCal.set(Calendar.SECOND, 0);
            // A time later than now belongs to yesterday: an alarm set for 23:50 and stopped at
            // 00:05 is stamped on the previous day.
            if(alarmCal.after(sysCal)){
                alarmCal.add(Calendar.DAY_OF_MONTH, -1);
            }

            // The stamp keeps the elapsed text shown at the moment of stopping, for example
            // "+02:05".
            StampDataManager.addStampItem(this, new StampData(0, mAlarmItem.getCharacterId(), mViewBinding.raptimeTextview.getText().toString(), alarmCal.getTimeInMillis(), mAlarmItem.getMemo()));
            ApiManager.userAlarmIncr(this, mAlarmItem.getCharacterId());
            Bundle bundle = new Bundle();
            bundle.putString("alarm", mAlarmItem.getCharacterId());
            getFirebaseAnalytics().logEvent("alamRing", bundle);

            // Closes every activity in this task, then opens the splash screen with alarmOffResult
            // set to true.
            finishAffinity();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("alarmOffResult", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
