/*
 * Shows and edits the signed-in user's profile: email (read only), nickname and birth date, plus
 * logout and the way into leaving the account. The birth date is held in mYear, mMonth and mDay,
 * seeded from the stored user and replaced by the date picker. Nickname edits and date picks both
 * go through onTextChangedUpdateView, which enables saving only when the form differs from the
 * stored user. onModifyDone sends the values to the update API and closes the screen on success.
 */
package ai.velsavia.reverse.home.setting.profile;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.MyinfoActivityBinding;
import ai.velsavia.reverse.dialog.DateSpinnerPickerBottomDialog;
import ai.velsavia.reverse.splash.SplashActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class MyInfoActivity extends BaseActivity {

    private MyinfoActivityBinding mViewBinding;
    /**
     * Working copy of the birth date, compared part by part with the stored user to decide whether
     * anything changed.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = MyinfoActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        UserModel userModel = getCurrentUser(this);
        mViewBinding.emailTextview.setText(userModel.getEmail());

        mYear = userModel.getBirthYear();
        mMonth = userModel.getBirthMonth();
        mDay = userModel.getBirthDay();
        // The date is shown zero-padded, e.g. 1990, 3, 7 becomes "1990.03.07".
        mViewBinding.dateTextview.setText(String.format("%04d.%02d.%02d", mYear, mMonth, mDay));
        mViewBinding.nicknameEdittext.setText(userModel.getUsername());
        mViewBinding.nicknameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChangedUpdateView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void onClearNickName(View view) {
        mViewBinding.nicknameEdittext.setText(null);
    }

    public void onSelectDate(View view) {
        DateSpinnerPickerBottomDialog dialog = new DateSpinnerPickerBottomDialog(this);
        Calendar calendar = Calendar.getInstance();
        // The latest selectable date is the same calendar day sixteen years before today.
        calendar.add(Calendar.YEAR, -16);
        dialog.setMaxDate(calendar.getTimeInMillis());
        // The picked date replaces the working copy and the tapped view's text. The save check
        // then runs again, because only the date may have changed.
        dialog.addOnClickListener((year, month, day) -> {
            mYear = year;
            mMonth = month;
            mDay = day;
            ((TextView) view).setText(String.format("%04d.%02d.%02d", year, month, day));
            onTextChangedUpdateView();
        });
        // A zero year is treated as no birth date, so the picker keeps its own default instead of
        // preselecting a date.
        if (mYear != 0) {
            dialog.setUpdateDate(mYear, mMonth, mDay);
        }
        dialog.show();
    }

    public void onLogOut(View view) {
        // After logging out, the task is closed and the app restarts at the splash screen with the
        // same flags used after leaving the account.
        ApiManager.logOut(this);
        finishAffinity();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void onLeaveAccount(View view) {
        Intent intent = new Intent(this, LeaveAccountActivity.class);
        startActivity(intent);
    }

    public void onModifyDone(View view) {
        // More than 12 characters is rejected before any request, while exactly 12 passes. This
        // limit is checked only here, not by the watcher.
        if (mViewBinding.nicknameEdittext.getText().length() > 12) {
            Toast.makeText(this, R.string.error_register_nickname_length, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        ApiManager.userUpdate(this, mViewBinding.nicknameEdittext.getText().toString(),
                mYear, mMonth, mDay, new RequestCallback<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        dismissLoadingDialog();
                        Toast.makeText(MyInfoActivity.this, R.string.myinfo_modify_finish_message, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onException(int code, Exception e) {
                        dismissLoadingDialog();
                        Toast.makeText(MyInfoActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void onTextChangedUpdateView() {
        UserModel userModel = getCurrentUser(this);
        // An empty nickname hides the clear icon, and the check below also disables saving.
        mViewBinding.clearNickname.setVisibility(mViewBinding.nicknameEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        if (mViewBinding.nicknameEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
            return;
        }

        // The date counts as unset only when all three parts are zero or less; in that case saving
        // is blocked.
        if (mYear <= 0 && mMonth <= 0 && mDay <= 0) {
            mViewBinding.doneTextview.setEnabled(false);
            return;
        }

        // If the nickname and every date part match the stored user, saving stays disabled. For
        // example, retyping the original nickname disables the button again.
        if (mViewBinding.nicknameEdittext.getText().toString().equals(userModel.getUsername())
                && mYear == userModel.getBirthYear()
                && mMonth == userModel.getBirthMonth()
                && mDay == userModel.getBirthDay()) {
            mViewBinding.doneTextview.setEnabled(false);
            return;
        }

        // Reaching this line means the nickname is non-empty, a date is set and at least one field
        // differs from the stored user.
        mViewBinding.doneTextview.setEnabled(true);
    }

}
