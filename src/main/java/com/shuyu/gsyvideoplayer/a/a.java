/*
 * Holds one playback request: a URL, a header map, a preload flag and a speed that defaults to 1.
 * Each field has a getter and a setter, and the setters are all named a and differ only by
 * parameter type. Note that getter c() returns field d (the flag) and d() returns field c (the
 * speed).
 */
package com.shuyu.gsyvideoplayer.a;

import java.util.Map;

/**
 * 加载请求封装Bean
 */
public class a {

    /**
     * 播放地址
     */
    String a;

    /**
     * 请求头
     */
    Map<String, String> b;

    /**
     * 是否使用预加载
     */
    boolean d;

    /**
     * 速度
     */
    float c = 1f;

    public a (String url, Map<String, String> headers, boolean cache, float speed) {
        this.a = url;
        this.b = headers;
        this.d = cache;
        this.c = speed;
    }

    public String a() {
        return a;
    }

    public void a(String url) {
        this.a = url;
    }

    public Map<String, String> b() {
        return b;
    }

    public void a(Map<String, String> headers) {
        this.b = headers;
    }

    public boolean c() {
        return d;
    }

    public void a(boolean cache) {
        this.d = cache;
    }

    public float d() {
        return c;
    }

    public void a(float speed) {
        this.c = speed;
    }
}
