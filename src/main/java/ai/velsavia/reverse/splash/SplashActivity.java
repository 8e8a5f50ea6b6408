/*
 * Decides at launch whether the user goes to sign-in or to the home screen. checkAuthInfo reads
 * the stored current user. With none, it opens AuthActivity after 500 ms and waits for its result.
 * With one, it asks the server for the profile and goes home on success or on any error except
 * 1004, which logs out and shows a dialog that leads back to sign-in. A successful sign-in result
 * reruns checkAuthInfo, while any other result closes the task.
 */
package ai.velsavia.reverse.splash;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.ReVerseService;
import ai.velsavia.reverse.alarm.alert.AlarmAlertActivity;
import ai.velsavia.reverse.auth.AuthActivity;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.databinding.SplashActivityBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SplashActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult recognise the AuthActivity started by
     * startAuthActivity.
     */
    private static final int REQUEST_AUTH = 4870;
    /**
     * Profile error code treated as an invalid login.
     */
    private static final int CODE_EXCEPTION_AUTH_INVALID = 1004;

    private SplashActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = SplashActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // Passes the launching intent so its alarmOffResult extra can reach HomeActivity.
        checkAuthInfo(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch into the running instance re-checks login using the new intent's extras
        // rather than getIntent().
        checkAuthInfo(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH) {
            if (resultCode == RESULT_OK) {
                // Null because the sign-in result carries no alarm extras, so startHomeActivity
                // sends alarmOffResult as false.
                checkAuthInfo(null);
            } else {
                // Leaving sign-in without success closes this activity and every one below it in
                // the task, so the app is not entered signed out.
                finishAffinity();
            }
        }
    }

    /**
     * Back is ignored so the splash cannot be left while the login check or sign-in is pending.
     */
    @Override
    public void onBackPressed() {
    }

    private void checkAuthInfo(Intent intent) {
        UserModel userModel = getCurrentUser(this);
        if (userModel == null) {
            new Handler().postDelayed(() -> startAuthActivity(), 500);
        } else {
            // Network or server failures with any code other than 1004 still reach home, so only
            // an explicit invalid-login reply signs the user out.
            ApiManager.userProfile(this, new RequestCallback<UserModel>() {
                @Override
                public void onResponse(UserModel result) {
                    FirebaseCrashlytics.getInstance().setUserId(result.getUserId());
                    FirebaseAnalytics.getInstance(SplashActivity.this).setUserId(userModel.getUserId());
                    startHomeActivity(intent);
                }

                @Override
                public void onException(int errCode, Exception e) {
                    if (errCode != CODE_EXCEPTION_AUTH_INVALID) {
                        startHomeActivity(intent);
                    } else {
                        ApiManager.logOut(SplashActivity.this);
                        showAutoLogOutDialog();
                    }
                }
            });
        }
    }

    private void startAuthActivity() {
        Intent intent = new Intent(this, AuthActivity.class);
        startActivityForResult(intent, REQUEST_AUTH);
        overridePendingTransition(0, 0);
    }

    private void startHomeActivity(Intent intent) {
        boolean alarmOffResult = false;
        if (intent != null) {
            alarmOffResult = intent.getBooleanExtra("alarmOffResult", false);
            // Removing the extra means a later reuse of the same intent reads false instead of
            // repeating the result.
            intent.removeExtra("alarmOffResult");
        }

        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.putExtra("alarmOffResult", alarmOffResult);
        startActivity(homeIntent);

        // 알람이 있는 경우
        if (ReVerseService.isServiceRunning(this) && Integer.valueOf(CommonUtil.getProperty(this, "alarmId", "-1")) != -1) {
            // Reached only when the service is running and the stored alarmId string is not "-1",
            // the default for none; makeRestartActivityTask starts the alert screen as the root of
            // a new, cleared task.
            startActivity(Intent.makeRestartActivityTask(new ComponentName(this, AlarmAlertActivity.class)));
        }

        AlarmDataManager.updateAlarm(this);
        // Zero animation resources switch screens without a transition, as in startAuthActivity.
        overridePendingTransition(0, 0);
    }

    private void showAutoLogOutDialog() {
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setTitle(R.string.noti_invaild_token_error_message);
        dialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);
        dialog.setRightText(getResources().getColor(R.color.white), R.string.btn_confirm, R.drawable.rectangle_radius_24dp_pink_bg);
        // The only button reopens sign-in, whose result comes back through onActivityResult like a
        // first launch.
        dialog.addOnClickListener(result -> startAuthActivity());
        dialog.show();
    }

}
