/*
 * Shows one of six web pages, picked at random, in a WebView with a progress bar, and lets the
 * user share the page that is on screen. initView configures the WebView and loads the chosen URL.
 * The navigation bar's right button calls shareTo, which sends that same URL to the share screen.
 * The WebViewClient passes links with the "mgg" scheme to an external ACTION_VIEW intent, drops
 * links containing "app/download", and loads all other links in place.
 */
package com.quarelia.peafowl.ui.comment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;

import java.util.Random;

public class CommentShareWebActivity extends CommonNavActivity{
    /**
     * Request code passed to startActivityForResult when the share screen is opened.
     */
    private final static int SHARE_ACTION = 1;
    private ProgressBar mProgressBar;
    private WebView webView = null;
    /**
     * Set once in initView, so shareTo shares exactly the page that was loaded.
     */
    private String mLoadUrl;
    private String[] mUrls = new String[]{
            "http://h5.example/app/slider/getH5page?imgUrl=draw-gwx.jpg",
            "http://h5.example/app/slider/getH5page?imgUrl=draw-lmq.jpg",
            "http://h5.example/app/slider/getH5page?imgUrl=draw-thz.jpg",
            "http://h5.example/app/slider/getH5page?imgUrl=draw-wbw.jpg",
            "http://h5.example/app/slider/getH5page?imgUrl=draw-yy.jpg",
            "http://h5.example/app/slider/getH5page?imgUrl=draw-yhy.jpg"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_comment);
        initView();
    }

    private void initView() {
        initNav();
        this.navigationView.setTitleText("分享活动");
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webview_lay);
        webView.getSettings().setSupportZoom(true);
        // Skips the cache, so the page is fetched from the network on every load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // The mixed-content setting only exists from API 21, so older devices keep their default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new ShareWebChromeClient());
        webView.setWebViewClient(new ShareWebViewClient());
        Random r = new Random();
        // nextInt(6) returns a value from 0 to 5, so every entry can be chosen; for example, 2
        // selects the third URL.
        mLoadUrl = mUrls[r.nextInt(mUrls.length)];
        webView.loadUrl(mLoadUrl);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        //点击了右边的图标，就进行分享
        shareTo();
    }

    private void shareTo() {
        // Passes the displayed URL, together with a fixed title and summary, as extras for the
        // share screen.
        Intent intent = new Intent(this, CommonShareActivity.class);
        intent.putExtra("target_url", mLoadUrl);
        intent.putExtra("title", "浓情七夕 首脑公益");
        intent.putExtra("summry","大家关注，神农架官封小学公益助学活动，把爱心继续传递下去\n");
        startActivityForResult(intent, SHARE_ACTION);

    }


    class ShareWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again, which happens when a new
            // navigation starts after an earlier load had finished.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(View.GONE);
            } else {

                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    class ShareWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The scheme is compared case-insensitively, so "MGG:" also matches.
            Uri content_url = Uri.parse(url);
            if ("mgg".equalsIgnoreCase(content_url.getScheme())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(content_url);
                startActivity(intent);
                // Returning true stops the WebView from loading the URL itself.
                return true;
            } else if (url.contains("app/download"))
                return true;
            // Links containing "app/download" are caught just above and dropped without opening
            // anything. Every other URL returns false and loads inside this WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
