package com.quarelia.peafowl.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.main.HomePageActivity;

@SuppressLint("SetJavaScriptEnabled")
public class CommonWebViewActivity extends CommonNavActivity {

    private TextView titleTextView;
    private ProgressBar mProgressBar;
    private WebView webView = null;
    private String mTitleStr;
    private String mFromStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, which looks up the top-bar views and the web
        // view by id.
        setContentView(R.layout.common_webview_layout);

        Intent intent = getIntent();
        mTitleStr       = intent.getStringExtra("title");
        String mUrl     = intent.getStringExtra("url");
        mFromStr        = intent.getStringExtra("from");

        initView();
        // webView is null until initView has run, so loading must come after it.
        webView.loadUrl(mUrl);
    }
    private void initView() {
        titleTextView        = (TextView) findViewById(R.id.common_txt_title);
        titleTextView.setText(mTitleStr);
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
        // Only the back button is shown; the home and submit buttons of the shared top bar are
        // hidden.
        findViewById(R.id.common_btn_go_home).setVisibility(View.GONE);
        findViewById(R.id.common_btn_submit).setVisibility(View.GONE);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView      = (WebView) findViewById(R.id.common_webview_layout_content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTPS pages may not load HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setSupportZoom(true);
        // Nothing is taken from the cache, so every load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // 设置编码格式
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new UrlWebViewClient());

    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the web view before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // When opened from "AdsIntroActivity", leaving goes to the home page instead of just
            // finishing.
            if ("AdsIntroActivity".equals(mFromStr)) {
                jumpToHomePage();
            } else {
                finish();
            }
        }
    }

    private void jumpToHomePage() {
        Intent intent = new Intent(this, HomePageActivity.class);

        String mStr=getIntent().getStringExtra("next_action");
        // Only the "quick_pay" value of next_action is forwarded; any other value is dropped.
        if("quick_pay".equals(mStr)){
          intent.putExtra("next_action","quick_pay");
        }

        String fromNotification = getIntent().getStringExtra("fromNotification");
        // fromNotification is passed on only when it equals "reserve".
        if((getIntent() != null)&&("reserve".equals(fromNotification))){
            intent.putExtra("fromNotification", fromNotification);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden; any lower value makes it visible again, so a new load
            // after completion shows progress once more.
            if (newProgress == 100) {
                // 网页加载完成
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(View.GONE);
            } else {
                // 加载中
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title extra that is null or empty lets the page title replace the top-bar text; a
            // given title is never overwritten.
            if (TextUtils.isEmpty(mTitleStr)) {
                titleTextView.setText(title);
            }
        }
    }

    class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from loading the URL; here it is passed to the
            // system as a view intent instead.
            if (url.contains("mgg://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                return true;
            } else if (url.contains("app/download")) {
                // Download links are swallowed: nothing loads and nothing is launched.
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
