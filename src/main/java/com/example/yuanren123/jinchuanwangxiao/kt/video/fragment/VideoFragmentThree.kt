/*
 * Shows a vertical list whose adapter is built from the host activity alone; no data is loaded
 * here, so whatever the list shows comes from the adapter itself.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.yuanren123.jinchuanwangxiao.R
import com.example.yuanren123.jinchuanwangxiao.kt.video.adapter.VideoRecycleAdapter

class VideoFragmentThree : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_three, null)
    }

    /**
     * If the fragment has no activity, the let yields null and the list gets no adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getView()!!.findViewById(R.id.rv_video_frag_three) as RecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        (getView()!!.findViewById(R.id.rv_video_frag_three) as RecyclerView).adapter = activity?.let { VideoRecycleAdapter(it) }
    }

}
