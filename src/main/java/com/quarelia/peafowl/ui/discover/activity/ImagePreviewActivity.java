/*
 * Shows a set of images as zoomable full-screen pages with a position title, in one of two modes
 * chosen by the type extra. In delete mode it reads an UploadImageBean list, and the right action
 * button removes the current image. In the other mode it reads the publish bean's paths, and the
 * button confirms the selection. One PhotoView is built per image up front and kept both in
 * mDateRes and in the adapter's own list. A deletion removes the same index from these two lists
 * and from the image list, so all three stay aligned with page positions.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.view.HackyViewPager;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;
import com.quarelia.peafowl.ui.discover.contract.UploadImageBean;
import uk.co.senab.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    //标题
    private TextView mTitleTv;
    //动作类型
    private String mActionType;
    //类型
    private String mType;
    //预览数据源
    private BeautyPublishBean mPublishBean;
    //图片ViewPager
    private HackyViewPager mImagePager;
    //图片ViewPager适配器
    private MainPagerAdapter mAdapter;
    //放置View的集合
    private ArrayList<View> mDateRes = new ArrayList<View>();
    //图片集合
    private ArrayList<UploadImageBean> mPicList;
    //开始位置
    private int mStartPos;

    /**
     * 创建函数
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //调取父类函数
        super.onCreate(savedInstanceState);
        //设置布局样式
        setContentView(R.layout.image_preview_lay);
        //初始化各类数据
        initData();
        //初始化各类资源
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取传递过来的值
        Intent intent = getIntent();
        //获取动作
        mActionType = intent.getStringExtra("action_type");
        //获取类型
        mType = intent.getStringExtra("type");
        //如果类型为delete
        if ("delete".equals(mType)) {
            //取出图片集合
            mPicList = (ArrayList<UploadImageBean>) intent.getSerializableExtra("image_list");
        } else {
            //取出数据源
            mPublishBean = (BeautyPublishBean) intent.getSerializableExtra("data");
        }
        //开始位置
        mStartPos = intent.getIntExtra("position", 0);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //返回按钮
        findViewById(R.id.back).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        //最右边的完成/操作按钮
        findViewById(R.id.right_action).setOnClickListener(this);
        //初始化图片滚动界面
        mImagePager = (HackyViewPager) findViewById(com.alibaba.mobileim.R.id.viewpager);
        //初始化适配器
        mAdapter = new MainPagerAdapter();
        //设置适配器
        mImagePager.setAdapter(mAdapter);
        //实例化页码游标
        CirclePageIndicator mTabIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        //初始化游标
        mTabIndicator.initHelpCircle(getResources().getColor(R.color.light_gray), getResources().getColor(R.color.c20)
                , getResources().getDimension(R.dimen.x10));
        //设置监听
        mTabIndicator.setOnPageChangeListener(new viewPagerChange());
        //绑定游标到ViewPager
        mTabIndicator.setViewPager(mImagePager);
        //参数控制
        int size = 0;
        //当前操作为删除操作
        if ("delete".equals(mType)) {
            //初始化删除按钮
            ImageView mDeleteBtn = (ImageView) findViewById(R.id.delete_btn);
            // Delete mode shows the delete icon and counts pages from mPicList. The other mode
            // shows the completed button and counts the publish bean's paths.
            mDeleteBtn.setVisibility(View.VISIBLE);
            //图片集合的个数
            size = mPicList.size();

            //当前操作为预览操作
        } else {
            //初始化完成按钮
            TextView mCompletedBtn = (TextView) findViewById(R.id.completed_btn);
            mCompletedBtn.setVisibility(View.VISIBLE);
            //封面数据源的个数
            size = mPublishBean.getImagePaths().size();
        }
        for (int i = 0; i < size; i++) {
            //新建图片地址地址
            String url = "";
            //判断是否为删除条件
            if ("delete".equals(mType)) {
                //获取图片地址
                url = mPicList.get(i).getImageUrl();
            } else {
                // Paths from the publish bean are cast to String one by one.
                url = (String) mPublishBean.getImagePaths().get(i);
            }
            PhotoView photoView = new PhotoView(this);
            // Each page zooms between 0.9x and 3x. It keeps its url as a tag so showImageView can
            // load it again when the page is selected.
            photoView.setMaximumScale(3.0f);
            photoView.setMinimumScale(0.9f);
            photoView.setTag(com.alibaba.mobileim.R.id.image_item, url);
            //添加到放置View集合
            mDateRes.add(photoView);
            //把视图你添加到适配器集合
            addView(photoView);
            //加载图片
            ImageLoader2.loadUrl(this, url, photoView);
        }
        // Views were added straight to the adapter list, so the pager is told to refresh before
        // jumping to the start position. The title counts from 1; for example, start 0 with 4
        // images reads 1/4.
        mAdapter.notifyDataSetChanged();
        mImagePager.setCurrentItem(mStartPos, true);
        mTitleTv.setText((mStartPos + 1) + "/" + mDateRes.size());
    }

    /**
     * 添加View数据
     * @param view
     */
    public void addView(View view) {
        //添加View到集合
        mAdapter.addView(view);
    }

    //ViewPager的适配器
    public class MainPagerAdapter extends PagerAdapter {
        //放置View的集合
        private ArrayList<View> views = new ArrayList<View>();
        @Override
        public int getCount() {
            return views.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the stored views themselves, so a view matches only its own page object.
            return arg0 == arg1;
        }
        @Override
        public int getItemPosition(Object object) {
            // Views no longer in the list report POSITION_NONE, which makes the pager drop their
            // pages on notifyDataSetChanged. The rest report their current index.
            int index = views.indexOf (object);
            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            // Each page reuses its stored view. The view is attached here and detached in
            // destroyItem, so the same view is reattached whenever its page comes back.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is found by position in the current list. removeView changes that list only
            // while the adapter is detached from the pager.
            container.removeView(views.get(position));
        }

        public int addView(View v) {
            return addView(v, views.size());
        }

        public int addView(View v, int position) {
            views.add(position, v);

            return position;
        }

        public int removeView(ViewPager pager, View v) {
            // Resolves the view's index and delegates to the position-based version.
            return removeView(pager, views.indexOf(v));
        }

        public int removeView(ViewPager pager, int position) {
            // 先解除适配器，移除视图后再重新设置适配器
            pager.setAdapter(null);
            views.remove(position);
            // Re-setting the adapter makes the pager rebuild its pages from the shortened list.
            // The removed position is returned so the caller can choose the next page.
            pager.setAdapter(this);
            return position;
        }

        public View getView(int position) {
            return views.get(position);
        }
    }

    /**
     * ViewPager选择监听
     */
    class viewPagerChange implements android.support.v4.view.ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int arg0) {
            // Each page change updates the title and reloads that page's image from its tag.
            showImageView(arg0);
        }
    }

    /**
     * 返回按钮单击事件
     */
    private void backClick() {
        //删除操作时返回图片集合
        if ("delete".equals(mType)) {
            Intent intent = new Intent(this, BeautyPublishActivity.class);
            // In delete mode the caller receives the possibly shortened list on back; in the other
            // mode no result is set.
            intent.putExtra("image_list", mPicList);
            setResult(RESULT_OK, intent);
        }
        //关闭界面
        finish();
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        backClick();
    }

    /**
     * 改变滚动位置
     * @param position 可见视图的位置
     */
    private void showImageView(int position) {
        //如果放置试图的集合为空或当前不大于position
        if (mDateRes == null || mDateRes.size() <= position) {
            // Ignores positions past the end of mDateRes.
            return;
        }
        mTitleTv.setText((position + 1) + "/" + mDateRes.size());
        ImageView mTouchImageView = (ImageView) mDateRes.get(position);
        ImageLoader2.loadUrl(ImagePreviewActivity.this, (String) mTouchImageView.getTag(com.alibaba.mobileim.R.id.image_item), mTouchImageView);
    }

    /**
     * 删除图片的操作
     */
    private void imageDeleteAction() {
        //如果图片集合个数为1，则添加操作后清空
        if (mPicList.size() == 1) {
            //清空图片集合
            mPicList.clear();
            // Deleting the last image skips the pager work: the emptied list goes back to the
            // caller and the screen closes.
            Intent intent = new Intent(this, BeautyPublishActivity.class);
            intent.putExtra("image_list", mPicList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //获取ViewPager当前界面View的索引
            int currentIndex = mImagePager.getCurrentItem();
            //移除集合中的图片
            mPicList.remove(currentIndex);
            //移除View中的View
            mDateRes.remove(currentIndex);
            //从View结合中移除View
            removeView(currentIndex);
            // By now the same index has been removed from mPicList, mDateRes and the adapter list,
            // which keeps the three aligned. The refresh lets getItemPosition drop the stale page.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除View中的视图
     * @param position
     */
    public void removeView(int position) {
        //通过索引移除View
        int count = mAdapter.removeView(mImagePager, position);
        //如果count等于当前的索引，则减1
        if (count == mAdapter.getCount()) {
            // The pager stays on the same index unless the last page was removed. With 3 images,
            // deleting index 2 leaves 2 pages and count equals getCount, so page 1 shows with the
            // title 2/2. Deleting index 0 shows the new page 0 as 1/2.
            count--;
        }
        mImagePager.setCurrentItem(count);
        mTitleTv.setText((count + 1) + "/" + mDateRes.size());
    }

    /**
     * 完成按钮
     */
    private void doneAction() {
        //如果为删除操作
        if ("delete".equals(mType)) {
            //删除图片操作
            imageDeleteAction();
            //图片添加操作
        } else if (AppConstant.BEAUTY_ADD_IMAGE.value.equals(mActionType)) {
            //设置返回码
            setResult(RESULT_OK, new Intent(this, ChoiceImageActivity.class));
            //关闭界面
            finish();
        } else {
            // Outside delete and add-image modes, the confirmed selection is forwarded to a new
            // publish screen and this preview closes.
            Intent intent = new Intent(this, BeautyPublishActivity.class);
            intent.putExtra("data", mPublishBean);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //返回按钮
        if (id == R.id.back) {
            backClick();
        //完成按钮
        } else if (id == R.id.right_action) {
            // The right action button deletes in delete mode and confirms otherwise. The back
            // button and system back both go through backClick.
            doneAction();
        }
    }
}
