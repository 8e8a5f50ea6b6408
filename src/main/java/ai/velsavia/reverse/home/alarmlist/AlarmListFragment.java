/*
 * Shows the user's alarms in a RecyclerView, or an empty state when there are none.
 * AlarmListViewModel reloads the list each time the fragment resumes and each time
 * AlarmDataManager reports a change. The listener is registered under TAG for the fragment's whole
 * lifetime. Each emitted list is copied into the list the adapter holds. The empty state differs
 * by whether the user owns downloaded alarms, and its button calls back into HomeActivity.
 */
package ai.velsavia.reverse.home.alarmlist;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseFragment;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.databinding.AlarmFragmentBinding;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.home.alarmlist.adapter.AlarmListAdapter;
import ai.velsavia.reverse.home.alarmlist.viewmodel.AlarmListViewModel;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AlarmListFragment extends BaseFragment implements AlarmDataManager.OnAlarmDataChangedListener {

    private static final String TAG = "AlarmListFragment";

    private AlarmFragmentBinding mViewBinding;

    private AlarmListViewModel mViewModel;

    private List<AlarmData> mItemArray = new ArrayList<>();

    public static AlarmListFragment newInstance() {
        return new AlarmListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before any view exists, and removed by TAG in onDestroy; this is
        // why onAlarmDataChanged checks for a missing view model.
        AlarmDataManager.addOnAlarmDataChangedListener(TAG, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewBinding = AlarmFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(AlarmListViewModel.class);
        mViewModel.initView(getActivity(), this, getView());
        // Observed with the view's lifecycle, so updates stop once the view is destroyed.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), response -> {
            updateView(response);
        });

        AlarmDataManager.init();

        // The adapter keeps this instance and updateView changes it in place; assigning a new list
        // after this line would leave the adapter showing the old one.
        mItemArray = new ArrayList<AlarmData>();

        mViewBinding.alarmRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mViewBinding.alarmRecyclerview.setAdapter(new AlarmListAdapter(getActivity(), mItemArray, GlideApp.with(this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which with the home pager's behaviour means whenever this page
        // becomes current.
        mViewModel.loadData();
    }

    @Override
    public void onAlarmDataChanged() {
        if (mViewModel != null) {
            mViewModel.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewBinding = null;
    }

    @Override
    public void onDestroy() {
        AlarmDataManager.removeOnAlarmDataChangedListener(TAG);
        super.onDestroy();
    }

    private void updateView(List<AlarmData> response) {
        UserModel userModel = getCurrentUser(getActivity());
        // mainLayout is selected when at least one alarm is on; for example, with three alarms
        // where the second is on, the loop selects it and stops.
        if (response.size() != 0) {
            mViewBinding.mainLayout.setSelected(false);
            for (AlarmData itemData : response) {
                if (itemData.isOn()) {
                    mViewBinding.mainLayout.setSelected(true);
                    break;
                }
            }
            mViewBinding.emptyLayout.setVisibility(View.GONE);
        } else {
            mViewBinding.mainLayout.setSelected(false);
            mViewBinding.emptyLayout.setVisibility(View.VISIBLE);
            // Alarms downloaded but none set leads to an add prompt; with no downloaded alarms the
            // prompt leads to the shop.
            if (userModel.getAlarms().size() > 0) {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmlist_null_no_setting);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmlist_null_no_setting_add);
            } else {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmlist_null_no_download);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmlist_null_no_download_add);
            }
            mViewBinding.emptyBtnTextview.setOnClickListener(view -> {
                // The userModel read at update time is checked again on click to pick between
                // adding an alarm and opening the shop tab.
                if (userModel.getAlarms().size() > 0) {
                    ((HomeActivity) getActivity()).onAddAlarm(null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("route", "listbtn");
                    getFirebaseAnalytics().logEvent("shopView", bundle);
                    ((HomeActivity) getActivity()).setViewPagerItem(HomeActivity.TAB_INDEX_SHOP);
                }
            });
        }
        // Contents are replaced in place and the whole list is refreshed.
        mItemArray.clear();
        mItemArray.addAll(response);
        mViewBinding.alarmRecyclerview.getAdapter().notifyDataSetChanged();
    }
}
