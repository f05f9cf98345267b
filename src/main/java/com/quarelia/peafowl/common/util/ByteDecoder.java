/*
 * Turns a Base64 string into raw bytes using Android's DEFAULT flag set.
 */
package com.quarelia.peafowl.common.util;

import android.util.Base64;

/**
 * 支付数据解码（Base64）
 */
public class ByteDecoder {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
