/*
 * Stand-in for the Umeng push SDK's PushAgent: one per process; keeps the registered message handler
 * (getMessageHandler) and answers register with a device token made on this machine. While an alias is
 * set (addAlias, until deleteAlias) it fetches the alias's pending pushes about once a second from the
 * push service, the system property umeng.push (default http://127.0.0.1:8080/push, where the backend
 * stand-in serves them: GET ?alias=... gives a JSON list of {title, text}), and hands each to the
 * handler's dealWithNotificationMessage on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.message.entity.UMessage;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private Context context;

    private UmengMessageHandler messageHandler;

    private String deviceToken;

    /** The thread fetching the alias's pushes; null while no alias is set. */
    private volatile Thread poller;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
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
        Thread thread = new Thread(() -> poll(alias), "PushAgent");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
        callBack.onMessage(true, "addAlias " + alias + " " + aliasType);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        Log.i("PushAgent", "deleteAlias " + alias + " " + aliasType);
        poller = null;
        callBack.onMessage(true, "deleteAlias " + alias + " " + aliasType);
    }

    private void poll(String alias) {
        Thread self = Thread.currentThread();
        Handler main = new Handler(Looper.getMainLooper());
        while (poller == self) {
            try {
                URL url = new URL(System.getProperty("umeng.push", "http://127.0.0.1:8080/push") + "?alias=" + URLEncoder.encode(alias, "UTF-8"));
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (UMessage message : new Gson().fromJson(in, UMessage[].class)) {
                        main.post(() -> {
                            if (poller == self) {
                                messageHandler.dealWithNotificationMessage(context, message);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.w("PushAgent", "fetching pushes: " + e);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
