package com.example.yuanren123.jinchuanwangxiao.model;

/** EventBus event about the video player; message true hides the episode arrows. */
public class MessageEventOne {

    private boolean message;

    public MessageEventOne(boolean message) {
        this.message = message;
    }

    public boolean getMessage() {
        return message;
    }
}
