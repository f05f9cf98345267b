/*
 * Shows one video in a player with the other videos of the same list below it. onCreate binds the
 * views, sets up the player, takes the list from the intent extra "list" and loads its first entry
 * without starting it. It then fills the recycler with the remaining entries. Tapping an entry
 * loads that video with autoplay and rebuilds the list as every entry of data except the tapped
 * one. isPlay, set once the player reports it is prepared, and isPause, kept by onPause and
 * onResume, decide whether a rotation switches the player into or out of fullscreen.
 */
package com.quarelia.peafowl.ui.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.baseadapter.OnItemClickListeners;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.util.DrawableUtils;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.homepage.VideoBannerBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.FullyLinearLayoutManager;
import com.quarelia.peafowl.ui.main.adapter.VideoAdapter;
import com.quarelia.peafowl.ui.main.video.VideoPlayerCallbackAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.util.OrientationUtils;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;

public class HomeVideoActivity extends CommonNavActivity {


    @BindView(R.id.common_btn_go_back)
    RelativeLayout commonBtnGoBack;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    @BindView(R.id.common_txt_title)
    TextView commonTxtTitle;
    @BindView(R.id.common_text_right)
    TextView commonTextRight;
    @BindView(R.id.common_image_right)
    ImageView commonImageRight;
    @BindView(R.id.common_nav_btn_right)
    LinearLayout commonNavBtnRight;


    @BindView(R.id.videoplayer)
    StandardGSYVideoPlayer player; //视频播放器
    @BindView(R.id.logo)
    ImageView logo;    //logo
    @BindView(R.id.title_first)
    TextView titleFirst; //title
    @BindView(com.alibaba.mobileim.R.id.description)
    TextView description; //describe
    @BindView(R.id.other_recommend)
    TextView otherRecommend;//text 推荐
    @BindView(R.id.video_recycler)
    StateRecyclerView videoRecycler;//推荐的item

    /**
     * Set true in onPrepared and not reset anywhere in this class; onConfigurationChanged ignores
     * rotations until it is true. The parameter of the same name in setData shadows it and does
     * not change it.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume, so rotations while the screen is in the background are
     * ignored.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;
    /**
     * Full list from the intent; after initRecycler its first entry has been moved to the end,
     * e.g. [A,B,C] becomes [B,C,A].
     */
    private ArrayList<VideoBannerBean.DataBean> data;
    private ArrayList<VideoBannerBean.DataBean> temp = new ArrayList<>();
    /**
     * Separate copy used to refill the adapter, so the refill gives the same result whether or not
     * the adapter's mDatas and temp are one list.
     */
    private ArrayList<VideoBannerBean.DataBean> resultTemp = new ArrayList<>();
    private VideoAdapter mVideoAdapter;//视频适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_video_detail);
        // Binding must come before the init calls, since all of them use the bound views.
        ButterKnife.bind(this);
        initTopBar();
        initPlayer();
        // initdata must run before initRecycler, which reads data.
        initdata();
        initRecycler();

    }

    private void initRecycler() {
        //第一个是播放的视频 将它在话数据的时候去掉不显示到item中
        VideoBannerBean.DataBean progress = data.remove(0);
        temp.addAll(data);

        data.add(progress);

        mVideoAdapter = new VideoAdapter(this, temp, false);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoRecycler.setLayoutManager(linearLayoutManager);
        videoRecycler.setAdapter(mVideoAdapter);
        mVideoAdapter.setOnItemClickListener(new OnItemClickListeners<VideoBannerBean.DataBean>() {
            @Override
            public void onItemClick(ViewHolder holder, VideoBannerBean.DataBean dataBean, int position) {
                selectItem(holder, dataBean, position);
            }

            // Example: data is [B,C,A] and C is tapped; C starts playing and the list shows [B,A].
            // Tapping A next gives [B,C]. remove(dataBean) drops only the first entry equal to the
            // tapped one.
            public void selectItem(ViewHolder holder, VideoBannerBean.DataBean dataBean, int position) {
                setData(dataBean, true);
                temp.clear();
                resultTemp.clear();
                temp.addAll(data);
                temp.remove(dataBean);
                resultTemp.addAll(temp);
                // The adapter's own list is cleared and refilled in place, then
                // notifyDataSetChanged redraws every row.
                mVideoAdapter.mDatas.clear();
                mVideoAdapter.mDatas.addAll(resultTemp);
                mVideoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initdata() {
        // The sender must put an ArrayList of DataBean under "list". A missing extra or an empty
        // list makes the next line throw.
        data = (ArrayList<VideoBannerBean.DataBean>) getIntent().getSerializableExtra("list");
        // false means the first video is set up and shows its thumbnail but does not start.
        setData(data.get(0), false);
    }

    /**
     * Shows the entry's title and description, then hands its URL, title and image name to play
     * with caching off and no cache file.
     */
    private void setData(VideoBannerBean.DataBean dataBean, boolean isPlay) {
        titleFirst.setText(dataBean.getVideoTitle());
        description.setText(dataBean.getVideoDesc());
        String imageUrl = dataBean.getVideoImage();
        String videoUrl = dataBean.getVideoUrl();
        String title = dataBean.getVideoTitle();
        play(videoUrl, false, null, title, isPlay, imageUrl);
    }

    private void initTopBar() {
        setTitleContent(getString(R.string.home_video_title));
        showGoBackButton();
    }

    private void initPlayer() {
        // Rotation starts disabled; onPrepared enables it once a video is ready, so the screen
        // does not turn before anything plays.
        orientationUtils = new OrientationUtils(this, player);
        //初始设置屏幕手动触发横竖屏#
        orientationUtils.setEnable(false);
        player.setIsTouchWiget(true);
        //是否开启自动旋转
        player.setRotateViewAuto(false);
        //设置锁屏
        player.setLockLand(false);
        //关闭自带的全屏，使用自己定义的动画效果
        player.setShowFullAnimation(false);
        //是否需要显示锁屏按钮
        player.setNeedLockFull(true);
        //设置全屏
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fullscreen button first updates the orientation state, then opens the player
                // in a fullscreen window.
                orientationUtils.resolveByClick();
                player.startWindowFullscreen(HomeVideoActivity.this, true, true);
            }
        });
        player.setStandardVideoAllCallBack(new VideoPlayerCallbackAdapter() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // From here on, rotation and the fullscreen handling in onConfigurationChanged
                // take effect.
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            //全屏幕按键处理
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);

                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }


            // Starts playback directly without calling super.
            @Override
            public void onClickStartIcon(String url, Object... objects) {
                player.startPlayLogic();
            }


            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
            }


        });
        player.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // While the player is locked, rotation stays disabled; unlocking enables it again.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        //返回按钮的监听
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen this back button does nothing here; otherwise it closes the
                // activity.
                if (!player.isIfCurrentIsFullscreen()) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Called for the first entry from initdata and for each tapped entry. The thumbnail is a
     * drawable resource whose id DrawableUtils looks up from the image string.
     */
    private void play(String url, boolean cache, File file, String title, boolean autoPlay, String image) {
        player.setUp(url, cache, file, title);
        // A new thumbnail view is made on each call and replaces the previous one.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(DrawableUtils.getDrawableId(image));
        player.setThumbImageView(imageView);
        if (autoPlay) {
            player.startPlayLogic();
        }
        player.getBackButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void  onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: while playing and resumed, turning to landscape when not fullscreen enters
        // fullscreen. Turning back to portrait leaves fullscreen if it is active and enables
        // rotation again.
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!player.isIfCurrentIsFullscreen()) {
                    player.startWindowFullscreen(this, true, true);
                }
            } else {
                if (player.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance and the orientation listener, so none of them outlives
        // the activity.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
