/* Stand-in for the Baidu speech SDK's TtsMode: the synthesis mode handed to SpeechSynthesizer.initTts. */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
