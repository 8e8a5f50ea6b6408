/*
 * Runs the alarm and notification settings screen. It has two push toggles (marketing and night)
 * that are synced with server-side terms, a locally stored earphone-mode flag kept as "Y"/"N", and
 * two confirm dialogs that wipe the saved alarm list or the stamp history. On creation, updateView
 * applies the local flag and fetches the terms to set both toggles. Each toggle handler flips its
 * view first, then sends both current flags. On success it stores the returned terms and sets the
 * toggle from the server's value; on failure it flips the toggle back. A loading dialog covers
 * each request and is dismissed in both callbacks.
 */
package ai.velsavia.reverse.home.setting.alarmfunc;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.utils.CommonUtil;
import ai.velsavia.reverse.databinding.AlarmFuncActivitiyBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.StampDataManager;
import ai.velsavia.reverse.terms.AppTerms;
import ai.velsavia.reverse.terms.AppTermsUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AlarmFuncActivity extends BaseActivity {
    private AlarmFuncActivitiyBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AlarmFuncActivitiyBinding.inflate(this.getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        updateView();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    /**
     * The view is flipped before the request so that isSelected() carries the newly wanted
     * marketing value. The night flag is read unchanged from its own view, because the call sends
     * both.
     */
    public void onMarketingPush(View view) {
        showLoadingDialog();
        mViewBinding.marketingTextview.setSelected(!mViewBinding.marketingTextview.isSelected());
        ApiManager.setAppTerms(this, getCurrentUser(this).getUserId(), true, true, mViewBinding.marketingTextview.isSelected(), mViewBinding.nightpushTextview.isSelected(), new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                try {
                    dismissLoadingDialog();

                    // A missing or non-object "tos" throws here. The exception is recorded below,
                    // and the toggle keeps its flipped state.
                    AppTerms terms = new AppTerms(object.get("tos").getAsJsonObject());
                    // Persists the server's terms JSON under KEY_CATEGORY_AUTH before the view is
                    // updated.
                    AppTermsUtils.setProperty(AlarmFuncActivity.this, AppTermsUtils.KEY_CATEGORY_AUTH, terms.mJsonObject);

                    // The toast appears only when consent is now on. It appends the consent time
                    // from createdMarketing(), formatted as "yyyy-MM-dd HH:mm:ss".
                    if (terms.isMarketing()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        Calendar marketingDate = Calendar.getInstance();
                        marketingDate.setTimeInMillis(terms.createdMarketing());

                        String toast = getString(R.string.alert_marketing_push_agree_finish_popup) + " (" + sdf.format(marketingDate.getTime()) + ")";
                        Toast.makeText(AlarmFuncActivity.this, toast, Toast.LENGTH_LONG).show();
                    }
                    // The server's value overrides the flip, so a change the server refuses is
                    // undone here.
                    mViewBinding.marketingTextview.setSelected(terms.isMarketing());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int code, Exception e) {
                dismissLoadingDialog();
                Toast.makeText(AlarmFuncActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                // Flipping again restores the state from before the tap.
                mViewBinding.marketingTextview.setSelected(!mViewBinding.marketingTextview.isSelected());
            }
        });
    }

    public void onNightPush(View view) {
        showLoadingDialog();

        // Same pattern as the marketing toggle: the new night value goes out together with the
        // current marketing value.
        mViewBinding.nightpushTextview.setSelected(!mViewBinding.nightpushTextview.isSelected());
        ApiManager.setAppTerms(this, getCurrentUser(this).getUserId(), true, true, mViewBinding.marketingTextview.isSelected(), mViewBinding.nightpushTextview.isSelected(), new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                try {
                    dismissLoadingDialog();
                    AppTerms terms = new AppTerms(object.get("tos").getAsJsonObject());
                    AppTermsUtils.setProperty(AlarmFuncActivity.this, AppTermsUtils.KEY_CATEGORY_AUTH, terms.mJsonObject);

                    // The server's night-push value decides the final toggle state.
                    mViewBinding.nightpushTextview.setSelected(terms.isNightPush());

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int code, Exception e) {
                dismissLoadingDialog();
                Toast.makeText(AlarmFuncActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                // Undoes the flip made before the request.
                mViewBinding.nightpushTextview.setSelected(!mViewBinding.nightpushTextview.isSelected());
            }
        });
    }

    public void onRemoveAlarm(View view) {
        CommonBottomDialog dlg = new CommonBottomDialog(this);
        dlg.setTitle(R.string.alarm_function_myalarm_list_delete_confirm);
        dlg.setRightText(R.string.btn_confirm);
        dlg.setLeftText(R.string.btn_cancel);
        dlg.addOnClickListener((bSelect) -> {
            if (bSelect) {
                showLoadingDialog();
                // post runs the deletion on the main thread after the current message, once
                // showLoadingDialog has been called.
                view.post(() -> {
                    // Saving an empty list replaces every stored alarm.
                    AlarmDataManager.saveAlarmList(this, new ArrayList<>());

                    dismissLoadingDialog();

                    Toast.makeText(AlarmFuncActivity.this, R.string.alarm_function_myalarm_list_delete_finish, Toast.LENGTH_SHORT).show();
                });
            }
        });
        dlg.show();
    }

    public void onRemoveHistory(View view) {
        CommonBottomDialog dlg = new CommonBottomDialog(this);
        dlg.setTitle(R.string.alarm_function_myalarm_history_delete_confirm);
        dlg.setRightText(R.string.btn_confirm);
        dlg.setLeftText(R.string.btn_cancel);
        dlg.addOnClickListener((bSelect) -> {
            if (bSelect) {
                showLoadingDialog();
                view.post(() -> {
                    // Deletes every stamp entry, then reports completion.
                    StampDataManager.deleteAllStampItem(this);

                    dismissLoadingDialog();
                    Toast.makeText(AlarmFuncActivity.this, R.string.alarm_function_myalarm_history_delete_finish, Toast.LENGTH_SHORT).show();
                });
            }
        });
        dlg.show();
    }

    public void onEarphoneMode(View view) {
        // Stored as the string "Y" or "N". The default is "N" when the flag has never been set.
        String sEarphoneMode = CommonUtil.getProperty(this, "earphone_mode", "N");
        if (sEarphoneMode.equals("Y")) {
            mViewBinding.earphoneModeTextview.setSelected(false);
        } else {
            mViewBinding.earphoneModeTextview.setSelected(true);
        }
        // Writes the opposite of the value read, so the view and the stored flag flip together.
        // For example, reading "N" selects the view and stores "Y".
        CommonUtil.setProperty(this, "earphone_mode", sEarphoneMode.equals("Y") ? "N" : "Y");
    }

    private void updateView() {
        showLoadingDialog();

        // The local flag is applied at once, while the push toggles wait for the server.
        mViewBinding.earphoneModeTextview.setSelected(CommonUtil.getProperty(this, "earphone_mode", "N").equals("Y"));
        ApiManager.getAppTerms(this, getCurrentUser(this).getUserId(), new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                try {
                    dismissLoadingDialog();

                    AppTerms terms = new AppTerms(object.get("tos").getAsJsonObject());
                    mViewBinding.marketingTextview.setSelected(terms.isMarketing());
                    mViewBinding.nightpushTextview.setSelected(terms.isNightPush());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int code, Exception e) {
                // On failure the push toggles keep their layout defaults, and no error toast is
                // shown.
                dismissLoadingDialog();
            }
        });
    }
}
