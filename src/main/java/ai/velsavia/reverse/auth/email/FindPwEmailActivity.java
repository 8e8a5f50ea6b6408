/*
 * Sends a password-reset request for an email address typed in or prefilled by the caller. The
 * address is checked locally against the platform email pattern before any request is made. A
 * loading dialog covers the call. The server's reply becomes a toast, with three known error codes
 * each mapped to its own message and any other code to a general one.
 */
package ai.velsavia.reverse.auth.email;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.databinding.FindpwEmailActivityBinding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;

public class FindPwEmailActivity extends BaseActivity {

    /**
     * Error codes from the reset request; onException turns each one into a message.
     */
    private static final int ERR_CODE_NOT_EXIST_USER = 1005;
    private static final int ERR_CODE_NOT_VALID_EMAIL = 2001;
    private static final int ERR_CODE_FIND_SNS_EMAIL = 4001;

    private FindpwEmailActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = FindpwEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // The email passed in by the login screen is prefilled, so a user who already typed it
        // need not type it again.
        mViewBinding.emailEdittext.setText(getIntent().getStringExtra("email"));
        mViewBinding.emailEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChangedUpdateView();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // The watcher is added after the prefill, so the button is brought up to date by hand.
        onTextChangedUpdateView();
    }

    public void onTopLeftAction(View v) {
        onBackPressed();
    }

    public void onDoneAction(View v) {
        String email = mViewBinding.emailEdittext.getText().toString();
        // An address that fails the pattern is rejected here with a toast and never reaches the
        // server.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is dismissed in both callbacks, so it closes on success and on error alike.
        showLoadingDialog();
        ApiManager.userFindPassword(this, email, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissLoadingDialog();
                // Success only shows a toast; the screen stays open until the user leaves.
                Toast.makeText(FindPwEmailActivity.this, R.string.reset_password_send_message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(int errCode, Exception e) {
                dismissLoadingDialog();
                switch (errCode) {
                    case ERR_CODE_NOT_EXIST_USER:
                        Toast.makeText(FindPwEmailActivity.this, R.string.error_reset_password_email_existence, Toast.LENGTH_SHORT).show();
                        break;
                    case ERR_CODE_NOT_VALID_EMAIL:
                        Toast.makeText(FindPwEmailActivity.this, R.string.error_reset_password_email_invalid, Toast.LENGTH_SHORT).show();
                        break;
                    case ERR_CODE_FIND_SNS_EMAIL:
                        // This code gets a message formatted with "Google" as the sign-in
                        // provider.
                        Toast.makeText(FindPwEmailActivity.this, String.format(getString(R.string.reset_password_find_sns_message), "Google"), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(FindPwEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onClearEmail(View v) {
        mViewBinding.emailEdittext.setText(null);
    }

    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);

        // The button is enabled on any non-empty text; the format is only checked on tap.
        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
        } else {
            mViewBinding.doneTextview.setEnabled(true);
        }
    }
}
