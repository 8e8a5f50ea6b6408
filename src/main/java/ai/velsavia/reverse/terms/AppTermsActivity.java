/*
 * Consent screen with five check boxes (agree-all, terms of service, privacy, marketing push,
 * night push) and two WebViews that load the service terms and privacy policy from remote-config
 * URLs. Ticking agree-all sets the other four. Changing any of the four recomputes agree-all and
 * enables confirm only when terms and privacy are both ticked. Confirm finishes with RESULT_OK and
 * the boolean extras TOS, PRIVACY, MARKETING and NIGHT, the names
 * AppTermsUtils.updateTermsAndConditions reads.
 */
package ai.velsavia.reverse.terms;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.databinding.AppTermsActivityBinding;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class AppTermsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Indices into mCheckBox: 0 is agree-all and 1 to 4 are the single consents, which
     * updateCheckBox scans from INDEX_TERMS_SERVICE up to INDEX_MAX.
     */
    private static final int INDEX_AGREE_ALL = 0;
    private static final int INDEX_TERMS_SERVICE = 1;
    private static final int INDEX_PRIVACY_AND_POLICY = 2;
    private static final int INDEX_MARKETING_RECEIVE = 3;
    private static final int INDEX_NIGHT_PUSH_RECEIVE = 4;
    private static final int INDEX_MAX = 5;

    public static final String INTENT_STRING_CATEGORY = "INTENT_STRING_CATEGORY";

    private AppTermsActivityBinding mViewBinding;
    private CheckBox[] mCheckBox = new CheckBox[INDEX_MAX];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AppTermsActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // 서비스 이용약관
        mViewBinding.serviceTextView
                .setPaintFlags(mViewBinding.serviceTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);    // 밑줄 긋기
        mViewBinding.serviceTextView.setOnClickListener(this);

        // 개인정보 취급방침
        mViewBinding.privacyTextView
                .setPaintFlags(mViewBinding.privacyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);    // 밑줄 긋기
        mViewBinding.privacyTextView.setOnClickListener(this);

        // 체크상자
        mCheckBox[INDEX_AGREE_ALL] = mViewBinding.agreeAllCheckBox;
        mCheckBox[INDEX_TERMS_SERVICE] = mViewBinding.serviceCheckBox;
        mCheckBox[INDEX_PRIVACY_AND_POLICY] = mViewBinding.privacyCheckBox;
        mCheckBox[INDEX_MARKETING_RECEIVE] = mViewBinding.marketingCheckBox;
        mCheckBox[INDEX_NIGHT_PUSH_RECEIVE] = mViewBinding.nighPushCheckBox;
        // Each box is unchecked before its listener is attached, so this reset fires no
        // onCheckedChanged.
        for (CheckBox box: mCheckBox) {
            box.setChecked(false);
            box.setOnCheckedChangeListener(this);
        }

        // Text zoom 65 renders the inline preview pages at 65% of normal text size.
        mViewBinding.serviceWebview.getSettings().setTextZoom(65);
        mViewBinding.serviceWebview.setBackgroundColor(Color.TRANSPARENT);
        mViewBinding.serviceWebview.loadUrl(getFirebaseRemoteConfig("terms_of_user_url"));

        mViewBinding.privacyWebview.getSettings().setTextZoom(65);
        mViewBinding.privacyWebview.setBackgroundColor(Color.TRANSPARENT);
        mViewBinding.privacyWebview.loadUrl(getFirebaseRemoteConfig("privacy_policy_url"));

        // Starts disabled because nothing is ticked; only updateCheckBox enables it.
        mViewBinding.confirmTextView.setEnabled(false);
        mViewBinding.confirmTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agreeAllTextView:
                // Tapping the label can only tick agree-all, never untick it.
                if (!mCheckBox[INDEX_AGREE_ALL].isChecked()) {
                    mCheckBox[INDEX_AGREE_ALL].setChecked(true);
                }
                break;
            case R.id.serviceTextView: {
                Intent intent = new Intent(this, AppTermsDetailActivity.class);
                intent.putExtra("titleResId", R.string.app_terms_list_service);
                startActivity(intent);
                break;
            }
            case R.id.privacyTextView: {
                Intent intent = new Intent(this, AppTermsDetailActivity.class);
                intent.putExtra("titleResId", R.string.app_terms_list_privacy);
                startActivity(intent);
                break;
            }
            case R.id.confirmTextView:
                onConfirmButton();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.agreeAllCheckBox:
                // Each box whose state actually changes fires its own onCheckedChanged, so
                // updateCheckBox runs once per changed box and leaves agree-all and the confirm
                // button consistent.
                mCheckBox[INDEX_TERMS_SERVICE].setChecked(isChecked);
                mCheckBox[INDEX_PRIVACY_AND_POLICY].setChecked(isChecked);
                mCheckBox[INDEX_MARKETING_RECEIVE].setChecked(isChecked);
                mCheckBox[INDEX_NIGHT_PUSH_RECEIVE].setChecked(isChecked);
                break;
            case R.id.serviceCheckBox:
            case R.id.privacyCheckBox:
            case R.id.marketingCheckBox:
            case R.id.nighPushCheckBox:
                updateCheckBox();
                break;
        }
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    private void updateCheckBox() {
        // Agree-all is detached while it is synced so this setChecked does not hit the
        // agreeAllCheckBox case and overwrite all four boxes. Example: unticking marketing while
        // all are ticked must untick agree-all alone, not clear terms, privacy and night push.
        mCheckBox[INDEX_AGREE_ALL].setOnCheckedChangeListener(null);
        boolean agreeAllCk = true;
        // Agree-all ends checked only if boxes 1 to 4 are all checked; the loop stops at the first
        // unchecked one.
        for (int i = INDEX_TERMS_SERVICE; i < INDEX_MAX; i++) {
            if (!mCheckBox[i].isChecked()) {
                agreeAllCk = false;
                break;
            }
        }
        if (agreeAllCk) {
            mCheckBox[INDEX_AGREE_ALL].setChecked(true);
        } else {
            mCheckBox[INDEX_AGREE_ALL].setChecked(false);
        }

        if (mCheckBox[INDEX_TERMS_SERVICE].isChecked() && mCheckBox[INDEX_PRIVACY_AND_POLICY].isChecked()) {
            // 회원이용약관 동의 및 개인정보 및 취급방침 체크가 완료된 경우에만, 가입하기 버튼 활성화
            mViewBinding.confirmTextView.setEnabled(true);
        } else {
            mViewBinding.confirmTextView.setEnabled(false);
        }
        // The listener is reattached in a posted task, so it runs after the current check-change
        // dispatch has finished.
        mCheckBox[INDEX_AGREE_ALL].post(() -> {
            mCheckBox[INDEX_AGREE_ALL].setOnCheckedChangeListener(this);
        });
    }

    private void onConfirmButton() {
        // Returns with no result unless terms and privacy are both ticked, the only state in which
        // updateCheckBox enables the button.
        if (!mViewBinding.confirmTextView.isEnabled()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("TOS", mCheckBox[INDEX_TERMS_SERVICE].isChecked());                      // 서비스 이용 약관 동의
        intent.putExtra("PRIVACY", mCheckBox[INDEX_PRIVACY_AND_POLICY].isChecked());              // 개인정보 수집 및 이용동의
        intent.putExtra("MARKETING", mCheckBox[INDEX_MARKETING_RECEIVE].isChecked());             // 푸시 수신 여부
        intent.putExtra("NIGHT", mCheckBox[INDEX_NIGHT_PUSH_RECEIVE].isChecked());                // 야간 푸시 알림 동의
        setResult(RESULT_OK, intent);
        finish();
    }

}
