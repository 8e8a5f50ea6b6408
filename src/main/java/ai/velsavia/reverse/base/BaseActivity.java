/*
 * Base for the app's screens. Each lifecycle step is written to Logcat and left as a Crashlytics
 * breadcrumb, and Glide memory use is raised on create. Remote Config is set up only when
 * CommonUtil.isUserUnlocked allows it. The class owns one loading dialog: showLoadingDialog and a
 * delayed dismissLoadingDialog share a single countdown timer, so a show that follows a dismiss
 * closely cancels it. Shop info and notice read state are delegated to the ReVerseApplication
 * instance, so every activity sees the same values.
 */
package ai.velsavia.reverse.base;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.ReVerseApplication;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.dialog.LoadingDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.MemoryCategory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class BaseActivity extends AppCompatActivity {

    /**
     * A single dialog per activity, created in onCreate and reused by every show and dismiss.
     */
    private LoadingDialog mLoadingDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Created lazily on the first dismiss and then reused; showLoadingDialog cancels it.
     */
    private CountDownTimer mDismissLoadingDialogTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onCreate");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onCreate");
        GlideApp.get(this).setMemoryCategory(MemoryCategory.HIGH);

        // When this check is false, mFirebaseRemoteConfig stays null and getFirebaseRemoteConfig
        // returns null.
        if (CommonUtil.isUserUnlocked(this)) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // With a 300-second minimum interval, a fetch within five minutes of the last
            // successful one reuses the cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(300).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Defaults come from XML, so getString returns these values until a fetch completes
            // and is activated.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // The empty listener means no screen waits for the fetch; the fetched values take
            // effect for reads made after activation.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {});
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onSaveInstanceState");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onSaveInstanceState");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onNewIntent");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onStart");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStart");
    }

    @Override
    protected void onStop() {
        // Unlike the other callbacks, onStop logs before calling super.
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onStop");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onDestroy");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onPause");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onResume");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onResume");
    }

    /**
     * Cancelling the pending timer keeps the dialog up when a new request starts within 150 ms of
     * a dismiss. The isShowing check stops a second show from stacking.
     */
    public void showLoadingDialog() {
        if (mDismissLoadingDialogTimer != null) {
            mDismissLoadingDialogTimer.cancel();
        }
        if (mLoadingDialog != null) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Dismissal is delayed 150 ms; the ticks every 50 ms do nothing. Calls are not counted. For
     * example, dismiss at 0 ms and then show at 100 ms leaves the dialog visible. Two calls to
     * dismiss restart the same countdown, so it closes 150 ms after the last one.
     */
    public void dismissLoadingDialog() {
        if (mDismissLoadingDialogTimer == null) {
            mDismissLoadingDialogTimer = new CountDownTimer(150, 50) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Any exception from dismiss is recorded to Crashlytics instead of propagating
                    // out of the timer callback.
                    try {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            };
        }
        mDismissLoadingDialogTimer.start();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Returns null when Remote Config was never set up or when getString throws.
     */
    public String getFirebaseRemoteConfig(String key) {
        try {
            if (mFirebaseRemoteConfig != null) {
                return mFirebaseRemoteConfig.getString(key);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;
    }

    public ShopInfo getShopInfo() {
        // This cast assumes the application class is ReVerseApplication; keeping the state there
        // shares it across all activities.
        return ((ReVerseApplication) getApplication()).getShopInfo();
    }

    public void setShopInfo(ShopInfo info) {
        ((ReVerseApplication) getApplication()).setShopInfo(info);
    }

    public boolean isMarkReadNotice(String id) {
        return ((ReVerseApplication) getApplication()).isMarkReadNotice(id);
    }

    public void markReadNotice(String id) {
        ((ReVerseApplication) getApplication()).markReadNotice(id);
    }

    /**
     * The lookup uses the context that is passed in, not this activity.
     */
    public UserModel getCurrentUser(Context context) {
        return ApiManager.getCurrentUser(context);
    }
}
