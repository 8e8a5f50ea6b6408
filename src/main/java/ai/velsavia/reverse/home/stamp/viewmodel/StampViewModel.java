/*
 * Holds the stamp list as LiveData for the fragment to observe. Both loadData and deleteData fetch
 * the full list from StampDataManager and post it with setValue, so they must run on the main
 * thread. Both use the activity stored by initView, so initView must come first.
 */
package ai.velsavia.reverse.home.stamp.viewmodel;

import ai.velsavia.reverse.base.BaseViewModel;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.manager.StampDataManager;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class StampViewModel extends BaseViewModel {
    public MutableLiveData<List<StampData>> mStampInfo = new MutableLiveData<>();

    public MutableLiveData<List<StampData>> getLiveData() {
        return mStampInfo;
    }

    @Override
    public void initView(Activity activity, Fragment fragment, View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public void loadData() {
        mStampInfo.setValue(StampDataManager.getStampList(activity));
    }

    /**
     * Deletes, then reloads the whole list, so observers get the post-delete state in one update.
     */
    public void deleteData(int itemId) {
        StampDataManager.deleteStampItem(activity, itemId);
        mStampInfo.setValue(StampDataManager.getStampList(activity));
    }
}
