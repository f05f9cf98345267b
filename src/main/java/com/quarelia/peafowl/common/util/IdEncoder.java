/*
 * Produces a token that can be placed in a URL or query string without further escaping.
 */
package com.quarelia.peafowl.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 请求参数编码：UTF-8字节的URL安全Base64（无填充、不换行），服务端按相同方式解码
 */
public class IdEncoder {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public static String encode(String value) {
        try {
            return Base64.encodeToString(value.getBytes("UTF-8"), FLAGS);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            return Base64.encodeToString(value.getBytes(), FLAGS);
        }
    }
}
