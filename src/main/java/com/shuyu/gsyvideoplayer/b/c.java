/*
 * Builds paths under the external storage root, which is read once when the class loads.
 */
package com.shuyu.gsyvideoplayer.b;

import android.os.Environment;

import java.io.File;

/**
 * 存储的一些目录
 */

public class c {

    private static final String c = Environment.getExternalStorageDirectory().getPath();

    public static final String a = "GSYVideo";

    public static final String b = "GSYVideoTest";

    /**
     * 获取完整的目录
     *
     * @param dirName 目录
     * @return 完整的目录
     */
    public static String a(String dirName) {
        // Both ends get a separator; for a root R, a() returns "R/GSYVideo/".
        return c + File.separator + dirName + File.separator;
    }

    public static String a() {
        return a(a);
    }

    public static String b() {
        return a(b);
    }

    /**
     * Deletes only the plain files directly inside path; subdirectories and their contents are
     * left alone. It returns early when listFiles() gives null, for example when path is not a
     * directory.
     */
    public static void a(File path) {
        File[] files = path.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!file.isDirectory() && file.exists()) { //判断是文件还是文件夹
                try {
                    file.delete(); //删除文件
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
