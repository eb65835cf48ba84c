/*
 * Feeds an expandable list from two shared structures. groupList gives the order and the title of
 * each group. collection maps each title to its children, so every child lookup goes from position
 * to title to list. Rows are reused when the list offers one, and ids are plain positions.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralnetor.ebzs.R;

import java.util.List;
import java.util.Map;

/**
 * Two-level list of text: one group a title, its children the texts the map holds under that
 * title.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Activity context;
    private List<String> groupList;
    /**
     * Keyed by group title, not by position. Every title in groupList needs a list here, because
     * getChild and getChildrenCount use the lookup result without a null check.
     */
    private Map<String, List<String>> collection;

    public ExpandableListAdapter(Activity context, List<String> groupList, Map<String, List<String>> collection) {
        this.context = context;
        this.groupList = groupList;
        this.collection = collection;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // For example, with groupList [A, B] and collection {B: [x, y]}, getChild(1, 1) looks up
        // title B and returns y.
        return collection.get(groupList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; a reused view just gets new
        // text.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.expandable_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.expandable_child_text)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return collection.get(groupList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.expandable_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.expandable_group_text)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    /**
     * Ids are positions, so they shift whenever the lists change; returning false tells the list
     * not to rely on them.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
