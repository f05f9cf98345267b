/*
 * Builds a tab row of filter types that opens a popup list per type, where types named inside a
 * fixed string work in multi-select mode. initResource builds the tabs. A tab click runs
 * showPopupView, which refills the shared typeData list, caps the list height at ten rows, and
 * shows the reset/submit panel only in multi-select mode. In single-select mode an item click
 * marks one row, retitles the tab, notifies the listener with that row and closes the popup. In
 * multi-select mode clicks only toggle rows, and ResetSubmitClickListener either clears them or,
 * on submit, sends the selected rows and shows their joined names.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.ui.common.adapter.CommonPopupListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 通用类型筛选view
 */
public class FilterTypeWithRepeatView extends LinearLayout {
    private static final String TAG = "FilterTypeWithRepeatVie";
    public String[] typeNameArray;
    private HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap;
    private OnTypeItemClickListener onTypeItemClickListener;
    private Resources mRes;
    private Context mContext;
    private ListView mFilterTypeList;
    private PopupWindow popupWindow;
    private ImageView selectedTypeView;
    private CommonPopupListAdapter mAdapter;
    /**
     * The shared list that backs the adapter and is also held by both reset/submit listeners; it
     * is refilled in place on each open, so those listeners always see the current type's rows.
     */
    private ArrayList<HashMap<String, String>> typeData = new ArrayList<>();
    private Button resetBtn;
    private Button submitBtn;
    /**
     * Holds the reset and submit buttons; it is visible only for multi-select types.
     */
    private LinearLayout operatePanel;

    public FilterTypeWithRepeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mRes = mContext.getResources();
    }

    /**
     * Must run once before any tab click, because setSelected reads child 0 as the tab row.
     */
    public void initResource(String[] typeNameArray, HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap) {
        this.typeNameArray = typeNameArray;
        this.typeDetailMap = typeDetailMap;
        initView();
    }

    public void updateTypeDetailMap(HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap) {
        this.typeDetailMap = typeDetailMap;
    }

    /**
     * Child 0 of this view is the tab row, and each tab is a RelativeLayout whose child 0 is a
     * LinearLayout of title then arrow; setSelected casts along this structure.
     */
    private void initView() {
        int typeSize = typeNameArray.length;
        LinearLayout typeLayout = new LinearLayout(mContext);
        LayoutParams typeLayoutLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        typeLayoutLayoutParams.weight = 1;
        typeLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < typeSize; i++) {
            LayoutParams typeElementLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            typeElementLayoutParams.weight = 1;

            String typeName = typeNameArray[i];
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParam.addRule(RelativeLayout.CENTER_IN_PARENT);

            LinearLayout typeItemLayout = new LinearLayout(mContext);
            TextView typeName2View = new TextView(mContext);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(mRes.getDimensionPixelSize(R.dimen.x32),
                    mRes.getDimensionPixelSize(R.dimen.y32));
            layoutParam.gravity = Gravity.CENTER_VERTICAL;
            layoutParam.leftMargin = mRes.getDimensionPixelSize(R.dimen.x30);
            ImageView typeIconView = new ImageView(mContext);
            typeName2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.x45));
            typeName2View.setText(typeName);
            // Long titles, such as joined names after a multi-select submit, stay on one line and
            // end with an ellipsis.
            typeName2View.setLines(1);
            typeName2View.setEllipsize(TextUtils.TruncateAt.END);
            typeName2View.setTextColor(mRes.getColor(R.color.c4));
            typeName2View.setGravity(Gravity.CENTER);

            typeIconView.setImageResource(R.drawable.down_icon);

            typeItemLayout.addView(typeName2View);
            typeItemLayout.addView(typeIconView, layoutParam);
            relativeLayout.addView(typeItemLayout, relativeParam);

            if (i == 0) {
                typeName2View.setTextColor(mRes.getColor(R.color.c1));
                typeIconView.setImageResource(R.drawable.selected_down);
            }
            // A divider sits on the right of every tab but the last; it is added after the item
            // layout so the item keeps child index 0.
            if (i < (typeSize - 1)) {
                RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(mRes.getDimensionPixelSize(R.dimen.x1),
                        mRes.getDimensionPixelSize(R.dimen.y75));
                lineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lineParam.addRule(RelativeLayout.CENTER_VERTICAL);

                TextView lineView = new TextView(mContext);
                lineView.setBackgroundColor(mRes.getColor(R.color.c5));
                relativeLayout.addView(lineView, lineParam);
            }
            relativeLayout.setId(i);
            relativeLayout.setOnClickListener(new TypeClickListener(typeName));
            typeLayout.addView(relativeLayout, typeElementLayoutParams);
        }


        View bottomLine = new View(mContext);
        bottomLine.setBackgroundColor(mRes.getColor(R.color.c26));
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mRes.getDimensionPixelSize(R.dimen.y1));

        addView(typeLayout, typeLayoutLayoutParams);
        addView(bottomLine, lineLayoutParams);
    }

    /**
     * Highlights the tab at index with the open arrow, records its icon for the dismiss listener,
     * and resets the others. An empty typeName leaves the title unchanged; any other value
     * replaces it.
     */
    private void setSelected(int index, String typeName) {
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        int typeSize = linearLayout.getChildCount();
        for (int i = 0; i < typeSize; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(i);
            LinearLayout typeItemLayout = (LinearLayout) relativeLayout.getChildAt(0);
            TextView textView = (TextView) typeItemLayout.getChildAt(0);
            ImageView imageView = (ImageView) typeItemLayout.getChildAt(1);

            if (index == i) {
                textView.setTextColor(mRes.getColor(R.color.c1));
                imageView.setImageResource(R.drawable.selected_up);
                selectedTypeView = imageView;
                if (!typeName.equals("")) {
                    textView.setText(typeName);
                }
            } else {
                textView.setTextColor(mRes.getColor(R.color.c4));
                imageView.setImageResource(R.drawable.down_icon);
            }
        }
    }


    /**
     * Returns the first tab for an unknown name. It compares against the original titles, not the
     * current tab text.
     */
    public int getIndex(String typeName) {
        int typeSize = typeNameArray.length;
        for (int i = 0; i < typeSize; i++) {
            if (typeNameArray[i].equals(typeName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * typeDetailMap must hold an entry for typeName. The rows are added to typeData by reference,
     * so flags written later land in the map's own lists.
     */
    private void showPopupView(String typeName) {
        setSelected(getIndex(typeName), "");
        ArrayList<HashMap<String, String>> mTypeDetails = typeDetailMap.get(typeName);
        typeData.clear();
        typeData.addAll(mTypeDetails);

        // The popup, buttons and adapter are created once. The button listeners built here hold
        // typeData, which later opens refill.
        if (popupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.common_popup_lay, null);
            mFilterTypeList = (ListView) view.findViewById(R.id.popup_list);

            operatePanel = (LinearLayout) view.findViewById(R.id.operate_panel);
            submitBtn = (Button) view.findViewById(R.id.filter_submit_btn);
            resetBtn = (Button) view.findViewById(R.id.filter_reset_btn);
            // The tags carry the type the buttons act on; they are set again on every open because
            // the buttons outlive the first type.
            submitBtn.setTag(typeName);
            resetBtn.setTag(typeName);
            submitBtn.setOnClickListener(new ResetSubmitClickListener (typeData));
            resetBtn.setOnClickListener(new ResetSubmitClickListener(typeData));

            view.findViewById(R.id.rl_type_pop).setOnClickListener(new PopupDismissClickListener());
            mAdapter = new CommonPopupListAdapter(mContext, typeData);
            mFilterTypeList.setAdapter(mAdapter);

            // Caps the list height at ten measured rows; further rows are reached by scrolling the
            // ListView.
            if (typeData.size() > 10) {
                setListViewHeight(mFilterTypeList, 10);
            } else {
                setListViewHeight(mFilterTypeList, typeData.size());
            }

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new onDismissListener());
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            Logger.e(TAG, "showPopupView: " + typeName);
            // String.contains is a substring test against the literal, so a type matches whenever
            // its whole name appears anywhere inside it, such as either comma-separated entry.
            if ("品牌,卡种".contains(typeName)) {
                operatePanel.setVisibility(VISIBLE);
            } else {
                operatePanel.setVisibility(GONE);
            }
            submitBtn.setTag(typeName);
            resetBtn.setTag(typeName);
            // isRepeat uses the same test, so the item-click mode and the panel visibility always
            // agree.
            mFilterTypeList.setOnItemClickListener(new FilterItemClick(typeName, mTypeDetails, "品牌,卡种".contains(typeName)));

            // Re-measured on every open because each type has its own row count; at creation, only
            // the first type's count was used.
            if (typeData.size() > 10) {
                setListViewHeight(mFilterTypeList, 10);
            } else {
                setListViewHeight(mFilterTypeList, typeData.size());
            }
            mAdapter.notifyDataSetChanged();
            AccountManager.showPopupWindow(popupWindow, this, 0, 0);
        }

    }

    /**
     * Measures the first size rows with unspecified specs. Dividers are counted between the
     * measured rows only. For example, with 15 rows, size 10, 100px rows and a 2px divider, the
     * height is 1000 + 2×9 = 1018. size must not exceed the adapter count.
     */
    public void setListViewHeight(ListView listView, int size) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Returns without resizing when no adapter is set; showPopupView sets the adapter before
        // its first call.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < size; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, size - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    /**
     * Only closes an open popup; nothing else is released.
     */
    public void viewDestory() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    /**
     * Single-select clicks use the first method with one row map; submit uses the second with the
     * selected rows.
     */
    public interface OnTypeItemClickListener {
        void onTypeItemClick(String type, HashMap<String, String> filter);

        /**
         * Receives null rather than an empty list when nothing is selected.
         */
        void onTypeItemClick(String type, List<HashMap<String, String>> filter);
    }

    class FilterItemClick implements AdapterView.OnItemClickListener {
        public String mFilterType;
        public ArrayList<HashMap<String, String>> mData;
        public boolean isRepeat;

        public FilterItemClick(String mFilterType, ArrayList<HashMap<String, String>> data, boolean isRepeat) {
            this.mFilterType = mFilterType;
            this.mData = data;
            this.isRepeat = isRepeat;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Copied before the loop below rewrites isSelected, so the map sent to the listener
            // carries the row's earlier flag along with "name" and the filter keys.
            HashMap<String, String> mfilter = new HashMap<>();
            mfilter.putAll(typeData.get(position));

            // Single-select sets the clicked row to "1" and all others to "0". Multi-select flips
            // only the clicked row: "1" becomes "0", and anything else, including a missing flag,
            // becomes "1".
            int length = mData.size();
            for (int i = 0; i < length; i++) {
                HashMap map = mData.get(i);
                if (i == position) {
                    if (!isRepeat) {
                        map.put("isSelected", "1");
                    } else {
                        if ("1".equals(map.get("isSelected"))) {
                            map.put("isSelected", "0");
                        } else {
                            map.put("isSelected", "1");
                        }
                    }
                } else {
                    if (!isRepeat) {
                        map.put("isSelected", "0");
                    }
                }
            }
            mAdapter.updateData(mData);
            // In multi-select mode the popup stays open and nothing is reported until submit.
            if (!isRepeat) {
                setSelected(getIndex(mFilterType), mData.get(position).get("name"));
                // A listener must have been set before any row is clicked.
                onTypeItemClickListener.onTypeItemClick(mFilterType, mfilter);
                popupWindow.dismiss();
            }
        }
    }

    class PopupDismissClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Runs on every dismissal, including after submit or a single-select click, turning the
     * highlighted tab's open arrow back to the closed one.
     */
    class onDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            if (selectedTypeView != null) {
                selectedTypeView.setImageResource(R.drawable.selected_down);
            }
        }
    }

    /**
     * Carries the original title, so lookups keep working after setSelected has replaced the tab's
     * text.
     */
    class TypeClickListener implements OnClickListener {
        public String typeName;

        public TypeClickListener(String str) {
            typeName = str;
        }

        @Override
        public void onClick(View v) {
            showPopupView(typeName);
        }
    }

    class ResetSubmitClickListener implements OnClickListener {
        private ArrayList<HashMap<String, String>> dataList;
        private String  filterType;

        public ResetSubmitClickListener(ArrayList<HashMap<String, String>> data) {
            dataList = data;
        }

        @Override
        public void onClick(View v) {
            Logger.e(TAG, "onClick: " + dataList);
            // The tag holds the type name set when the popup last opened.
            filterType = v.getTag().toString();
            switch (v.getId()) {
                case R.id.filter_reset_btn:
                    // Clears every row of the current type in place, which also clears the
                    // matching lists in typeDetailMap. The popup stays open and the listener is
                    // not called.
                    for (Map map : dataList) {
                        map.put("isSelected","0");
                    }
                    // Passes a shallow copy of the list; the row maps inside it are the same
                    // objects.
                    mAdapter.updateData((ArrayList<HashMap<String, String>>) dataList.clone());
                    break;
                case R.id.filter_submit_btn:
                    String name = "";
                    List<HashMap<String, String>> selectList = new ArrayList<>();
                    // Reads typeData, the same list as dataList, and joins the names of rows
                    // flagged "1". For rows "A" and "B", the string becomes "A,B," and then "A,B"
                    // once the trailing comma is cut.
                    for (HashMap map : typeData) {
                        if ("1".equals(map.get("isSelected"))) {
                            selectList.add(map);
                            name += map.get("name") + ",";
                        }
                    }
                    if (name.endsWith(",")) {
                        name = name.substring(0, name.length() - 1);
                    }

                    // With nothing selected the joined name is empty, so the tab shows the type
                    // name again.
                    setSelected(getIndex(filterType), TextUtils.isEmpty(name) ? filterType : name);
                    // The conditional expression has type List, so the list overload is chosen
                    // even when the value is null.
                    onTypeItemClickListener.onTypeItemClick(filterType, selectList.size() == 0 ? null : selectList);
                    mAdapter.updateData((ArrayList<HashMap<String, String>>) dataList.clone());
                    popupWindow.dismiss();
                    break;
            }
        }
    }
}
