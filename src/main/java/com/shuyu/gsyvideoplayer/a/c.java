/*
 * Holds an index, a string key, and either an int or a string value, with field c tagging which
 * one applies: constant a (0) for the int and b (1) for the string. Each constructor, and the
 * value setters c(int) and b(String), sets the tag to match. a(int) overwrites the tag directly
 * without touching either value, so the tag and the stored value can then disagree.
 */
package com.shuyu.gsyvideoplayer.a;

/**
 * 双值
 */

public class c {

    public static final int a = 0;
    public static final int b = 1;

    int c = a;
    int d;
    String f;
    int e;
    String g;

    public c(int index, String key, int intValue) {
        this.d = index;
        this.f = key;
        this.e = intValue;
        this.c = a;
    }

    public c(int index, String key, String stringValue) {
        this.d = index;
        this.f = key;
        this.g = stringValue;
        this.c = b;
    }

    public int a() {
        return c;
    }

    public void a(int type) {
        this.c = type;
    }

    public int b() {
        return d;
    }

    public void b(int index) {
        this.d = index;
    }

    public int c() {
        return e;
    }

    public void c(int intValue) {
        this.e = intValue;
        this.c = a;
    }

    public String d() {
        return f;
    }

    public void a(String key) {
        this.f = key;
    }

    public String e() {
        return g;
    }

    public void b(String stringValue) {
        this.g = stringValue;
        this.c = b;
    }
}
