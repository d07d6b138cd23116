/*
 * Second episode grid, with labels 52 through 96 and 2 passed on to the adapter.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.video;

/**
 * 选集第52-96集, 点击后交给所在界面播放
 */
public class VideoTwoFragment extends VideoOneFragment {

    public VideoTwoFragment() {
        super(52, 96, 2);
    }
}
