/*
 * Two-level list adapter. Groups are names, and each group has an index-aligned list of child maps
 * with a "name" and an "isSelected" flag. A group whose only child has an empty name acts as a
 * leaf: it reports no children, hides its arrow and shows its own tick when that child is
 * selected. A group's text uses the selected colour when any child has isSelected "1". Arrow views
 * are remembered per group position, so setIndicatorState can flip them outside of binding.
 */
package com.quarelia.peafowl.ui.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<String> mGroupData = new ArrayList<>();
    private ArrayList<ArrayList<HashMap<String, String>>> mChildData = new ArrayList<>();

    /**
     * Keyed by group position and filled only in getGroupView for non-leaf groups, holding the
     * arrow view last bound to that position.
     */
    private SparseArray<ImageView> mIndicators = new SparseArray<>();
    private int mSelectedColor;
    private int mNormalColor;

    /**
     * Both lists are kept by reference and must be index-aligned: childData.get(i) holds the
     * children of groupData.get(i).
     */
    public ExpandableListAdapter(Context context, ArrayList<String> groupData, ArrayList<ArrayList<HashMap<String, String>>> childData) {
        mContext = context;
        mGroupData = groupData;
        this.mChildData = childData;
        initResource();
    }

    /**
     * Colours are resolved once here, so later binds only reuse the two ints.
     */
    private void initResource() {
        Resources resources = mContext.getResources();
        mSelectedColor = resources.getColor(R.color.c1);
        mNormalColor = resources.getColor(R.color.c4);
    }

    private static class GroupViewHolder {
        TextView nameText;
        ImageView arrowIcon;
        ImageView selectedIcon;
    }

    private static class ChildViewHolder {
        TextView nameText;
        ImageView selectedIcon;
    }

    /**
     * Requires that getGroupView has already bound this group as a non-leaf, because only then
     * does mIndicators hold its arrow. Example: after group 2 is bound, setIndicatorState(2, true)
     * shows arrow_up.
     */
    public void setIndicatorState(int groupId, boolean isExpand) {
        if (isExpand) {
            mIndicators.get(groupId).setImageResource(R.drawable.arrow_up);
        } else {
            mIndicators.get(groupId).setImageResource(R.drawable.arrow_down);
        }
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 单个孩子的情况，特殊处理
        int childrenCount = mChildData.get(groupPosition).size();
        // Example: children [{name:""}] report 0, so the group cannot expand; [{name:"A"}] reports
        // 1.
        if(childrenCount == 1 && TextUtils.isEmpty(mChildData.get(groupPosition).get(0).get("name"))) {
            return 0;
        }
        return mChildData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since only the position within the group is returned;
        // hasStableIds stays false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_list_group_lay, parent, false);
            holder = new GroupViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.group_item_name);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_selected_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        String someClass = mGroupData.get(groupPosition);
        holder.nameText.setText(someClass);
        boolean hasSelected = false;
        ArrayList<HashMap<String, String>> childData = mChildData.get(groupPosition);
        // Stops at the first child flagged "1"; one selected child is enough to mark the group.
        for (int i = 0; i < childData.size(); i++) {
            String isSelected = childData.get(i).get("isSelected");
            if ("1".equals(isSelected)) {  //表示已有子项被选中
                hasSelected = true;
                break;
            }
        }
        // 单个孩子的情况，特殊处理
        boolean isSingle = childData.size() == 1 && TextUtils.isEmpty(childData.get(0).get("name"));
        // Reset on every bind because a recycled row may still show the tick from another group.
        holder.selectedIcon.setVisibility(View.GONE); //隐藏 勾选标志
        // The leaf test must match getChildrenCount so that a group without children still shows
        // its selection here.
        if (isSingle) {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(hasSelected ? mSelectedColor : mNormalColor);
            if (hasSelected) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasSelected) {
                holder.nameText.setTextColor(mSelectedColor);
            } else {
                holder.nameText.setTextColor(mNormalColor);
            }
            // Updated on every bind because recycled rows move between positions, and the stored
            // arrow must be the one now showing this group.
            mIndicators.put(groupPosition, holder.arrowIcon);
            // Sets the arrow from isExpanded: arrow_up when the group is expanded, arrow_down when
            // collapsed.
            setIndicatorState(groupPosition, isExpanded);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_list_child_lay, parent, false);
            holder = new ChildViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.child_item_name);  //取出布局文件text视图控件
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.child_selected_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        HashMap<String, String> map =mChildData.get(groupPosition).get(childPosition);
        holder.nameText.setText(map.get("name"));
        String isSelected = map.get("isSelected");
        // Only "1" marks a child as selected; a missing or other value gets the normal colour and
        // no tick.
        if ("1".equals(isSelected)) { //哪个子项被选中
            holder.nameText.setTextColor(mSelectedColor);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(mNormalColor);
            holder.selectedIcon.setVisibility(View.GONE); //隐藏 勾选标志
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
