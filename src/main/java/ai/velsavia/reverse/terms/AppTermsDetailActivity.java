/*
 * Shows one legal document, chosen by the "titleResId" extra: the privacy string loads the
 * privacy-policy URL and the service string the terms-of-use URL, both read from remote config.
 * Without the extra it defaults to privacy.
 */
package ai.velsavia.reverse.terms;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.databinding.AppTermsDetailActivityBinding;

import android.os.Bundle;
import android.view.View;

public class AppTermsDetailActivity extends BaseActivity {

    private int mTitleResId;
    private AppTermsDetailActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AppTermsDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mTitleResId = getIntent().getIntExtra("titleResId", R.string.app_terms_list_privacy);
        mViewBinding.topBarTitle.setText(mTitleResId);
        loadUrl();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    private void loadUrl() {
        // The title resource doubles as the document selector; any other id sets the title but
        // leaves the WebView empty.
        switch (mTitleResId) {
            case R.string.app_terms_list_privacy:
                mViewBinding.detailWebView.loadUrl(getFirebaseRemoteConfig("privacy_policy_url"));
                break;
            case R.string.app_terms_list_service:
                mViewBinding.detailWebView.loadUrl(getFirebaseRemoteConfig("terms_of_user_url"));
                break;
            default:
                break;
        }
    }
}
