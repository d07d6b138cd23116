/*
 * Course tab fragment. Its layout is injected through the @ContentView annotation, and once the
 * view exists the lesson row is wired to open LessonListActivity.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.classmate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.classmate.LessonListActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//课程
@ContentView(R.layout.fragment_classmate)
public class FragmentClassmate extends BaseFragment {

    @ViewInject(R.id.rl_classmate_lesson)
    private RelativeLayout rl_lesson;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // NoDoubleClickListener is used in place of a plain OnClickListener, and the launch lives
        // in its onNoDoubleClick hook.
        rl_lesson.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // getActivity() is the Intent's context, so the fragment must still be attached
                // when the tap is handled.
                startActivity(new Intent(getActivity(), LessonListActivity.class));
            }
        });
    }
}
