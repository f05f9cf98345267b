/*
 * Lets the user write a post, attach up to nine photos, optionally pick a stylist and one share
 * platform, and publish the post. Each photo comes back from CameraActivity through
 * onActivityResult, is decoded and recompressed, and is shown as a tile. It is then uploaded on
 * its own thread, and the main-thread handler either records the returned URL in selectedImages or
 * removes the tile. publishBeautyShow checks the text and the uploaded URLs, sends them as JSON
 * through BeautyPresenter, and successPublish then optionally shares a landing page for the new id
 * and finishes. photoCount counts every tile, including pending uploads, while selectedImages
 * holds only URLs from successful uploads.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.PermissionUtils;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.util.ImageUploader;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.common.GlobalData;
import com.quarelia.peafowl.data.history.UserBrowseLogService;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;
import com.quarelia.peafowl.thridpart.camera.CameraActivity;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.CommonNavActivity;
import com.quarelia.peafowl.ui.discover.presenter.BeautyPresenter;
import com.quarelia.peafowl.ui.discover.contract.BeautyContract;
import com.quarelia.peafowl.ui.search.activity.SearchAutoSuggestActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布秀美丽界面
 */
public class ShowBeautyPublishActivity extends CommonNavActivity implements ActivityCompat.OnRequestPermissionsResultCallback, BeautyContract.View {
    private final String TAG = ShowBeautyPublishActivity.class.getSimpleName();
    private EditText shareContentView;
    private LinearLayout shareImagesListView;
    private EditText searchInputView;
    private RelativeLayout addImageButtonView;
    private RelativeLayout publishImageView;
    private RelativeLayout selectorImageView;
    private ImageButton imageSelectorView, cameraSelectorView, shareWeChatView, shareWeChatQView, shareWeiboView;
    /**
     * Request codes that onActivityResult compares to tell a gallery pick, a camera shot and a
     * stylist choice apart.
     */
    private final int IMAGE_STORE_SELECTOR = 1001;
    private final int IMAGE_CAMERA_SELECTOR = 1002;
    private final int STYLIST_SELECTOR = 1003;
    /**
     * URLs from successful uploads in the order they finished, which need not be tile order.
     * Publishing joins all of them, and sharing uses the first one as the preview image.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Counts tiles on screen, including uploads still running. When it reaches 9 the add button
     * hides, and removeTile shows the button again once the count drops below 9.
     */
    private int photoCount = 0;
    private LayoutInflater inflater;
    private RelativeLayout mRlBack;

    private String pageName = "发布秀美丽界面";
    private LoadingDialog2 loadingLayer;
    private String result;
    private ProgressBar progressBar;

    /**
     * Both stay null until a stylist selection arrives, and publishBeautyShow only sends the ones
     * that are non-null.
     */
    private String stylistId;
    private String storeId;
    private BeautyPresenter presenter;

    /**
     * Created on the main thread, so handleMessage runs there. It acts on the tile and result
     * carried by each message. Only a response whose code
     * equals "6000" adds its "data" URL to selectedImages. An empty body, any other code or a JSON
     * error removes that tile from the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Nothing is done once the activity is finishing, so a late upload result never
            // touches a layout that onDestroy replaces and whose fields it nulls.
            if (!isFinishing()) {
                // msg.obj is the two-element array posted by uploadImage: the tile first, then the
                // response body, which is null when the upload threw.
                RelativeLayout tile = (RelativeLayout) ((Object[]) msg.obj)[0];
                String result = (String) ((Object[]) msg.obj)[1];
                // The spinner is hidden before parsing, so the tile stops spinning whichever
                // branch follows, including the exception path.
                tile.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        if ("6000".equals(json.optString("code"))) {
                            String url = json.optString("data");
                            selectedImages.add(url);
                            ToastUtils.showToast(R.string.beauty_show_detail_photo_send_success_tip);
                        } else {
                            removeTile(tile);
                            ToastUtils.showToast(R.string.beauty_show_detail_photo_send_fail_tip);
                        }
                    } else {
                        removeTile(tile);
                        ToastUtils.showToast(R.string.get_data_exception);
                    }
                } catch (Exception e) {
                    removeTile(tile);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reverses the count change made by addSelectImageToList. For example, with 9 tiles the add
     * button is hidden; a failed upload drops the count to 8, so the button shows again.
     */
    private void removeTile(View tile) {
        shareImagesListView.removeView(tile);
        photoCount--;
        if (photoCount < 9) {
            addImageButtonView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_show_publish);
        // Used by addSelectImageToList to inflate one tile per photo.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setTitleContent(getString(R.string.beauty_show_publish_title));
        initView();
        loadingLayer = new LoadingDialog2(this);
        // The presenter reports back through this view's callbacks: successPublish on a response
        // and failed otherwise.
        presenter = new BeautyPresenter(this);
        //收集pv
        UserBrowseLogService.addLog("", TAG, "", "", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    private void initView() {
        shareContentView = (EditText) findViewById(R.id.beauty_txt_input_content);
        shareImagesListView = (LinearLayout) findViewById(R.id.beauty_show_img_list_view);
        searchInputView = (EditText) findViewById(R.id.beauty_txt_search_input);
        addImageButtonView = (RelativeLayout) findViewById(R.id.beauty_layout_add_img);
        selectorImageView = (RelativeLayout) findViewById(R.id.beauty_layout_open_selector);
        // The overlay consumes every touch, so taps do not reach the form underneath while the
        // picker is open.
        selectorImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imageSelectorView = (ImageButton) findViewById(R.id.beauty_btn_images_selector);
        cameraSelectorView = (ImageButton) findViewById(R.id.beauty_btn_camera_selector);
        shareWeChatView = (ImageButton) findViewById(R.id.beauty_btn_share_wechat);
        shareWeChatQView = (ImageButton) findViewById(R.id.beauty_btn_share_wechat_pyq);
        shareWeiboView = (ImageButton) findViewById(R.id.beauty_btn_share_weibo);
        publishOKView = (TextView) findViewById(R.id.beauty_btn_publish_ok);
        publishOKView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishBeautyShow();
            }
        });
        // The box cannot take focus, so a tap opens the suggestion screen instead of the keyboard.
        searchInputView.setFocusable(false);
        searchInputView.setFocusableInTouchMode(false);
        searchInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses this activity's own intent retargeted with setClass, so any extras it
                // already carried go along with the three added here. startActivity gives no
                // result callback; onResume instead reads GlobalData under the same key as the
                // "source" extra.
                Intent intent = getIntent();
                intent.setClass(ShowBeautyPublishActivity.this, SearchAutoSuggestActivity.class);
                intent.putExtra("source", "beauty_publish_selector");
                intent.putExtra("from", "reserve");
                intent.putExtra("type", "stylist");
                startActivity(intent);
            }
        });
        mRlBack = (RelativeLayout) findViewById(R.id.common_btn_go_back);
        mRlBack.setVisibility(View.VISIBLE);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives RESULT_OK with returnStatus "back" when the user leaves
                // through this button.
                Intent intent = getIntent();
                intent.putExtra("returnStatus", "back");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showImageChoice() {
        // The keyboard is hidden first so it does not cover the picker overlay that becomes
        // visible next.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        selectorImageView.setVisibility(View.VISIBLE);
    }

    private void addImage() {
        // Below API 23 permissions are granted at install, so the picker opens at once. Otherwise
        // all three permissions must already be held, or they are requested instead of showing the
        // picker.
        if (Build.VERSION.SDK_INT < 23) {
            showImageChoice();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                showImageChoice();
            } else {
                String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionUtils.requestMultiPermissions(this, mPermissionGrant, permissions);
            }
        }
    }

    /**
     * Routes taps by view id. Both picker buttons launch CameraActivity, with opt "selector" or
     * "camera", and the request code tells onActivityResult which path was taken.
     */
    public void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.beauty_btn_add_img:
                addImage();
                break;
            case R.id.beauty_btn_images_selector:
                imageSelectorView.setImageResource(R.drawable.beauty_btn_images_clicked);
                Intent intent = new Intent();
                intent.setClass(ShowBeautyPublishActivity.this, CameraActivity.class);
                intent.putExtra("opt", "selector");
                startActivityForResult(intent, IMAGE_STORE_SELECTOR);
                break;
            case R.id.beauty_btn_camera_selector:
                cameraSelectorView.setImageResource(R.drawable.beauty_btn_camera_clicked);
                intent = new Intent();
                intent.setClass(ShowBeautyPublishActivity.this, CameraActivity.class);
                intent.putExtra("opt", "camera");
                startActivityForResult(intent, IMAGE_CAMERA_SELECTOR);
                break;
            case R.id.beauty_btn_close_selector:
                selectorImageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private boolean isChooseWeixin, isChoosePYQ, isChooseWeibo;
    private SHARE_MEDIA shareTab;
    private TextView publishOKView;

    /**
     * The three buttons act as a radio group that may also be empty. A tap toggles that platform,
     * clears the other two flags and resets their icons, and shareTab holds the chosen platform or
     * null. For example, with WeChat on, tapping Weibo gives isChooseWeixin false, isChooseWeibo
     * true and shareTab SINA.
     */
    public void shareClickHandler(View v) {
        switch (v.getId()) {
            case R.id.beauty_btn_share_wechat:
                isChooseWeixin = !isChooseWeixin;
                isChoosePYQ = false;
                isChooseWeibo = false;
                if (isChooseWeixin) {
                    shareTab = SHARE_MEDIA.WEIXIN;
                    shareWeChatView.setBackgroundResource(R.drawable.share_weixin_choosed);
                } else {
                    shareTab = null;
                    shareWeChatView.setBackgroundResource(R.drawable.common_btn_share_wechat);
                }
                shareWeChatQView.setBackgroundResource(R.drawable.common_btn_share_wechat_pyq);
                shareWeiboView.setBackgroundResource(R.drawable.common_btn_share_weibo);
                break;
            case R.id.beauty_btn_share_wechat_pyq:
                isChoosePYQ = !isChoosePYQ;
                isChooseWeixin = false;
                isChooseWeibo = false;
                if (isChoosePYQ) {
                    shareTab = SHARE_MEDIA.WEIXIN_CIRCLE;
                    shareWeChatQView.setBackgroundResource(R.drawable.share_weixin_friend_choosed);
                } else {
                    shareTab = null;
                    shareWeChatQView.setBackgroundResource(R.drawable.common_btn_share_wechat_pyq);
                }
                shareWeChatView.setBackgroundResource(R.drawable.common_btn_share_wechat);
                shareWeiboView.setBackgroundResource(R.drawable.common_btn_share_weibo);
                break;
            case R.id.beauty_btn_share_weibo:
                isChooseWeibo = !isChooseWeibo;
                isChooseWeixin = false;
                isChoosePYQ = false;
                if (isChooseWeibo) {
                    shareTab = SHARE_MEDIA.SINA;
                    shareWeiboView.setBackgroundResource(R.drawable.share_weibo_choosed);
                } else {
                    shareTab = null;
                    shareWeiboView.setBackgroundResource(R.drawable.common_btn_share_weibo);
                }
                shareWeChatView.setBackgroundResource(R.drawable.common_btn_share_wechat);
                shareWeChatQView.setBackgroundResource(R.drawable.common_btn_share_wechat_pyq);
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful share ends the screen, with RESULT_OK; errors and cancellation just show a
     * toast.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showTextToast("分享成功");
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showTextToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showTextToast("分享取消了");
        }
    };

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);

        // The cached selection is split on '#' into stylist id, display name and store id. For
        // example, "s1#Name#st9" sets stylistId "s1", storeId "st9" and shows "Name" in the box.
        Object cache = GlobalData.selectorResults.get("beauty_publish_selector");
        if (cache != null) {
            String cacheValue = cache.toString();
            String[] strs = cacheValue.split("#");
            stylistId = strs[0];
            storeId = strs[2];
            searchInputView.setText(strs[1]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share SDK first, before the resultCode check, so its own
        // callbacks receive results from any request.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The gallery and camera branches do the same work: take the "data" path, parse it as
            // a Uri, decode it, compress it to about 150 KB and add a tile. A failed decode adds
            // nothing.
            if (requestCode == IMAGE_STORE_SELECTOR) {
                selectorImageView.setVisibility(View.GONE);
                Bundle bundle = data.getExtras();
                String imagePath = bundle.getString("data");
                if (!TextUtils.isEmpty(imagePath)) {
                    Uri imageUri = Uri.parse(imagePath);
                    Bitmap bitmap = decodeUriAsBitmap(imageUri);
                    if (bitmap != null) {
                        bitmap = compressBitmap(bitmap, 150);
                        addSelectImageToList(bitmap);
                    }
                }
            } else if (requestCode == IMAGE_CAMERA_SELECTOR) {
                selectorImageView.setVisibility(View.GONE);
                Bundle bundle = data.getExtras();
                String imagePath = bundle.getString("data");
                if (!TextUtils.isEmpty(imagePath)) {
                    Uri imageUri = Uri.parse(imagePath);
                    Bitmap bitmap = decodeUriAsBitmap(imageUri);
                    if (bitmap != null) {
                        bitmap = compressBitmap(bitmap, 150);
                        addSelectImageToList(bitmap);
                    }
                }
            } else if (requestCode == STYLIST_SELECTOR) {
                // A stylist result overwrites both ids and the shown name directly from the
                // extras.
                String name = data.getStringExtra("stylistName");
                stylistId = data.getStringExtra("stylistId");
                storeId = data.getStringExtra("storeId");
                searchInputView.setText(name);
            }
        }
    }

    /**
     * Reads the image through the ContentResolver. It returns null if the Uri cannot be opened or
     * the data does not decode, and the stream is closed in every case.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The tile is built first and the upload captures it, so the handler's message acts on that
     * tile. The message cannot be processed until this main-thread method returns.
     */
    public void addSelectImageToList(Bitmap bitmap) {
        // publishImageView always points at the newest tile. uploadImage copies it into a final
        // local before its thread starts, so a later add cannot redirect this upload's message to
        // another tile.
        publishImageView = (RelativeLayout) inflater.inflate(R.layout.beauty_show_publish_image, null);
        progressBar = (ProgressBar) publishImageView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        ImageView selectedImageView = (ImageView) publishImageView.findViewById(R.id.beauty_img_selected_image);
        selectedImageView.setImageBitmap(bitmap);
        shareImagesListView.addView(publishImageView);
        uploadImage(bitmap);
        // The count rises before the upload finishes, so the ninth tile hides the add button even
        // while its upload is pending.
        photoCount++;
        if (photoCount >= 9) {
            addImageButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * Each image uploads on its own thread and posts its own tile and result. The finally block
     * always posts a message, so the handler clears the spinner even when the upload throws.
     */
    private void uploadImage(final Bitmap bitmap) {
        final RelativeLayout tile = publishImageView;
        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If the upload throws, result stays null, and the handler treats that as an empty
                // body and removes the tile.
                String result = null;
                try {
                    result = ImageUploader.upload(ShowBeautyPublishActivity.this, bitmap);
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.obtainMessage(0, new Object[] {tile, result}).sendToTarget();
                }
            }
        });
        uploadThread.start();
    }

    //发布秀美丽
    public void publishBeautyShow() {
        // Checks run in order, empty text first and then no uploaded URLs, and only the first
        // failing check is shown. Uploads still running do not count as photos.
        String content = shareContentView.getText().toString();
        int messageResourceId = 0;
        if (TextUtils.isEmpty(content)) {
            messageResourceId = R.string.beauty_show_publish_content_null_tip;
        } else if (selectedImages == null || selectedImages.size() == 0) {
            messageResourceId = R.string.beauty_show_publish_photos_null_tip;
        }
        if (messageResourceId != 0) {
            ToastUtils.showToast(messageResourceId);
        } else {
            // URLs are joined with a leading comma that is then cut off. For example, ["a","b"]
            // becomes ",a,b" and then "a,b". The list is known to be non-empty here, so
            // substring(1) always has a character to drop.
            String images = "";
            for (String image : selectedImages) {
                images += ("," + image);
            }
            images = images.substring(1);

            Map<String, String> params = new HashMap<String, String>();
            params.put("customerId", AppConfig.getTicket());
            params.put("content", content);
            params.put("photo", images);
            if (stylistId != null) {
                params.put("stylistId", stylistId);
            }
            if (storeId != null) {
                params.put("storeId", storeId);
            }
            // Only the part of the cached cityCode before the first ':' is kept, so "abc:xyz"
            // gives "abc". The cityCode key is sent either way, as an empty string when nothing is
            // cached.
            String cityCode = ((String) CacheUtil.get("cityCode", "")).split(":")[0];
            if (!TextUtils.isEmpty(cityCode)) {
                params.put("cityCode", cityCode);
            } else {
                params.put("cityCode", "");
            }
            loadingLayer.show(getResources().getString(R.string.tips_txt));
            // All params travel as one JSON string under the single key "data".
            Map<String, String> map = new HashMap<>();
            map.put("data", new JSONObject(params).toString());
            presenter.publish(map);
        }
    }

    @Override
    public void success(BeautyBean beautyBean) {

    }

    @Override
    public void failed() {
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        ToastUtils.showToast(R.string.net_link_exception);
    }

    @Override
    public void success(BeautyDetailBean beautyDetail) {

    }

    @Override
    public void successDel(Map<String, String> map) {

    }

    @Override
    public void successPublish(Map<String, String> map) {
        // The loading dialog is dismissed on any response, before the code is examined.
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        // Success needs code "6000" and a non-empty id. The share link is landingPageUrl followed
        // by the id, and finish runs right after the share starts, whatever its outcome.
        if ("6000".equals(map.get("code"))) {
            String id = map.get("data");
            if (id != null && !"".equals(id)) {
                ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_success);
                if (shareTab != null) {
                    share(shareTab, RetrofitClient.landingPageUrl + id);
                }
                finish();
            } else {
                ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_fail);
            }
        } else {
            ToastUtils.showToast(R.string.system_isbusy);
        }
    }

    @Override
    public void netWorkError() {

    }

    //分享
    public void share(SHARE_MEDIA share_media, String url) {
        // The shared text is the post content, and the preview image is the first uploaded URL at
        // middle size, built by ImageLoader2.buildUrl.
        new ShareAction(ShowBeautyPublishActivity.this).setPlatform(share_media).setCallback(umShareListener)
                .withTitle(getString(R.string.beauty_show_detail_share_title))
                .withText(shareContentView.getText().toString())
                .withTargetUrl(url)
                .withMedia(new UMImage(ShowBeautyPublishActivity.this, ImageLoader2.buildUrl(selectedImages.get(0), AppConstant.IMAGE_TYPE_MIDDLE.name)))
                .share();
    }

    // 压缩图片
    private Bitmap compressBitmap(Bitmap bitmap, int maxKB) {
        // The image is first encoded as JPEG at quality 90. The loop then re-encodes at options
        // 90, 80 and so on while the output exceeds maxKB, and it stops at 0 at the latest. Size
        // is compared in whole KB by integer division, so 154,000 bytes counts as 150 and passes a
        // limit of 150. The result is decoded back from those JPEG bytes, so it keeps the original
        // pixel size but carries the compression loss.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        while (baos.toByteArray().length / 1024 > maxKB && options > 0) {
            baos.reset();
            options -= 10;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap newBitmap = BitmapFactory.decodeStream(bais, null, null);
        return newBitmap;
    }

    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd(pageName);
    }

    protected void onDestroy() {
        // The content is swapped for an empty layout and the view fields are nulled before
        // super.onDestroy runs. The handler's isFinishing check keeps late upload results away
        // from these nulled fields.
        setContentView(R.layout.empty_layout);
        shareContentView = null;
        shareImagesListView =  null;
        searchInputView = null;
        addImageButtonView = null;
        selectorImageView = null;
        imageSelectorView = null;
        cameraSelectorView = null;
        shareWeChatView = null;
        shareWeChatQView = null;
        shareWeiboView = null;
        publishOKView = null;
        selectedImages = null;
        inflater = null;
        mRlBack = null;
        loadingLayer = null;
        super.onDestroy();
    }
}
