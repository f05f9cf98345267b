/*
 * Reads an asset into one string and maps JSON text onto a class with Gson. readFile and loadAsset
 * are identical entry points, as are parseJson and fromJson. Reading and parsing are separate
 * calls, so the caller passes the text from one to the other.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets中的JSON文件并解析
 */
public class JsonFileLoader {

    private static final String TAG = "JsonFileLoader";

    /**
     * 读取assets中的文本文件（UTF-8），失败返回空串
     */
    public static String readFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so lines are joined with no separator; this is
                // harmless for JSON, where line breaks are only whitespace between tokens.
                sb.append(line);
            }
        } catch (IOException e) {
            // A failure is logged and whatever was read before it is still returned, which is an
            // empty string if the asset could not be opened.
            Log.e(TAG, "read " + fileName + " failed", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
        return sb.toString();
    }

    public static String loadAsset(Context context, String fileName) {
        return readFile(context, fileName);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        // Builds a new Gson on each call. Malformed JSON throws JsonSyntaxException, while empty
        // input returns null.
        return new Gson().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseJson(json, clazz);
    }
}
