package com.quarelia.peafowl.thridpart.PhotographView.lisenter;

import android.graphics.Bitmap;

/**
 * Told what JCameraView produced: a photo, a recorded video with its first frame, or that the user
 * left.
 */
public interface JCameraLisenter {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();
}
