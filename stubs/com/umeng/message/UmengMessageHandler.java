/*
 * Stand-in for the Umeng push SDK's UmengMessageHandler: the app overrides it. The two dealWith
 * methods do nothing, as the app's overrides replace them; getNotification builds a plain
 * notification from the title and text, which the app's own getNotification returns.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .build();
    }
}
