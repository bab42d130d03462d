/* Stand-in for the Baidu speech SDK's SpeechError: the error handed to SpeechSynthesizerListener.onError. */
package com.baidu.tts.client;

public class SpeechError {

    public int code;

    public String description;
}
