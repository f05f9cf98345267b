/*
 * Builds a horizontal row of filter tabs from an array of type names and, when a tab is tapped,
 * opens a full-screen popup list of that type's options taken from a map keyed by type name.
 * initResource must run once to build the tabs. Each tab click goes through showPopupView, which
 * refills a shared list that backs a single, lazily created popup and adapter. A row click in
 * FilterItemClick strips the display keys, retitles the tab, notifies the registered listener and
 * marks the chosen row. Style attributes are read in the constructor and recycled in viewDestory,
 * so the tabs must be built before that call.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.ui.common.adapter.CommonPopupListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description : 通用类型筛选view
 */
public class FilterTypeView extends LinearLayout {
    /**
     * Tab titles in display order; the tab at index i gets view id i, and getIndex maps a title
     * back to that index.
     */
    public String[] typeNameArray;
    /**
     * Options per type name. Each row map holds a "name" shown in the list, an "isSelected" flag
     * written as "1" or "0", and filter key/values. These row maps are the same objects placed in
     * typeData, so selection flags written on click persist in these lists.
     */
    private HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap;
    private OnTypeItemClickListener onTypeItemClickListener;
    private Resources mRes;
    private Context mContext;
    private ListView mFilterTypeList;
    /**
     * Created on the first tab click and reused for every type afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Arrow icon of the tab last highlighted by setSelected; the dismiss listener turns it back to
     * the closed-arrow image.
     */
    private ImageView selectedTypeView;
    private CommonPopupListAdapter mAdapter;
    /**
     * The single list backing the adapter; showPopupView clears and refills it with the tapped
     * type's rows instead of building a new adapter.
     */
    private ArrayList<HashMap<String, String>> typeData = new ArrayList<>();
    /**
     * Kept open for the view's lifetime because initView reads it after construction; viewDestory
     * recycles it.
     */
    private final TypedArray mTypedArray;

    public FilterTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mRes = mContext.getResources();
        mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.FilterTypeView);
    }

    /**
     * Must be called before any tab can be clicked. Calling it again appends a second tab row,
     * while setSelected always reads child 0.
     */
    public void initResource(String[] typeNameArray, HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap) {
        this.typeNameArray = typeNameArray;
        this.typeDetailMap = typeDetailMap;
        initView();
    }

    /**
     * Replaces only the options; tab titles and the built views stay as they are, and the new
     * lists are used from the next tab click.
     */
    public void updateTypeDetailMap(HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap) {
        this.typeDetailMap = typeDetailMap;
    }

    /**
     * Builds child 0 as a horizontal row of equal-weight tabs, each a RelativeLayout whose child 0
     * is a LinearLayout holding the title then the arrow; setSelected and setSelected0 cast along
     * exactly this nesting.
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
            // Text size comes from attribute index 0 of the styleable: the last two characters (a
            // unit suffix) are dropped and the rest is parsed as pixels, so "45px" gives 45.
            // Without the attribute the x45 dimension is used.
            String attr = mTypedArray.getString(0);
            typeName2View.setTextSize(TypedValue.COMPLEX_UNIT_PX,attr ==null ? mContext.getResources().getDimensionPixelSize(R.dimen.x45):Float.parseFloat(attr.substring(0,attr.length()-2)));
            typeName2View.setText(typeName);
            typeName2View.setTextColor(mRes.getColor(R.color.c4));
            typeName2View.setGravity(Gravity.CENTER);

            typeIconView.setImageResource(R.drawable.down_icon);

            typeItemLayout.addView(typeName2View);
            typeItemLayout.addView(typeIconView, layoutParam);
            relativeLayout.addView(typeItemLayout, relativeParam);

            // The first tab starts highlighted with the closed arrow.
            if (i == 0) {
                typeName2View.setTextColor(mRes.getColor(R.color.c1));
                typeIconView.setImageResource(R.drawable.selected_down);
            }
            // A vertical divider sits on the right edge of each tab except the last; it is added
            // after the item layout, so the item stays at child index 0.
            if (i < (typeSize - 1)) {
                RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(mRes.getDimensionPixelSize(R.dimen.x1),
                        mRes.getDimensionPixelSize(R.dimen.y75));
                lineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lineParam.addRule(RelativeLayout.CENTER_VERTICAL);

                TextView lineView = new TextView(mContext);
                lineView.setBackgroundColor(mRes.getColor(R.color.c5));
                relativeLayout.addView(lineView, lineParam);
            }
            // Ids run from 0 to n-1, matching each tab's index.
            relativeLayout.setId(i);
            relativeLayout.setOnClickListener(new TypeClickListener(typeName));
            typeLayout.addView(relativeLayout, typeElementLayoutParams);
        }

        addView(typeLayout, typeLayoutLayoutParams);

        // The bottom border is drawn unless attribute index 1 is set to false.
        if (mTypedArray.getBoolean(1, true)) {
            View bottomLine = new View(mContext);
            bottomLine.setBackgroundColor(mRes.getColor(R.color.c26));
            LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mRes.getDimensionPixelSize(R.dimen.y1));
            addView(bottomLine, lineLayoutParams);
        }
    }

    /**
     * Highlights the tab at index with the open arrow and resets every other tab to the plain
     * state. An empty typeName keeps the current title; any other value replaces it. The
     * highlighted icon is recorded for the dismiss listener.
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
     * 设置筛选第一项数据
     * @param type
     */
    public void setSelected0(String type){
        // "1" highlights the first tab with the closed arrow and "2" returns it to the plain look;
        // any other value changes nothing, and other tabs are never touched.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(0);
        LinearLayout typeItemLayout = (LinearLayout) relativeLayout.getChildAt(0);
        TextView textView = (TextView) typeItemLayout.getChildAt(0);
        ImageView imageView = (ImageView) typeItemLayout.getChildAt(1);
        if("1".equals(type)){
            textView.setTextColor(mRes.getColor(R.color.c1));
            imageView.setImageResource(R.drawable.selected_down);
            selectedTypeView = imageView;
        }else if("2".equals(type)){
            textView.setTextColor(mRes.getColor(R.color.c4));
            imageView.setImageResource(R.drawable.down_icon);
        }
    }


    /**
     * Linear search over the original titles. An unknown name returns 0, falling back to the first
     * tab. Replaced tab text does not affect this, because typeNameArray is never rewritten.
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
     * Highlights the tapped tab without renaming it, then loads that type's rows into the shared
     * list. typeDetailMap must have an entry for typeName.
     */
    private void showPopupView(String typeName) {
        setSelected(getIndex(typeName), "");
        ArrayList<HashMap<String, String>> mTypeDetails = typeDetailMap.get(typeName);
        typeData.clear();
        typeData.addAll(mTypeDetails);

        // The first open inflates the popup, wires its background area to dismiss it, and binds
        // the adapter to typeData once.
        if (popupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.common_popup_lay, null);
            mFilterTypeList = (ListView) view.findViewById(R.id.popup_list);
            view.findViewById(R.id.rl_type_pop).setOnClickListener(new PopupDismissClickListener());
            mAdapter = new CommonPopupListAdapter(mContext, typeData);
            mFilterTypeList.setAdapter(mAdapter);
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new onDismissListener());
        }
        // Tapping while the popup is showing only closes it. Otherwise a fresh item listener bound
        // to this type is set before refreshing and showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            mFilterTypeList.setOnItemClickListener(new FilterItemClick(typeName, mTypeDetails));
            mAdapter.notifyDataSetChanged();
            AccountManager.showPopupWindow(popupWindow, this, 0, 0);
        }
    }

    public void viewDestory() {
        mTypedArray.recycle();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    public interface OnTypeItemClickListener {
        void onTypeItemClick(String type, HashMap<String, String> filter);
    }

    class FilterItemClick implements AdapterView.OnItemClickListener {
        public String mFilterType;
        public ArrayList<HashMap<String, String>> mData;

        public FilterItemClick(String filterType, ArrayList<HashMap<String, String>> data) {
            this.mFilterType = filterType;
            this.mData = data;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Works on a copy so the row's own map keeps its display keys; removing "name" and
            // "isSelected" leaves only the filter parameters passed to the listener.
            HashMap<String, String> mfilter = new HashMap<>();
            mfilter.putAll(typeData.get(position));
            mfilter.remove("name");
            mfilter.remove("isSelected");

            // Counts parameters with null or empty values. When all are empty, the tab title
            // reverts to the type name; for example, {id: ""} gives a count of 1 equal to size 1.
            // A row with no parameters gives 0 equal to 0 and also reverts.
            int nullKeyCount = 0;
            Iterator iter = mfilter.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String strValue = (String) entry.getValue();
                if (TextUtils.isEmpty(strValue)) {
                    nullKeyCount++;
                }
            }
            if (nullKeyCount == mfilter.size()) {
                setSelected(getIndex(mFilterType), mFilterType);
            } else {
                setSelected(getIndex(mFilterType), mData.get(position).get("name"));
            }

            // A listener must have been set before any row is clicked.
            onTypeItemClickListener.onTypeItemClick(mFilterType, mfilter);

            // Marks exactly the clicked row "1" and every other row "0" in the type's own list, so
            // the mark is still there on the next open.
            int length = mData.size();
            for (int i = 0; i < length; i++) {
                HashMap map = mData.get(i);
                if (i == position) {
                    map.put("isSelected", "1");
                } else {
                    map.put("isSelected", "0");
                }
            }
            mAdapter.updateData(mData);
            popupWindow.dismiss();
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
     * Fires on every dismissal, including the one after an item click, so the highlighted tab ends
     * with the closed arrow rather than the open one set by setSelected.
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
     * Holds the original title rather than the tab's current text, so lookups in typeDetailMap and
     * getIndex keep working after the title is replaced.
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

}
