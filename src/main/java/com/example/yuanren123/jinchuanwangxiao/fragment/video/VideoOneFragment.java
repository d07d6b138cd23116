/*
 * Episode picker grid. It builds number labels from first to last inclusive, shows them through
 * VideoGridViewAdapter along with from, and on a tap passes the computed index both to the adapter
 * and to the host activity. The host must implement FragmentInteraction, because the cast in the
 * click handler is unchecked. VideoTwoFragment reuses all of this with a different range.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.video.VideoGridViewAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集第1-51集, 点击后交给所在界面播放
 */
@ContentView(R.layout.fragment_video_episodes)
public class VideoOneFragment extends BaseFragment {

    /**
     * Contract for the hosting activity. process receives the tapped index as a decimal string.
     */
    public interface FragmentInteraction {
        void process(String str);
    }

    @ViewInject(R.id.gv_video_episodes)
    private GridView gridView;
    /**
     * Inclusive label range plus a value handed unchanged to the adapter, all fixed at
     * construction.
     */
    private final int first, last, from;

    public VideoOneFragment() {
        // The default grid covers labels 1 through 51, with from set to 1.
        this(1, 51, 1);
    }

    /**
     * Package-private so subclasses can choose a range. Android recreates fragments through a
     * public no-argument constructor, so each subclass needs its own, as VideoTwoFragment has.
     */
    VideoOneFragment(int first, int last, int from) {
        this.first = first;
        this.last = last;
        this.from = from;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> data = new ArrayList<>();
        // The loop is inclusive at both ends: 1..51 gives 51 labels, and 52..96 gives 45.
        for (int i = first; i <= last; i++) {
            data.add(i + "");
        }
        final VideoGridViewAdapter adapter = new VideoGridViewAdapter(getActivity(), data, from);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is 0-based within the grid, so the value sent is position + first - 1.
                // Tapping the first cell of the 52..96 grid gives 0 + 52 - 1 = 51, one below its
                // label of 52.
                adapter.addData(position + first - 1);
                ((FragmentInteraction) getActivity()).process((position + first - 1) + "");
            }
        });
    }
}
