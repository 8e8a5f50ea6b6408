/*
 * Backs the shop screen by filtering remote-config banners to those running now and by publishing
 * shop data through mShopInfo. initView must run first, since both loaders use the stored
 * activity, which must be a BaseActivity. Shop data is published twice: first the activity's
 * stored copy, then the server's answer when it arrives.
 */
package ai.velsavia.reverse.home.shop.viewmodel;

import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.base.BaseViewModel;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.api.model.BannerModel;
import ai.velsavia.reverse.splash.SplashActivity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

public class ShopViewModel extends BaseViewModel {

    /**
     * Observers get the activity's copy first and the server copy after; postValue lets either be
     * set from any thread.
     */
    public MutableLiveData<ShopInfo> mShopInfo = new MutableLiveData<>();

    public MutableLiveData<ShopInfo> getLiveData() {
        return mShopInfo;
    }

    @Override
    public void initView(Activity activity, Fragment fragment, View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    /**
     * Expects JSON with a banners array under the banner config key. It keeps entries that are
     * featured, list android in their OS values, and have start and end dates that enclose now,
     * with both ends inclusive. Example: start yesterday and end tomorrow is kept, while end
     * yesterday is dropped. A parse error stops the loop, and the banners added before it are
     * still returned.
     */
    public ArrayList<BannerModel> shopBannerInfo() {
        ArrayList<BannerModel> bannerInfo = new ArrayList<>();
        try {
            String bannerString = ((BaseActivity) activity).getFirebaseRemoteConfig("banner");
            if (!TextUtils.isEmpty(bannerString)) {
                JsonObject jsonObject = new Gson().fromJson(bannerString, JsonObject.class);
                if (jsonObject.has("banners")) {
                    JsonArray jsonArray = jsonObject.get("banners").getAsJsonArray();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        BannerModel bannerModel = new BannerModel(jsonArray.get(i).getAsJsonObject());
                        Calendar now = Calendar.getInstance();
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(bannerModel.getStartDate());
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(bannerModel.getEndDate());
                        if (bannerModel.isFeatured() && bannerModel.getOS().contains("android") && !startCal.after(now) && !endCal.before(now)) {
                            bannerInfo.add(bannerModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return bannerInfo;
    }

    public void shopListInfo() {
        // The stored shop info is shown at once, so the screen has data while the request runs.
        mShopInfo.postValue(((BaseActivity) activity).getShopInfo());

        ApiManager.shopList(activity, new RequestCallback<ShopInfo>() {
            @Override
            public void onResponse(ShopInfo response) {
                mShopInfo.postValue(response);
            }

            @Override
            public void onException(int statusCode, Exception e) {
                // Status 1004 finishes this task's activities and restarts at SplashActivity. Any
                // other error is ignored, leaving the value posted above on screen.
                if (statusCode == 1004) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.finishAffinity();
                    activity.startActivity(intent);
                }
            }
        });
    }
}
