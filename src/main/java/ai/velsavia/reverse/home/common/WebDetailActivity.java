/*
 * Shows one web page in a WebView, using the "title" and "url" extras from the launching intent
 * for the top bar and the page. Its own WebViewClient keeps link navigation inside this screen
 * instead of handing links to another app.
 */
package ai.velsavia.reverse.home.common;

import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.databinding.WebDetailActivityBinding;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebDetailActivity extends BaseActivity {
    private WebDetailActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = WebDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        mViewBinding.topBarTitle.setText(title);
        mViewBinding.detailWebView.setWebViewClient(new DefaultWebViewClient());
        mViewBinding.detailWebView.loadUrl(url);
    }

    /**
     * The top bar's left action behaves exactly like the back button.
     */
    public void onTopLeftAction(View view) {
        onBackPressed();
    }



    public class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

}
