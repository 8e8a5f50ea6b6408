/*
 * Holds the alarm list in LiveData for observers. initView stores the activity, fragment and root
 * view. loadData needs that activity, so it must be called after initView.
 */
package ai.velsavia.reverse.home.alarmlist.viewmodel;

import ai.velsavia.reverse.base.BaseViewModel;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class AlarmListViewModel extends BaseViewModel {

    public MutableLiveData<List<AlarmData>> alarmDataInfo = new MutableLiveData<>();

    public MutableLiveData<List<AlarmData>> getLiveData() {
        return alarmDataInfo;
    }

    @Override
    public void initView(Activity activity, Fragment fragment, View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public void loadData() {
       // AlarmDataManager reads the list with the activity as context. setValue must run on the
       // main thread.
       alarmDataInfo.setValue(AlarmDataManager.getAlarmList(activity, false));
    }

    public void deleteData(AlarmData model) {
    }
}
