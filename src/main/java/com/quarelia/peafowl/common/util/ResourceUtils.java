/*
 * Thin helpers that read strings, string arrays and colors from a context's resources and inflate
 * layouts.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public class ResourceUtils {

    public static List<String> getStringArray2(Context context, int resId) {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(context.getResources().getStringArray(resId));
    }

    public static String getString(Context context, int stringId) {
        return context.getString(stringId);
    }

    public static View inflateLayout(Context context, int resId, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters and the inflated view is
        // not added to it.
        return LayoutInflater.from(context).inflate(resId, parent, false);
    }

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

}
