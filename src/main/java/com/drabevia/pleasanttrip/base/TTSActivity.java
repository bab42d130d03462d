/*
 * Base activity that sets up the Baidu speech synthesizer in onCreate and gives subclasses speak
 * and stop. Synthesizer events go through UiMessageListener to mainHandler, which logs each
 * message's obj. Credentials and voice parameters are set before initTts, and every SDK return
 * code passes through checkResult, which logs any non-zero value.
 */
package com.drabevia.pleasanttrip.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.drabevia.pleasanttrip.ttsUtils.AutoCheck;
import com.drabevia.pleasanttrip.ttsUtils.InitConfig;
import com.drabevia.pleasanttrip.ttsUtils.UiMessageListener;
import com.drabevia.pleasanttrip.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class TTSActivity extends AppCompatActivity {

    /**
     * The three credential fields are read when initTTs runs from onCreate, both for the
     * synthesizer itself and for the InitConfig check.
     */
    protected String appId = "YOUR_APP_ID";

    protected String appKey = "YOUR_APP_KEY";

    protected String secretKey = "YOUR_SECRET_KEY";

    /**
     * One mode value feeds both InitConfig and initTts, so the check and the engine use the same
     * mode.
     */
    private TtsMode ttsMode = TtsMode.ONLINE;

    protected SpeechSynthesizer mSpeechSynthesizer;


    /**
     * Returning false lets the Handler's own handleMessage run after this callback; messages with
     * no obj are dropped without a log.
     */
    protected Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                LogUtil.i(msg.obj.toString());
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTTs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initTTs() {
        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // 设置context
        mSpeechSynthesizer.setContext(this);
        // 设置语音合成状态监听器
        UiMessageListener listener = new UiMessageListener(mainHandler);
        // The listener is attached before initTts so that initialization events also reach
        // mainHandler.
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);
        // 设置在线语音合成授权的appId
        this.checkResult(mSpeechSynthesizer.setAppId(this.appId), "setAppId");
        // 设置在线语音合成授权，需要填入api_key和secret_key
        this.checkResult(mSpeechSynthesizer.setApiKey(this.appKey, this.secretKey), "setApiKey");
        // 设置在线语音合成发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6");
        // 设置合成的语调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        // 设置模式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);

        // 初始化tts
        Map<String, String> params = new HashMap<>();
        InitConfig initConfig = new InitConfig(appId, appKey, secretKey, ttsMode, params, listener);
        // The check reports to this handler asynchronously and only logs; initTts below runs at
        // once without waiting for it.
        AutoCheck.getInstance(this).check(initConfig, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Only CHECK_FINISHED is handled, and its obj is cast to AutoCheck; any other
                // message is ignored.
                if (msg.what == AutoCheck.CHECK_FINISHED) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainDebugMessage();
                        LogUtil.i("handleMessage: "+message);
                    }
                }
            }

        });
        this.checkResult(mSpeechSynthesizer.initTts(ttsMode), "initTts");
    }

    protected void speak(String content) {
        // mSpeechSynthesizer is set in initTTs, so null means speak came before onCreate; the text
        // is then dropped.
        if (mSpeechSynthesizer == null) {
            LogUtil.i("[ERROR] 初始化失败！！！");
            return;
        }
        int result = mSpeechSynthesizer.speak(content);
        LogUtil.i("合成并播放 按钮已经点击");
        // A non-zero result is only logged, and callers get no return value to react to.
        checkResult(result, "speak");
    }

    protected void stop() {
        // Logged before the null check, so it appears even when no synthesizer exists.
        LogUtil.i("停止合成引擎 按钮已经点击");
        if (mSpeechSynthesizer == null) {
            return;
        }
        int result = mSpeechSynthesizer.stop();
        checkResult(result, "stop");
    }


    private void checkResult(int result, String method) {
        // Zero counts as success; for example, result 5 from speak logs code 5 with method speak.
        if (result != 0) {
            LogUtil.i("error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

}
