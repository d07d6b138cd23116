/*
 * Fetches details for one fixed lesson and shows them in a vertical list. The layout manager is
 * set first. The adapter is attached only when the asynchronous response arrives, so the list
 * stays empty until then and also stays empty if the request fails.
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
import com.example.yuanren123.jinchuanwangxiao.kt.video.adapter.VideoTwoRecycleAdapter
import com.example.yuanren123.jinchuanwangxiao.kt.video.http.OkHttpManager
import com.example.yuanren123.jinchuanwangxiao.kt.video.http.ResultCallback
import com.example.yuanren123.jinchuanwangxiao.model.VideoDetailBean

import okhttp3.Request

class VideoFragmentTwo : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_video_two, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getView()!!.findViewById(R.id.rv_frag_video) as RecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Nothing is requested when the fragment has no activity.
        activity?.apply {
            OkHttpManager.getAsync(this, "https://www.courses.example/lesson/getLessonInfo.php?lid=112604533", object : ResultCallback<VideoDetailBean>() {
                // Errors are ignored, so the list simply keeps no adapter.
                override fun onError(request: Request, exception: Exception) {}
                // The view is looked up again with safe calls, because it may be gone by the time
                // the response arrives; only response.rv is passed to the adapter.
                override fun onResponse(response: VideoDetailBean) {
                    (getView()?.findViewById(R.id.rv_frag_video) as RecyclerView?)?.adapter = activity?.let { VideoTwoRecycleAdapter(it, response.rv) }
                }
            }, "加载中")
        }
    }

}
