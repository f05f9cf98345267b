/*
 * Binds the flattened city rows built by PositionActivity. Each row shows the bean's name and
 * stores its city code as the name view's tag. Rows whose code is "-999" are styled as letter
 * headers, and all other rows as cities. Colors are resolved once when the adapter is built, and
 * row views are recycled through a ViewHolder2 kept in each view's tag.
 */
package com.quarelia.peafowl.ui.position;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.position.PositionBean;

import java.util.ArrayList;

public class PositionAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied, so callers must call notifyDataSetChanged after
     * changing it.
     */
    private ArrayList<PositionBean> datas;

    private LayoutInflater mInflater;

    private int letterBg;

    private int itemBg;

    private int cityColor;

    private int indexColor;

    public PositionAdapter(Context context, ArrayList<PositionBean> cityList) {
        datas = cityList;
        mInflater = LayoutInflater.from(context);
        initResource(context);
    }

    private void initResource(Context c) {
        // The four colors are looked up once here rather than for every row in getView.
        Resources res = c.getResources();
        letterBg = res.getColor(R.color.c6);
        itemBg = res.getColor(R.color.c20);
        cityColor = res.getColor(R.color.c3);
        indexColor = res.getColor(R.color.c4);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;

        if (convertView == null) {
            // The row is inflated without a parent, so any layout params on the row's root element
            // are not applied.
            convertView = mInflater.inflate(R.layout.city_list_item_lay, null);
            holder = new ViewHolder2();
            holder.cityNameView = (TextView) convertView.findViewById(R.id.txt_city_name);
            holder.splitLineView = (TextView) convertView.findViewById(R.id.split_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_lay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        PositionBean b = datas.get(position);
        holder.cityNameView.setText(b.getName());
        String cityCode = b.getCityCode();
        // PositionActivity.onItemClick reads this tag to get the code and to skip header rows.
        holder.cityNameView.setTag(cityCode);
        // Both branches set the split line, the background and the text color. A recycled view
        // therefore never keeps the other row type's look.
        if ("-999".equals(cityCode)) {
            holder.splitLineView.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundColor(letterBg);
            holder.cityNameView.setTextColor(indexColor);
        } else {
            holder.splitLineView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundColor(itemBg);
            holder.cityNameView.setTextColor(cityColor);
        }

        return convertView;
    }

    public class ViewHolder2 {
        private LinearLayout itemLayout;

        private TextView cityNameView;

        private TextView splitLineView;

    }

}
