/*
 * Shows two text segments in different colours in one TextView by building an HTML string and
 * converting it with Html.fromHtml.
 */
package com.quarelia.peafowl.common.util;

import android.text.Html;
import android.widget.TextView;

/**
 * 文字颜色工具
 */
public class TextColorHelper {

    /**
     * 两段文字分别以给定颜色（颜色名或"#rrggbb"）显示在同一个TextView中
     */
    public static void setTwoColorText(String first, String firstColor, String second, String secondColor, TextView textView) {
        // escapeHtml keeps characters such as < or & in the text from being read as markup; the
        // colour values are inserted as given.
        String html = "<font color='" + firstColor + "'>" + Html.escapeHtml(first) + "</font>"
                + "<font color='" + secondColor + "'>" + Html.escapeHtml(second) + "</font>";
        textView.setText(Html.fromHtml(html));
    }
}
