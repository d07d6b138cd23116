/*
 * Inflates the layout named by the subclass's @ContentView through xUtils and fills its
 * @ViewInject fields. It returns the inflated root as the fragment's view.
 */
package com.example.yuanren123.jinchuanwangxiao.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Fragment基类: 由 @ContentView 注入布局和控件
 */
public class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }
}
