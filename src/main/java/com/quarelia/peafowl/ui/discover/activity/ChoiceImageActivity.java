/*
 * Lets the user pick local images, up to a limit, or a single video from the device media store,
 * and then passes the choice on to the publish or preview screens. Two cursor loaders fill a
 * shared map from folder label to beans, and also the list that the grid adapter shows. The image
 * loader always runs; the video loader runs except in add-image mode. Each load merges into that
 * list and re-sorts it newest first. Grid taps either toggle image selection in a path list shared
 * with the adapter, or open the video editor. The action type from the intent decides whether the
 * result goes back to the caller or a new publish screen starts.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.ui.discover.adapter.ChoiceImageAdapter;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;
import com.quarelia.peafowl.ui.discover.contract.ResourceBean;
import com.quarelia.peafowl.ui.discover.dialog.FolderSelectDialog;
import com.quarelia.peafowl.ui.discover.view.ChoiceImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * 选择图片进入的入口
 */
public class ChoiceImageActivity extends ResourceChoiceActivity implements View.OnClickListener
        , FolderSelectDialog.FolderItemClickListener {
    //点评加图预览界面返回Code
    public static final int ADD_IMAGE_PREVIEW = 1;
    //图片加载器的ID
    private static final int LOADER_IMAGE = 0;
    //视频加载器的ID
    private static final int LOADER_VIDEO = 1;
    //图片选择最大张数
    private int mImageCount = 9;
    //完成按钮、文件夹名称、预览文本
    private TextView mCompletedBtn;
    private TextView mFolderNameTv;
    private TextView mPreviewTv;
    private GridView mImageGridView;
    //相册展现
    public FolderSelectDialog mFolderSelectDg;
    //适配器
    private ChoiceImageAdapter mAdapter;
    //图片或者视频
    private String ALL_PICTURE = "图片和视频";
    //所有视频
    private String ALL_VIDEO = "所有视频";
    //延迟机制
    public Handler handler = new android.os.Handler();
    //图片和视频的数据源
    private LinkedHashMap<String, ArrayList<ResourceBean>> mFloderMap = new LinkedHashMap<String, ArrayList<ResourceBean>>();
    //当前数据源
    private ArrayList<ResourceBean> mCurrentDate = new ArrayList<ResourceBean>();
    //选中的图片列表[地址]
    private ArrayList<String> mSelectedImgList = new ArrayList<String>();
    //图片地址
    private String mImageFileString = "";
    //动作类型
    private String mActionType = "";

    /**
     * Order matters here. initResource sets mActionType and the all-images label, which initView
     * shows and getPhonePicture uses as a map key. The adapter must also exist before
     * onLoadFinished calls it. In add-image mode only the image loader runs, so the grid holds
     * images alone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局样式
        setContentView(R.layout.choice_image_layout);
        //初始化资源
        initResource();
        //初始化控件
        initView();
        //获取本地图片
        getPhonePicture();
        //如果不属于“添加图片”，则获取视频信息
        if (!AppConstant.BEAUTY_ADD_IMAGE.value.equals(mActionType)) {
            //获取本地视频
            getPhoneVideo();
        }
    }

    /**
     * 初始化资源
     */
    private void initResource() {
        //获取动作类型
        mActionType = getIntent().getStringExtra("action_type");
        //获取最大选择图片数量
        int maxCount = getIntent().getIntExtra("max_count", 0);
        //判断是否有传递过图片数量
        if (getIntent().hasExtra("max_count")) {
            //设置最大选择图片数量
            mImageCount = maxCount;
        } else {
            //设置最大有权选择图片数量
            mImageCount = Integer.parseInt(AppConstant.BEAUTY_MAX_IMAGE_COUNT.value);
        }
        //如果当前动作为“添加图片”
        if (AppConstant.BEAUTY_ADD_IMAGE.value.equals(mActionType)) {
            // Renames the all-images key and label for add-image mode. This must run before
            // getPhonePicture puts the key and before initView writes the label, or the map key
            // and the shown folder name would differ.
            ALL_PICTURE = "所有图片";
        }
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    private void initView() {
        //选择图片完成
        mCompletedBtn = (TextView) findViewById(R.id.completed_btn);
        mCompletedBtn.setOnClickListener(this);
        //返回按钮
        findViewById(R.id.back).setOnClickListener(this);
        //预览文本
        mPreviewTv = (TextView) findViewById(R.id.preview_text);
        mPreviewTv.setOnClickListener(this);
        //初始化图片展示View
        mImageGridView = (GridView) findViewById(R.id.choice_image_gridview);
        //实例化适配器
        mAdapter = new ChoiceImageAdapter(ChoiceImageActivity.this, mCurrentDate, mSelectedImgList);
        // The adapter receives the same mCurrentDate and mSelectedImgList instances that this
        // activity mutates. Later changes therefore show up after notifyDataSetChanged without
        // handing the adapter new lists.
        mImageGridView.setAdapter(mAdapter);
        mImageGridView.setOnItemClickListener(new ImageItemClick());
        mFolderNameTv = (TextView) findViewById(R.id.folder_name);
        mFolderNameTv.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(com.alibaba.mobileim.R.id.title);
        //添加图片的情况下，动态设置标题文字
        if (AppConstant.BEAUTY_ADD_IMAGE.value.equals(mActionType)) {
            // In add-image mode the title is fixed text while the folder button keeps the
            // all-images label; in the other modes both show that label.
            titleTv.setText("图片");
        } else {
            titleTv.setText(ALL_PICTURE);
        }
        // The trailing marker character is appended to every folder label set here and in
        // onFolderSelected.
        mFolderNameTv.setText(ALL_PICTURE + "◢");
    }

    /**
     * 获取本地图片
     */
    private void getPhonePicture() {
        //添加到数据源集合
        mFloderMap.put(ALL_PICTURE, new ArrayList<ResourceBean>());
        //加载数据
        getSupportLoaderManager().initLoader(LOADER_IMAGE, null, mLoaderCallback);
    }

    /**
     * 从DB中获取视频资源
     */
    private void getPhoneVideo() {
        //添加到数据源集合
        mFloderMap.put(ALL_VIDEO, new ArrayList<ResourceBean>());
        //加载视频信息
        getSupportLoaderManager().initLoader(LOADER_VIDEO, null, mLoaderCallback);
    }

    /**
     * 当用户选择了某个文件夹时
     *
     * @param folderName
     */
    @Override
    public void onFolderSelected(String folderName) {
        //判断文件夹名称不为空，且文件夹集合不为空
        if (!folderName.equals("") && null != mFloderMap) {
            //获取文件夹
            ArrayList<ResourceBean> fileList = mFloderMap.get(folderName);
            //设置文件夹名称
            mFolderNameTv.setText(folderName + "◢");
            // The grid list is emptied and refilled in place because the adapter holds this very
            // instance. Assigning a new list would leave the grid showing the old data.
            mCurrentDate.clear();
            mCurrentDate.addAll(fileList);
            mAdapter.notifyDataSetChanged();
            // Scrolls back to the first cell so the newly chosen folder starts at its top.
            mImageGridView.smoothScrollToPosition(0);
        } else {
            // An empty folder name leaves the grid contents unchanged and only resets the label to
            // the all-images entry.
            mFolderNameTv.setText(ALL_PICTURE + "◢");
        }
        //延迟隐藏
        new Handler().postDelayed(new Runnable() {
            // The dialog is closed 100 ms later through a new Handler, and only if it exists and
            // is still showing at that moment.
            @Override
            public void run() {
                //如果相册文件夹不为空并显示的时候，则关闭对话框
                if (null != mFolderSelectDg && mFolderSelectDg.isShowing()) {
                    //隐藏对话框
                    mFolderSelectDg.dismiss();
                }
            }
        }, 100);
    }

    //加载器回调
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        //媒体类型字段
        private final String[] imageProjection =
                {
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                        MediaStore.Images.ImageColumns.MIME_TYPE,
                        MediaStore.Images.ImageColumns.SIZE
                };
        // Both projections are read by index elsewhere. The image one uses 0 path, 2 modification
        // time, 3 MIME type and 4 size. The video one uses 0 path, 1 duration, 2 modification time
        // and 5 resolution.
        private final String[] videoProjection =
                {
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.VideoColumns.DATE_MODIFIED,
                        MediaStore.Video.VideoColumns.MIME_TYPE,
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.RESOLUTION
                };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Any id other than LOADER_IMAGE is treated as the video loader.
            return id == LOADER_IMAGE ? createImageCursor() : createVideoCursor();
        }

        /**
         * 创建图片Cursor
         *
         * @return
         */
        private CursorLoader createImageCursor() {
            //创建sql语句（只获取大于2kb的jpeg,png）
            String selection;
            // Rows come back newest first by DATE_MODIFIED.
            String orderBy = imageProjection[2] + " DESC";

            // Keeps images larger than 2*1024 = 2048 bytes whose MIME type matches one of the two
            // values bound to the ? placeholders in order, JPEG then PNG. For example, a 1500-byte
            // JPEG or any GIF is left out.
            selection = imageProjection[4] + ">2*1024 AND ("
                    + imageProjection[3] + "=? OR "
                    + imageProjection[3] + "=?) ";

            return new CursorLoader(ChoiceImageActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageProjection, selection, new String[]{"image/jpeg", "image/png"}, orderBy);
        }

        /**
         * 创建视频Cursor
         *
         * @return
         */
        private CursorLoader createVideoCursor() {
            // Keeps only MP4 videos larger than 1024 bytes, also sorted newest first.
            String selection = MediaStore.Video.VideoColumns.SIZE + ">1024 AND " + MediaStore.Video.VideoColumns.MIME_TYPE + "=?";
            String sortOrder = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";

            return new CursorLoader(ChoiceImageActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection, selection, new String[]{"video/mp4"}, sortOrder);
        }


        // Each of the two loaders reports separately, and a CursorLoader reports again when the
        // media store changes. Each call replaces only its own type of items before the merged
        // list is re-sorted.
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            //根据加载器类型赋值数据
            switch (loader.getId()) {
                case LOADER_IMAGE:
                    setImageData(data);
                    break;
                case LOADER_VIDEO:
                    setVideoData(data);
                    break;
            }
            //排序，以创建时间的最终顺序
            Collections.sort(mCurrentDate, new CreateTimeComparator());
            // The sort above is needed because images and videos arrive in separate batches, each
            // ordered only within itself. For example, images at times 300 and 100 plus a video at
            // 200 end up as 300, 200, 100.
            mAdapter.notifyDataSetChanged();
        }

        /**
         * 赋值图片数据
         *
         * @param data
         */
        private void setImageData(Cursor data) {
            if (null != data) {
                // Drops the beans from the previous image load first, so a repeated delivery does
                // not duplicate them in the grid or in any folder.
                removeResources(ALL_PICTURE);
                if (!data.isClosed()) {
                    // Rewinds to before the first row, since a cursor delivered again may already
                    // sit at its end. The loop's moveToNext then starts at row 0.
                    data.moveToPosition(-1);
                }
                // Each row becomes one bean that is added to the grid list, to the all-images list
                // and to a list keyed by its parent directory name. For example,
                // /sdcard/DCIM/Camera/a.jpg goes under Camera. Directories with equal names in
                // different paths share one list, including an image directory and a video
                // directory.
                while (!data.isClosed() && data.moveToNext()) {
                    //资源路径
                    String resource_url = data.getString(data.getColumnIndex(imageProjection[0]));
                    //新建实体类
                    ResourceBean bean = new ResourceBean();
                    bean.setType(0);
                    bean.setImageUrl(resource_url);
                    // Type 0 marks an image. The creation time is the media store's DATE_MODIFIED
                    // value, which CreateTimeComparator sorts on.
                    bean.setCreateTime(data.getInt(data.getColumnIndex(imageProjection[2])));
                    //添加到当前列表
                    mCurrentDate.add(bean);

                    //获取文件父目录，并转换成文件实体类
                    File parentFile = new File(resource_url).getParentFile();
                    //获取文件夹名称
                    String folderName = parentFile.getName();
                    //添加到图片目录中
                    mFloderMap.get(ALL_PICTURE).add(bean);
                    //判断文件夹中是否为空
                    if (!mFloderMap.containsKey(folderName)) {
                        //实例化集合
                        ArrayList<ResourceBean> fileList = new ArrayList<ResourceBean>();
                        //添加到集合
                        fileList.add(bean);
                        //添加到目录中
                        mFloderMap.put(folderName, fileList);
                    } else {
                        //添加到指定目录中
                        mFloderMap.get(folderName).add(bean);
                    }
                }
            }
        }

        /**
         * 赋值视频数据
         *
         * @param data
         */
        private void setVideoData(Cursor data) {
            if (null != data) {
                removeResources(ALL_VIDEO);
                if (!data.isClosed()) {
                    // Same reset and rewind as for images, scoped to the all-videos key.
                    data.moveToPosition(-1);
                }
                // Same grouping as for images, with each bean also added to the all-videos list.
                // Type 1 marks a video, and duration and resolution are copied so a tap can hand
                // them to the editor screen.
                while (!data.isClosed() && data.moveToNext()) {
                    //资源路径
                    String resource_url = data.getString(data.getColumnIndex(videoProjection[0]));
                    ResourceBean bean = new ResourceBean();
                    bean.setVideoUrl(resource_url);
                    bean.setType(1);
                    bean.setVideoDuration(data.getInt(data.getColumnIndex(videoProjection[1])));
                    bean.setCreateTime(data.getInt(data.getColumnIndex(videoProjection[2])));
                    bean.setVideoResolution(data.getString(data.getColumnIndex(videoProjection[5])));
                    //添加到当前列表中
                    mCurrentDate.add(bean);
                    //获取文件父级目录
                    File parentFile = new File(resource_url).getParentFile();
                    //获取文件夹名称
                    String folderName = parentFile.getName();
                    //添加到视频目录中去
                    mFloderMap.get(ALL_VIDEO).add(bean);
                    //判断目录中是否存在该文件夹
                    if (!mFloderMap.containsKey(folderName)) {
                        //实例化集合
                        ArrayList<ResourceBean> fileList = new ArrayList<ResourceBean>();
                        //添加到集合
                        fileList.add(bean);
                        //添加到目录中
                        mFloderMap.put(folderName, fileList);
                    } else {
                        //添加到指定目录中
                        mFloderMap.get(folderName).add(bean);
                    }
                }
            }
        }

        /**
         * 移除上一次加载的同类资源
         *
         * @param key
         */
        private void removeResources(String key) {
            // The key is present because getPhonePicture and getPhoneVideo put an empty list under
            // it before starting their loader, so old is not null here. On the first load the list
            // is empty and nothing is removed.
            ArrayList<ResourceBean> old = mFloderMap.get(key);
            mCurrentDate.removeAll(old);
            // Folder lists may hold beans of this type, so they are cleaned too. The all-list is
            // skipped by identity and cleared last, after serving as the removal set. Folders left
            // empty keep their key in the map.
            for (ArrayList<ResourceBean> list : mFloderMap.values()) {
                if (list != old) {
                    list.removeAll(old);
                }
            }
            old.clear();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * 创建时间比较器类
     */
    class CreateTimeComparator implements Comparator {
        @Override
        public int compare(Object beanLeft, Object beanRight) {
            ResourceBean bean1 = (ResourceBean) beanLeft;
            ResourceBean bean2 = (ResourceBean) beanRight;
            // Sorts in descending order of creation time. compare(100, 200) returns 1, which
            // places the older item after the newer one; equal times return 0.
            return bean1.getCreateTime() < bean2.getCreateTime() ? 1
                    : bean1.getCreateTime() == bean2.getCreateTime() ? 0 : -1;
        }
    }

    /**
     * 图片单击事件
     */
    class ImageItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            //如果选中的为图片
            ResourceBean bean = mCurrentDate.get(position);
            // Type 0 toggles image selection; any other type is treated as a video.
            if (bean.getType() == 0) {
                //当前选中的view
                String imageUrl = mCurrentDate.get(position).getImageUrl();
                //设置图片选中状态
                setImageStatus(view, imageUrl);
            } else {
                //如果当前选择的Video，则跳转到剪辑界面
                if (null != mSelectedImgList && mSelectedImgList.size() > 0) {
                    // Images and a video cannot be chosen together, so a video tap is refused
                    // while any image is selected.
                    ToastUtils.showTextToast("不能同时选择图片或视频");
                } else {
                    //跳转到剪辑界面
                    BeautyPublishBean data = new BeautyPublishBean();
                    // The chosen video's path, duration and resolution travel under the data extra
                    // to VideoSelectedActivity. This screen stays open underneath.
                    data.setType(1);
                    data.setVideoPath(bean.getVideoUrl());
                    data.setVideoDuration(bean.getVideoDuration());
                    data.setVideoResolution(bean.getVideoResolution());
                    Intent intent = new Intent(ChoiceImageActivity.this, VideoSelectedActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 设置图片状态
     */
    private void setImageStatus(View selectedView, String selectedName) {
        //自定义的图片视图
        ChoiceImageView choiceImg = (ChoiceImageView) selectedView;
        //如果当前已经选中
        if (choiceImg.getSelectedStatus()) {
            //设置为未选中
            choiceImg.setSelectedStatus(false);
            // Selection is kept by path string, so deselecting removes the first equal path from
            // the list.
            mSelectedImgList.remove(selectedName);
        } else {
            //判断已选图片是否超过最大数量
            if (mSelectedImgList.size() >= mImageCount) {
                // At the limit, for example 9 selected with mImageCount 9, the tap only shows the
                // limit message with the count filled in, and the cell stays unselected.
                ToastUtils.showTextToast(String.format(getResources().getString(R.string.choice_image_limit_prompt), mImageCount));
            } else {
                //设置为已选中
                choiceImg.setSelectedStatus(true);
                //添加到已选中集合
                mSelectedImgList.add(selectedName);
            }
        }
        //更新已选图片的数量
        updateSelectedPictureSize();
    }

    /**
     * 更新已选图片数量
     */
    private void updateSelectedPictureSize() {
        //如果选择为空
        if (mSelectedImgList.isEmpty()) {
            mCompletedBtn.setText(getString(R.string.complete));
            mPreviewTv.setText(getString(R.string.preview));
        } else {
            //已选择图片的张数
            int selectedPicSize = mSelectedImgList.size();
            // For example, 3 selected with a limit of 9 gives the complete text followed by (3/9),
            // and the preview text followed by (3).
            mCompletedBtn.setText(String.format(getString(R.string.complete) + "(%d/%d)", selectedPicSize, mImageCount));
            mPreviewTv.setText(String.format(getString(R.string.preview) + "(%d)", selectedPicSize));
        }
    }

    /**
     * 跳转到点评配图页
     */
    private void jumpToPublish() {
        //封装已选图片
        BeautyPublishBean data = new BeautyPublishBean();
        // The bean carries the selected path list itself.
        data.setImagePath(mSelectedImgList);
        //如果是点评配图
        if (AppConstant.BEAUTY_ADD_IMAGE.value.equals(mActionType)) {
            Intent intent = new Intent(ChoiceImageActivity.this, BeautyPublishActivity.class);
            intent.putExtra("data", data);
            // In add-image mode the selection goes back to the caller as this screen's result; in
            // the other modes a new publish screen starts. This screen finishes in both cases.
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(ChoiceImageActivity.this, BeautyPublishActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
        }
        //关闭界面
        finish();
    }

    /**
     * View对象的单击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //返回按钮
        if (id == R.id.back) {
            finish();
        //文件夹名称
        } else if (id == R.id.folder_name) {
            showFolderCatalog();
        //完成按钮
        } else if (id == R.id.completed_btn) {
            //如果选择的图片为空
            if (mSelectedImgList.isEmpty()) {
                // Both completing and previewing require at least one selected image.
                ToastUtils.showTextToast("请至少选择一张图片");
            } else {
                jumpToPublish();
            }
        //预览按钮
        } else if (id == R.id.preview_text) {
            if (mSelectedImgList.isEmpty()) {
                ToastUtils.showTextToast("请至少选择一张图片");
            } else {
                //跳转到图片预览界面
                BeautyPublishBean data = new BeautyPublishBean();
                data.setImagePath(mSelectedImgList);
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("type", "preview");
                // The preview always opens at the first selected image.
                intent.putExtra("position", 0);
                //点评配图的操作
                if (AppConstant.BEAUTY_ADD_IMAGE.value.equals(mActionType)) {
                    intent.putExtra("action_type", AppConstant.BEAUTY_ADD_IMAGE.value);
                    // Only in add-image mode is the preview started for a result, with the action
                    // type passed on. Its confirm then returns RESULT_OK, which onActivityResult
                    // turns into this screen's own result.
                    startActivityForResult(intent, ADD_IMAGE_PREVIEW);
                } else {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 展示相册布局
     */
    private void showFolderCatalog() {
        // 如果相册显示框没有初始化, 就新建一个相册显示框
        if (null == mFolderSelectDg) {
            // The dialog is created on first use with the live folder map; later taps toggle it
            // between shown and hidden.
            mFolderSelectDg = new FolderSelectDialog(this, mFloderMap);
            mFolderSelectDg.setFolderSelectListener(this);
            // 显示相册
            mFolderSelectDg.show();
        } else if (mFolderSelectDg.isShowing()) {
            mFolderSelectDg.dismiss();
        } else {
            mFolderSelectDg.show();
        }
    }

    /**
     * 点评配图页面返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码为点评加图片，且返回码为RESULT_OK
        if (requestCode == ADD_IMAGE_PREVIEW && resultCode == RESULT_OK) {
            //添加图片实体类
            BeautyPublishBean bean = new BeautyPublishBean();
            // The preview returned RESULT_OK, so the current selection is sent back to this
            // screen's caller and the screen closes, just as jumpToPublish does in add-image mode.
            bean.setImagePath(mSelectedImgList);
            //意图
            Intent intent = new Intent(ChoiceImageActivity.this, BeautyPublishActivity.class);
            intent.putExtra("data", bean);
            //向上一页返回数据
            setResult(RESULT_OK, intent);
            //finish当前界面
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mFolderSelectDg && mFolderSelectDg.isShowing()) {
            // A dialog that is still showing is dismissed before destruction so its window does
            // not outlive the activity.
            mFolderSelectDg.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 在当前Activiy即将销毁时存储一些数据
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //当前路径
        outState.putString("image_path", mImageFileString);
        // mImageFileString is written under image_path here and read back in
        // onRestoreInstanceState, so it survives activity recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mImageFileString = savedInstanceState.getString("image_path");
        super.onRestoreInstanceState(savedInstanceState);
    }

}
