/*
 * Binds SalonBean records to a RecyclerView through LoadMoreRecyclerAdapter, which provides the
 * context, inflater, data list, load-more status and item click listener used here. View type 0
 * builds a store row from salon_item_lay, and view type 1 builds the load-more footer. Store rows
 * show name, address, like count, store image and brand logo, and tapping the logo opens
 * BrandIntroActivity for that row's brand.
 */
package com.quarelia.peafowl.ui.salon.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.salon.BrandIntroActivity;

import java.util.ArrayList;

public class SalonListAdapter extends LoadMoreRecyclerAdapter<SalonBean>{
    private String distanceFormat;//距离
    private String popularityFormat;//人气

    /**
     * initResource reads the inherited mContext, so it runs after the superclass constructor.
     */
    public SalonListAdapter(Context context, ArrayList<SalonBean> list){
        super(context,list);
        initResource();
    }

    private void initResource() {
        distanceFormat = mContext.getResources().getString(R.string.salon_distance);
        popularityFormat = mContext.getResources().getString(R.string.salon_popularity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Only types 0 and 1 are handled. The type for each position comes from the inherited
        // adapter, and any other value returns a null holder.
        if(viewType == 0){
            // Passing the parent with attachToRoot false applies the parent's layout parameters
            // without adding the view, since RecyclerView attaches it itself.
            view = mInflater.inflate(R.layout.salon_item_lay, parent, false);
            viewHolder = new ItemViewHolder(view);
        }else if(viewType == 1){
            view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            viewHolder = new FootViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class. Only item holders index mDatas, while a footer is
        // redrawn from the adapter's current loadMoreStatus on each bind and never reads the list.
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            SalonBean salonBean = mDatas.get(position);
            int likeNum = salonBean.getLikeCount();
            String logo = salonBean.getBrandLogo();
            String salon = salonBean.getStoreImage();
            String address = salonBean.getStoreAddress();

            itemViewHolder.salonName.setText(salonBean.getStoreName());
            itemViewHolder.txtAddress.setText(address);
            // The like count is shown here as a bare number, without the popularity format string.
            itemViewHolder.likeNum.setText(String.valueOf(likeNum));

            ImageLoader2.loadLarge(salon, mContext, itemViewHolder.itemImg, R.drawable.common_img_default_salon);
            // The logo URL is loaded as given, with the default logo placeholder. A fresh listener
            // is set on each bind so a recycled holder opens its current brand.
            ImageLoader2.loadSmallBordered(logo, mContext, itemViewHolder.logoView, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
            itemViewHolder.logoView.setOnClickListener(new BrandIntroClickListener(salonBean.getBrandId(), salonBean.getBrandName()));
        }else if(holder instanceof FootViewHolder){
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }

    }
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView salonName;
        ImageView itemImg;
        TextView likeNum;
        TextView txtAddress;
        ImageView logoView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The row click listener is set once, when the holder is created. The position is read
            // at click time because the holder may since have been rebound to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is
                    // being removed or its position is pending, and such clicks are ignored.
                    int pos = getAdapterPosition();
                    // 这里利用回调来给RecyclerView设置点击事件
                    if (pos != -1) {
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });

            salonName = (TextView) itemView.findViewById(R.id.salon_layout_item_name);
            itemImg = (ImageView) itemView.findViewById(R.id.salon_layout_item_img_salon);
            likeNum = (TextView) itemView.findViewById(R.id.salon_layout_item_likenum);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_store_address);
            logoView = (ImageView) itemView.findViewById(R.id.salon_layout_item_img_logo);
        }
    }
    /**
     * Keeps the bound brand's id and name and sends them as the "brandId" and "brandName" extras
     * to BrandIntroActivity when the logo is tapped.
     */
    class BrandIntroClickListener implements View.OnClickListener {
        private String brandId;
        private String brandName;

        public BrandIntroClickListener(String id, String name) {
            this.brandId = id;
            this.brandName = name;
        }

        @Override
        public void onClick(View v) {
            Intent intro = new Intent(mContext, BrandIntroActivity.class);
            intro.putExtra("brandId", this.brandId);
            intro.putExtra("brandName", this.brandName);
            mContext.startActivity(intro);
        }

    }
}
