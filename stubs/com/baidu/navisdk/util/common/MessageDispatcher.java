/* Stand-in for the Baidu navigation SDK's MessageDispatcher: nothing here subscribes to its messages, so sending delivers to no one. */
package com.baidu.navisdk.util.common;

public class MessageDispatcher {

    private static MessageDispatcher instance;

    private MessageDispatcher() {
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void sendMessage(int what, Object obj) {
    }
}
