/* Stand-in for the Baidu speech SDK's internal base class com.baidu.tts.n.a, which com.baidu.tts.m.d extends; it adds nothing. */
package com.baidu.tts.n;

public class a<T> {
}
