/*
 * Shows the chosen video's frame with back, play and done controls; done starts a cut whose
 * callbacks chain: init success calls compress, and compress success writes the new path and
 * duration into the publish bean and opens BeautyPublishActivity with it. The bean comes from the
 * "data" extra and is needed before initView, which loads its video path into the frame.
 */
package com.quarelia.peafowl.ui.videoedit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.util.CacheDirs;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.discover.activity.BeautyPublishActivity;
import com.quarelia.peafowl.ui.discover.activity.ResourceChoiceActivity;
import com.quarelia.peafowl.ui.discover.activity.VideoPlayActivity;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;

/**
 * Cuts a chosen video down to its first MAX_DURATION ms before publishing. The cut runs through
 * VideoCompressor; the result goes to BeautyPublishActivity in the "data" bean.
 */
public class VideoEditActivity extends ResourceChoiceActivity implements View.OnClickListener {
    private static final String TAG = VideoEditActivity.class.getSimpleName();
    /**
     * Ten seconds in milliseconds; divided by 1000 it gives the "-t 10" argument of the command.
     */
    private static final long MAX_DURATION = 10 * 1000;
    private BeautyPublishBean mPublishBean;
    private VideoCompressor mCompressor;
    private LoadingDialog2 loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_edit_lay);
        // Read before initView, which dereferences it; without a "data" extra this is null.
        mPublishBean = (BeautyPublishBean) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        loading = new LoadingDialog2(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.completed_btn).setOnClickListener(this);
        ImageView iv = (ImageView) findViewById(R.id.video_frame);
        iv.setOnClickListener(this);
        ImageLoader2.loadUrl(this, mPublishBean.getVideoPath(), iv);
    }

    private void cutVideo() {
        loading.show(getResources().getString(R.string.loadding));
        // The timestamp keeps each run's output name distinct; the name is appended straight onto
        // the cache directory string.
        final String outPutPath = CacheDirs.getDirectory() + "video_" + System.currentTimeMillis() + ".mp4";
        // Gives "-ss 0 -t 10 -i <input> <output>". compress takes the output as the text after the
        // last space, and the input as the text from "-i " to the next " -" or that last space, so
        // the output path must contain no space.
        final String command = "-ss 0 -t " + (MAX_DURATION / 1000) + " -i " + mPublishBean.getVideoPath() + " " + outPutPath;
        // A new compressor on each tap; its running flag belongs to that instance, so it does not
        // block another tap's instance.
        mCompressor = new VideoCompressor(this);
        mCompressor.init(new InitListener() {
            @Override
            public void onLoadSuccess() {
                mCompressor.compress(command, new CompressListener() {
                    @Override
                    public void onExecSuccess(String message) {
                        dismissLoading();
                        // The bean changes only on success, so a failed cut leaves the original
                        // path in place.
                        mPublishBean.setVideoPath(outPutPath);
                        // A fixed value, not measured from the output file.
                        mPublishBean.setVideoDuration(MAX_DURATION);
                        Intent it = new Intent(VideoEditActivity.this, BeautyPublishActivity.class);
                        it.putExtra("data", mPublishBean);
                        startActivity(it);
                    }

                    @Override
                    public void onExecFail(String reason) {
                        Log.e(TAG, "fail " + reason);
                        // Failure only logs and hides the dialog; the user stays on this screen
                        // and can tap done again.
                        dismissLoading();
                    }

                    @Override
                    public void onExecProgress(String message) {
                        Log.i(TAG, "progress " + message);
                    }
                });
            }

            @Override
            public void onLoadFail(String reason) {
                Log.i(TAG, "load library fail:" + reason);
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        // Checked first because the dialog may already be hidden when a callback arrives.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_icon) {
            finish();
        } else if (i == R.id.video_frame) {
            Intent it = new Intent(VideoEditActivity.this, VideoPlayActivity.class);
            // Plays the bean's current path, which after a successful cut is the output file.
            it.putExtra("video_path", mPublishBean.getVideoPath());
            startActivity(it);
        } else if (i == R.id.completed_btn) {
            cutVideo();
        }
    }
}
