/*
 * Builds a horizontal row of filter category cells, one for each name given to initResource, and
 * each cell shows a label and an arrow. Tapping a cell opens a full-screen popup that holds a
 * two-level expandable list of that category's options. Choosing an option, or tapping a group
 * that holds a single unnamed entry, marks it selected in the shared data maps, relabels the cell,
 * hands a copy of the option to the registered listener and closes the popup. setSelected finds
 * cells by walking child views by position, so it depends on the exact nesting that initView
 * builds. initResource must run before any cell can be tapped.
 */
package com.quarelia.peafowl.ui.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.ui.common.adapter.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 多级筛选
 *
 */
public class ComplexFilterView extends LinearLayout {

	/**
	 * Styled attributes read while cells are built: index 0 is a text size string and index 1 is a
	 * divider flag. The array stays open until viewDestory recycles it, so initView cannot run
	 * after that call.
	 */
	private final TypedArray mTypedArray;
    private Context mContext;
    private Resources mRes;
    private ImageView selectedTypeView;
    /**
     *筛选类型
     */
    public String[] typeNameArray;
    /**
     * Maps each category name to its groups. Each group is a list of option maps, and the first
     * entry supplies the group's category_name. Option maps carry a name and an isSelected flag of
     * 1 or 0, which the click handlers write.
     */
    private HashMap<String,ArrayList<ArrayList<HashMap<String, String>>>> typeDetailMap;
    /**
     * Groups of the category whose popup is open. The list is cleared and refilled in place, never
     * reassigned. Its elements are the same group lists held in typeDetailMap, so isSelected flags
     * written through it are still there the next time the popup opens.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> typeData = new ArrayList<>();
    /**
     * Group titles, matched to typeData by index; also refilled in place rather than replaced.
     */
    private ArrayList<String> mGroupList = new ArrayList<>();
    private ExpandableListView mFilterTypeList;
    private ExpandableListAdapter mAdapter;
    private PopupWindow popupWindow;
    private OnTypeItemClickListener onTypeItemClickListener;

    public interface OnTypeItemClickListener {
        /**
         *标签点击
         * @param title 类目
         * @param obj 标签
         */
        void onTypeItemClick(String title, HashMap<String, String> obj);
    }

	public ComplexFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mRes = mContext.getResources();
		// Must stay valid until viewDestory, because initView reads it for every cell.
		mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterTypeView);
	}

    /**
     * 设置筛选类型,type,typesubtype数据
     */
    public void initResource(String[] nameArray, HashMap<String,ArrayList<ArrayList<HashMap<String, String>>>> map) {
        typeNameArray = nameArray;
        typeDetailMap = map;
        // Each call appends a new cell row, but setSelected only ever reads the first child row.
        initView();
    }


    /**
     * Replaces only the data; the cells are not rebuilt. The new map takes effect at the next cell
     * tap, because showPopupView looks the category up each time, and a name missing from the map
     * opens no popup.
     */
    public void updateTypeDetailMap(HashMap<String,ArrayList<ArrayList<HashMap<String, String>>>> map){
        typeDetailMap = map;
    }

    private void initView() {
        int typeSize = typeNameArray.length;
        LinearLayout tag_layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams tag_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tag_params.weight=1.0f;
        tag_layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < typeSize; i++) {
            LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            item_params.weight = 1.0f;
            String typeName = typeNameArray[i];

            RelativeLayout top_layout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

            LinearLayout item_layout = new LinearLayout(mContext);
            //类目
            TextView filter_type = new TextView(mContext);
            // The value is parsed by dropping its last two characters and reading the rest as
            // pixels, e.g. "42px" gives 42. Without the attribute, the x45 dimension is used.
            String textSize = mTypedArray.getString(0);
            if (textSize != null) {
                int size = textSize.length();
                String textSize2 = textSize.substring(0, size - 2);
                filter_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(textSize2));
            } else {
                filter_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimensionPixelSize(R.dimen.x45));
            }

            filter_type.setText(typeName);
            filter_type.setTextColor(mRes.getColor(R.color.c4));
            filter_type.setGravity(Gravity.CENTER);

            //图片
            ImageView filter_px = new ImageView(mContext);
            LinearLayout.LayoutParams filter_px_params = new LinearLayout.LayoutParams(mRes.getDimensionPixelSize(R.dimen.x32), mRes.getDimensionPixelSize(R.dimen.y32));
            filter_px_params.gravity = Gravity.CENTER_VERTICAL;
            filter_px_params.leftMargin = mRes.getDimensionPixelSize(R.dimen.x30);
            filter_px.setImageResource(R.drawable.down_icon);

            // setSelected relies on this order: the label is child 0 of item_layout and the arrow
            // is child 1.
            item_layout.addView(filter_type);
            item_layout.addView(filter_px, filter_px_params);

            // Added before the divider so item_layout stays child 0 of the cell.
            top_layout.addView(item_layout, relativeLayout);
            // The first category starts out highlighted, with the closed-state selected arrow,
            // before any tap.
            if (i == 0) {
                filter_type.setTextColor(mRes.getColor(R.color.c1));
                filter_px.setImageResource(R.drawable.selected_down);
            }
            // Every cell except the last gets a vertical divider on its right edge.
            if (i < typeSize -1) {
                RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(mRes.getDimensionPixelSize(R.dimen.x1), mRes.getDimensionPixelSize(R.dimen.y108));
                line_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                line_params.addRule(RelativeLayout.CENTER_VERTICAL);
                TextView line = new TextView(mContext);
                line.setBackgroundColor(mRes.getColor(R.color.c5));
                top_layout.addView(line, line_params);
            }
            top_layout.setId(i);
            top_layout.setOnClickListener(new ShowPopupClick(typeName));
            tag_layout.addView(top_layout, item_params);
        }
        addView(tag_layout, tag_params);

        // Attribute index 1 controls the bottom rule under the row; the rule is drawn when the
        // attribute is absent.
        boolean show_line = mTypedArray.getBoolean(1, true);
        if (show_line) {
            View tag_line = new View(mContext);
            LinearLayout.LayoutParams line_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRes.getDimensionPixelSize(R.dimen.y1));
            tag_line.setBackgroundColor(mRes.getColor(R.color.c26));
            addView(tag_line, line_params2);
        }
    }


	/**
	 * TODO 目前已选项颜色和标识写死了  后续优化
	 */
	private void setSelected(int index,String text) {
		// Child 0 of this view is always the cell row, because initView adds the row before the
		// optional bottom rule.
		LinearLayout tag_layout = (LinearLayout) this.getChildAt(0);
		int size = tag_layout.getChildCount();
		for (int i = 0; i < size; i++) {
			RelativeLayout top_layout = (RelativeLayout) tag_layout.getChildAt(i);
			LinearLayout item_layout = (LinearLayout) top_layout.getChildAt(0);
			TextView filter_type = (TextView) item_layout.getChildAt(0);
			ImageView filter_px = (ImageView) item_layout.getChildAt(1);
			// The chosen cell gets the highlight colour and the up arrow, and its arrow is
			// remembered so the dismiss listener can turn it back to the selected down icon. Every
			// other cell is reset to the plain colour and the down icon.
			if (index == i) {
				filter_type.setTextColor(mRes.getColor(R.color.c1));
                filter_px.setImageResource(R.drawable.selected_up);
				selectedTypeView = filter_px;
				// An empty text keeps the current label; showPopupView uses this to highlight a
				// cell without renaming it.
				if(!text.equals("")) {
					filter_type.setText(text);
				}
			} else {
				filter_type.setTextColor(mRes.getColor(R.color.c4));
                filter_px.setImageResource(R.drawable.down_icon);
			}
		}
	}

    /**
     * 设置第一个下拉框的选中状态
     */
    @SuppressWarnings("unused")
	public void setSelected0(String text) {
		LinearLayout tag_layout = (LinearLayout) this.getChildAt(0);
		RelativeLayout top_layout = (RelativeLayout) tag_layout.getChildAt(0);
		LinearLayout item_layout = (LinearLayout) top_layout.getChildAt(0);
		TextView filter_type = (TextView) item_layout.getChildAt(0);
        ImageView filter_px = (ImageView) item_layout.getChildAt(1);
        // Only "1" and "2" have any effect, and only on the first cell; all other cells keep their
        // state.
        if ("1".equals(text)) {
            filter_type.setTextColor(mRes.getColor(R.color.c1));
            filter_px.setImageResource(R.drawable.selected_down);
            selectedTypeView = filter_px;
        } else if ("2".equals(text)) {
            filter_type.setTextColor(mRes.getColor(R.color.c4));
            filter_px.setImageResource(R.drawable.down_icon);
        }
	}


	/**
	 * Returns the position of the first exact match, or 0 when nothing matches, so an unknown name
	 * maps to the first cell.
	 */
	public int getIndex(String text) {
		int size = typeNameArray.length;
		int index = 0;
		for (int i = 0; i < size; i++) {
			if (typeNameArray[i].equals(text)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 二级列表弹出框
	 *
	 */
	private void showPopupView(String filterTypeName) {
		// The cell is highlighted before the data lookup, so it changes state even when the
		// category has no options and no popup follows.
		setSelected(getIndex(filterTypeName),"");
		ArrayList<ArrayList<HashMap<String, String>>> tempSubTypes = typeDetailMap.get(filterTypeName);
        if (tempSubTypes == null) {
            return;
        }
		if (tempSubTypes.isEmpty()) {
			return;
		}
		typeData.clear();
		typeData.addAll(tempSubTypes);
        mGroupList.clear();
        for (int i = 0, size = typeData.size(); i < size; i++) {
            // Each group's title comes from its first option's category_name, so every group must
            // hold at least one option.
            String group_name = typeData.get(i).get(0).get("category_name");
            mGroupList.add(group_name);
        }

        // The popup, list and adapter are created once, on first use, and then reused; later
        // openings only refresh the data and the listeners.
        if (popupWindow == null) {
            View popupwindow = LayoutInflater.from(mContext).inflate(R.layout.common_complex_popup_lay, null);
            mFilterTypeList = (ExpandableListView) popupwindow.findViewById(R.id.expandable_list);
            View rl_pop = popupwindow.findViewById(R.id.rl_type_pop);
            rl_pop.setOnClickListener(new PopupCloseClick());
            // The adapter is given the two field lists themselves, which is why they are refilled
            // in place above.
            mAdapter = new ExpandableListAdapter(mContext, mGroupList, typeData);
            mFilterTypeList.setGroupIndicator(null);
            mFilterTypeList.setAdapter(mAdapter);
            popupWindow = new PopupWindow(popupwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new onDismissListener());
        }
        // A tap while the popup is showing closes it instead of reopening it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The listeners are rebuilt on every opening because they capture the name of the
            // category that was tapped.
            mFilterTypeList.setOnChildClickListener(new FilterItemClick(filterTypeName));
            mFilterTypeList.setOnGroupClickListener(new GroupItemClick(filterTypeName));
            mAdapter.notifyDataSetChanged();
            AccountManager.showPopupWindow(popupWindow, this, 0,0);
        }
	}

	/**
	 * popupwindow点击二级筛选项响应事件
	 */
	class FilterItemClick implements ExpandableListView.OnChildClickListener {
		public String mFilterType;

		public  FilterItemClick(String filterType) {
			this.mFilterType = filterType;
		}

		@Override
		public boolean onChildClick(ExpandableListView mGroupList, View v, int groupPosition, int childPosition, long id) {
			// The positions index straight into typeData, which holds the groups of the category
			// currently shown.
			HashMap<String, String> temp = typeData.get(groupPosition).get(childPosition);
			setSelected(getIndex(mFilterType),temp.get("name"));
            // The listener gets a copy, so any changes it makes do not alter the option map kept
            // in typeDetailMap.
            HashMap<String, String> newObject = new HashMap<>();
            newObject.putAll(temp);
			onTypeItemClickListener.onTypeItemClick(mFilterType, newObject);//刷新数据
			// Collapses every group except the clicked one, then sets isSelected to 1 on the
			// clicked option and to 0 on every other option in every group. This leaves exactly
			// one option in the category marked.
			for (int index =0; index< typeData.size(); index++) {
				if (index != groupPosition)
					ComplexFilterView.this.mFilterTypeList.collapseGroup(index);
				for (int index2 = 0; index2 < typeData.get(index).size(); index2++) {
					HashMap<String, String> temp1 = typeData.get(index).get(index2);
					if (index == groupPosition && index2 == childPosition) {
						temp1.put("isSelected", "1");
					} else {
						temp1.put("isSelected", "0");
					}
				}
			}
			mAdapter.notifyDataSetChanged();
			popupWindow.dismiss();
			return false;
		}

	}

    /**
     * Treats a group that holds exactly one option with an empty name as a directly selectable
     * entry. That option is marked selected, the cell label goes back to the category name, and
     * the listener receives a copy whose name is the category name. Any other group click does
     * nothing here.
     */
    class GroupItemClick implements ExpandableListView.OnGroupClickListener {
        public String mFilterType;
        public  GroupItemClick(String type) {
            this.mFilterType = type;
        }

        @Override
        public boolean onGroupClick(ExpandableListView mGroupList, View v, int groupPosition, long id) {
            ArrayList<HashMap<String, String>> temp1 = typeData.get(groupPosition);
            if (temp1.size() == 1) {
                HashMap<String, String> temp = temp1.get(0);
                if (TextUtils.isEmpty(temp.get("name"))) {
                    HashMap<String, String> newObject = new HashMap<>();
                    newObject.putAll(temp);
                    newObject.put("name", mFilterType);
                    for (int index =0; index< typeData.size(); index++) {
                        if (index != groupPosition)
                            ComplexFilterView.this.mFilterTypeList.collapseGroup(index);
                        for (int index2 = 0; index2 < typeData.get(index).size(); index2++) {
                            HashMap<String, String> temp11 = typeData.get(index).get(index2);
                            if (index == groupPosition && index2 == 0) {
                                temp11.put("isSelected", "1");
                            } else {
                                temp11.put("isSelected", "0");
                            }
                        }
                    }
                    setSelected(getIndex(mFilterType), mFilterType);
                    onTypeItemClickListener.onTypeItemClick(mFilterType, newObject);//刷新数据
                    mAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            }
            // Returning false lets the list carry out its normal expand or collapse for the group.
            return false;
        }
    }

	/**
	 * One instance per cell, carrying that cell's category name to showPopupView.
	 */
	class ShowPopupClick implements OnClickListener {
		public String typeName;

		public ShowPopupClick(String type) {
			this.typeName = type;
		}

        @Override
        public void onClick(View v) {
            showPopupView(typeName);
        }

    }

	/**
	 * Attached to the popup's rl_type_pop view, so a tap there closes the popup.
	 */
	class PopupCloseClick implements OnClickListener {

		@Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    /**
     * Runs whenever the popup closes, by any path. It sets the remembered arrow back to the
     * selected down icon, while the label keeps its highlight colour.
     */
    class onDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (selectedTypeView != null)
                selectedTypeView.setImageResource(R.drawable.selected_down);
        }

    }

	/**
	 * 释放资源并关闭弹出框
	 */
	public void viewDestory() {
	    // Once recycled, the attributes must not be read again, so no initResource call may follow
	    // this one.
	    mTypedArray.recycle();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

	/**
	 * Must be set before an option is chosen, because both click handlers call the listener
	 * without a null check.
	 */
	public void setOnTypeItemClickListener(
			ComplexFilterView.OnTypeItemClickListener listener) {
		onTypeItemClickListener = listener;
	}

}
