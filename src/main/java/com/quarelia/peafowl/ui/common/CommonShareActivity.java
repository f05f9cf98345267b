/*
 * Presents a share sheet that publishes a web link through the Umeng social SDK to one of three
 * targets, chosen by tapping an icon. onCreate binds the views. initView then decides whether the
 * SINA row is shown, and initShareData fills the title, summary, image and link from the launching
 * intent, with fallbacks. A tap highlights the icon and calls share, which builds a UMWeb and
 * hands it to ShareAction together with umShareListener. That listener finishes with RESULT_OK on
 * success, or restores the icons on error or cancel.
 */
package com.quarelia.peafowl.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class CommonShareActivity extends Activity implements View.OnClickListener {


    @BindView(R.id.peaf_share_wxfriend_ico)
    ImageView wxFriendShareBtn;

    @BindView(R.id.peaf_share_wxquan_ico)
    ImageView wxQuanShareBtn;

    @BindView(R.id.peaf_share_weibo_ico)
    ImageView weiboShareBtn;

    @BindView(R.id.share_wx_friends_lay)
    RelativeLayout shareWxFriendsLay;

    @BindView(R.id.share_wx_quan_lay)
    RelativeLayout shareWxQuanLay;

    @BindView(R.id.share_weibo_lay)
    RelativeLayout shareWeiboLay;

    @BindView(R.id.peaf_share_cancel_btn)
    Button cancelBtn;

    /**
     * The share fields below are filled once in initShareData and read by share on every tap.
     */
    private String title;

    private String summry;

    private String imageUrl;

    private String targetUrl;

    /**
     * Only the value "CircleDetailActivity" changes how share lays out the title and description.
     */
    private String from;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peaf_share_layout);
        // Binding must come before initView, because initView dereferences the bound views.
        ButterKnife.bind(this);

        initView();
        initShareData();
    }

    private void initShareData() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("image_url");
        targetUrl = intent.getStringExtra("target_url");
        title = intent.getStringExtra("title");
        summry = intent.getStringExtra("summry");
        // The title falls back to a fixed slogan when it is absent, empty or the literal text
        // "null", so no blank or "null" heading reaches the share card.
        if(null == title || "".equals(title) || "null".equals(title)){
            title = "因美聚集，为美而生";
        }
        from = intent.getStringExtra("from");
        // An absent or empty image URL is replaced by a fixed default, so every branch of share
        // has a thumbnail source.
        if(null == imageUrl || imageUrl.equals("")){
            imageUrl = "http://img.example/2dd72d1288272750e14749d21bbe6923";
        }
    }

    private void initView() {

        // This defaults to true, so the SINA row is hidden only when the caller passes
        // weibo_show=false. A hidden row gets no click listener, so onClick does not receive its
        // id.
        boolean showWeibo = getIntent().getBooleanExtra("weibo_show",true);
        if(showWeibo){
            shareWeiboLay.setVisibility(View.VISIBLE);
            weiboShareBtn.setOnClickListener(this);
        }else {
            shareWeiboLay.setVisibility(View.GONE);
        }

        wxFriendShareBtn.setOnClickListener(this);
        wxQuanShareBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores the unselected icons each time the screen returns to the foreground, for
        // example after the share target hands control back, undoing the highlight set in onClick.
        resetIconStatus();
    }

    private void resetIconStatus() {
        wxFriendShareBtn.setImageResource(R.drawable.common_btn_share_wechat);
        wxQuanShareBtn.setImageResource(R.drawable.common_btn_share_wechat_pyq);
        weiboShareBtn.setImageResource(R.drawable.common_btn_share_weibo);
    }

    @Override
    public void onClick(View v) {

        // Each share icon is swapped to its highlighted drawable before share starts. The
        // highlight stays until onResume, onError or onCancel calls resetIconStatus.
        switch (v.getId()) {
            case R.id.peaf_share_wxfriend_ico:
                wxFriendShareBtn.setImageResource(R.drawable.share_weixin_choosed);
                share(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.peaf_share_wxquan_ico:
                wxQuanShareBtn.setImageResource(R.drawable.share_weixin_friend_choosed);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.peaf_share_weibo_ico:
                weiboShareBtn.setImageResource(R.drawable.share_weibo_choosed);
                share(SHARE_MEDIA.SINA);
                break;

            case R.id.peaf_share_cancel_btn:
                // overridePendingTransition is called right after finish, so that this close uses
                // the slide-from-top animation rather than the default one.
                finish();
                overridePendingTransition(R.anim.in_from_top, R.anim.no_effect_anim);
                break;
        }

    }

    /**
     * Receives the callbacks for the ShareAction started in share; onStart does nothing.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showTextToast(getString(R.string.share_success));

            // Returns the very intent that launched this screen, so the caller gets its own extras
            // back along with RESULT_OK.
            Intent totalBackIntent = getIntent();
            setResult(Activity.RESULT_OK, totalBackIntent);
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // 微信未安装时给出专门的提示
            if ((platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE))
                    && t.getMessage().contains("没有安装应用")) {
                ToastUtils.showTextToast("没有安装微信应用，请先安装");
            } else {
                // Any other error, including one on SINA, gets the generic failure toast.
                ToastUtils.showTextToast("分享失败");
            }
            // Removes the highlight so the user can pick a target again while the screen stays
            // open.
            resetIconStatus();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showTextToast("分享取消了");
            resetIconStatus();
        }
    };

    /**
     * Builds the link card for the chosen platform and starts the share. The outcome arrives later
     * in umShareListener.
     */
    public void share(SHARE_MEDIA shareMedia) {

        UMWeb web = new UMWeb(targetUrl);

        // When the caller is CircleDetailActivity and the target is SINA, title and summary swap
        // places. For example, title "A" and summary "B" give card title "B" and description "A"
        // followed by a fixed mention suffix.
        if(null != from && "CircleDetailActivity".equals(from) && shareMedia.equals(SHARE_MEDIA.SINA)) {

            web.setTitle(summry);
            web.setThumb(new UMImage(this, imageUrl));
            web.setDescription(title + " @示例应用");

        }else if(null != from && "CircleDetailActivity".equals(from) &&
                (shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE))) {

            // For the two WEIXIN targets from the same caller, the title stays and the summary
            // gets a fixed "来自 " prefix.
            web.setTitle(title);
            web.setThumb(new UMImage(this, imageUrl));
            web.setDescription("来自 " + summry);

        }else {
            // All other cases use the title and summary as given. Every branch uses the same
            // thumbnail.
            web.setTitle(title);
            web.setThumb(new UMImage(this, imageUrl));
            web.setDescription(summry);
        }

        new ShareAction(this)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 把结果交给友盟，以便分享回调生效
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
