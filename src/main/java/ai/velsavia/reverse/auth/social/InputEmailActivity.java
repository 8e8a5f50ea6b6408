/*
 * Runs the email step of sign-up and passes the result back to whoever started it. The done button
 * is enabled only while the field is non-empty. A tap checks the address format locally, then asks
 * AuthViewModel whether the address is already registered. If it is not, a bottom dialog asks for
 * confirmation. The incoming intent is then re-targeted to ExtraInputActivity, and an OK result
 * from there closes this screen with OK too. initView must run before emailExistCheck, because the
 * view model uses the stored activity for its loading dialog.
 */
package ai.velsavia.reverse.auth.social;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.common.ExtraInputActivity;
import ai.velsavia.reverse.auth.viewmodel.AuthViewModel;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.databinding.InputEmailActivityBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

public class InputEmailActivity extends BaseActivity {

    private InputEmailActivityBinding mViewBinding;
    private AuthViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = InputEmailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // ViewModelProvider keeps the same AuthViewModel across configuration changes. initView
        // then binds this activity so the view model can cast it to BaseActivity for the loading
        // dialog; fragment and root view are not needed here and stay null.
        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mViewModel.initView(this, null, null);

        // getStringExtra returns null when the launcher passed no "email" extra, and setting null
        // text just leaves the field empty.
        mViewBinding.emailEdittext.setText(getIntent().getStringExtra("email"));
        mViewBinding.emailEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-derives the clear-button visibility and the done-button state from
                // the new text.
                onTextChangedUpdateView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        onTextChangedUpdateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5970) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onClearEmail(View view) {
        // Clearing fires the watcher, which hides the clear button and disables done.
        mViewBinding.emailEdittext.setText(null);
    }

    public void onSignUpNext(View view) {
        // The launching intent is captured now so its extras can be carried into the next screen
        // after the asynchronous check returns.
        final Intent currentIntent = getIntent();
        final String email = mViewBinding.emailEdittext.getText().toString();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        mViewModel.emailExistCheck(email, new RequestCallback<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                // true means the address is already registered, so an error toast is shown; false
                // opens the confirmation dialog.
                if (result) {
                    Toast.makeText(InputEmailActivity.this, R.string.error_register_email_invalid_2, Toast.LENGTH_SHORT).show();
                } else {
                    final CommonBottomDialog dialog = new CommonBottomDialog(InputEmailActivity.this);
                    dialog.setTitle(R.string.register_popup);
                    dialog.setLeftText(R.string.btn_register_cancel);
                    dialog.setRightText(R.string.btn_register_apply);
                    // Only a positive choice moves on; otherwise the dialog just closes and the
                    // user stays here.
                    dialog.addOnClickListener(isOk -> {
                        if (isOk) {
                            if (currentIntent != null) {
                                // The intent is re-targeted rather than created anew, so the
                                // launcher's extras travel on, with "email" replaced by the
                                // checked address.
                                currentIntent.setComponent(new ComponentName(InputEmailActivity.this, ExtraInputActivity.class));
                                currentIntent.putExtra("email", email);
                                startActivityForResult(currentIntent, 5970);
                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onException(int code, Exception e) {
                // Every failure of the existence check shows the same generic message, whatever
                // the code.
                Toast.makeText(InputEmailActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both UI states hang on one test: empty text hides the clear button and disables done; any
     * character shows and enables them.
     */
    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE : View.VISIBLE);
        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.doneTextview.setEnabled(false);
        } else {
            mViewBinding.doneTextview.setEnabled(true);
        }
    }
}
