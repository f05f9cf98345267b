/*
 * Shows payment options in a list, one row per ListItemHolder in a list the caller supplies,
 * drawing each row's icon, title and selection mark. A row is inflated only when no recycled view
 * is passed in. Its child views are then cached in a ListItemHolder stored as the row's tag, so
 * reused rows skip the lookups. The isCardSell flag, fixed at construction, chooses checkbox-style
 * or radio-style drawables for the mark. setDataSource swaps the whole list and asks the list view
 * to redraw.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.payment.ListItemHolder;

import java.util.List;

public class PayTypeAdaper extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ListItemHolder> payTypeDataSource;
    /**
     * Left false by the two-argument constructor, which gives radio-style marks.
     */
    private boolean isCardSell;

    public PayTypeAdaper(Context ctx, List<ListItemHolder> payTypeDataSource) {
        inflater = LayoutInflater.from(ctx);
        this.payTypeDataSource = payTypeDataSource;
    }

    public PayTypeAdaper(Context ctx, List<ListItemHolder> payTypeDataSource, boolean isCardSell) {
        inflater = LayoutInflater.from(ctx);
        this.payTypeDataSource = payTypeDataSource;
        this.isCardSell = isCardSell;
    }

    @Override
    public int getCount() {
        return payTypeDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypeDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ListItemHolder holder;
        if (view == null) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied
            // here; the SuppressLint above silences the lint warning about this.
            view = inflater.inflate(R.layout.onlinepayment_paytype_item, null);

            holder = new ListItemHolder();
            holder.icon = (ImageView) view
                    .findViewById(R.id.pay_type_item_ico_view);
            holder.label = (TextView) view
                    .findViewById(R.id.pay_type_item_name_view);
            holder.button = (Button) view
                    .findViewById(R.id.pay_type_item_selected_status_btn);

            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }

        // The same ListItemHolder type serves as the view cache and as the data item: for data
        // items, index is used as the icon's drawable resource id and selected picks the mark.
        ListItemHolder item = (ListItemHolder) getItem(position);
        holder.icon.setImageResource(item.index);
        holder.label.setText(item.title);
        if (isCardSell) {
            if (item.selected) {
                holder.button.setBackgroundResource(R.drawable.checkbox_item_selected);
            } else {
                holder.button.setBackgroundResource(R.drawable.checkbox_item_normal);
            }
        } else {
            if (item.selected) {
                holder.button.setBackgroundResource(R.drawable.pay_radio_btn_c);
            } else {
                holder.button.setBackgroundResource(R.drawable.pay_radio_btn_n);
            }
        }
        return view;
    }

    /**
     * Keeps the passed list by reference, then notifyDataSetChanged makes the list view call
     * getCount and getView again against it.
     */
    public void setDataSource(List<ListItemHolder> dataSource) {
        this.payTypeDataSource = dataSource;
        notifyDataSetChanged();
    }

}
