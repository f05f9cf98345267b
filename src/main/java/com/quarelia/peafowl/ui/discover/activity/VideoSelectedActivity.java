/*
 * Previews a chosen video before publishing and decides how it moves on. The BeautyPublishBean in
 * the data extra supplies the path, duration and resolution. Long videos are offered an edit entry
 * that leads to VideoEditActivity, and the rest get a done button. Tapping the frame plays the
 * video in VideoPlayActivity. On done, small files go straight to BeautyPublishActivity. Larger
 * ones are first compressed by VideoCompressor with an ffmpeg command under a loading dialog, and
 * then published from the compressed file.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheDirs;
import com.quarelia.peafowl.common.util.FfmpegCommandBuilder;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;
import com.quarelia.peafowl.ui.videoedit.CompressListener;
import com.quarelia.peafowl.ui.videoedit.InitListener;
import com.quarelia.peafowl.ui.videoedit.VideoCompressor;
import com.quarelia.peafowl.ui.videoedit.VideoEditActivity;

import java.io.File;

public class VideoSelectedActivity extends ResourceChoiceActivity implements View.OnClickListener {
    /**
     * Its video path is replaced by the compressed file's path before a large video is published.
     */
    public BeautyPublishBean mPublishBean;
    private String mOutPutVideoPath;
    private String mInputVideoPath;
    private VideoCompressor mCompressor;
    private static final String TAG = VideoSelectedActivity.class.getSimpleName();
    /**
     * Either landscape or portrait, set from a thumbnail in initView and passed to the ffmpeg
     * command builder.
     */
    private String mVideoOrientation;
    private LoadingDialog2 loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_selected_lay);
        mPublishBean = (BeautyPublishBean) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        loading = new LoadingDialog2(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        // A duration whose value divided by 1000 exceeds 10 gets the edit entry; anything else
        // gets the done button, which leads to jumpToPublish.
        if (mPublishBean.getVideoDuration() / 1000 > 10) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.edit_lay);
            ll.setVisibility(View.VISIBLE);
            findViewById(R.id.video_edit).setOnClickListener(this);
        } else {
            TextView btn = (TextView) findViewById(R.id.completed_btn);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }
        ImageView iv = (ImageView) findViewById(R.id.video_frame);

        iv.setOnClickListener(this);
        String videoPath = mPublishBean.getVideoPath();
        ImageLoader2.loadUrl(this, videoPath, iv);
        getVideoOrientation(videoPath);
    }

    private void getVideoOrientation(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        // Landscape only when a thumbnail exists and is wider than tall. A null thumbnail, or a
        // square or tall frame, counts as portrait.
        if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
            mVideoOrientation = "landscape";
        } else {
            mVideoOrientation = "portrait";
        }
    }

    private void jumpToPublish() {
        mInputVideoPath = mPublishBean.getVideoPath();
        // The limit is 2 × 1024 × 1024 = 2,097,152 bytes, so a file of exactly that size is
        // published as is. File.length gives 0 for a missing file, which also skips compression.
        long length = new File(mPublishBean.getVideoPath()).length();
        // files over 2 MB are compressed before publishing
        if (length > 1024 * 1024 * 2) {
            compressVideo();
        } else {
            Intent it = new Intent(VideoSelectedActivity.this, BeautyPublishActivity.class);
            it.putExtra("data", mPublishBean);
            startActivity(it);
        }

    }

    private void compressVideo() {
        // The dialog is dismissed when loading fails or compression succeeds or fails.
        loading.show(getResources().getString(R.string.loadding));
        mCompressor = new VideoCompressor(this);
        mCompressor.init(new InitListener() {
            @Override
            public void onLoadSuccess() {
                mInputVideoPath = mPublishBean.getVideoPath();
                // The output name carries the current time in milliseconds, so each compression
                // writes a new file under the cache directory.
                long l = System.currentTimeMillis();
                mOutPutVideoPath = CacheDirs.getDirectory() + "video_" + l + ".mp4";
                String command = FfmpegCommandBuilder.buildCommand(mInputVideoPath, mOutPutVideoPath, mPublishBean.getVideoResolution(), mVideoOrientation);
                execCommand(command);

            }

            @Override
            public void onLoadFail(String reason) {
                Log.i(TAG, "load library fail:" + reason);
                dismissLoading();

            }
        });
    }

    private void execCommand(String key) {

        // Any file already at the output path is deleted before the compressor writes there.
        File oldFile = new File(mOutPutVideoPath);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        // On success the dialog closes, the publish data points at the compressed file and
        // BeautyPublishActivity opens. On failure the dialog closes and the user stays on this
        // screen.
        mCompressor.compress(key, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                Log.e(TAG, "success " + message);
                dismissLoading();
                mPublishBean.setVideoPath(mOutPutVideoPath);
                Intent it = new Intent(VideoSelectedActivity.this, BeautyPublishActivity.class);
                it.putExtra("data", mPublishBean);
                startActivity(it);
            }

            @Override
            public void onExecFail(String reason) {
                Log.e(TAG, "fail " + reason);
                dismissLoading();
            }

            @Override
            public void onExecProgress(String message) {
                Log.i(TAG, "progress " + message);
            }
        });
    }

    private void dismissLoading() {
        // Both failure paths and the success path call this, so it checks that a dialog exists and
        // is showing before dismissing it.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the back icon, the frame (full-screen playback), the edit entry and the done
        // button; they are the only views given this listener.
        int i = view.getId();
        if (i == R.id.back_icon) {
            this.finish();

        } else if (i == R.id.video_frame) {
            Intent it = new Intent(VideoSelectedActivity.this, VideoPlayActivity.class);
            it.putExtra("video_path", mPublishBean.getVideoPath());
            startActivity(it);
        } else if (i == R.id.video_edit) {
            Intent it = new Intent(VideoSelectedActivity.this, VideoEditActivity.class);
            it.putExtra("data", mPublishBean);
            startActivity(it);
        } else if (i == R.id.completed_btn) {
            jumpToPublish();
        }
    }
}
