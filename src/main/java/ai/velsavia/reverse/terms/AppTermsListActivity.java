/*
 * List of legal documents. Terms of service and privacy open AppTermsDetailActivity with the
 * matching "titleResId", which picks both the title and the URL there. The open-source item opens
 * the Play services licence list.
 */
package ai.velsavia.reverse.terms;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.databinding.AppTermsListActivityBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public class AppTermsListActivity extends BaseActivity implements View.OnClickListener {

    private AppTermsListActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AppTermsListActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewBinding.tosTextView.setOnClickListener(this);
        mViewBinding.privacyTextView.setOnClickListener(this);
        mViewBinding.oslTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tosTextView: {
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
            case R.id.oslTextView:
                // The licence screen's title is set on the class before it starts, so this line
                // must come before startActivity.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.app_terms_list_open_source_license));
                startActivity(new Intent(this, OssLicensesMenuActivity.class));
                break;
        }
    }

    /**
     * Takes a View to fit the click-handler signature and acts like the system back button.
     */
    public void onTopLeftAction(View view) {
        onBackPressed();
    }
}
