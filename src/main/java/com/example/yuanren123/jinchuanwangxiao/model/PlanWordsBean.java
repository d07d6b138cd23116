package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

/** Today's word ids of the current book, from learn/getPlanWords.php. */
public class PlanWordsBean {

    private int rc;
    private List<String> rv;

    public int getRc() {
        return rc;
    }

    public List<String> getRv() {
        return rv;
    }
}
