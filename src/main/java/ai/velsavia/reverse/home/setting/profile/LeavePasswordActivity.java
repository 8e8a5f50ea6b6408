/*
 * Final step of leaving an email account: it takes the category and reason passed by
 * LeaveAccountActivity, asks for the password, and sends all three to the leave API. A text
 * watcher keeps the clear icon and done button in step with whether the password field has any
 * text. Success restarts the app at the splash screen, and failure shows a message chosen by the
 * error code.
 */
package ai.velsavia.reverse.home.setting.profile;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.databinding.LeavePasswordActivityBinding;
import ai.velsavia.reverse.splash.SplashActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

public class LeavePasswordActivity extends BaseActivity {

    private LeavePasswordActivityBinding mViewBinding;
    private String mCategory;
    private String mReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = LeavePasswordActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // Both extras come from LeaveAccountActivity and are forwarded unchanged; if they are
        // absent they are null.
        mCategory = getIntent().getStringExtra("category");
        mReason = getIntent().getStringExtra("reason");

        mViewBinding.passwordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon uses INVISIBLE rather than GONE, so it keeps its layout space.
                // The done button is enabled only while the field has at least one character.
                mViewBinding.clearPassword.setVisibility(mViewBinding.passwordEdittext.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                mViewBinding.doneTextview.setEnabled(mViewBinding.passwordEdittext.getText().length() > 0);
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

    public void onClearPassword(View view) {
        // Setting null empties the field, which fires the watcher to hide the icon and disable the
        // done button.
        mViewBinding.passwordEdittext.setText(null);
    }

    public void onLeaveAccount(View view) {
        showLoadingDialog();
        // The password is read at click time rather than cached by the watcher.
        ApiManager.userLeave(this, mCategory, mReason, mViewBinding.passwordEdittext.getText().toString(), new RequestCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                dismissLoadingDialog();
                Toast.makeText(LeavePasswordActivity.this, R.string.leave_account_finish_message, Toast.LENGTH_LONG).show();
                finishAffinity();
                Intent intent = new Intent(LeavePasswordActivity.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void onException(int code, Exception e) {
                dismissLoadingDialog();
                // Two specific codes each get their own message resource. Every other code falls
                // back to the generic error, and the screen stays open for another try.
                if (code == 1006) {
                    Toast.makeText(LeavePasswordActivity.this, R.string.error_login_failure_password_1, Toast.LENGTH_LONG).show();
                } else if (code == 2001) {
                    Toast.makeText(LeavePasswordActivity.this, R.string.login_email_hint, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LeavePasswordActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
