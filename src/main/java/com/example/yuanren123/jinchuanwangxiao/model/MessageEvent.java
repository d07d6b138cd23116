package com.example.yuanren123.jinchuanwangxiao.model;

/** EventBus event: the course chapters should be reloaded. */
public class MessageEvent {
}
