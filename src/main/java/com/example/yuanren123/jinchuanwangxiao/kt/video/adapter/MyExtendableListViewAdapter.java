/*
 * Expandable chapter list. Each group row shows a chapter title, and each child row shows a
 * section title with a lock icon unless the section is unlocked. Group titles come from groups,
 * but child counts and child items come from children.get(groupPosition).getSections(). The two
 * lists must therefore be index-aligned, and children must be at least as long as groups.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.VideoGKBean;

import java.util.List;

/**
 * 课程章节(组)和小节(子项), 未解锁的小节显示锁
 */
public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Read only for group titles and for the group count.
     */
    private List<VideoGKBean.RvBean> groups;
    /**
     * Indexed by group position, and only each entry's sections list is read from it.
     */
    private List<VideoGKBean.RvBean> children;

    public MyExtendableListViewAdapter(Activity activity, List<VideoGKBean.RvBean> groups, List<VideoGKBean.RvBean> children) {
        this.activity = activity;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if children is shorter than groups, and fails if that
        // entry's sections list is null.
        return children.get(groupPosition).getSections().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).getSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. With hasStableIds false, the list does not treat them as stable
        // across data changes.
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
        // Reuses the recycled row when one is given. Everything shown must therefore be rebound on
        // each call, here just the title.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_chapter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_chapter_title)).setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_section, parent, false);
        }
        VideoGKBean.RvBean.SectionsBean section = children.get(groupPosition).getSections().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_item_section_title)).setText(section.getTitle());
        ImageView iv_lock = convertView.findViewById(R.id.iv_item_section_lock);
        // Only the exact string "Y" hides the lock. Any other value, including null, shows it.
        // Visibility is set in both branches so a recycled row never keeps a stale lock state.
        iv_lock.setVisibility("Y".equals(section.getIs_unlock()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Locked sections are also reported as selectable, so click handlers receive taps on
        // locked rows too.
        return true;
    }
}
