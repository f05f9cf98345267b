/*
 * Shows a full-screen, transparent dialog that pages through zoomable images given as URLs. One
 * PhotoView per URL is built up front and tagged with its URL. Each image loads only when its page
 * is selected or shown through setCurrentLocation. A tap dismisses the dialog, and a long press
 * slides up a save panel. Confirming the save downloads the current image on a background thread,
 * inserts it into MediaStore, and posts a status string to mHandler, which shows it as a toast.
 */
package com.quarelia.peafowl.ui.salon;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.HackyViewPager;
import com.quarelia.peafowl.common.view.KeyboardHeightHelper;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImageShowDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private HackyViewPager mImagePager = null;
    private String[] mPicList;
    private ArrayList<View> mPagerDataList = new ArrayList<>();
    private RelativeLayout mSaveImgRl;
    private LinearLayout mSaveImgChose;
    private TextView mSaveImgSure, mSaveImgCancle;
    /**
     * Bound to the Looper of the thread that builds the dialog. The worker thread in saveImg sends
     * each message's String obj here, so the toast is shown on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtils.showTextToast((String)msg.obj);
            super.handleMessage(msg);
        }
    };
    private Animation showAction, hideAction;


    /**
     * pics must be non-null, because initView loops over it; an empty array gives an empty pager.
     * requestWindowFeature has to come before setContentView, and the fields must be set before
     * initView reads them.
     */
    public ImageShowDialog(Context context, String[] pics) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_show_dialog_layout);
        KeyboardHeightHelper.attach(findViewById(android.R.id.content));
        mContext = context;
        mPicList = pics;
        initView();
        initAnimation();
    }

    private void initAnimation() {
        // showAction slides the panel up from one full height of its own below to its resting
        // place; hideAction does the reverse. fillAfter keeps the end position.
        showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAction.setDuration(300);
        showAction.setFillAfter(true);
        hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAction.setDuration(300);
        hideAction.setFillAfter(true);
    }

    private void initView() {
        int screenHeight = DeviceInfo.getScreenHeight();
        int screenWidth = DeviceInfo.getScreenWidth();
        mImagePager = (HackyViewPager) findViewById(R.id.viewpager);
        mSaveImgRl = (RelativeLayout) findViewById(R.id.saveImg_rl);
        mSaveImgChose = (LinearLayout) findViewById(R.id.saveImg_chose);
        mSaveImgSure = (TextView) findViewById(R.id.saveImg_sure);
        mSaveImgCancle = (TextView) findViewById(R.id.saveImg_cancle);

        mSaveImgRl.setOnClickListener(this);
        mSaveImgSure.setOnClickListener(this);
        mSaveImgCancle.setOnClickListener(this);


        for (String entry : mPicList) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.setMaximumScale(5f);
            photoView.setMinimumScale(0.9f);
            // showImageView later reads the URL back from this tag.
            photoView.setTag(R.id.image_item, entry);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mSaveImgRl.setVisibility(View.VISIBLE);
                    mSaveImgChose.startAnimation(showAction);
                    // Returning true uses up the long press, so no click follows it.
                    return true;
                }
            });
            // A tap on the image or outside it closes the whole dialog.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        //        图片点击
                        @Override
                        public void onPhotoTap(View view, float v, float v1) {
                            dismiss();
                        }

                        //        点击非图片区域
                        public void onOutsidePhotoTap() {
                            dismiss();
                        }
                    }
            );


            mPagerDataList.add(photoView);
        }
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(mPagerDataList);
        mImagePager.setAdapter(myViewPagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        Resources r = mContext.getResources();
        circlePageIndicator.initHelpCircle(r.getColor(R.color.light_gray), r.getColor(R.color.c20), r.getDimension(R.dimen.x10));
        if (mImagePager.getAdapter() != null) {
            circlePageIndicator.setOnPageChangeListener(new PageChangeListener());
            circlePageIndicator.setViewPager(mImagePager);
        }

        Window dialogWindow = this.getWindow(); // 获取Diaog的窗口
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window fills the screen size taken from DeviceInfo and has a transparent background.
        params.width = screenWidth;
        params.height = screenHeight;
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setAttributes(params);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置第几个page
     */
    public void setCurrentLocation(int currentLocation) {
        if (currentLocation == 0) {
            showImageView(currentLocation);
        } else {
            mImagePager.setCurrentItem(currentLocation);
        }
    }

    /**
     * 加载指定位置的图片
     */
    private void showImageView(int position) {
        // A position at or past the list size is ignored. The loader gets the URL stored in the
        // view's tag and the default works drawable as its placeholder.
        if (mPagerDataList != null && mPagerDataList.size() > position) {
            ImageView imageView = (ImageView) mPagerDataList.get(position);
            ImageLoader2.loadOriginal((String) imageView.getTag(R.id.image_item), mContext, imageView, R.drawable.common_img_default_works);
        }
    }

    //viewpager适配器
    class MyViewPagerAdapter extends PagerAdapter {


        private List<View> views = null;

        public MyViewPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {

            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            showImageView(index);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveImg_rl:
                hideRlAndChoose();
                break;
            case R.id.saveImg_sure:
                // The pager's current item indexes mPicList, because views were built in the same
                // order as the URLs.
                saveImg(mPicList[mImagePager.getCurrentItem()]);
                hideRlAndChoose();
                break;
            case R.id.saveImg_cancle:
                hideRlAndChoose();
                break;
        }
    }

    private void hideRlAndChoose() {
        mSaveImgChose.startAnimation(hideAction);
        mSaveImgRl.setVisibility(View.GONE);
    }

    private void saveImg(String imgUrl) {
        // The URL that is saved is the one from ImageLoader2.buildCircleUrl with the large-circle
        // type name, not the raw entry.
        final String circleUrl= ImageLoader2.buildCircleUrl(imgUrl,AppConstant.IMAGE_TYPE_LARGE_CIRCLE.name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A file name in milliseconds keeps saves made at different moments from sharing a
                // name.
                String filename = System.currentTimeMillis() + ".jpg";
                // The bundled default drawable is decoded up front, so a null result still stores
                // the placeholder.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_img_default_works);
                // Glide's get() blocks until the bitmap is ready, which is why this runs on its
                // own thread. Any exception during the load posts the failure toast and saves
                // nothing.
                try {
                    // 按原图尺寸同步获取图片
                    Bitmap bitmap1 = (Bitmap) Glide.with(getContext())
                            .load(circleUrl)
                            .asBitmap()
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    if (bitmap1 != null)
                        storeDefaultPic(bitmap1, filename);
                    else
                        storeDefaultPic(bitmap, filename);
                } catch (Exception e) {
                    mHandler.obtainMessage(0, "保存失败").sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. insertImage returns null when the insert fails, so the toast says
     * either "已保存" followed by the file name or "保存失败".
     */
    private void storeDefaultPic(Bitmap bitmap, String fileName) {
        String savedUri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, fileName, null);
        Message message = Message.obtain();
        message.obj = savedUri != null ? "已保存" + fileName : "保存失败";
        mHandler.sendMessage(message);
    }

}
