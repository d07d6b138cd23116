/*
 * Builds the word-card directory for an ExpandableListView from two parallel lists. Each group is
 * one word-book title, and its children are the word groups in that book. Each child row shows the
 * group's running number and its first word. Both lists are kept by reference, and child.get(i)
 * must exist for every group index i.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.UpDateBean;

import java.util.List;

/**
 * 单词卡片目录: 组为单词本, 子项为每组20个单词的第一个
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> group;
    /**
     * The children of group i are at index i, so this list needs at least as many entries as the
     * group list.
     */
    private List<List<UpDateBean.RvBean.ListBean>> child;

    public ExpandableListAdapter(Context context, List<String> group, List<List<UpDateBean.RvBean.ListBean>> child) {
        this.context = context;
        this.group = group;
        this.child = child;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The list size for this group is also shown in the group header as the number of word
        // groups.
        return child.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds() returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is. Only its text is reset below, so every bind must set
            // every field it uses.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_card_group)).setText(group.get(groupPosition));
        ((TextView) convertView.findViewById(R.id.tv_card_group_count)).setText(child.get(groupPosition).size() + "组");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_card_child)).setText("第" + (groupPosition * 5 + childPosition + 1) + "组");
        ((TextView) convertView.findViewById(R.id.tv_card_child_word)).setText(child.get(groupPosition).get(childPosition).getWord() + " …");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
