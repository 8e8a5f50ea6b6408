/*
 * Shows the stored stamp records as a scrolling list and keeps it in step with StampDataManager.
 * onCreate registers for change callbacks under TAG, and onDestroy removes them under the same
 * key. onViewCreated obtains the view model, observes its LiveData and wires the RecyclerView.
 * After that, onResume and every change callback ask the view model to reload. Each new list
 * arrives in updateView, which picks the empty state and refills mItemArray. mItemArray is the
 * same list object the adapter reads, so it is refilled in place rather than replaced.
 */
package ai.velsavia.reverse.home.stamp;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseFragment;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.databinding.StampFragmentBinding;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.home.stamp.adapter.StampListAdapter;
import ai.velsavia.reverse.home.stamp.viewmodel.StampViewModel;
import ai.velsavia.reverse.manager.StampDataManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StampFragment extends BaseFragment implements StampDataManager.OnStampDataChangedListener {
    private static final String TAG = "StampFragment";

    private StampFragmentBinding mViewBinding;

    public static StampFragment newInstance() {
        return new StampFragment();
    }

    private StampViewModel mViewModel;

    /**
     * Handed to StampListAdapter as-is, so it must stay the same instance: swapping in a new list
     * would leave the adapter drawing the old one.
     */
    private List<StampData> mItemArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so callbacks can arrive while no view
        // exists; onStampDataChanged and the view-lifecycle observer handle that case.
        StampDataManager.addOnStampDataChangedListener(TAG, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = StampFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the fragment, so the same view model survives view recreation, and initView
        // runs again to give it the new root view.
        mViewModel = new ViewModelProvider(this).get(StampViewModel.class);
        mViewModel.initView(getActivity(), this, getView());

        // Bound to the view lifecycle, so updateView only runs while mViewBinding is non-null,
        // even if loadData fires after onDestroyView.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), stamps -> updateView(stamps));

        mViewBinding.todayTextview.setOnClickListener(v -> {
            // Jumps back to the first row of the list.
            mViewBinding.stampRecyclerview.getLayoutManager().scrollToPosition(0);
        });

        // Must stay a LinearLayoutManager, because the scroll listener below casts to it to find
        // the top row.
        mViewBinding.stampRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mViewBinding.stampRecyclerview.setAdapter(new StampListAdapter(getActivity(), mItemArray, GlideApp.with(this)));
        mViewBinding.stampRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title shows the year and month of the topmost fully visible row, or of the
                // topmost visible one when no row fits whole. Calendar.MONTH is zero-based, so
                // January (0) prints as "01".
                if (mItemArray.size() > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mViewBinding.stampRecyclerview.getLayoutManager();
                    int topPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (topPosition == RecyclerView.NO_POSITION) {
                        topPosition = layoutManager.findFirstVisibleItemPosition();
                    }
                    StampData top = mItemArray.get(topPosition);
                    mViewBinding.dateTitleTextview.setText(
                            String.format("%04d.%02d", top.getCalendar().get(Calendar.YEAR), top.getCalendar().get(Calendar.MONTH) + 1));
                }
                else {
                    Calendar currentCal = Calendar.getInstance();
                    mViewBinding.dateTitleTextview.setText(
                            String.format("%04d.%02d", currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH) + 1));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while another screen was in front appear
        // without waiting for a callback.
        mViewModel.loadData();
    }

    @Override
    public void onStampDataChanged() {
        // A change callback can come after onCreate but before onViewCreated has created the view
        // model, so it is skipped then.
        if (mViewModel != null) {
            mViewModel.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not keep the destroyed view tree alive; the next
        // onCreateView inflates a fresh binding.
        mViewBinding = null;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no callback reaches a destroyed fragment.
        StampDataManager.removeOnStampDataChangedListener(TAG);
        super.onDestroy();
    }

    private void updateView(List<StampData> stamps)
    {
        // Read once per update and captured by the button lambda below, so a click uses the user
        // as of this update.
        UserModel user = getCurrentUser(getActivity());

        if (stamps.size() == 0) {
            mViewBinding.emptyLayout.setVisibility(View.VISIBLE);

            // With at least one alarm the empty state asks the user to set one up, and the button
            // opens add-alarm. With zero alarms it points to downloading instead, and the button
            // switches to the shop tab.
            if (user.getAlarms().size() > 0) {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmhistory_null_no_setting);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmhistory_null_no_setting);
            }
            else {
                mViewBinding.emptyTitleTextview.setText(R.string.alarmhistory_null_no_download);
                mViewBinding.emptyBtnTextview.setText(R.string.btn_alarmhistory_null_no_download);
            }

            mViewBinding.emptyBtnTextview.setOnClickListener(v -> {
                if (user.getAlarms().size() > 0) {
                    ((HomeActivity) getActivity()).onAddAlarm(null);
                }
                else {
                    ((HomeActivity) getActivity()).setViewPagerItem(HomeActivity.TAB_INDEX_SHOP);
                }
            });
        }
        else {
            mViewBinding.emptyLayout.setVisibility(View.GONE);
        }

        // Cleared and refilled in place, then notifyDataSetChanged rebinds every row. An empty
        // result therefore also empties the list behind the empty layout.
        mItemArray.clear();
        mItemArray.addAll(stamps);

        mViewBinding.stampRecyclerview.getAdapter().notifyDataSetChanged();
    }
}
