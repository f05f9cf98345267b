/*
 * Binds SalonBean records to rows of a BaseAdapter list. It inflates fragment_salon_item once per
 * row view and caches the row's child views in a SalonItemHolder stored as the view's tag. The
 * distance and popularity format strings are read from resources once, in the constructor, and
 * applied to each row with String.format. Tapping a row's brand logo starts BrandIntroActivity for
 * that row's brand through an inner listener.
 */
package com.quarelia.peafowl.ui.salon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.ui.salon.BrandIntroActivity;

import java.util.ArrayList;

public class SalonAdapter extends BaseAdapter {
    private Context itemContext;
    private ArrayList<SalonBean> aslonDatas;
    private LayoutInflater itemInflater;

    private String distanceFormat;//距离
    private String popularityFormat;//人气


    public SalonAdapter(Context itemContext, ArrayList<SalonBean> aslonDatas) {
        this.itemContext = itemContext;
        // initResource reads resources through itemContext, so it must run after that field is
        // assigned just above.
        initResource();
        this.itemInflater = LayoutInflater.from(this.itemContext);
        this.aslonDatas = aslonDatas;
    }

    /**
     * In getView, distanceFormat receives the distance string and popularityFormat receives the
     * integer like count as their format arguments.
     */
    private void initResource() {

        distanceFormat = itemContext.getResources().getString(R.string.salon_distance);
        popularityFormat = itemContext.getResources().getString(R.string.salon_popularity);

    }

    @Override
    public int getCount() {
        return aslonDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return aslonDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalonItemHolder holder = null;
        if (convertView == null) {
            holder = new SalonItemHolder();
            // Inflating with a null parent means the row layout's root layout parameters from XML
            // are not applied.
            convertView = this.itemInflater.inflate(R.layout.fragment_salon_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.salon_layout_item_name);
            holder.logoView = (ImageView) convertView.findViewById(R.id.salon_layout_item_img_logo);
            holder.salonImageView = (ImageView) convertView.findViewById(R.id.salon_layout_item_img_salon);
            holder.likeNumView = (TextView) convertView.findViewById(R.id.salon_layout_item_likenum);
            holder.addressView = (TextView) convertView.findViewById(R.id.txt_store_address);
            holder.distanceView = (TextView) convertView.findViewById(R.id.salon_distance);
            // The holder travels on the view's tag, so a recycled convertView skips the
            // findViewById lookups and takes the else branch.
            convertView.setTag(holder);
        } else {
            holder = (SalonItemHolder) convertView.getTag();
        }
        SalonBean salonBean = aslonDatas.get(position);

        int likeNum = salonBean.getLikeCount();
        String logo = salonBean.getBrandLogo();
        String salon = salonBean.getStoreImage();
        String address = salonBean.getStoreAddress();

        holder.nameView.setText(salonBean.getStoreName());
        holder.addressView.setText(address);
        // The like count is substituted into popularityFormat, so that resource needs a
        // placeholder that accepts an int.
        String likeNumStr = String.format(popularityFormat, likeNum);
        holder.likeNumView.setText(likeNumStr);

        String distance = salonBean.getDistance();
        // A null or empty distance clears the text explicitly, because a recycled row would
        // otherwise keep the previous row's distance.
        if (distance == null || distance.equals("")) {
            holder.distanceView.setText("");//距离不存在
        } else {
            distance = String.format(distanceFormat, distance);
            holder.distanceView.setText(distance);
        }
        // A new listener is attached on every bind, so a recycled logo view opens the brand of its
        // current row and not the one it showed first.
        holder.logoView.setOnClickListener(new BrandIntroClickListener(salonBean.getBrandId(), salonBean.getBrandName()));
        // A null or empty logo loads an empty URL with the "not set" placeholder, while a real
        // logo uses the default placeholder. Both calls pass the same c6 colour and x8 dimension.
        if (logo == null || "".equals(logo)) {
            ImageLoader2.loadSmallBordered("", itemContext, holder.logoView, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x8);
        } else {//有品牌logo
            ImageLoader2.loadSmallBordered(logo, itemContext, holder.logoView, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
        }
        ImageLoader2.loadLarge(salon, itemContext, holder.salonImageView, R.drawable.common_img_default_salon);

        return convertView;
    }

    /**
     * Captures the brand id and name at bind time and sends them as the "brandId" and "brandName"
     * extras when the logo is tapped.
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
            Intent intro = new Intent(itemContext, BrandIntroActivity.class);
            intro.putExtra("brandId", this.brandId);
            intro.putExtra("brandName", this.brandName);
            // Starting an activity from itemContext requires an Activity context; any other
            // context needs FLAG_ACTIVITY_NEW_TASK on the Intent.
            itemContext.startActivity(intro);
        }

    }

    /**
     * Caches one row's child views, so getView looks them up only when the row view is first
     * inflated.
     */
    private class SalonItemHolder {
        TextView nameView;
        ImageView logoView;
        ImageView salonImageView;
        TextView likeNumView;
        TextView addressView;
        TextView distanceView;
    }
}
