/*
 * Answers the app's media queries from two static lists that tests fill: photos in IMAGES and
 * videos in VIDEOS. Each row is a map from media column names to values. query copies out just the
 * requested columns, in the order the projection asks. The lists outlive provider instances, so
 * PublishJobsTest clears them before each test and registers the class under MediaStore.AUTHORITY.
 * Writes are not stored.
 */
package com.quarelia.peafowl.ui.discover;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's media store (the host's part): the photos and videos on the phone, answered by column name for
 * whatever projection the app asks. Rows are added by the test before the album opens.
 */
public class PhoneMediaStore extends ContentProvider {

    /**
     * These lists are shared by every provider instance and by the tests, and rows stay until
     * clear is called.
     */
    static final List<Map<String, Object>> IMAGES = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> VIDEOS = new ArrayList<Map<String, Object>>();

    static void clear() {
        IMAGES.clear();
        VIDEOS.clear();
    }

    static void addImage(String path, long size, int modified) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(MediaStore.Images.ImageColumns.DATA, path);
        // The display name is the text after the last slash, so "/a/DCIM/shot.jpg" gives
        // "shot.jpg". A path with no slash keeps its whole text, because lastIndexOf returns -1.
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        row.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, modified);
        row.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.ImageColumns.SIZE, size);
        IMAGES.add(row);
    }

    static void addVideo(String path, long size, int durationMs, int modified) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(MediaStore.Video.VideoColumns.DATA, path);
        row.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        row.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, modified);
        row.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.VideoColumns.SIZE, size);
        row.put(MediaStore.Video.VideoColumns.RESOLUTION, "640x360");
        VIDEOS.add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI whose text contains "/video/" reads the video list. All others, including the
        // images URI, read the image list.
        List<Map<String, Object>> rows = uri.toString().contains("/video/") ? VIDEOS : IMAGES;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row lacks yields null in the cursor rather than an error.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        // Rows come back in the order they were added. The selection, its arguments and the sort
        // order neither filter nor reorder them.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are not kept and return no URI, and delete and update likewise report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
