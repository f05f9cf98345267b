/*
 * Backs a RecyclerView of store names with a single selection. mSelectPosition starts at -1, so no
 * row is marked until setSelectAttr is called. Each bind shows a check icon and black text only on
 * the selected row, and gray text on the others. It also hides the divider under the last row. Row
 * taps are only reported to the OnItemClickListener. Updating the selection is left to the caller.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.payment.StoreBean;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private int mSelectPosition = -1;
    private Context mContext;
    private final LayoutInflater mLnflater;
    public ArrayList<StoreBean> mStoreBeanArrayList;


    public StoreAdapter(Context context, ArrayList<StoreBean> datas) {
        mContext = context;
        mStoreBeanArrayList = datas;
        mLnflater = LayoutInflater.from(mContext);
    }

    /**
     * Skips the full refresh when the same position is set again. A change redraws every row, so
     * the old mark clears and the new one appears.
     */
    public void setSelectAttr(int position) {
        if (mSelectPosition != position) {
            mSelectPosition = position;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mSelectItemRl;
        private TextView mTv;
        private ImageView mIv;
        private View mLine;


        public ViewHolder(View convertView) {
            super(convertView);
            mSelectItemRl = (RelativeLayout) convertView.findViewById(R.id.select_item_rl);
            mTv = (TextView) convertView.findViewById(R.id.tv);
            mIv = (ImageView) convertView.findViewById(R.id.iv);
            mLine = (View) convertView.findViewById(com.alibaba.mobileim.R.id.line);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLnflater.inflate(R.layout.selectstore_item, parent, false);
        
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.i("刷新", "onBindViewHolder: " + position);
        // The last row has no divider below it. For a list of 3 stores, only position 2 hides
        // mLine.
        if (position == mStoreBeanArrayList.size() - 1) {
            holder.mLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        if (mSelectPosition == position) {
            holder.mIv.setVisibility(View.VISIBLE);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.mIv.setVisibility(View.INVISIBLE);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.c4));
        }

        holder.mTv.setText(mStoreBeanArrayList.get(position).getStoreName());

        // Reports the position captured at bind time. Nothing happens when no listener has been
        // set.
        holder.mSelectItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStoreBeanArrayList.size();
    }

    /**
     * Public, so it can be set either directly or through setOnItemClickListener.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onRecyclerItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

}
