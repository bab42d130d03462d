package com.baidu.tts.m;

/**
 * All numeric settings are kept as strings and default to "5"; the long getters parse them on each
 * call.
 */
public class d<T> extends com.baidu.tts.n.a<T> {

    private String a = "5";
    private String b_3 = "5";
    private String c_3 = "5";
    private com.baidu.tts.f.h d_4 = com.baidu.tts.f.h.ZH;
    private com.baidu.tts.f.d e = com.baidu.tts.f.d.UTF8;
    private String f = "0";

    public String q() {
        return this.e.a();
    }

    public String r() {
        return this.e.b();
    }

    public void a(com.baidu.tts.f.d encoding) {
        this.e = encoding;
    }

    public String s() {
        return this.d_4.a();
    }

    public void i(String language) {
        this.d_4 = com.baidu.tts.f.h.a(language);
    }

    public void j(String value) {
        this.f = value;
    }

    public String t() {
        return f;
    }

    public long u() {
        long ret = 0;
        try {
            // A value that is not a plain integer, or null, yields 0 here instead of throwing.
            ret = Long.parseLong(f);
        } catch (Exception e) {
        }
        return ret;
    }

    public String v() {
        return a;
    }

    public void k(String value) {
        this.a = value;
    }

    public String w() {
        return b_3;
    }

    public void l(String value) {
        this.b_3 = value;
    }

    public String x() {
        return c_3;
    }

    public void m(String value) {
        this.c_3 = value;
    }

    public long y() {
        // Unlike u(), this throws NumberFormatException if the stored string is not numeric.
        return Long.parseLong(c_3);
    }

    public long z() {
        return Long.parseLong(a);
    }

    public long A() {
        return Long.parseLong(b_3);
    }

}
