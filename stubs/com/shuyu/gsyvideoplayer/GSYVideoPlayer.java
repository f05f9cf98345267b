// Stand-in for GSYVideoPlayer's GSYVideoPlayer (the library is not served here): only the members this app calls.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;

/**
 * A video player view built on the platform VideoView: a thumb shown until playback starts, a
 * start/pause button, a back button with the title, a full screen button and, in full screen, a
 * lock button. Full screen moves this view into the activity's content view and back.
 */
public class GSYVideoPlayer extends FrameLayout {

    /** The player that last started playing, stopped by releaseAllVideos. */
    private static GSYVideoPlayer sPlaying;

    /** The player now shown in full screen, brought back by backFromWindowFull. */
    private static GSYVideoPlayer sFullscreen;

    protected StandardVideoAllCallBack mCallBack;

    private VideoView mVideoView;
    private FrameLayout mThumbContainer;
    private ImageView mStartButton;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    private ImageView mLockButton;
    private TextView mTitleTextView;

    private String mUrl = "";
    private String mTitle = "";

    private boolean mStarted;
    private boolean mNeedLockFull;
    private boolean mLockCurScreen;
    private boolean mIfCurrentIsFullscreen;
    private LockClickListener mLockClickListener;

    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleTextView.setSingleLine(true);
        top.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.RIGHT));

        mLockButton = new ImageView(context);
        mLockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        mLockButton.setVisibility(View.GONE);
        addView(mLockButton, new LayoutParams(dp(40), dp(40), Gravity.CENTER_VERTICAL | Gravity.LEFT));
        // Locking only flips the flag, swaps the icon and tells the listener. In the library,
        // locking the full screen player also hides its other controls and ignores touches on
        // them.
        mLockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                mLockButton.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLockCurScreen);
                }
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mCallBack != null) {
                    mCallBack.onPrepared(mUrl, mTitle);
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetUi();
                if (mCallBack != null) {
                    mCallBack.onAutoComplete(mUrl, mTitle);
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                resetUi();
                if (mCallBack != null) {
                    mCallBack.onPlayError(mUrl, mTitle);
                }
                return true;
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void resetUi() {
        mStarted = false;
        mThumbContainer.setVisibility(View.VISIBLE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mCallBack != null) {
                mCallBack.onClickStartError(mUrl, mTitle);
            }
            return;
        }
        if (!mStarted) {
            if (mCallBack != null) {
                mCallBack.onClickStartIcon(mUrl, mTitle);
            }
            if (!mStarted) {
                startPlayLogic();
            }
        } else if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mStartButton.setImageResource(android.R.drawable.ic_media_play);
            if (mCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mCallBack.onClickStopFullscreen(mUrl, mTitle);
                } else {
                    mCallBack.onClickStop(mUrl, mTitle);
                }
            }
        } else {
            mVideoView.start();
            mStartButton.setImageResource(android.R.drawable.ic_media_pause);
            if (mCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mCallBack.onClickResumeFullscreen(mUrl, mTitle);
                } else {
                    mCallBack.onClickResume(mUrl, mTitle);
                }
            }
        }
    }

    /**
     * Sets what to play; cachePath may be null. Playback starts with startPlayLogic.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // cacheWithPlay and cachePath are ignored here, while the library can cache the video to
        // disk as it plays.
        if (mStarted) {
            mVideoView.stopPlayback();
        }
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        resetUi();
        return true;
    }

    public void startPlayLogic() {
        if (mStarted || TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (sPlaying != null && sPlaying != this) {
            sPlaying.release();
        }
        sPlaying = this;
        mStarted = true;
        mThumbContainer.setVisibility(View.GONE);
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    private void release() {
        mVideoView.stopPlayback();
        resetUi();
    }

    public static void releaseAllVideos() {
        if (sPlaying != null) {
            sPlaying.release();
            sPlaying = null;
        }
    }

    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        mThumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * This setter and the next three do nothing in this stub. In the library they turn on touch
     * gestures for seeking, volume and brightness, rotating the full screen with the device, a
     * landscape lock and an animation into full screen.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows this player over the whole activity; called again while in full screen it comes
     * back, like the shrink button of a full screen player. statusBar hides the status bar.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) {
            backFromWindowFull(context);
            return this;
        }
        // The actionBar argument is ignored here, while the library hides the action bar when it
        // is true. Also, this view itself is moved and returned, whereas the library builds a
        // second player for full screen and returns that one.
        Activity activity = findActivity(context);
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mIfCurrentIsFullscreen = true;
        sFullscreen = this;
        mLockButton.setVisibility(mNeedLockFull ? View.VISIBLE : View.GONE);
        if (mCallBack != null) {
            mCallBack.onEnterFullscreen(mUrl, mTitle);
        }
        return this;
    }

    /**
     * Puts the full screen player back where it was. Returns false when none is in full screen.
     */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer player = sFullscreen;
        if (player == null) {
            return false;
        }
        sFullscreen = null;
        ViewGroup parent = (ViewGroup) player.getParent();
        if (parent != null) {
            parent.removeView(player);
        }
        player.mNormalParent.addView(player, player.mNormalIndex, player.mNormalParams);
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        player.mIfCurrentIsFullscreen = false;
        player.mLockCurScreen = false;
        player.mLockButton.setVisibility(View.GONE);
        if (player.mCallBack != null) {
            player.mCallBack.onQuitFullscreen(player.mUrl, player.mTitle);
        }
        return true;
    }
}
