/*
 * Holds the activity, fragment and root view that subclasses store in initView, which must run
 * before any method uses them.
 */
package ai.velsavia.reverse.base;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    public Activity activity;
    public Fragment fragment;
    public View rootView;

    public abstract void initView(Activity activity, Fragment fragment, View view);
}
