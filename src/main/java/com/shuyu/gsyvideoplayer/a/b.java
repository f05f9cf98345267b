/*
 * Holds two mutable strings: a() and a(String) read and write the first, and b() and b(String) the
 * second.
 */
package com.shuyu.gsyvideoplayer.a;

/**
 *
 * 双组字符串
 */

public class b {

    private String a;

    private String b;

    public b(String first, String second) {
        this.a = first;
        this.b = second;
    }

    public String a() {
        return a;
    }

    public void a(String first) {
        this.a = first;
    }

    public String b() {
        return b;
    }

    public void b(String second) {
        this.b = second;
    }
}
