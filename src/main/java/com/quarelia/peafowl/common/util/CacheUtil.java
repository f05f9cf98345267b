/*
 * Stores small typed values in one private SharedPreferences file named by CACHE_NAME and reads
 * them back. put picks the typed setter from the runtime type of the value, and get picks the
 * getter from the type of the default, so a key must be read with a default of the type it was
 * written with. The like and star helpers only forward to put and get and use the item ID itself
 * as the key, sharing one namespace with every other key.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarelia.peafowl.common.PeafowlApplication;

/**
 * 本地缓存（设置、城市定位、点赞状态等），保存在SharedPreferences中，注销时不清除
 */
public class CacheUtil {

    private static final String CACHE_NAME = "peafowl_cache";

    /**
     * Looked up on every call through the application context rather than kept in a field.
     */
    private static SharedPreferences getPrefs() {
        return PeafowlApplication.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存，其它类型保存为toString
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.putString(key, "");
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a
        // following get in the same process already sees the value.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getPrefs();
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default type, null included, falls back to a String read whose default is
        // null, so the passed default is not returned here.
        return sp.getString(key, null);
    }

    public static Object getValue(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    /**
     * 点赞状态，以动态ID为键
     */
    public static Object getOpflag(String id, Object defaultValue) {
        // Like and star state both use the bare ID as the key, so a like and a star for the same
        // ID share a single entry.
        return get(id, defaultValue);
    }

    public static Object getStarState(String id, Object defaultValue) {
        return get(id, defaultValue);
    }

    public static void saveLike(String id, Object value) {
        put(id, value);
    }

    public static void saveStar(String id, Object value) {
        put(id, value);
    }

    public static void updateStar(String id, Object value) {
        put(id, value);
    }

    public static void setStarState(String id, Object value) {
        put(id, value);
    }
}
