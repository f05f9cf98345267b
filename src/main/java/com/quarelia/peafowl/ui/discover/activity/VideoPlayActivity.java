/*
 * Plays the video whose path arrives in the video_path extra, in a VideoView with standard media
 * controls. The progress bar shows from creation until the player reports that the first video
 * frame is rendering. Playback starts once the player is prepared and begins again each time it
 * completes. Any playback error shows a toast and closes the screen.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnErrorListener, SurfaceHolder.Callback {
    private VideoView mVideoView;
    private String mVideoPath;
    private ProgressBar mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_lay);
        Intent intent = getIntent();
        mVideoPath = intent.getStringExtra("video_path");
        initView();
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mLoading = (ProgressBar) findViewById(R.id.pb);
        mLoading.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.setOnCompletionListener(new ResetCompletionListener());
        mVideoView.setOnErrorListener(this);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();
                // The info listener is set on the prepared player. It consumes only the
                // rendering-start event and reports every other event as unhandled.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        boolean result = false;
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // rendering started; hide the loading indicator.
                            mLoading.setVisibility(View.GONE);
                            result = true;
                        }
                        return result;
                    }
                });
            }
        });
        // Calling start() on a completed player plays from the beginning, so the video loops until
        // the screen is closed.
        mVideoView.setOnCompletionListener(new LoopCompletionListener());

    }

    class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mVideoView.start();
        }
    }

    class ResetCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Hides the progress bar, then reloads the same path and plays it from the start.
            mLoading.setVisibility(View.GONE);
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtils.showTextToast("播放出错");
        finish();
        return true;
    }
}
