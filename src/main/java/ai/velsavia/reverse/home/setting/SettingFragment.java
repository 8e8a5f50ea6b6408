/*
 * Shows the settings screen. Each of its seven menu rows either opens another screen or, for the
 * review row, the store page. Every time the screen resumes, it rebuilds the pager of the user's
 * artists and works out whether to show the "new" badge on the notice row. That badge depends on
 * notices read from remote config under the "notice" key, filtered by a date window and platform,
 * and skipped once marked read. The view binding exists only between onCreateView and
 * onDestroyView, so both refreshes depend on a live view.
 */
package ai.velsavia.reverse.home.setting;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseFragment;
import ai.velsavia.reverse.common.api.model.NoticeModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.SettingFragmentBinding;
import ai.velsavia.reverse.home.setting.adapter.ArtistHistoryAdapter;
import ai.velsavia.reverse.home.setting.alarmfunc.AlarmFuncActivity;
import ai.velsavia.reverse.home.setting.contactus.ContactUsActivity;
import ai.velsavia.reverse.home.setting.couponbox.CouponBoxActivity;
import ai.velsavia.reverse.home.setting.notice.NoticeActivity;
import ai.velsavia.reverse.home.setting.profile.MyInfoActivity;
import ai.velsavia.reverse.terms.AppTermsListActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Takes no arguments, so the fragment needs no setup beyond construction.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * This is null before onCreateView and after onDestroyView. Every use assumes a live view.
     */
    private SettingFragmentBinding mViewBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = SettingFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself handles all seven rows. onClick tells them apart by view id.
        mViewBinding.myinfoView.setOnClickListener(this);
        mViewBinding.couponboxView.setOnClickListener(this);
        mViewBinding.noticeView.setOnClickListener(this);
        mViewBinding.alarmFuncView.setOnClickListener(this);
        mViewBinding.contactUsView.setOnClickListener(this);
        mViewBinding.reviewView.setOnClickListener(this);
        mViewBinding.serviceInfoView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Both refreshes run on every resume, so returning from a sub-screen shows the current
        // artists and notice state.
        super.onResume();
        updateArtistInfo();
        updateNoticeInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is dropped so the fragment does not hold on to the destroyed view
        // hierarchy.
        this.mViewBinding = null;
    }

    @Override
    public void onClick(View v) {
        Intent navigateIntent;
        switch (v.getId()) {
            case R.id.myinfo_view:
                navigateIntent = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(navigateIntent);
                break;

            case R.id.couponbox_view:
                navigateIntent = new Intent(getActivity(), CouponBoxActivity.class);
                startActivity(navigateIntent);
                break;

            case R.id.notice_view:
                navigateIntent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(navigateIntent);
                break;

            case R.id.alarm_func_view:
                navigateIntent = new Intent(getActivity(), AlarmFuncActivity.class);
                startActivity(navigateIntent);
                break;

            case R.id.contact_us_view:
                navigateIntent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(navigateIntent);
                break;

            case R.id.review_view:
                // A market: link with this app's package name as the id opens its store listing.
                navigateIntent = new Intent(Intent.ACTION_VIEW);
                navigateIntent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                // With no store app, nothing handles the link; the exception is recorded.
                try {
                    startActivity(navigateIntent);
                } catch (ActivityNotFoundException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;

            case R.id.service_info_view:
                navigateIntent = new Intent(getActivity(), AppTermsListActivity.class);
                startActivity(navigateIntent);
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    /**
     * There is no catch here, so the current user and its artist list must not be null.
     */
    private void updateArtistInfo() {
        // 아티스트 정보

        final UserModel userModel = getCurrentUser(getActivity());

        // A new adapter is built on every resume. GlideApp.with(this) ties its image loads to this
        // fragment's lifecycle.
        mViewBinding.artistsViewpager.removeAllViews();
        final GlideRequests glideRequests = GlideApp.with(this);
        mViewBinding.artistsViewpager.setAdapter(new ArtistHistoryAdapter(getActivity(), userModel.getArtists(), glideRequests));
        // An empty artist list hides the pager but keeps its space.
        mViewBinding.artistsViewpager.setVisibility(userModel.getArtists().size() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The indicator is attached again after the new adapter is set.
        mViewBinding.artistsIndicator.attachToPager(mViewBinding.artistsViewpager);
    }

    private void updateNoticeInfo() {
        try {
            // The badge starts hidden and is shown only for a qualifying unread notice. A missing
            // key or a parse error leaves it hidden.
            mViewBinding.noticeNewIconView.setVisibility(View.GONE);
            String jsonText = getFirebaseRemoteConfig("notice");
            if (!TextUtils.isEmpty(jsonText)) {
                JsonObject jsonObject = new Gson().fromJson(jsonText, JsonObject.class);

                // The expected shape is an object with a "notices" array of notice objects.
                if (jsonObject.has("notices")) {
                    JsonArray jsonArray = jsonObject.get("notices").getAsJsonArray();
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        JsonObject jsonNotice = jsonArray.get(i).getAsJsonObject();
                        NoticeModel noticeModel = new NoticeModel(jsonNotice);

                        Calendar todayCal = Calendar.getInstance();
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(noticeModel.getStartDate());
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(noticeModel.getEndDate());

                        // A notice qualifies if it is featured and its OS text contains "android".
                        // The current moment must also lie within start and end, both ends
                        // counted. For example, a notice that started yesterday and ends tomorrow
                        // qualifies, but one whose end time has passed today does not.
                        boolean bShowNotice = noticeModel.isFeatured() && noticeModel.getOS().contains("android") && (!startCal.after(todayCal)) && (!endCal.before(todayCal));
                        // The read key is the title joined to the start date's text, so changing
                        // either makes a notice count as unread again. The loop stops at the first
                        // match.
                        if (bShowNotice && !this.isMarkReadNotice(noticeModel.getTitle()+noticeModel.getStartDate())) {
                            mViewBinding.noticeNewIconView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


}
