package com.example.yuanren123.jinchuanwangxiao.model;

/** EventBus event: the account was signed in on another device. */
public class MessageEventTwo {
}
