/* Stand-in for the Baidu speech SDK's internal text encoding enum com.baidu.tts.f.d: a() is the encoding's short name, b() its charset name. */
package com.baidu.tts.f;

public enum d {
    UTF8("utf8", "UTF-8");

    private final String shortName;
    private final String charsetName;

    d(String shortName, String charsetName) {
        this.shortName = shortName;
        this.charsetName = charsetName;
    }

    public String a() {
        return shortName;
    }

    public String b() {
        return charsetName;
    }
}
