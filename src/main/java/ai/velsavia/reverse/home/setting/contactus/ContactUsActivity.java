/*
 * Runs a contact form with an email field prefilled from the current user, a message field, a
 * clear-email button and a send button. The activity watches both fields as a TextWatcher, so
 * every edit reruns onTextChangedUpdateView. That method shows the clear button only while the
 * email is non-empty and enables send only when both fields have text. Sending checks the email
 * format locally, then submits the email and message through userQuestion. On success the screen
 * closes; on failure it stays open with an error toast.
 */
package ai.velsavia.reverse.home.setting.contactus;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.ContactUsActivityBinding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;

public class ContactUsActivity extends BaseActivity implements TextWatcher {
    private ContactUsActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = ContactUsActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        UserModel currentUser = getCurrentUser(this);
        // The email is prefilled before the watchers are added, so this setText fires no callback.
        mViewBinding.emailEdittext.setText(currentUser.getEmail());

        mViewBinding.emailEdittext.addTextChangedListener(this);
        mViewBinding.contentEdittext.addTextChangedListener(this);
        // Sets the initial button states, which no change callback reported for the prefill.
        onTextChangedUpdateView();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedUpdateView();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onClearEmail(View view) {
        // Clearing fires onTextChanged, which hides the clear button and disables send.
        mViewBinding.emailEdittext.setText(null);
    }

    public void onSendAction(View view) {
        String email = mViewBinding.emailEdittext.getText().toString();
        // An enabled send button only means the field is non-empty. This check rejects malformed
        // text such as "abc" before any request is made.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_login_failure_email_1, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();
        // The content is sent as typed, untrimmed, so whitespace-only text passes both the
        // enablement check and this call.
        ApiManager.userQuestion(this, email, mViewBinding.contentEdittext.getText().toString(), new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                dismissLoadingDialog();
                Toast.makeText(ContactUsActivity.this, R.string.nav_contact_us_finish_message, Toast.LENGTH_SHORT).show();
                // The activity finishes only on success, so after a failure the user can retry
                // without retyping.
                finish();
            }

            @Override
            public void onException(int code, Exception e) {
                dismissLoadingDialog();
                Toast.makeText(ContactUsActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void onTextChangedUpdateView() {
        mViewBinding.clearEmail.setVisibility(mViewBinding.emailEdittext.getText().length() == 0 ? View.GONE :View.VISIBLE );
        // Either empty field disables send. Enabling is reached only when both fields hold at
        // least one character.
        if (mViewBinding.emailEdittext.getText().length() == 0) {
            mViewBinding.sendTextview.setEnabled(false);
            return;
        } else if (mViewBinding.contentEdittext.getText().length() == 0) {
            mViewBinding.sendTextview.setEnabled(false);
            return;
        }

        mViewBinding.sendTextview.setEnabled(true);
        return;
    }
}
