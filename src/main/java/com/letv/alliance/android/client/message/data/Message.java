/*
 * Plain holder of a pushed message's id, title, content and time, with a getter and a setter for
 * each.
 */
package com.letv.alliance.android.client.message.data;

/**
 * One pushed message, a row of the push_message table.
 */
public class Message {
    /**
     * Stays 0 until setId is called; PushReceiver builds messages without setting it.
     */
    private long id;
    private String title;
    private String content;
    /**
     * Kept as the text the push extra gave; never parsed here.
     */
    private String time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
