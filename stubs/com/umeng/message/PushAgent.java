/*
 * Stand-in for the Umeng push SDK's PushAgent: one per process; keeps the registered message handler
 * (getMessageHandler), answers register with a device token made on this machine and answers the alias
 * calls. It opens no connection: whoever plays the push service hands messages to getMessageHandler().
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler;

    private String deviceToken;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        Log.i("PushAgent", "addAlias " + alias + " " + aliasType);
        callBack.onMessage(true, "addAlias " + alias + " " + aliasType);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        Log.i("PushAgent", "deleteAlias " + alias + " " + aliasType);
        callBack.onMessage(true, "deleteAlias " + alias + " " + aliasType);
    }
}
