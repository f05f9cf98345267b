/*
 * Converts between dp and pixels using the display density of the application-wide context,
 * rounding each result to the nearest integer.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;

import com.quarelia.peafowl.common.PeafowlApplication;

public class DensityUtils {

    public static Context getContext() {
        return PeafowlApplication.getContext();
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds rather than truncates: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        return (int) (px / getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

}
