package com.example.yuanren123.jinchuanwangxiao.model;

/** One answer row of a quiz question; type 0 neutral, 1 right, 2 wrong. */
public class chooseShowBean {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
