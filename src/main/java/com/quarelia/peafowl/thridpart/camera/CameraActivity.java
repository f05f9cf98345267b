package com.quarelia.peafowl.thridpart.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.quarelia.peafowl.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture and hands it back as a URI string in the "data" extra with RESULT_OK.
 * With "opt" = "selector" it opens Android's own image picker. With "opt" = "camera" it shows a
 * plain stand-in for the device camera: its shutter writes a blank JPEG frame to the cache folder
 * and returns that file. Cancelling returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity implements View.OnClickListener {
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Size and colour of the frame the stand-in shutter takes.
     */
    private static final int FRAME_SIZE = 640;
    private static final int FRAME_COLOR = Color.rgb(0x99, 0x99, 0x99);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String opt = getIntent().getStringExtra("opt");
        if ("selector".equals(opt)) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
        } else {
            setContentView(R.layout.thridpart_camera_lay);
            findViewById(R.id.camera_btn_take).setOnClickListener(this);
            findViewById(R.id.camera_btn_cancel).setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                returnImage(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_btn_take:
                takePicture();
                break;
            case R.id.camera_btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * 拍照：保存一帧图片到缓存目录后返回
     */
    private void takePicture() {
        Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        returnImage(Uri.fromFile(file));
    }

    private void returnImage(Uri uri) {
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data", uri.toString());
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }
}
