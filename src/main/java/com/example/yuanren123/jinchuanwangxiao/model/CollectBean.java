package com.example.yuanren123.jinchuanwangxiao.model;

import org.litepal.crud.DataSupport;

/** A word the user collected. */
public class CollectBean extends DataSupport {
}
