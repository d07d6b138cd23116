/*
 * Shows the chapter list of one fixed lesson for the current user, fetched from the server into an
 * expandable list, and lets the user play a section only when it is unlocked. The list is loaded
 * once when the view is created and again whenever a MessageEvent is posted on EventBus. Both
 * loads store the response in data, which onChildClick then reads to find the clicked section.
 * Playback is handed to the host activity through CallBackValue, which onAttach sets up before any
 * click can arrive.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView

import com.example.yuanren123.jinchuanwangxiao.R
import com.example.yuanren123.jinchuanwangxiao.kt.video.adapter.MyExtendableListViewAdapter
import com.example.yuanren123.jinchuanwangxiao.kt.video.http.OkHttpManager
import com.example.yuanren123.jinchuanwangxiao.kt.video.http.ResultCallback
import com.example.yuanren123.jinchuanwangxiao.model.MessageEvent
import com.example.yuanren123.jinchuanwangxiao.model.VideoGKBean
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil

import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoFragmentOne : Fragment(), ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Latest chapter list from the server; each successful load, first or event-triggered,
     * replaces it, and child clicks index into it.
     */
    var data: VideoGKBean? = null
    /**
     * Read in onViewCreated and appended to the request URL, so the event reload reuses the same
     * value.
     */
    private var uid: String? = null
    // 定义一个变量callBackValue，类型是回调的接口类型
    private var callBackValue: CallBackValue? = null

    // 定义一个接口，Activity要实现该接口。并实现抽象方法。
    interface CallBackValue {
        /**
         * Receives the clicked section's video_url and section_id, only for sections marked
         * unlocked.
         */
        fun sendMessageValue(videoUrl: String, section_id: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_one, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The uid must be read before the request below, because the URL ends with it.
        uid = SharedPreferencesUtils.getUid(activity)
        (getView()!!.findViewById(R.id.video_one_exp_lv) as ExpandableListView).setOnGroupClickListener(this)
        (getView()!!.findViewById(R.id.video_one_exp_lv) as ExpandableListView).setOnChildClickListener(this)
        // Paired with the unregister call in onDestroy; a view made again for the same fragment
        // finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        activity?.apply {
            // The lesson id is fixed in the URL and only uid varies; onError is empty, so a failed
            // request leaves data and the list unchanged.
            OkHttpManager.getAsync(this, "https://www.courses.example/lesson/chapterListByLessonId.php?lesson_id=112604533&uid=" + uid, object : ResultCallback<VideoGKBean>() {
                override fun onError(request: Request, exception: Exception) {}

                // data is set before the adapter so that any click on the new list reads the same
                // response that built it.
                override fun onResponse(response: VideoGKBean) {
                    data = response
                    (getView()?.findViewById(R.id.video_one_exp_lv) as ExpandableListView?)?.setAdapter(activity?.let { MyExtendableListViewAdapter(it, response.rv, response.rv) })
                }
            }, "加载中")
        }
    }

    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        // Returning false leaves the click unhandled, so the list still expands or collapses the
        // group itself.
        return false
    }

    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // For example, groupPosition 1 and childPosition 0 select the first section of the second
        // chapter; only an is_unlock value of exactly "Y" plays it, and any other value shows the
        // toast.
        if (data?.rv!![groupPosition].sections[childPosition].is_unlock == "Y") {
            callBackValue?.sendMessageValue(data?.rv!![groupPosition].sections[childPosition].video_url, data?.rv!![groupPosition].sections[childPosition].section_id)
        } else
            ToastUtil.showShortToast("当前视频还未解锁，请先学习上一个")
        // True marks the click as consumed in both branches.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The host activity must implement CallBackValue; otherwise the cast below throws when the
     * fragment attaches.
     */
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)

        // 当Fragment被加载到activity的时候，会自动调用onAttach()
        // 同时，把宿主Activity强制转换成CallBackValue的实现类
        callBackValue = getActivity() as CallBackValue?
    }

    // 收到消息后重新加载章节列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: MessageEvent) {
        // Repeats the initial request on the main thread; if the fragment is detached, activity is
        // null and nothing is fetched.
        activity?.apply {
            OkHttpManager.getAsync(this, "https://www.courses.example/lesson/chapterListByLessonId.php?lesson_id=112604533&uid=" + uid, object : ResultCallback<VideoGKBean>() {
                override fun onError(request: Request, exception: Exception) {

                }

                override fun onResponse(response: VideoGKBean) {
                    data = response
                    (getView()?.findViewById(R.id.video_one_exp_lv) as ExpandableListView?)?.setAdapter(activity?.let { MyExtendableListViewAdapter(it, response.rv, response.rv) })
                }
            }, "加载中")
        }
    }

}
