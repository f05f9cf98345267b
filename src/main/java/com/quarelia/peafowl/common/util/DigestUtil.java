/*
 * Wraps MessageDigest so callers get a hex string instead of bytes. encode and encrypt only
 * forward to digest with the same arguments.
 */
package com.quarelia.peafowl.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：按算法（"MD5"、"SHA-1"等）计算UTF-8字符串的摘要，返回小写十六进制
 */
public class DigestUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String digest(String text, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Writes the high nibble, then the low one, each masked with 0x0f so a negative
                // byte still indexes inside HEX; for example, byte -1 (0xff) becomes "ff".
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Checked exceptions become unchecked ones, so an unknown algorithm name reaches the
            // caller as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String encode(String text, String algorithm) {
        return digest(text, algorithm);
    }

    public static String encrypt(String text, String algorithm) {
        return digest(text, algorithm);
    }
}
