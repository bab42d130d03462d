/* Stand-in for the Umeng push SDK's UMessage: a pushed message with its title, text and notification style id. */
package com.umeng.message.entity;

public class UMessage {

    public String title;

    public String text;

    public int builder_id;
}
