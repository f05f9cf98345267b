/*
 * Measures a string's pixel width with a TextView's current paint, truncating the result to an
 * int.
 */
package com.quarelia.peafowl.common.util;

import android.widget.TextView;

public class TextViewUtils {
    public static int measureTextWidth(TextView tv, String str) {
        return (int) tv.getPaint().measureText(str);
    }
}
