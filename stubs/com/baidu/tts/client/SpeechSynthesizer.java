/*
 * Stand-in for the Baidu speech SDK's SpeechSynthesizer: keeps its settings, and "speaks" by logging the text
 * with Log.i("SpeechSynthesizer", text) and telling the listener onSpeechStart/onSpeechFinish at once.
 * No audio, no connection. Every call returns 0 (success).
 */
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private TtsMode ttsMode;
    private final Map<String, String> params = new HashMap<>();
    private int utteranceCount = 0;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode ttsMode) {
        this.ttsMode = ttsMode;
        return 0;
    }

    /**
     * Both callbacks run on the calling thread before speak returns, and onSynthesizeStart,
     * onSynthesizeDataArrived, onSynthesizeFinish and onError are never called; the real SDK
     * reports these asynchronously as it synthesizes and plays audio.
     */
    public int speak(String text) {
        String utteranceId = String.valueOf(utteranceCount++);
        Log.i("SpeechSynthesizer", text);
        if (listener != null) {
            listener.onSpeechStart(utteranceId);
            listener.onSpeechFinish(utteranceId);
        }
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        context = null;
        return 0;
    }
}
