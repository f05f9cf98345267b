/*
 * Builds one image cell in a RecyclerView for each HotTopicBean, loading the topic's picture and
 * passing a tap on the cell up with the row position and topic id. The adapter keeps the caller's
 * list itself, not a copy, so it shows list changes once the caller notifies the adapter. A tap
 * reaches the caller only after setOnItemClickListener has been given a listener.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;

import java.util.ArrayList;

public class BeautyHotCircleHeaderAdapter extends RecyclerView.Adapter<BeautyHotCircleHeaderAdapter.viewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<HotTopicBean> mList;
    private Context mContext;
    private static final String TAG = "BeautyHotCircleHeaderAdapter";

    public BeautyHotCircleHeaderAdapter(Context context, ArrayList<HotTopicBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, the item layout's own layout_width and layout_height
        // attributes are not turned into layout params from the RecyclerView.
        viewHolder holder = new viewHolder(mLayoutInflater.inflate(R.layout.item_recyclerview, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
            // The position and id are fixed when the row is bound, so a tap reports the values
            // from this holder's latest bind.
            HotTopicBean hotTopicBean = mList.get(position);
            final String id = hotTopicBean.getId();
            // life_default_bg is shown while the image loads, or if loading fails.
            ImageLoader2.loadMiddle(hotTopicBean.getImgUrl(), mContext, holder.mItemRecycleViewIv, R.drawable.life_default_bg);

            holder.mItemRecycleViewRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, id);
                    }
                }
            });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the cell's views once per inflated row, so binding does not search the view tree
     * again.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        private final ImageView mItemRecycleViewIv;
        private final TextView mItemRecyclerViewTv;
        private final RelativeLayout mItemRecycleViewRl;

        public viewHolder(View itemView) {
            super(itemView);
            mItemRecycleViewIv = (ImageView) itemView.findViewById(R.id.item_recyleview_iv);
            mItemRecyclerViewTv = (TextView) itemView.findViewById(R.id.item_recyleview_tv);
            mItemRecycleViewRl = (RelativeLayout) itemView.findViewById(R.id.item_recycleview_rl);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String id);
    }

    /**
     * Holds the caller's listener. It stays null until the setter is called.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
