/*
 * Gives fragments the same lifecycle logging to Logcat and Crashlytics as BaseActivity, for each
 * fragment callback. Loading-dialog, analytics and Remote Config calls are forwarded to the
 * hosting activity, and shop and notice state go to the ReVerseApplication instance. Every
 * forwarding method needs the fragment to be attached to a BaseActivity: getActivity() returns
 * null once it is detached, and the cast fails for any other host.
 */
package ai.velsavia.reverse.base;

import ai.velsavia.reverse.ReVerseApplication;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.api.model.UserModel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onCreate");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onViewCreated");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onActivityCreated");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onStart");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onResume");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onPause");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onPause");
    }

    @Override
    public void onStop() {
        // Here onStop logs after calling super, unlike BaseActivity, which logs before.
        super.onStop();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onStop");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onDestroyView");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("[ReVerse]", getClass().getSimpleName() + "->onDestroy");
        FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + "->onDestroy");
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        // Returns the host's instance, created in its onCreate, so the fragment never holds its
        // own.
        return ((BaseActivity) getActivity()).getFirebaseAnalytics();
    }

    /**
     * The host owns the single dialog, so overlapping fragment and activity calls share its
     * delayed dismiss.
     */
    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        ((BaseActivity) getActivity()).dismissLoadingDialog();
    }

    public String getFirebaseRemoteConfig(String key) {
        // Gives null under the same conditions as the host, including when Remote Config was never
        // set up.
        return ((BaseActivity) getActivity()).getFirebaseRemoteConfig(key);
    }

    public ShopInfo getShopInfo() {
        // Reaches the application through the activity, so this call also needs the fragment to be
        // attached.
        return ((ReVerseApplication) getActivity().getApplication()).getShopInfo();
    }

    public void setShopInfo(ShopInfo info) {
        ((ReVerseApplication) getActivity().getApplication()).setShopInfo(info);
    }

    public boolean isMarkReadNotice(String id) {
        return ((ReVerseApplication) getActivity().getApplication()).isMarkReadNotice(id);
    }

    public void markReadNotice(String id) {
        ((ReVerseApplication) getActivity().getApplication()).markReadNotice(id);
    }

    public UserModel getCurrentUser(Context context) {
        // This static lookup uses only the context that is passed in, so it does not depend on the
        // fragment being attached.
        return ApiManager.getCurrentUser(context);
    }
}
