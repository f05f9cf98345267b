/*
 * Shows one comment's landing page in a WebView, lets the user share it, and then claims a share
 * coupon. initData builds the page address from the encoded comment id and loads it. After every
 * finished page, the script in js reads attributes of the shareData element and hands them to
 * showHtmlData through the "share" bridge, which keeps them only while landingPageLoaded holds.
 * The nav bar's right button opens CommonShareActivity with those fields. A successful share asks
 * CouponPresenter for a coupon unless the page marked it as shared, and the coupon answer reloads
 * the page and may show a red packet dialog.
 */
package com.quarelia.peafowl.ui.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.ui.comment.dialog.CommentShareDialog;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.coupon.RedPacketsDialog;
import com.quarelia.peafowl.ui.coupon.contract.CouponContract;
import com.quarelia.peafowl.ui.coupon.presenter.CouponPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 评论详情页
 */
public class CommentDetailActivity extends CommonNavActivity implements CouponContract.View{
    /**
     * Request code for CommonShareActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int SHARE_ACTION = 1;
    private WebView webView = null;
    private ProgressBar mProgressBar;
    /**
     * Keeps the first-load prompt in ProgressChromeClient to one showing, since the reload in
     * successCouponDetail brings progress to 100 again.
     */
    private boolean isFrist = true;
    /**
     * Overwritten by the gy extra in initData, so it can become null; it is only ever compared
     * with "1", which tolerates null.
     */
    private String isGv="0";
    private CommentShareDialog mCommentShareDailog;
    private String commentId;
    /**
     * The landing page address plus an out parameter, built in initData and sent as the share
     * target.
     */
    private String shareUrl;
    private String shareTitle;
    /**
     * Title, content, image key, company id and shared flag below are filled from the page by
     * showHtmlData and stay null until a landing page has run the injected script.
     */
    private String shareContent;
    private String shareImageKey;
    private String companyId;
    private String activityFrom;
    private String isSharedCoupon;
    /**
     * Recomputed at each page start; volatile because showHtmlData reads it on the JavaScript
     * bridge thread, not on the UI thread.
     */
    private volatile boolean landingPageLoaded;
    /**
     * Script injected after every finished page; if the page has no shareData element, the script
     * throws before calling the bridge, and the share fields keep their previous values.
     */
    public String js;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_comment);
        // initView must run first, because initData loads the url into the WebView that initView
        // finds and configures.
        initView();
        initData();
    }

    private void initView() {
        js = "var contentStr =document.getElementById(\"shareData\").attributes[\"contentStr\"].nodeValue;";
        js+= "var title =document.getElementById(\"shareData\").attributes[\"title\"].nodeValue;";
        js+= "var staffPhoto =document.getElementById(\"shareData\").attributes[\"staffPhoto\"].nodeValue;";
        js+= "var companyId =document.getElementById(\"shareData\").attributes[\"companyId\"].nodeValue;";
        js+= "var isSharedCoupon =document.getElementById(\"shareData\").attributes[\"isSharedCoupon\"].nodeValue;";
        js+= "window.share.showHtmlData(title, contentStr, staffPhoto, companyId, isSharedCoupon);";
        initNav();
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webview_lay);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the injected share script and for the bridge registered below
        // to be reachable.
        webView.getSettings().setJavaScriptEnabled(true);
        // The mixed-content setting exists only from Lollipop; compatibility mode lets an https
        // page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageViewClient());
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.share,
        // which is the name the js string calls.
        webView.addJavascriptInterface(this,"share");
    }

    private void initData() {
        commentId = getIntent().getStringExtra("comment_id");
        isGv = getIntent().getStringExtra("gy");
        activityFrom = getIntent().getStringExtra("activity_from");
        Map<String, String> params = new HashMap<>();
        params.put("id",commentId);
        // The address is landingPageUrl + "comment_success?" + key=encodedValue& for each non-null
        // param; with only id set, id "42" gives comment_success?id=<encoded 42>&, and that
        // trailing & lets out= be appended below.
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitClient.landingPageUrl)
                .append("comment_success?");

        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            // A missing comment_id extra leaves the url with no id parameter.
            if (null == value) {
                continue;
            }
            value = IdEncoder.encode(value);
            // Replacing the value of a key that already exists is not a structural change, so
            // writing into params while iterating its keySet does not throw
            // ConcurrentModificationException.
            params.put(key, value);
            sb.append(key)
                    .append("=")
                    .append(value)
                    .append("&");
        }

        // The page itself is loaded without out; the shared address differs from it only by the
        // appended out parameter.
        webView.loadUrl(sb.toString());
        shareUrl = sb.append("out=")
                .append(IdEncoder.encode("1"))
                .toString();

    }

    /**
     * Builds the guide anchored to the nav bar and shows it 100 ms later, skipping it if the
     * activity has started finishing by then.
     */
    public void showShareDailog(){
        mCommentShareDailog = new CommentShareDialog(this, R.layout.comment_guide_share,navigationView);
        View decor = getWindow().getDecorView();
        try {
            decor.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      if (!CommentDetailActivity.this.isFinishing()) {
                                          mCommentShareDailog.showGuideShare();
                                      }
                                  }
                              }
                    ,100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Sharing waits until the page has supplied a title or content; the guide is dismissed
        // first so that it does not remain over the share screen.
        if (!TextUtils.isEmpty(shareTitle) || !TextUtils.isEmpty(shareContent)) {
            if (mCommentShareDailog != null){
                mCommentShareDailog.dismiss();
            }
            shareTo();
        }
    }

    private void shareTo() {
        Intent intent = new Intent(CommentDetailActivity.this,CommonShareActivity.class);

        // A null key or one shorter than five characters sends an empty image url; longer keys
        // become a middle-size image url through ImageLoader2.
        intent.putExtra("image_url",
                (shareImageKey!=null&&shareImageKey.length()>=5)?ImageLoader2.buildUrl(shareImageKey, AppConstant.IMAGE_TYPE_MIDDLE.name):"");
        intent.putExtra("target_url", shareUrl);
        intent.putExtra("title", shareTitle);

        intent.putExtra("summry", shareContent);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("is_shared_coupon", isSharedCoupon);
        startActivityForResult(intent, SHARE_ACTION);
    }
    /**
     * Asks for the share coupon of this comment, using the user's phone and the companyId read
     * from the page, with type "1"; this activity is passed as the presenter's view.
     */
    private void getCoupon(){
        CouponPresenter couponPresenter = new CouponPresenter(this,this);
        HashMap<String, String> params = new HashMap<>();
        params.put("shareId", commentId);
        params.put("phoneNo", AppConfig.getPhone());
        params.put("type", "1");
        params.put("companyId", companyId);
        couponPresenter.loadShareCoupon(params);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the share screen claims a coupon, and only when the page
        // did not report isSharedCoupon as "1"; a null flag still claims.
        if (requestCode == SHARE_ACTION && resultCode == Activity.RESULT_OK){
            if (!"1".equals(isSharedCoupon)){
                getCoupon();
            }
        }
    }

    class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //改变进度条的内容
            if (newProgress == 100) {
                // At 100 the bar is hidden; any lower value makes it visible again, so a reload
                // shows it once more.
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(View.GONE);
                // Only visits from StaffCommentActivity get a prompt: gy "1" opens the share
                // dialog, and any other value, including a missing extra, shows the guide.
                if (isFrist&& "StaffCommentActivity".equals(activityFrom)) {
                    if ("1".equals(isGv)){
                        shareActivity();
                    }else{
                        showShareDailog();//第一次进入展示分享引导
                    }
                    isFrist = false;
                }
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


    class PageViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the url itself; false lets it load in
            // place.
            boolean handle = true;

            Uri parsedUrl = Uri.parse(url);
            // mgg links go to the system as a VIEW intent, app/download links are consumed with no
            // action, and every other url loads in the WebView.
            if("mgg".equalsIgnoreCase(parsedUrl.getScheme())){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(parsedUrl);
                startActivity(intent);
            }else if(url.contains("app/download")){
                handle =true;
            }else {
                handle = false;
            }
            return handle;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Set anew on every navigation, so data sent by pages that did not start at the
            // landing page address is dropped by showHtmlData.
            landingPageLoaded = url != null && url.startsWith(String.valueOf(RetrofitClient.landingPageUrl));
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, reloads included, so the share fields are read
            // afresh each time.
            view.loadUrl("javascript:" + js);
            super.onPageFinished(view, url);
        }
    }
    @Override
    public void success(BackResult<Pager<CouponBean>> couponBean) {

    }

    @Override
    public void failed() {

    }

    @Override
    public void successCouponDetail(BackResult<CouponBean> couponBean) {
        // Reloading runs the injected script again, which re-reads the page's share fields,
        // isSharedCoupon among them.
        webView.reload();
        // The red packet dialog appears only for a success code that comes with coupon data.
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(couponBean.getCode())&&couponBean.getData()!=null){
            RedPacketsDialog redPacketsDialog = new RedPacketsDialog(CommentDetailActivity.this, couponBean.getData());
            redPacketsDialog.show();
        } else if("6001".equals(couponBean.getCode())){
        }
    }

    @Override
    public void netWorkError() {

    }
    /**
     * Shown instead of the guide on gy visits: confirm opens CommentShareWebActivity, and the
     * cancel listener does nothing itself.
     */
    private void shareActivity() {
        int textPositiveColor = getResources().getColor(R.color.c2);
        int textNagetiveColor = getResources().getColor(R.color.c4);
        CommonDialog commonDailog = new CommonDialog.Builder(CommentDetailActivity.this)
                .setMessage("点击分享，将爱心传递出去！")
                .setCancelAction("取消",textNagetiveColor)
                .setConfirmAction("分享",textPositiveColor)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(CommentDetailActivity.this, CommentShareWebActivity.class);
                        startActivity(intent);
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .create();
        commonDailog.show();
    }

    @JavascriptInterface
    public void showHtmlData(String title, String content, String staffPhoto,  String companyId, String isSharedCoupon) {
        // Runs on the bridge thread when the page script calls it; values from a page other than
        // the landing page are dropped, and the previous fields stay.
        if (!landingPageLoaded) {
            return;
        }
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImageKey= staffPhoto;
        this.companyId= companyId;
        this.isSharedCoupon = isSharedCoupon;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name matches the one given to onPageEnd in onPause, so that analytics can pair
        // the start with its end.
        MobclickAgent.onPageStart("评论详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评论详情");
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
