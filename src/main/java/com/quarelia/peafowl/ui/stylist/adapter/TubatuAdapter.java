/*
 * Pager adapter that shows store cards from a list and appears to loop by reporting a page count
 * far larger than the list. addAll appends beans and keeps the inherited count field equal to the
 * list size. getView maps a pager position back into the list with modulo, inflates a new card,
 * fills it through ViewHolder and bindView, and adds it to the container. bindView sets the image,
 * a shortened title, an optional start price, the store name and the distance, plus two click
 * handlers that open the map and detail screens.
 */
package com.quarelia.peafowl.ui.stylist.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.ui.salon.SalonDetailActivity;
import com.quarelia.peafowl.ui.salon.SalonPositionActivity;

import java.util.ArrayList;
import java.util.List;

public class TubatuAdapter extends RecyclingPagerAdapter {
    private final Context mContext;
    private final List<StaffInfoBean.StoreCardListBean> mList = new ArrayList<>();

    public TubatuAdapter(Context context) {
        this.mContext = context;
    }

    public void addAll(List<StaffInfoBean.StoreCardListBean> listBeans) {
        mList.addAll(listBeans);
        // getView divides by count and getCount tests it, so count must match the list size.
        this.count = mList.size();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {

        // With 4 cards, position 9 gives 9 % 4 = 1, so the second card is shown.
        final int realPosition = position % count;

        final StaffInfoBean.StoreCardListBean bean = mList.get(realPosition);

        // The view is inflated with no parent, so it is not yet attached when it is added below.
        View cView = LayoutInflater.from(mContext).inflate(R.layout.staff_card_lay, null);

        ViewHolder holder = new ViewHolder(cView);

        bindView(holder, bean);

        // If the card already has a parent, all of that parent's children are removed, so addView
        // does not fail on a view that is still attached.
        ViewGroup parent = (ViewGroup) cView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        container.addView(cView);

        // This tag replaces the holder tag set in the ViewHolder constructor, so afterwards the
        // view's tag is the list index.
        cView.setTag(realPosition);
        return cView;
    }

    private void bindView(ViewHolder holder, final StaffInfoBean.StoreCardListBean bean) {
        ImageLoader2.loadMiddle(bean.getMainImage(), mContext, holder.staffPhoto, R.drawable.staff_card_default);

        String staffTitle = bean.getPositionName();
        // Titles longer than five characters are cut, for example "Senior Stylist" becomes
        // "Senio...". An empty or null title is set unchanged.
        if (!TextUtils.isEmpty(staffTitle) && staffTitle.length() > 5) {
            holder.staffTitle.setText(staffTitle.substring(0, 5) + "...");
        } else {
            holder.staffTitle.setText(staffTitle);
        }

        String staffPrice = bean.getServicePrice();
        // Text that is not a number counts as zero. A zero or negative price hides the
        // start-price row.
        if (!TextUtils.isEmpty(staffPrice) && StaffRecyclerAdapter.parsePrice(staffPrice) > 0) {

            holder.llStartPrice.setVisibility(View.VISIBLE);
            holder.staffPrice.setText(staffPrice);
        } else {
            holder.llStartPrice.setVisibility(View.GONE);
        }

        holder.mapText.setText(bean.getStoreName());
        holder.distance.setText(bean.getDistance());
        holder.mapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SalonPositionActivity.class);
                // The map screen receives the coordinates, store name and address under these
                // string keys.
                intent.putExtra("lat", bean.getLatitude());
                intent.putExtra("longitude", bean.getLongitude());
                intent.putExtra("storeName", bean.getStoreName());
                intent.putExtra("address", bean.getStoreAddress());
                mContext.startActivity(intent);
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SalonDetailActivity.class);
                // Appending "" passes the store id as a String extra rather than a number.
                intent.putExtra("salonId", bean.getStoreId() + "");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getCount() {
        // With one card getCount is 1, so the card does not repeat. With 3 cards it is 300, and
        // positions 0 to 299 cycle through indexes 0, 1 and 2.
        return count == 1 ? 1 : mList.size() * 100;
    }

    class ViewHolder {
        @BindView(R.id.staff_photo)
        ImageView staffPhoto;
        @BindView(R.id.staff_title)
        TextView staffTitle;
        @BindView(R.id.staff_price)
        TextView staffPrice;
        @BindView(R.id.ll_start_price)
        LinearLayout llStartPrice;
        @BindView(R.id.map_text)
        TextView mapText;
        @BindView(R.id.map_icon)
        ImageView mapIcon;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.root)
        LinearLayout root;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            // The holder is stored as the view's tag until getView overwrites it.
            v.setTag(this);
        }
    }
}
