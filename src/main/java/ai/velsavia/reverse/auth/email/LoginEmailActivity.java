/*
 * Lets a user log in with email and password, or go on to email sign-up. Two watchers keep the
 * clear buttons and the login button in step with the fields. Login runs through the view model,
 * and a session in its LiveData closes the screen with RESULT_OK. Sign-up first opens the terms
 * screen, then passes the returned Intent on to SignUpEmailActivity, and closes this screen with
 * RESULT_OK when sign-up succeeds.
 */
package ai.velsavia.reverse.auth.email;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.viewmodel.AuthViewModel;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.databinding.LoginEmailActivityBinding;
import ai.velsavia.reverse.terms.AppTermsActivity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

public class LoginEmailActivity extends BaseActivity implements TextWatcher {

    /**
     * These codes only need to be unique within this activity's own onActivityResult.
     */
    private static final int REQ_CODE_APP_TERMS = 4871;
    private static final int REQ_CODE_FIND_PASSWORD = 5871;
    private static final int REQ_CODE_SIGN_UP_EMAIL = 5872;

    private LoginEmailActivityBinding mViewBinding;
    private AuthViewModel mViewModel;
    private Intent mSignUpIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = LoginEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mViewModel.initView(this, null ,null);
        // A session appearing after emailLogin is what ends this screen on success; a failed login
        // leaves it open.
        mViewModel.getLiveData().observe(this, model -> {
            if (model != null && model.getSession() != null) {
                setResult(RESULT_OK);
                finish();
            }
        });

        mViewBinding.emailEdittext.addTextChangedListener(this);
        mViewBinding.passwordEdittext.addTextChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_APP_TERMS) {
            if (resultCode == RESULT_OK && data != null) {
                // 약관 동의 성공
                mSignUpIntent = data;
                mSignUpIntent.setComponent(new ComponentName(this, SignUpEmailActivity.class));
                startActivityForResult(mSignUpIntent, REQ_CODE_SIGN_UP_EMAIL);
            }
            return;
        }

        if (requestCode == REQ_CODE_SIGN_UP_EMAIL) {
            // A successful sign-up also ends this login screen, handing RESULT_OK back to its
            // caller.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            return;
        }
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

    public void onClearEmail(View v) {
        mViewBinding.emailEdittext.setText(null);
    }

    public void onClearPassword(View v) {
        mViewBinding.passwordEdittext.setText(null);
    }

    public void onLogin(View v) {
        // Checks run in order, email format and then a password of at least 6 characters; for
        // example, a valid email with a 5-character password is stopped by the second check.
        if (!Patterns.EMAIL_ADDRESS.matcher(mViewBinding.emailEdittext.getText().toString()).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mViewBinding.passwordEdittext.getText().length() < 6) {
            Toast.makeText(this, R.string.error_login_failure_password_2, Toast.LENGTH_SHORT).show();
            return;
        }

        mViewModel.emailLogin(mViewBinding.emailEdittext.getText().toString(), mViewBinding.passwordEdittext.getText().toString());
    }

    public void onFindPassword(View v) {
        // The current email text goes along as a prefill. No branch in onActivityResult matches
        // this code, so returning from that screen changes nothing here.
        startActivityForResult(new Intent(this, FindPwEmailActivity.class).putExtra("email", mViewBinding.emailEdittext.getText().toString()), REQ_CODE_FIND_PASSWORD);
    }

    public void onSignUp(View v) {
        startActivityForResult(new Intent(this, AppTermsActivity.class), REQ_CODE_APP_TERMS);
    }

    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        mViewBinding.clearPassword.setVisibility(mViewBinding.passwordEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        // Both fields must be non-empty to enable login; format and length are checked only when
        // it is tapped.
        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.loginTextview.setEnabled(false);
        } else if (mViewBinding.passwordEdittext.getText().length() == 0) {
            mViewBinding.loginTextview.setEnabled(false);
        } else {
            mViewBinding.loginTextview.setEnabled(true);
        }
    }
}
