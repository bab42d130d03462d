/*
 * Turns each synthesizer callback into a Message on the given handler, so the events can be
 * handled on that handler's thread. Every callback goes through sendMessage with a fixed what code
 * and a text built from its arguments. The audio bytes are not forwarded.
 */
package com.drabevia.pleasanttrip.ttsUtils;

import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Tells the handler about each speech event: a message whose what is the event (the constants
 * below) and whose obj is a text describing it.
 */
public class UiMessageListener implements SpeechSynthesizerListener {

    /**
     * The codes are private, so a receiver outside this class has to match the literal values 1 to
     * 7.
     */
    private static final int SYNTHESIZE_START = 1;
    private static final int SYNTHESIZE_DATA = 2;
    private static final int SYNTHESIZE_FINISH = 3;
    private static final int SPEECH_START = 4;
    private static final int SPEECH_PROGRESS = 5;
    private static final int SPEECH_FINISH = 6;
    private static final int SPEECH_ERROR = 7;

    private Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        sendMessage(SYNTHESIZE_START, "onSynthesizeStart " + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        sendMessage(SYNTHESIZE_DATA, "onSynthesizeDataArrived " + utteranceId + " progress " + progress);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        sendMessage(SYNTHESIZE_FINISH, "onSynthesizeFinish " + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        sendMessage(SPEECH_START, "onSpeechStart " + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        sendMessage(SPEECH_PROGRESS, "onSpeechProgressChanged " + utteranceId + " progress " + progress);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage(SPEECH_FINISH, "onSpeechFinish " + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        sendMessage(SPEECH_ERROR, "onError " + utteranceId + " code " + speechError.code + ": " + speechError.description);
    }

    private void sendMessage(int what, String text) {
        // Message.obtain takes a pooled message and sets mainHandler as its target. sendMessage
        // only queues it, so the callback returns without waiting for the handler.
        Message msg = Message.obtain(mainHandler, what, text);
        mainHandler.sendMessage(msg);
    }
}
