/*
 * Feeds a ListView with projects: each row shows a name and, optionally, a count. Each constructor
 * sets a different option. With the type constructor, "show_init" shows the initial times and any
 * other type shows the current balance. The boolean constructor leaves mType null, so rows show
 * the balance, and it can turn the count off altogether. Rows are reused through a holder kept in
 * the view's tag.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.vipcard.bean.SuitProjectBean;

import java.util.ArrayList;

public class CardSuitProjectAdapter extends BaseAdapter {

    //数据源
    private ArrayList<SuitProjectBean> mData = new ArrayList<SuitProjectBean>();
    /**
     * Boxed, with true as the default, so the type constructor shows the count whenever the count
     * is non-empty.
     */
    private Boolean isShowBalance = true;
    //引入器
    private LayoutInflater mInflater;
    private String mType;

    public CardSuitProjectAdapter(Context context, ArrayList<SuitProjectBean> mData, String mType) {
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mType = mType;
    }

    public CardSuitProjectAdapter(Context context, ArrayList<SuitProjectBean> mData, boolean isShowBalance) {
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.isShowBalance = isShowBalance;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SuitProjectViewHolder holder = null;
        // A new row is inflated only when no view can be recycled. A recycled view already carries
        // its holder in its tag.
        if (convertView == null) {
            holder = new SuitProjectViewHolder();
            convertView = mInflater.inflate(R.layout.suit_project_item, null);
            holder.projectName = (TextView)convertView.findViewById(R.id.project_name);
            holder.projectBalance = (TextView)convertView.findViewById(R.id.project_balance);
            convertView.setTag(holder);
        } else {
            holder = (SuitProjectViewHolder)convertView.getTag();
        }
        SuitProjectBean bean = mData.get(position);
        holder.projectName.setText(bean.getProjectName());
        String balance = null;
        // The check calls equals on the literal, so a null mType safely falls through to
        // getBalance.
        if ("show_init".equals(mType)) {
            balance = bean.getInitTimes();
        } else {
            balance = bean.getBalance();
        }
        // An empty or null count hides the TextView the same way the flag does. INVISIBLE keeps
        // the view's space in the layout, while GONE would not.
        if (isShowBalance&&!TextUtils.isEmpty(balance)){
            holder.projectBalance.setVisibility(View.VISIBLE);
            holder.projectBalance.setText(balance);
        }else{
            holder.projectBalance.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class SuitProjectViewHolder {
        TextView projectName;
        TextView projectBalance;
    }

}
