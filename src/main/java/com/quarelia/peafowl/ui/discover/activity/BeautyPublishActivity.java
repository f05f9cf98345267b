/*
 * Lets the user compose a post from either images (type 0) or a single video (any other type),
 * plus text and tags, and send it through BeautyPublishPresenter. Images begin uploading as soon
 * as they enter the list, one AsyncTask per image, and each task writes the returned key into its
 * UploadImageBean; publishing is refused until every listed bean has a key. A video post instead
 * uploads the file with QiniuUploader first, and its videoUploadSuccess callback sends the post.
 * The type must be read from the intent before initView, because initView shows the grid or the
 * video preview based on it. The loading dialog opened by the publish button is closed by the
 * presenter and uploader callbacks.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.BitmapUtils;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.qiniu.QiniuContract;
import com.quarelia.peafowl.common.qiniu.QiniuUploader;
import com.quarelia.peafowl.common.util.ImageUploader;
import com.quarelia.peafowl.data.model.common.CommonBase;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.discover.adapter.PublishImageAdapter;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishContract;
import com.quarelia.peafowl.ui.discover.contract.BeautyTagBean;
import com.quarelia.peafowl.ui.discover.contract.UploadImageBean;
import com.quarelia.peafowl.ui.discover.dialog.ImageChoiceDialog;
import com.quarelia.peafowl.ui.discover.presenter.BeautyPublishPresenter;
import com.quarelia.peafowl.ui.discover.view.TagGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BeautyPublishActivity extends CommonNavActivity implements View.OnClickListener, QiniuContract.View,PublishImageAdapter.OnImgItemClickListener, BeautyPublishContract.View,ImageChoiceDialog.ItemChoiceListener, TagGroupView.OnTagClickListener{

    /**
     * Null until initView runs, so setData and the upload tasks check it before notifying.
     */
    private PublishImageAdapter mAdapter;
    private View mView;
    /**
     * Shared by the adapter, the upload tasks and the preview screen, so it must be changed in
     * place rather than replaced.
     */
    private ArrayList<UploadImageBean> mPublishImgList;

    private LoadingDialog2 loading;
    private BeautyPublishPresenter mPresenter;
    /**
     * Request codes that onActivityResult uses to tell an added-image result from a
     * preview-and-delete result.
     */
    private int ADD_IMAGE_ACTION = 1;
    private int DELETE_IMAGE_ACTION = 2;

    private EditText mContentEditText;
    private TagGroupView mTagGroupView;

    /**
     * Passed to the tag view once tags arrive, allowing at most one selected tag.
     */
    private final int MAX_LABEL_COUNT = 1;
    /**
     * Maps tag label to tag id, filled and toggled by onTagClick; the publish methods join its
     * keys.
     */
    private HashMap<String, String> mSelectedTags = new HashMap<>();
    private RelativeLayout mVideoLay;
    private ImageView mVideoView;

    /**
     * 0 means an image post, any other value a video post; set by setData.
     */
    private int mPublishType;
    private String mVideoPath;

    public BeautyPublishActivity() {
        // Created here so the list exists before onCreate reaches setData.
        mPublishImgList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = LayoutInflater.from(this).inflate(R.layout.beauty_publish_lay, null);
        setContentView(mView);

        mPresenter = new BeautyPublishPresenter(this);
        // initResource runs before initView, so the first UploadImage call finds no adapter and
        // skips the refresh; initView then builds the adapter over the already filled list.
        initResource();
        initView();
        // Requests the tag list, which arrives later in successTags.
        getData();

        sendBroadcast(new Intent(AppConstant.RESOURCE_CHOOSE_FINISH.value));
    }

    private void initResource() {
        Intent intent = getIntent();
        // The launching intent must carry a BeautyPublishBean under "data"; setData reads its type
        // without a null check.
        BeautyPublishBean beautyPublishBean = (BeautyPublishBean) intent.getSerializableExtra("data");
        setData(beautyPublishBean);
    }

    private void setData(BeautyPublishBean beautyPublishBean){
        // Also overwrites the type when called again from an added-image result.
        mPublishType = beautyPublishBean.getType();
        if (mPublishType == 0){
            ArrayList<String> imgPaths = beautyPublishBean.getImagePaths();
            // Appends rather than replaces, so images added later join those already listed.
            for (int i = 0, n = imgPaths.size(); i < n; i++) {
                UploadImageBean img = new UploadImageBean();
                img.setImageUrl(imgPaths.get(i));
                mPublishImgList.add(img);
            }
            // Starts uploads only for beans that still lack a key, so images from earlier calls
            // are not sent again once uploaded.
            UploadImage();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        } else{
            mVideoPath = beautyPublishBean.getVideoPath();
        }
    }

    private void dismissLoading(){
        if (loading != null && loading.isShowing()){
            loading.dismiss();
        }
    }

    /**
     * Runs one task per list index whose bean has an empty uploaded key; for three images of which
     * one is already uploaded, two tasks start.
     */
    private void UploadImage(){
        //这里以上传n张图片，分n个异步任务去执行
        for (int j = 0, len = mPublishImgList.size(); j < len; j++) {
            UploadImageBean imgBean = mPublishImgList.get(j);
            if (TextUtils.isEmpty(imgBean.getUploadedKey())) {
                UploadImageTask task = new UploadImageTask(j);//创建异步任务
                task.execute(new String[]{imgBean.getImageUrl()});//启动多个异步任务
            }
        }
    }

    /**
     * Each task holds the bean at its list index when it is created. It compresses and uploads on a
     * background thread and stores the result back into that bean.
     */
    class UploadImageTask extends AsyncTask {
        private int position;
        /**
         * The task writes into this bean object, not into whatever sits at the index later, so a
         * result still lands on the right image if the list is cleared and refilled.
         */
        private UploadImageBean bean;

        @Override
        protected Object doInBackground(Object[] params) {
            return compressAndUpload((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleUploadResult((String) o);
        }

        public UploadImageTask(int position) {
            this.position = position;
            this.bean = mPublishImgList.get(position);
        }

        protected String compressAndUpload(String... path) {
            // Decodes the file through BitmapUtils with 960 and 960 as the requested bounds; a
            // null bitmap makes the task return null, which the result handler reports as a data
            // exception.
            Bitmap b = BitmapUtils.decodeSampledBitmap(path[0], 960, 960);
            if (b != null) {
                //获取图片的尺寸,宽*高
                StringBuffer size = new StringBuffer().append(b.getWidth()).append("*").append(b.getHeight());
                bean.setImageSize(size.toString());
                // The returned string is expected to be JSON with "code" and "data" fields.
                return ImageUploader.upload(BeautyPublishActivity.this, b);
            }
            return null;
        }

        /**
         * 处理上传的结果
         */
        protected void handleUploadResult(String data) {
            super.onPostExecute(data);
            try {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject resultData = new JSONObject(data);
                    // Only a success code stores the key; on any other code the key stays empty,
                    // so publishing is refused until a later add or delete result reruns
                    // UploadImage for this image.
                    if (AppConstant.BACK_CODE_SUCCESS.value.equals(resultData.optString("code"))) {
                        String key = resultData.optString("data");
                        bean.setUploadedKey(key);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(R.string.beauty_show_detail_photo_send_fail_tip);
                    }
                } else {
                    ToastUtils.showToast(R.string.get_data_exception);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(R.string.get_data_exception);
            }
        }
    }


    private void initView() {
        loading = new LoadingDialog2(this);
        showGoBackButton();
        setTitleContent("发动态");
        TextView mPublishTv = (TextView) findViewById(R.id.common_text_right);
        mPublishTv.setText("发布");
        mPublishTv.setOnClickListener(this);
        mPublishTv.setVisibility(View.VISIBLE);

        mContentEditText = (EditText) findViewById(R.id.content_text);
        mTagGroupView = (TagGroupView) findViewById(R.id.tag_group);
        mTagGroupView.setOnTagClickListener(this);
        GridView pictureGridView = (GridView) findViewById(R.id.picture_grid);

        mVideoView = (ImageView) findViewById(R.id.video_view);
        mVideoLay = (RelativeLayout) findViewById(R.id.video_lay);

        // Relies on mPublishType already set by initResource.
        if (mPublishType == 0){
            pictureGridView.setVisibility(View.VISIBLE);
            mVideoLay.setVisibility(View.GONE);
            mAdapter = new PublishImageAdapter(this, mPublishImgList);
            mAdapter.setOnImgItemClickListener(this);
            pictureGridView.setAdapter(mAdapter);

        } else{
            pictureGridView.setVisibility(View.GONE);
            // The video path is loaded into the image view as a preview, and a click on it opens
            // the player.
            ImageLoader2.loadUrl(this,mVideoPath,mVideoView);
            mVideoLay.setVisibility(View.VISIBLE);
            mVideoView.setOnClickListener(this);
        }
    }

    @Override
    public void onBackClick() {
        backClick();
    }

    /**
     * 发布视频
     */
    @Override
    public void videoUploadSuccess(String videoUrl) {
        String content = mContentEditText.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("appUserId", AppConfig.getTicket());
        params.put("content", content);
        params.put("videoUrl",videoUrl);
        Iterator<String> iterator = mSelectedTags.keySet().iterator();
        String tagIds = "";
        // Prefixes every key with a comma, so keys "a" and "b" give ",a,b".
        while (iterator.hasNext()) {
            String key = iterator.next();
            tagIds += "," + key;
        }
        // With no tag selected the string is empty and blogTags is left out; otherwise
        // substring(1) drops the leading comma, giving "a,b".
        if (tagIds.length() > 1) {
            params.put("blogTags", tagIds.substring(1));
        }
        mPresenter.publish(params);
    }

    @Override
    public void videoUploadFail() {
        ToastUtils.showTextToast("视频发布失败！");
        // Closes the dialog opened by the publish button, since no publish request follows.
        dismissLoading();
    }

    private void getData(){
        Map<String, String> params = new HashMap<>();
        // Type "0" is sent with the tag request; the result goes to successTags.
        params.put("type", "0");
        mPresenter.loadTags(params);
    }


    /**
     * desc: 发布动态秀
     */
    public void publishBeautyShow() {
        hideKeyboard(mView.getWindowToken());
        final int imageCount = mPublishImgList.size();
        ArrayList<String> imageNameList = new ArrayList<>();
        ArrayList<String> imageSizeList = new ArrayList<>();
        // Collects keys and sizes only from uploaded beans, keeping both lists index-aligned.
        for (int i = 0; i < imageCount; i++) {
            UploadImageBean bean = mPublishImgList.get(i);
            if (!TextUtils.isEmpty(bean.getUploadedKey())) {
                imageNameList.add(bean.getUploadedKey());
                imageSizeList.add(bean.getImageSize());
            }
        }
        // If any image lacks a key, for example two keys for three images, the post is not sent
        // and the dialog from onClick is closed; an empty image list passes and sends empty imgUrl
        // and imgInfo.
        if (imageNameList.size() < imageCount) {
            ToastUtils.showTextToast("还有图片未上传完成，请稍候！");
            dismissLoading();
            return;
        }
        Iterator<String> imageNameIterator = imageNameList.iterator();
        String imageNameString = "";
        while (imageNameIterator.hasNext()) {
            String imageName = imageNameIterator.next();
            imageNameString += "," + imageName;
        }
        // Each entry was prefixed with a comma, and replaceFirst drops the first one (none when
        // every image was removed).
        imageNameString = imageNameString.replaceFirst(",", "");

        Iterator<String> imageSizeIte = imageSizeList.iterator();
        String imageSizeString = "";
        while (imageSizeIte.hasNext()) {
            String imageSize = imageSizeIte.next();
            imageSizeString += "," + imageSize;
        }
        // Same comma join as the names, so sizes "960*720" and "640*480" become "960*720,640*480".
        imageSizeString = imageSizeString.replaceFirst(",", "");

        String content = mContentEditText.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("appUserId", AppConfig.getTicket());
        params.put("content", content);
        params.put("imgUrl", imageNameString);
        params.put("imgInfo", imageSizeString);
        Iterator<String> iterator = mSelectedTags.keySet().iterator();
        String tagIds = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            tagIds += "," + key;
        }
        if (tagIds.length() > 1) {
            params.put("blogTags", tagIds.substring(1));
        }
        mPresenter.publish(params);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // The window token is null when the view is not attached, and then the keyboard is left as
        // it is.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_view:
                Intent intt = new Intent(this,VideoPlayActivity.class);
                intt.putExtra("video_path",mVideoPath);
                startActivity(intt);
                break;

        case R.id.common_text_right:
            // Shown before either branch; it is closed by successPublish, failed, netWorkError,
            // videoUploadFail or the pending-image check.
            loading.show(getResources().getString(R.string.tips_txt));
            if (mPublishType == 0) {
                publishBeautyShow();
            } else {
                // The activity is passed as the uploader's view, so the result comes back through
                // videoUploadSuccess or videoUploadFail.
                QiniuUploader qiniuUploader = new QiniuUploader(this);
                qiniuUploader.upload(mVideoPath);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_IMAGE_ACTION && resultCode == RESULT_OK) {
            // New images go through setData, which appends them and starts their uploads.
            BeautyPublishBean beautyPublishBean = (BeautyPublishBean) data.getSerializableExtra("data");
            setData(beautyPublishBean);
        } else if (requestCode == DELETE_IMAGE_ACTION && resultCode == RESULT_OK) {
            // The preview screen returns the full remaining list, which replaces the current
            // contents in place; UploadImage then restarts uploads for any returned bean still
            // lacking a key.
            ArrayList<UploadImageBean> list = (ArrayList<UploadImageBean>) data.getSerializableExtra("image_list");
            mPublishImgList.clear();
            mPublishImgList.addAll(list);
            UploadImage();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTagClick(String label, String labelId) {
        // A second click on the same label removes it, so each click toggles the selection.
        if (mSelectedTags.containsKey(label)) {
            mSelectedTags.remove(label);
        } else {
            mSelectedTags.put(label, labelId);
        }
    }

    /**
     * Both the system back button and the navigation back button route here, so leaving always
     * needs confirmation; the cancel listener does nothing, so cancelling just closes the dialog.
     */
    private void backClick(){
        int confirmColor = getResources().getColor(R.color.c10);
        int cancelColor = getResources().getColor(R.color.c4);
        new CommonDialog.Builder(this).setMessage("退出此次编辑？").setCancelAction("取消", cancelColor)
                .setConfirmAction("退出", confirmColor).setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }


    @Override
    public void onBackPressed() {
        backClick();
    }

    @Override
    public void onCameraSelected() {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("action_type", AppConstant.BEAUTY_ADD_IMAGE.value);
        // Passes the current type so the camera screen knows which kind of post it is adding to.
        intent.putExtra("publish_type",mPublishType);
        startActivityForResult(intent, ADD_IMAGE_ACTION);
    }

    @Override
    public void onFolderSelected() {
        // Passes how many more images may be chosen: if the constant parses to 9 and three images
        // are listed, max_count is 6; a non-numeric constant makes parseInt throw.
        int defaultMaxCount = Integer.parseInt(AppConstant.BEAUTY_MAX_IMAGE_COUNT.value);
        int maxCount = defaultMaxCount - mPublishImgList.size();
        Intent intent = new Intent(this, ChoiceImageActivity.class);
        intent.putExtra("action_type", AppConstant.BEAUTY_ADD_IMAGE.value);
        intent.putExtra("max_count", maxCount);
        startActivityForResult(intent, ADD_IMAGE_ACTION);
    }

    @Override
    public void onImgAdd() {
        ImageChoiceDialog imageSelectDialog = new ImageChoiceDialog(this);
        imageSelectDialog.setOnItemChoiceListener(this);
        imageSelectDialog.show();
    }

    @Override
    public void onImgClick(int position) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        // Sends the whole list and the tapped index; the preview returns the edited list under
        // DELETE_IMAGE_ACTION.
        intent.putExtra("image_list", mPublishImgList);
        intent.putExtra("position", position);
        intent.putExtra("type", "delete");
        startActivityForResult(intent, DELETE_IMAGE_ACTION);
    }

    @Override
    public void failed() {
        // Only closes the loading dialog; the user stays on the screen and can retry.
        dismissLoading();
    }

    @Override
    public void successTags(ArrayList<BeautyTagBean> datas) {
        mTagGroupView.setTags(datas);
        // The one-tag limit is applied after the tags are set.
        mTagGroupView.setMaxSelectedCount(MAX_LABEL_COUNT);
    }

    @Override
    public void successPublish(BackResult<String> data) {
        dismissLoading();
        // On success, posts a CommonBase event on the default EventBus and closes the screen; any
        // other code shows a failure toast and keeps the draft for another attempt.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(data.getCode())) {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_success);
            EventBus.getDefault().post(new CommonBase());
            finish();
        } else {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_fail);
        }
    }

    @Override
    public void netWorkError() {
        // Network errors only close the loading dialog, leaving the draft and uploaded keys as
        // they are.
        dismissLoading();
    }
}
