package com.example.yuanren123.jinchuanwangxiao.model;

import org.litepal.crud.DataSupport;

/** An article the user collected. */
public class CollectArticleBean extends DataSupport {
}
