// Stand-in for GSYVideoPlayer's OrientationUtils (the library is not served here): only the members this app calls.
package com.shuyu.gsyvideoplayer.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

/**
 * Turns the activity between portrait and landscape for a video player: by click, and, while
 * enabled, with the device's orientation sensor.
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final OrientationEventListener mOrientationEventListener;

    /** 0 portrait, 1 landscape. */
    private int mScreenType = 0;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        mActivity = activity;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!mEnable || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    if (mScreenType != 0) {
                        setScreen(0);
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    if (mScreenType != 1) {
                        setScreen(1);
                    }
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void setScreen(int screenType) {
        mScreenType = screenType;
        mActivity.setRequestedOrientation(screenType == 0
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Turns to landscape from portrait and back.
     */
    public void resolveByClick() {
        setScreen(mScreenType == 0 ? 1 : 0);
    }

    /**
     * Turns back to portrait; returns the delay (ms) the turn takes, 0 when already portrait.
     */
    public int backToProtVideo() {
        if (mScreenType != 0) {
            setScreen(0);
            return 500;
        }
        return 0;
    }

    public void releaseListener() {
        mOrientationEventListener.disable();
    }
}
