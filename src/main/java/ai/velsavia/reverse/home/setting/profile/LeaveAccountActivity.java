/*
 * Lets the user pick one of four leave reasons and then confirm leaving the account in a bottom
 * dialog. onCreate tags each reason view with a category code and routes its clicks through
 * onClick to updateReasonCheckView, which stores that tag in mCurrentCategory and marks the one
 * selected view. On confirmation, onLeaveAccount turns the category into a reason string. Email
 * accounts go on to LeavePasswordActivity with both values as extras. Other account types call the
 * SNS leave API directly and restart at the splash screen on success.
 */
package ai.velsavia.reverse.home.setting.profile;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.LeaveAccountActivityBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;
import ai.velsavia.reverse.splash.SplashActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class LeaveAccountActivity extends BaseActivity implements View.OnClickListener {

    private LeaveAccountActivityBinding mViewBinding;
    /**
     * Four fixed slots. Index 3 is the free-text "other" choice, and updateReasonCheckView tests
     * that index directly.
     */
    private TextView[] mReasonTextView = new TextView[4];
    /**
     * Stays null until a reason view is clicked; after that it holds that view's tag: "1", "2",
     * "3" or "other".
     */
    private String mCurrentCategory;        // 클릭한 카테고리

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = LeaveAccountActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mReasonTextView[0] = mViewBinding.reason1stTextview;
        // These tag strings are the category codes that onLeaveAccount switches on and passes on,
        // so changing one here means changing the matching case there too.
        mReasonTextView[0].setTag("1");
        mReasonTextView[1] = mViewBinding.reason2ndTextview;
        mReasonTextView[1].setTag("2");
        mReasonTextView[2] = mViewBinding.reason3rdTextview;
        mReasonTextView[2].setTag("3");
        mReasonTextView[3] = mViewBinding.reason4thTextview;
        mReasonTextView[3].setTag("other");
        // All four views share this activity as their listener, so onClick must list each view id
        // for a click to have any effect.
        for (TextView textView : mReasonTextView) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reason_1st_textview:
            case R.id.reason_2nd_textview:
            case R.id.reason_3rd_textview:
            case R.id.reason_4th_textview:
                updateReasonCheckView(view);
                break;
        }
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void updateReasonCheckView(View view) {
        // Exactly one view ends up selected: the clicked one is marked and every other slot is
        // cleared, so clicking the same view again leaves the state unchanged.
        for (int i = 0; i < mReasonTextView.length; i++) {
            TextView reasonView = mReasonTextView[i];
            if (reasonView.equals(view)) {
                mCurrentCategory = (String) view.getTag();
                reasonView.setSelected(true);
            } else {
                reasonView.setSelected(false);
            }
        }

        // The free-text field is shown only for the "other" slot. Hiding it for the other slots
        // does not clear its text, but that text is read only when the category is "other".
        if (view.equals(mReasonTextView[3])) {
            mViewBinding.inputEdittext.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.inputEdittext.setVisibility(View.GONE);
        }
        // Any reason click enables the done button, and nothing in this class disables it again.
        mViewBinding.doneTextview.setEnabled(true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void onLeaveAccount(View view) {
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setTitle(R.string.leave_account_confirm_popup);
        dialog.setLeftText(getResources().getColor(R.color.pink), R.string.btn_cancel, R.drawable.rectangle_radius_24dp_stroke_1dp_white_bg);
        dialog.setRightText(getResources().getColor(R.color.white), R.string.btn_confirm, R.drawable.rectangle_radius_24dp_pink_bg);
        // The leave flow runs only when the listener reports the confirm side; cancelling does
        // nothing.
        dialog.addOnClickListener(confirmed -> {
            if (confirmed) {
                UserModel userModel = getCurrentUser(this);
                String reason;
                // Fixed categories map to fixed reason texts, and "other" takes whatever the user
                // typed, which may be empty. Any other value yields an empty reason.
                switch (mCurrentCategory) {
                    case "1":
                        reason = "알람기능 불만족";
                        break;
                    case "2":
                        reason = "사용성이 불편함";
                        break;
                    case "3":
                        reason = "타사 서비스 이용";
                        break;
                    case "other":
                        reason = mViewBinding.inputEdittext.getText().toString();
                        break;
                    default:
                        reason = "";
                        break;
                }
                // The account type picks the path: "email" accounts re-enter their password on the
                // next screen, which makes the leave request itself.
                if (userModel.getType().equals("email")) {
                    Intent intent = new Intent(this, LeavePasswordActivity.class);
                    intent.putExtra("category", mCurrentCategory);
                    intent.putExtra("reason", reason);
                    startActivity(intent);
                } else {
                    showLoadingDialog();
                    ApiManager.userLeaveSNS(this, mCurrentCategory, reason, new RequestCallback<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            dismissLoadingDialog();
                            Toast.makeText(LeaveAccountActivity.this, R.string.leave_account_finish_message, Toast.LENGTH_LONG).show();
                            // finishAffinity closes this screen and those beneath it in the task
                            // before the splash screen starts. The clear-top and single-top flags
                            // keep the splash screen from stacking on an existing instance.
                            finishAffinity();
                            Intent intent = new Intent(LeaveAccountActivity.this, SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }

                        @Override
                        public void onException(int code, Exception e) {
                            dismissLoadingDialog();
                            // On failure only the loading dialog closes, so the user stays here
                            // and can confirm again.
                            Toast.makeText(LeaveAccountActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

}
