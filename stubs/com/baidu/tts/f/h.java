/* Stand-in for the Baidu speech SDK's internal language enum com.baidu.tts.f.h: a() is the language code, a(String) finds a language by its code. */
package com.baidu.tts.f;

public enum h {
    ZH("ZH");

    private final String code;

    h(String code) {
        this.code = code;
    }

    public String a() {
        return code;
    }

    public static h a(String code) {
        for (h language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }
}
