/*
 * Full-screen camera screen that passes a captured photo or recorded video on to publishing.
 * onCreate reads the action type and publish type extras, and initView then configures the
 * JCameraView from them and registers its error and result listeners. onResume and onPause forward
 * the activity lifecycle to the view. A photo is saved to the cache and then either returned to
 * the caller as a result, when the action type equals BEAUTY_ADD_IMAGE, or handed to
 * BeautyPublishActivity. A video always goes to BeautyPublishActivity, and every result path and
 * quit end with finish().
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.PermissionUtils;
import com.quarelia.peafowl.common.util.CacheDirs;
import com.quarelia.peafowl.thridpart.PhotographView.JCameraView;
import com.quarelia.peafowl.thridpart.PhotographView.lisenter.ErrorLisenter;
import com.quarelia.peafowl.thridpart.PhotographView.lisenter.JCameraLisenter;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishBean;

import java.util.ArrayList;

public class PhotographActivity extends BaseActivity {

    private JCameraView jCameraView;

    /**
     * May become null when the intent lacks the extra; the check in captureSuccess calls equals on
     * the constant, so a null simply takes the publish-screen branch.
     */
    private String mActionType = "";
    /**
     * -1 when the extra is absent, which selects the last features branch in initView.
     */
    private int mPublishType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole window; onStart adds the system UI flags on top of
        // this.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photograph_lay);

        mActionType = getIntent().getStringExtra("action_type");
        mPublishType = getIntent().getIntExtra("publish_type", -1);

        initView();
    }

    /**
     * 初始化view控件
     */
    private void initView() {
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);

        //设置视频保存路径
        jCameraView.setSaveVideoPath(CacheDirs.getVideoSavePath());
        //按发布类型设置拍摄功能
        if (mPublishType == 0) {
            // The publish type picks the feature value: 0 gives 257, 1 gives 258, and any other
            // value, including the -1 default, gives 259.
            jCameraView.setFeatures(257);
        }else if (1 == mPublishType) {
            jCameraView.setFeatures(258);
        }else {
            jCameraView.setFeatures(259);
        }
        jCameraView.setMediaQuality(1600000);

        jCameraView.setErrorLisenter(new ErrorLisenter() {
            @Override
            public void onError() {
                Log.i("CJT", "camera error");
            }

            @Override
            public void AudioPermissionError() {
                // Only the audio-permission error prompts the user, for RECORD_AUDIO with request
                // code 1; the grant callback below takes no action, and other camera errors are
                // only logged.
                PermissionUtils.requestPermission(PhotographActivity.this, 1,
                        Manifest.permission.RECORD_AUDIO, mPermissionGrant);
            }
        });

        jCameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                String path = CacheDirs.saveBitmap(bitmap);
                // setImagePath takes a list, so the single saved path is wrapped in a one-element
                // list.
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                BeautyPublishBean beautyPublishBean = new BeautyPublishBean();
                beautyPublishBean.setImagePath(list);
                if(AppConstant.BEAUTY_ADD_IMAGE.value.equals(mActionType)){
                    // Reuses the launching intent as the result data, so the caller gets back its
                    // own extras plus the bean under "data".
                    Intent data = getIntent();
                    data.putExtra("data",beautyPublishBean);
                    setResult(RESULT_OK,data);
                }else {
                    Intent intent = new Intent(PhotographActivity.this, BeautyPublishActivity.class);
                    intent.putExtra("data", beautyPublishBean);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                BeautyPublishBean beautyPublishBean = new BeautyPublishBean();
                beautyPublishBean.setVideoPath(url);
                beautyPublishBean.setType(1);
                // A video is stored with type 1 and always goes to the publish screen; unlike a
                // photo, it has no return-as-result branch.
                Intent intent = new Intent(PhotographActivity.this, BeautyPublishActivity.class);
                intent.putExtra("data", beautyPublishBean);
                startActivity(intent);
                finish();
            }

            @Override
            public void quit() {
                finish();
            }

        });
    }

    /**
     * 获取权限回调
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        //全屏显示
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the immersive sticky flags hide both the status and navigation
            // bars and let the layout extend under them; older versions only hide the status bar.
            // Doing this in onStart sets it again each time the screen becomes visible.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the camera view resumes with the activity; onPause below does the matching
        // pause.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

}
