/*
 * Runs the home screen as four pages (alarm list, stamps, shop, settings) in a ViewPager, with
 * bottom tab layouts kept in step with the current page. onCreate loads shop info through
 * ShopViewModel and sets up the pager and tabs. It then handles an alarm-off extra, asks for
 * overlay permission (or checks terms), and routes a deep link on first creation; onNewIntent
 * routes deep links that arrive later. Adding an alarm goes through onAddAlarm, which either
 * points the user to the shop or starts AlarmAddActivity for a result. A successful result returns
 * to the alarm list and may prompt for notification policy access.
 */
package ai.velsavia.reverse.home;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.alarm.add.AlarmAddActivity;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.databinding.HomeActivityBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;
import ai.velsavia.reverse.home.alarmlist.AlarmListFragment;
import ai.velsavia.reverse.home.setting.SettingFragment;
import ai.velsavia.reverse.home.setting.notice.NoticeActivity;
import ai.velsavia.reverse.home.shop.ShopFragment;
import ai.velsavia.reverse.home.shop.detail.ShopDetailActivity;
import ai.velsavia.reverse.home.shop.viewmodel.ShopViewModel;
import ai.velsavia.reverse.home.stamp.StampFragment;
import ai.velsavia.reverse.terms.AppTermsUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * TAB_MAX sizes the tab array and the offscreen limit, and it must match the four fragments
     * the adapter builds; the TAB_INDEX values are both page positions and array slots.
     */
    public static final int TAB_MAX = 4;
    public static final int TAB_INDEX_ALARM_LIST = 0;
    public static final int TAB_INDEX_STAMP_LIST = 1;
    public static final int TAB_INDEX_SHOP = 2;
    public static final int TAB_INDEX_SETTING = 3;

    private HomeActivityBinding mViewBinding;

    /**
     * Indexed by the TAB_INDEX constants and filled in onCreate; updateTabLayout reads every slot,
     * so all four must be set before any page change fires.
     */
    private LinearLayout[] mBottomTabLayout = new LinearLayout[TAB_MAX];

    private ShopViewModel mViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = HomeActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // Scoped to this activity; it is given no fragment and no view.
        mViewModel = new ViewModelProvider(HomeActivity.this).get(ShopViewModel.class);
        mViewModel.initView(HomeActivity.this, null, null);
        mViewModel.getLiveData().observe(this, response -> {
            if (response != null) {
                setShopInfo(response);
            }
        });
        // Requests the shop list; the result comes back through the observer above, and only
        // non-null responses reach setShopInfo.
        mViewModel.shopListInfo();

        HomeViewPagerAdapter viewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager());
        mViewBinding.fragmentViewpager.setAdapter(viewPagerAdapter);
        // A limit of TAB_MAX with four pages keeps every page's fragment attached, so switching
        // tabs never tears down a page.
        mViewBinding.fragmentViewpager.setOffscreenPageLimit(TAB_MAX);
        mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_ALARM_LIST, true);
        mViewBinding.fragmentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here, so the bottom tabs follow the page either
                // way.
                updateTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab layout is stored at its page index, and only the alarm tab starts selected to
        // match page 0 set above; every tab's clicks go to onClick.
        mBottomTabLayout[TAB_INDEX_ALARM_LIST] = mViewBinding.alarmTabLayout;
        mBottomTabLayout[TAB_INDEX_ALARM_LIST].setSelected(true);
        mBottomTabLayout[TAB_INDEX_ALARM_LIST].setOnClickListener(this);
        mBottomTabLayout[TAB_INDEX_STAMP_LIST] = mViewBinding.stampTabLayout;
        mBottomTabLayout[TAB_INDEX_STAMP_LIST].setSelected(false);
        mBottomTabLayout[TAB_INDEX_STAMP_LIST].setOnClickListener(this);
        mBottomTabLayout[TAB_INDEX_SHOP] = mViewBinding.shopTabLayout;
        mBottomTabLayout[TAB_INDEX_SHOP].setSelected(false);
        mBottomTabLayout[TAB_INDEX_SHOP].setOnClickListener(this);
        mBottomTabLayout[TAB_INDEX_SETTING] = mViewBinding.settingTabLayout;
        mBottomTabLayout[TAB_INDEX_SETTING].setSelected(false);
        mBottomTabLayout[TAB_INDEX_SETTING].setOnClickListener(this);

        // When the overlay dialog is shown, the terms check inside checkCanDrawOverlays is skipped
        // for this run.
        checkAlarmOffResult();
        checkCanDrawOverlays();
        // A recreated activity keeps its launch intent, and its deep link was handled already.
        if (savedInstanceState == null) {
            checkSchemeIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkSchemeIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and every activity below it in the task instead of returning to an
        // earlier screen.
        finishAffinity();
    }

    @Override
    public void onClick(View view) {
        // One bundle serves whichever case runs; the alarm tab logs no event.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.alarm_tab_layout:
                mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_ALARM_LIST, true);
                break;
            case R.id.stamp_tab_layout:
                bundle.putString("menu", "history");
                getFirebaseAnalytics().logEvent("menuView", bundle);
                mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_STAMP_LIST, true);
                break;
            case R.id.shop_tab_layout:
                bundle.putString("route", "menu");
                getFirebaseAnalytics().logEvent("shopView", bundle);
                mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_SHOP, true);
                break;
            case R.id.setting_tab_layout:
                bundle.putString("menu", "etc");
                getFirebaseAnalytics().logEvent("menuView", bundle);
                mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_SETTING, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4872: request code used when starting AlarmAddActivity
        if (4872 == requestCode && RESULT_OK == resultCode) {
            // Posted to run on a later main-thread pass, after the result callback returns, rather
            // than switching the page inside it.
            mViewBinding.fragmentViewpager.post(() -> mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_ALARM_LIST, true));
            // Asks for Do Not Disturb access only after an alarm was actually added.
            checkNotificationPolicyAccess();
        }
    }

    /**
     * The view argument is unused, so AlarmListFragment calls this with null. With no downloaded
     * alarms, a one-button dialog sends the user to the shop tab; otherwise AlarmAddActivity
     * starts with the request code checked in onActivityResult.
     */
    public void onAddAlarm(View view) {
        UserModel userModel = getCurrentUser(this);
        if (userModel.getAlarms().size() == 0) {
            CommonBottomDialog dialog = new CommonBottomDialog(this);
            dialog.setTitle(R.string.alarm_list_addbtn_popup_no_download);
            dialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);
            dialog.setRightText(R.string.btn_confirm);
            // The dialog's value is ignored here; any confirm switches to the shop tab.
            dialog.addOnClickListener(value -> mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_SHOP, true));
            dialog.show();
        } else {
            Intent intent = new Intent(this, AlarmAddActivity.class);
            startActivityForResult(intent, 4872);
        }
    }

    /**
     * Lets fragments switch pages; unlike tab clicks, it logs no analytics event.
     */
    public void setViewPagerItem(int position) {
        mViewBinding.fragmentViewpager.setCurrentItem(position, true);
    }

    /**
     * For example, position 2 marks only the shop tab selected and clears the other three.
     */
    private void updateTabLayout(int position) {
        for (int index = 0; index < TAB_MAX; index++) {
            if (position == index) {
                mBottomTabLayout[index].setSelected(true);
            } else {
                mBottomTabLayout[index].setSelected(false);
            }
        }
    }

    private void checkAlarmOffResult() {
        if (getIntent().getBooleanExtra("alarmOffResult", false)) {
            // Removed from the launch intent so a later check of the same intent does not switch
            // pages again.
            getIntent().removeExtra("alarmOffResult");
            // Posted so the switch runs after onCreate finishes setting up the pager and tabs.
            mViewBinding.fragmentViewpager.post(() -> setViewPagerItem(TAB_INDEX_STAMP_LIST));
        }
    }

    private void checkCanDrawOverlays() {
        // Only Android 10 and later is checked for overlay permission; older versions go straight
        // to the terms check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)) {
            CommonBottomDialog dialog = new CommonBottomDialog(this);
            dialog.setTitle(R.string.alert_overlay_permission_popup);
            dialog.setLeftText(R.string.btn_later);
            dialog.setRightText(R.string.btn_now);
            dialog.addOnClickListener(value -> {
                // A true value opens the system overlay settings for this package; any other
                // choice does nothing.
                if (value) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
            dialog.show();
        } else {
            UserModel userModel = getCurrentUser(this);
            AppTermsUtils.checkTermsAndConditions(this, userModel.getUserId());
        }
    }

    /**
     * Routes VIEW intents by URI host, and other hosts are ignored. For example, a "shop" link
     * with groupId=7 and artistId=3 opens ShopDetailActivity with both extras, while a "shop" link
     * without groupId switches to the shop tab. Any exception is recorded in Crashlytics and not
     * rethrown.
     */
    private void checkSchemeIntent(Intent intent) {
        try {
            String action = intent.getAction();
            Uri uri = intent.getData();

            if (Intent.ACTION_VIEW.equals(action)) {
                switch (uri != null ? uri.getHost() : "") {
                    case "shop":
                        String groupId = uri.getQueryParameter("groupId");
                        String artistId = uri.getQueryParameter("artistId");

                        if (!TextUtils.isEmpty(groupId)) {
                            Intent intentDetail = new Intent(this, ShopDetailActivity.class);
                            intentDetail.putExtra("groupId", groupId);
                            if (!TextUtils.isEmpty(artistId)) {
                                intentDetail.putExtra("artistId", artistId);
                            }
                            startActivity(intentDetail);
                        } else {
                            mViewBinding.fragmentViewpager.setCurrentItem(TAB_INDEX_SHOP, true);
                        }
                        break;
                    case "notice":
                        Intent intentNotice = new Intent(this, NoticeActivity.class);
                        startActivity(intentNotice);
                        break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void checkNotificationPolicyAccess() {
        // Prompts only on Android 6.0 and later, and only when access is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!CommonUtil.isNotificationPolicyAccessGranted(this)) {
                CommonBottomDialog dialog = new CommonBottomDialog(this);
                dialog.setTitle(R.string.alert_dnd_mode_popup);
                dialog.setLeftText(R.string.btn_later);
                dialog.setRightText(R.string.btn_now);
                dialog.addOnClickListener(value -> {
                    // Starting the settings screen can throw, for instance
                    // ActivityNotFoundException, and that is recorded instead of crashing.
                    try {
                        if (value) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Builds all four fragments once in the constructor, in TAB_INDEX order, so getItem returns
     * the same instances every time.
     */
    private static class HomeViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();
        private Fragment currentFragment;

        public HomeViewPagerAdapter(FragmentManager fm) {
            // With this behaviour only the current page's fragment reaches resumed, so a page's
            // onResume runs when it becomes current.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments.clear();
            fragments.add(AlarmListFragment.newInstance());
            fragments.add(StampFragment.newInstance());
            fragments.add(ShopFragment.newInstance());
            fragments.add(SettingFragment.newInstance());
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Keeps the page being shown; getCurrentFragment returns null until the pager first
            // calls this.
            if (getCurrentFragment() != object) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
