/*
 * Stores and reads typed values in one private preferences file through the application context
 * captured when the class loads. Every write goes through EditorApplier, which calls Editor.apply
 * by reflection when the method exists and falls back to commit otherwise. clearAll and getAll
 * take a caller-supplied context instead of the static one.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.quarelia.peafowl.common.PeafowlApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 应用全局数据管理
 */
public class SharedPrefUtils {

    /**
     * Read once during class initialization, so PeafowlApplication.getContext must already return
     * a usable context the first time this class is touched.
     */
    public static Context appContext = PeafowlApplication.getContext();
    private static final String PREFS_NAME = "paefowl_share_data";

    public static void putValue(String key, Object obj) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME,
                0);
        Editor edit = sp.edit();
        // The runtime class picks the typed putter; any other type is stored as its toString, so
        // reading it back needs a String default.
        if (obj instanceof String) {
            edit.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            edit.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            edit.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            edit.putFloat(key, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            edit.putLong(key, (Long) obj);
        } else if (obj == null) {
            //默认保存空串
            edit.putString(key, "");
        } else {
            edit.putString(key, obj.toString());
        }
        EditorApplier.applyEditor(edit);
    }

    /**
     * The default's type decides which getter runs and what type comes back; a null default or an
     * unsupported type such as Double returns null without reading the file.
     */
    public static Object getValue(String key, Object dft) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME,
                0);

        if (dft instanceof String) {
            // If the key holds a different type, the getter throws ClassCastException, for example
            // after putValue(k, 5) a call getValue(k, "") fails.
            return sp.getString(key, (String) dft);
        } else if (dft instanceof Integer) {
            return sp.getInt(key, (Integer) dft);

        } else if (dft instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) dft);

        } else if (dft instanceof Float) {
            return sp.getFloat(key, (Float) dft);

        } else if (dft instanceof Long) {
            return sp.getLong(key, (Long) dft);

        } else {
            return null;
        }

    }

    public static void remove(String key) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME,
                0);
        Editor edit = sp.edit();
        edit.remove(key);
        EditorApplier.applyEditor(edit);
    }

    public static void clearAll(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME,
                0);
        Editor edit = sp.edit();
        edit.clear();
        EditorApplier.applyEditor(edit);
    }


    public static boolean contains(String key) {
        SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME,
                0);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME,
                0);
        return sp.getAll();
    }

    /**
     * 描述：通过将Editor的apply方法通过反射的方式来判断
     */
    private static class EditorApplier {
        /**
         * Resolved once when EditorApplier loads; it stays null when Editor has no apply method,
         * which makes every write use commit.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * apply queues the write to disk asynchronously; commit, used when applyMethod is null or
         * when invoking it throws one of the caught exceptions, writes synchronously.
         */
        public static void applyEditor(Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused2) {
            } catch (InvocationTargetException unused3) {
            }
            editor.commit();
        }
    }
}
