/*
 * A grid cell that shows a chosen image, uploads a compressed copy on a background thread and
 * reports the outcome. setBitmap compresses the image, starts the upload, shows the progress bar
 * and displays the original bitmap. The upload thread stores the raw response in result and
 * signals handler, which runs on the thread that created the view, hides the progress bar and
 * parses the response. On success the returned URL goes to the listener and is bound to the delete
 * button; a failure calls uploadImgFailed with the cell's root view.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.util.ImageUploader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class UploadImageView  extends RelativeLayout {
    private Context mContext;
    private View rootView;
    private String result;
    private ProgressBar progressBar;
    private ImageView deleteView;

    public UploadImageView(Context context) {
        super(context);
        init(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.upload_image_item_lay, this);

        Resources resources = getResources();
        int pad = (int)resources.getDimension(R.dimen.x50);
        int right = (int)resources.getDimension(R.dimen.x40);
        // Sizes three cells per row. With a screen width of 1080, pad 50 and right 40, each cell
        // is (1080-100+40)/3 = 340 wide and 300 high, and the 40 px right padding leaves a 300
        // square for the content.
        int size = (DeviceInfo.getScreenWidth() - pad * 2 + right) / 3;
        LayoutParams layoutParams = new LayoutParams(size, size - right);
        setPadding(0, 0, right, 0);
        setLayoutParams(layoutParams);
    }

    public void setBitmap(Bitmap bitmap) {
        Bitmap bitmapCut = compressBitmap(bitmap, 150);
        // The upload starts before the views below are looked up. The result comes back through
        // handler's queue, so as long as this runs on the handler's thread, progressBar and
        // deleteView are set before handleMessage uses them.
        uploadImage( bitmapCut );

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(VISIBLE);
        deleteView = (ImageView) rootView.findViewById(R.id.img_delete);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.beauty_img_selected_image);
        imageView.setImageBitmap(bitmap);
    }

    private Bitmap compressBitmap(Bitmap bitmap, int maxsize) {
        Bitmap bitmapKp;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // The first pass at quality 90 only measures the size. The loop then retries at 90, 80 and
        // so on down to 0, until the size in whole kilobytes is at most maxsize; the integer
        // division means 150.9 KB counts as 150.
        int options = 100;
        int size = baos.toByteArray().length / 1024;
        while (size > maxsize && options > 0) {
            baos.reset();
            options -= 10;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            size = baos.toByteArray().length / 1024;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(
                baos.toByteArray());
        // Decodes the last attempt back into a Bitmap, which is the one uploaded, while the
        // original bitmap stays on screen.
        bitmapKp = BitmapFactory.decodeStream(bais, null, null);
        return bitmapKp;
    }

    private void uploadImage(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result = ImageUploader.upload(mContext, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sending from finally signals the handler both on success and on any
                    // exception. After an exception, result keeps its previous value, which is
                    // null before any upload, and the handler treats that as a failure.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(GONE);
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // A JSON code of "6000" is the success case, and data carries the image URL.
                    // Any other code, an empty response or a parse error counts as a failure, and
                    // mListener must be set by this point.
                    if ("6000".equals(json.optString("code"))) {
                        String url = json.optString("data");
                        mListener.uploadImgSuccess(url);
                        deleteView.setOnClickListener(new DeleteClickListener(url));
                        ToastUtils.showToast(R.string.beauty_show_detail_photo_send_success_tip);
                    } else {
                        mListener.uploadImgFailed(rootView);
                        ToastUtils.showToast(R.string.beauty_show_detail_photo_send_fail_tip);
                    }
                } else {
                    mListener.uploadImgFailed(rootView);
                    ToastUtils.showToast(R.string.get_data_exception);
                }
            } catch (Exception e) {
                mListener.uploadImgFailed(rootView);
                e.printStackTrace();
            }
        }
    };

    /**
     * Captures the URL from a successful upload, so a delete click can hand both the URL and this
     * cell's root view to the listener. It is attached only on success.
     */
    class DeleteClickListener implements OnClickListener {
        String imageUrl;

        DeleteClickListener(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View v) {
            mListener.deleteImg(imageUrl, rootView);
        }
    }

    /**
     * 图片上传监听器
     */
    public UploadImgListener mListener;

    /**
     * 图片上传监听器
     */
    public interface UploadImgListener {
        /**
         * 图片上传成功
         *
         * @param imageUrl
         */
        void uploadImgSuccess(String imageUrl);

        /**
         * 图片上传失败
         */
        void uploadImgFailed(View view);

        /**
         * 删除图片
         *
         * @param imageUrl
         * @param view
         */

        void deleteImg(String imageUrl, View view);
    }

    public void setUploadImgListener(UploadImgListener mListener) {
        this.mListener = mListener;
    }
}
