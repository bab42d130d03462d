/*
 * Holds string settings with long-parsing views: three numeric strings that default to "5", a
 * fourth that defaults to "0", plus a language and an encoding whose getters hand back values from
 * those enums. The setters store raw strings, so a malformed value is only caught when it is read:
 * u() falls back to 0, while y(), z() and A() let NumberFormatException propagate.
 */
package com.baidu.tts.m;

public class d<T> extends com.baidu.tts.n.a<T> {

    private String a = "5";
    private String b = "5";
    private String c = "5";
    private com.baidu.tts.f.h language = com.baidu.tts.f.h.ZH;
    private com.baidu.tts.f.d encoding = com.baidu.tts.f.d.UTF8;
    private String f = "0";

    public String q() {
        return this.encoding.a();
    }

    public String r() {
        return this.encoding.b();
    }

    public void a(com.baidu.tts.f.d encoding) {
        this.encoding = encoding;
    }

    public String s() {
        return this.language.a();
    }

    public void i(String language) {
        this.language = com.baidu.tts.f.h.a(language);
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
            // An empty or non-numeric f, e.g. "abc", throws here and is swallowed, so the method
            // returns 0.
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
        return b;
    }

    public void l(String value) {
        this.b = value;
    }

    public String x() {
        return c;
    }

    public void m(String value) {
        this.c = value;
    }

    public long y() {
        // Unlike u(), nothing catches the parse, so after m("") this throws NumberFormatException.
        return Long.parseLong(c);
    }

    public long z() {
        return Long.parseLong(a);
    }

    public long A() {
        return Long.parseLong(b);
    }

}
