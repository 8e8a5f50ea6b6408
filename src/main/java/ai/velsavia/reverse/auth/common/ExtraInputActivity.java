/*
 * Collects a nickname and a birth date as the last step of sign-up, then sends the sign-up request
 * through the view model. It uses either the email and password or the social type and token that
 * earlier screens placed in its starting Intent. When a session arrives through LiveData, it saves
 * the terms agreement carried by that Intent and sets the user id for analytics and crash reports.
 * It then logs a "Join" event and shows a completion popup, and confirming that popup closes the
 * screen with RESULT_OK.
 */
package ai.velsavia.reverse.auth.common;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.viewmodel.AuthViewModel;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.databinding.ExtraInputActivityBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;
import ai.velsavia.reverse.dialog.DateSpinnerPickerBottomDialog;
import ai.velsavia.reverse.terms.AppTermsUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

public class ExtraInputActivity extends BaseActivity implements TextWatcher {

    private ExtraInputActivityBinding mViewBinding;
    private AuthViewModel mViewModel;

    /**
     * A value of 0 means no date has been picked yet; the picker callback sets all three together.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = ExtraInputActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mViewModel.initView(this, null ,null);
        mViewModel.getLiveData().observe(this, model -> {
            if (model != null && model.getSession() != null) {
                // 로그인 성공
                // 약관 동의 데이터 업데이트
                AppTermsUtils.updateTermsAndConditions(this, model.getUserId(), getIntent());
                // 파이어베이스 및 크래시 리포트 사용자 정보 세팅
                FirebaseCrashlytics.getInstance().setUserId(model.getUserId());
                FirebaseAnalytics.getInstance(this).setUserId(model.getUserId());

                // 회원가입 애널리틱스 로깅 처리
                Bundle bundle = new Bundle();
                bundle.putString("route", model.getType());
                getFirebaseAnalytics().logEvent("Join", bundle);

                // 가입 완료 팝업
                CommonBottomDialog popup = new CommonBottomDialog(this);
                popup.setTitle(String.format(getString(R.string.register_finish_popup), model.getUsername()));
                // HIDE_BUTTON on the left leaves the popup with a single confirm button.
                popup.setLeftText(CommonBottomDialog.HIDE_BUTTON);
                popup.setRightText(R.string.btn_confirm);
                // Only the popup's button finishes the screen, so the result reaches the caller
                // after the user acknowledges it.
                popup.addOnClickListener(flag -> {
                    setResult(RESULT_OK);
                    finish();
                });
                popup.show();
            }
        });

        mViewBinding.nicknameEdittext.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedUpdateView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }

    public void onTopLeftAction(View v) {
        onBackPressed();
    }

    public void onClearNickName(View v) {
        mViewBinding.nicknameEdittext.setText(null);
    }

    public void onSelectDate(View v) {
        DateSpinnerPickerBottomDialog popup = new DateSpinnerPickerBottomDialog(this);
        Calendar currentCalendar = Calendar.getInstance();
        // Moving the calendar back 16 years caps the picker, so no birth date later than 16 years
        // before the current moment can be chosen.
        currentCalendar.add(Calendar.YEAR, -16);
        popup.setMaxDate(currentCalendar.getTimeInMillis());
        popup.addOnClickListener((year, month, day) -> {
            mYear = year;
            mMonth = month;
            mDay = day;
            ((TextView) v).setText(String.format("%04d.%02d.%02d", year, month, day));
            // Picking a date changes no text, so the button state is refreshed here by hand.
            onTextChangedUpdateView();
        });
        // Reopening the picker starts it at the date chosen before; 0 means none has been chosen,
        // so the picker keeps its own default.
        if (mYear != 0) {
            popup.setUpdateDate(mYear, mMonth, mDay);
        }
        popup.show();
    }

    public void onSignUp(View v) {
        Intent intent = getIntent();
        String email = intent.getStringExtra("email");
        String password = intent.getStringExtra("password");
        String nickName = mViewBinding.nicknameEdittext.getText().toString();
        String accountType = intent.getStringExtra("accountType");
        String token = intent.getStringExtra("token");

        // The length is checked only on submit: 12 characters pass, while 13 show a toast and send
        // nothing.
        if (nickName.length() > 12) {
            Toast.makeText(this, R.string.error_register_nickname_length, Toast.LENGTH_SHORT).show();
            return;
        }

        // Any account type other than "email", null included, takes the social sign-up path with
        // the stored token.
        if ("email".equals(accountType)) {
            // 이메일 회원가입
            mViewModel.emailSignUp(email, password, nickName, mYear, mMonth, mDay);
        } else {
            // 소셜 회원가입
            mViewModel.socialSignUp(accountType, email, token, nickName, mYear, mMonth, mDay);
        }
    }

    private void onTextChangedUpdateView() {
        mViewBinding.clearNickname.setVisibility(mViewBinding.nicknameEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        if (mViewBinding.nicknameEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
        } else if (mYear > 0 || mMonth > 0 || mDay > 0) {
            mViewBinding.doneTextview.setEnabled(true);
        } else {
            mViewBinding.doneTextview.setEnabled(false);
        }
    }
}
