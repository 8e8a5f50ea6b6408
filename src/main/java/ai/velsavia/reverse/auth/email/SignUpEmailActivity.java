/*
 * Takes an email and a password entered twice, checks them on the device and asks the server
 * whether the email is already registered. For a new email it shows a confirmation popup.
 * Confirming forwards the same Intent this screen was started with to ExtraInputActivity, with the
 * email, password and "email" account type added. When that screen returns RESULT_OK, this one
 * also closes with RESULT_OK, so success travels back up to the login screen.
 */
package ai.velsavia.reverse.auth.email;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.common.ExtraInputActivity;
import ai.velsavia.reverse.auth.viewmodel.AuthViewModel;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.databinding.SignupEmailActivityBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

public class SignUpEmailActivity extends BaseActivity implements TextWatcher {

    /**
     * The request code for the extra-input screen; its RESULT_OK is the only result this screen
     * acts on.
     */
    private static final int REQ_CODE_EXTRA_INPUT = 5970;

    private SignupEmailActivityBinding mViewBinding;
    private AuthViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = SignupEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // No LiveData observer is set up here; the view model is used only for the email existence
        // check.
        mViewModel.initView(this, null ,null);

        mViewBinding.emailEdittext.addTextChangedListener(this);
        mViewBinding.passwordEdittext.addTextChangedListener(this);
        mViewBinding.checkEdittext.addTextChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_EXTRA_INPUT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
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

    public void onClearCheck(View v) {
        mViewBinding.checkEdittext.setText(null);
    }

    public void onSignUpNext(View v) {
        // The starting Intent is read before the async check, so the popup listener can retarget
        // and forward it later.
        Intent intent = getIntent();
        String email = mViewBinding.emailEdittext.getText().toString();
        String password = mViewBinding.passwordEdittext.getText().toString();
        String password2 = mViewBinding.checkEdittext.getText().toString();

        // Checks run in order, email format, length of at least 6, then a match with the second
        // entry. For example, "abcdef" and "abcdeg" pass the length check but fail the match.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() < 6) {
            Toast.makeText(this, R.string.error_login_failure_password_2, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!password.equals(password2)) {
            Toast.makeText(this, R.string.error_register_password_match, Toast.LENGTH_SHORT).show();
            return;
        }

        // The server check runs only after all local checks pass; a registered email gets a toast
        // and the flow stops there.
        mViewModel.emailExistCheck(email, new RequestCallback<Boolean>() {
            @Override
            public void onResponse(Boolean exist) {
                if (exist) {
                    // 가입된 이메일인 경우 회원가입 불가
                    Toast.makeText(SignUpEmailActivity.this, R.string.error_register_email_invalid_2, Toast.LENGTH_SHORT).show();
                } else {
                    CommonBottomDialog popup = new CommonBottomDialog(SignUpEmailActivity.this);
                    popup.setTitle(R.string.register_popup);
                    popup.setLeftText(R.string.btn_register_cancel);
                    popup.setRightText(R.string.btn_register_apply);
                    popup.addOnClickListener(isConfirm -> {
                        // Cancelling the popup does nothing. Confirming changes the starting
                        // Intent in place, so the terms extras it already holds reach
                        // ExtraInputActivity together with the fields added here.
                        if (isConfirm && intent != null) {
                            // 신청 클릭시 추가 정보 입력 화면으로 이동
                            intent.setComponent(new ComponentName(SignUpEmailActivity.this, ExtraInputActivity.class));
                            // The email and password are read from the fields again at the moment
                            // of confirmation, not taken from the values checked above.
                            intent.putExtra("email", mViewBinding.emailEdittext.getText().toString());
                            intent.putExtra("password", mViewBinding.passwordEdittext.getText().toString());
                            intent.putExtra("accountType", "email");

                            startActivityForResult(intent, REQ_CODE_EXTRA_INPUT);
                        }
                    });
                    popup.show();
                }
            }

            @Override
            public void onException(int errCode, Exception e) {
                Toast.makeText(SignUpEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        mViewBinding.clearPassword.setVisibility(mViewBinding.passwordEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        mViewBinding.clearCheck.setVisibility(mViewBinding.checkEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        // The next button needs all three fields non-empty; whether the values are valid is
        // checked only when it is tapped.
        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.nextTextview.setEnabled(false);
        } else if (mViewBinding.passwordEdittext.getText().length() == 0) {
            mViewBinding.nextTextview.setEnabled(false);
        } else if (mViewBinding.checkEdittext.getText().length() == 0) {
            mViewBinding.nextTextview.setEnabled(false);
        } else {
            mViewBinding.nextTextview.setEnabled(true);
        }
    }
}
