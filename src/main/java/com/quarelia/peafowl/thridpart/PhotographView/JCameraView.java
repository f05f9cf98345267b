// Stand-in for the JCameraView camera view (a device view that can't be had here): only the members this app calls.
package com.quarelia.peafowl.thridpart.PhotographView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarelia.peafowl.thridpart.PhotographView.lisenter.ErrorLisenter;
import com.quarelia.peafowl.thridpart.PhotographView.lisenter.JCameraLisenter;

/**
 * Stand-in for the JCameraView camera view (a device view that can't be had here). It keeps the
 * settings it is given and shows a capture button and a back button. Capture hands the view's
 * current picture to captureSuccess when photos are allowed (features BUTTON_STATE_ONLY_CAPTURE
 * or BUTTON_STATE_BOTH); with recording only, there is no recorder, so the error listener is told.
 * Back calls quit.
 */
public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private String mSaveVideoPath;
    private int mFeatures = BUTTON_STATE_BOTH;
    private int mMediaQuality;
    private ErrorLisenter mErrorLisenter;
    private JCameraLisenter mJCameraLisenter;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        TextView captureBtn = new TextView(context);
        captureBtn.setText("●");
        captureBtn.setTextColor(Color.WHITE);
        captureBtn.setTextSize(48);
        captureBtn.setGravity(Gravity.CENTER);
        LayoutParams captureParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = 60;
        captureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        addView(captureBtn, captureParams);

        TextView backBtn = new TextView(context);
        backBtn.setText("×");
        backBtn.setTextColor(Color.WHITE);
        backBtn.setTextSize(32);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT);
        backParams.leftMargin = 60;
        backParams.bottomMargin = 60;
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJCameraLisenter != null) {
                    mJCameraLisenter.quit();
                }
            }
        });
        addView(backBtn, backParams);
    }

    public void setSaveVideoPath(String path) {
        this.mSaveVideoPath = path;
    }

    public void setFeatures(int features) {
        this.mFeatures = features;
    }

    public void setMediaQuality(int quality) {
        this.mMediaQuality = quality;
    }

    public void setErrorLisenter(ErrorLisenter errorLisenter) {
        this.mErrorLisenter = errorLisenter;
    }

    public void setJCameraLisenter(JCameraLisenter jCameraLisenter) {
        this.mJCameraLisenter = jCameraLisenter;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    private void capture() {
        if (mFeatures == BUTTON_STATE_ONLY_RECORDER) {
            if (mErrorLisenter != null) {
                mErrorLisenter.onError();
            }
            return;
        }
        int width = getWidth() > 0 ? getWidth() : 1;
        int height = getHeight() > 0 ? getHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        if (mJCameraLisenter != null) {
            mJCameraLisenter.captureSuccess(bitmap);
        }
    }
}
