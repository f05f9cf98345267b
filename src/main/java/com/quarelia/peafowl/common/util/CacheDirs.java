/*
 * Builds paths under a "peafowl" folder inside the app's cache and writes JPEG snapshots there,
 * creating folders on demand. getDirectory chooses the cache root and ends its result with a
 * separator so callers can append a file name directly. getVideoSavePath and saveBitmap both build
 * on it, so every call may touch the file system.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quarelia.peafowl.common.PeafowlApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、录像和视频压缩使用的缓存目录
 */
public class CacheDirs {

    private static final String TAG = "CacheDirs";

    /**
     * 缓存目录，以"/"结尾
     */
    public static String getDirectory() {
        Context context = PeafowlApplication.getContext();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File media = new File(dir, "peafowl");
        if (!media.exists()) {
            media.mkdirs();
        }
        return media.getAbsolutePath() + File.separator;
    }

    /**
     * 拍摄视频的保存目录
     */
    public static String getVideoSavePath() {
        File video = new File(getDirectory() + "video");
        if (!video.exists()) {
            video.mkdirs();
        }
        return video.getAbsolutePath();
    }

    /**
     * 把照片保存为JPEG，返回文件路径，失败返回null
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The millisecond timestamp gives each call its own name, in the form
        // picture_<millis>.jpg, directly under the peafowl folder.
        File file = new File(getDirectory() + "picture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale, trading some file size for detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "save bitmap failed", e);
            return null;
        } finally {
            // out stays null when the stream could not be opened, so only a stream that was
            // actually created is closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
    }
}
