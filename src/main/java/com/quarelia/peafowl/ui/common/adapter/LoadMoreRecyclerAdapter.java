/*
 * Generic RecyclerView adapter base that appends a footer row after the data. The item count is
 * the data size plus one, and the last position is typed as the footer. changeMoreStatus stores a
 * load-more status and rebinds every row. The click listener is only held in a field for
 * subclasses to call.
 */
package com.quarelia.peafowl.ui.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Description loadmore通用adapter
 */
public class LoadMoreRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemClickListener onItemClickListener;

    public static final int TYPE_ITEM = 0; //普通项布局
    public static final int TYPE_FOOTER = 1; // 底布局

    /**
     * Starts at -1; this class stores the status and triggers a rebind but defines no meaning for
     * the values.
     */
    public int loadMoreStatus = -1;
    protected List<T> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public LoadMoreRecyclerAdapter(Context context, List<T> datas) {
        super();
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items the count is 4, so positions 0 to 2 are TYPE_ITEM and position 3
        // is TYPE_FOOTER. With empty data, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the data list must not be null.
        return mDatas.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void changeMoreStatus(int status) {
        this.loadMoreStatus = status;
        // Rebinds every row, not just the footer, each time the status changes.
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
