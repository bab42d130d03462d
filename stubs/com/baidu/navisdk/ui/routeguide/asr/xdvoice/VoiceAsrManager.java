/* Stand-in for the Baidu navigation SDK's VoiceAsrManager: there is no voice recognition here, so refresh has nothing to do. */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

public class VoiceAsrManager {

    private static VoiceAsrManager instance;

    private VoiceAsrManager() {
    }

    public static synchronized VoiceAsrManager getInstance() {
        if (instance == null) {
            instance = new VoiceAsrManager();
        }
        return instance;
    }

    public void refresh() {
    }
}
