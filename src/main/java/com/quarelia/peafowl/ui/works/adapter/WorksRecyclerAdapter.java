/*
 * Feeds a RecyclerView of works through LoadMoreRecyclerAdapter, where view type 0 is a works row
 * and type 1 the load-more footer, whose look follows the base class's loadMoreStatus. Item rows
 * show the main image, the decoded works name and the like count. A tap passes the row's adapter
 * position to the base class's item click listener.
 */
package com.quarelia.peafowl.ui.works.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.List;

public class WorksRecyclerAdapter extends LoadMoreRecyclerAdapter<WorksBean> {

    /**
     * Not static, so the click handler can reach the adapter's onItemClickListener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView like;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned when the row no longer maps to an item, such as
                    // after removal, and such taps are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        // Called without a null check, so the listener must be set before rows can
                        // be tapped.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            image = (ImageView) itemView.findViewById(R.id.search_result_item_image);
            name = (TextView) itemView.findViewById(R.id.txt_modelling_type_name);
            like = (TextView) itemView.findViewById(R.id.modelling_type_like_count);
        }
    }

    public WorksRecyclerAdapter(Context context, List<WorksBean> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than 0 or 1 returns a null holder.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.works_item_lay, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    private void setItemView(ItemViewHolder holder, int position) {
        // The position indexes mDatas directly, with no offset for the footer.
        WorksBean bean = mDatas.get(position);
        ImageLoader2.loadMiddle(bean.getMainImage(), mContext, holder.image, R.drawable.common_img_default_works);
        holder.name.setText(Uri.decode(bean.getWorksName()));
        // A like count of 12 shows as "12人气".
        holder.like.setText(bean.getLikeCount() + "人气");
    }
}
