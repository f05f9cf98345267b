/*
 * Shows a brand's introduction page in a WebView. The URL is built from
 * RetrofitClient.landingPageUrl plus "brand/init?" and the "brandId" intent extra, run through
 * IdEncoder.encode. A progress bar follows the page load. The SalonContract.View callbacks are all
 * empty, and the WebView is destroyed with the activity.
 */
package com.quarelia.peafowl.ui.salon;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.data.model.salon.SalonDetailBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.salon.contract.SalonContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrandIntroActivity extends CommonNavActivity implements SalonContract.View{

    private WebView webView = null;
    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_intro_lay);
        initView();
        initData();
    }

    private void initView(){
        setTitleContent("品牌介绍");
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webview_lay);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置js有效
        webView.getSettings().setJavaScriptEnabled(true);
        //5.0以上允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 up, HTTP resources are blocked on HTTPS pages; older versions keep the
            // platform's default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//默认文本编码

        //添加webview加载进度监听
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new BrandWebViewClient());
    }

    /**
     * Example: brandId "b1" gives landingPageUrl + "brand/init?id=" + the encoded value + "&",
     * with the trailing "&" left in. A missing extra leaves the URL ending in "?".
     */
    private void initData(){
        String brandId = getIntent().getStringExtra("brandId");
        Map<String ,String> valueMaps = new HashMap<String ,String>();
        valueMaps.put("id",brandId);
        //拼接品牌介绍h5页面地址
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(RetrofitClient.landingPageUrl);
        urlBuilder.append("brand/init?");
        for(String key :valueMaps.keySet()){
            String value =  valueMaps.get(key);
            if (value != null) {
                String hash = IdEncoder.encode(value);
                // Replacing the value of a key that is already in the map is not a structural
                // change to the HashMap, so the keySet loop goes on without a
                // ConcurrentModificationException.
                valueMaps.put(key, hash);
                urlBuilder.append(key).append("=").append(hash).append("&");
            }
        }
        webView.loadUrl(urlBuilder.toString());
    }

    @Override
    public void successSalonList(Pager<SalonBean> salonBeanPager) {

    }

    @Override
    public void successStylist(Pager<ChooseStylistBean> stylistBeanPager) {

    }

    @Override
    public void successSalonDetail(SalonDetailBean salonDetailBean) {

    }

    @Override
    public void successSalonAction(ArrayList<Map<String, String>> actionList) {

    }

    @Override
    public void successBrand(ArrayList<BrandBean> brandList) {

    }

    @Override
    public void failed() {

    }

    @Override
    public void netWorkError() {

    }

    /**
     * 处理跳转url
     */
    class BrandWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the link itself instead of handing it to
            // another app.
            return false;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 处理标题、进度条
     */
    class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a later navigation
            // brings it back.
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

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
