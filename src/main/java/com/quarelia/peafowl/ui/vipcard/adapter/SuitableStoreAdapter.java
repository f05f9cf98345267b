/*
 * Lists the stores where a card can be used, one row per SalonBean. Each row shows the store name,
 * address and distance. The row views are found once and kept in a SuitableStoreViewHolder stored
 * as the row's tag. A phone icon appears only for stores with a phone number. Tapping it passes
 * that number to the PhoneCallClick listener, which should be set with setPhoneCallListener before
 * rows are shown.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.salon.SalonBean;

import java.util.ArrayList;

public class SuitableStoreAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private ArrayList<SalonBean> mSuitableStores;
    private PhoneCallClick mPhoneCallListener;

    public SuitableStoreAdapter(Context context, ArrayList<SalonBean> suitableStores) {
        mInflater = LayoutInflater.from(context);
        mSuitableStores=suitableStores;
    }

    /**
     * Caches the views of one row, so findViewById runs only when a row is first inflated.
     */
    class SuitableStoreViewHolder {
        TextView storeName;
        TextView storeAddress;
        TextView discountIntro;
        TextView distance;
        ImageView phoneIcon;
        LinearLayout phoneCallLay;
    }

    @Override
    public int getCount() {
        return mSuitableStores.size();
    }

    @Override
    public Object getItem(int position) {
        return mSuitableStores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuitableStoreViewHolder holder;
        // A fresh row is inflated with a null parent and tagged with its holder. Later calls reuse
        // it and read the holder back from the tag.
        if (convertView == null){
            holder = new SuitableStoreViewHolder();
            convertView = mInflater.inflate(R.layout.suitable_store_lay, null);
            holder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            holder.storeAddress = (TextView) convertView.findViewById(R.id.store_address);
            holder.discountIntro = (TextView) convertView.findViewById(R.id.discount_intro);
            holder.distance = (TextView) convertView.findViewById(R.id.store_distance);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.phone_icon);
            holder.phoneCallLay = (LinearLayout) convertView.findViewById(R.id.store_phone_call_lay);
            convertView.setTag(holder);
        }else{
            holder = (SuitableStoreViewHolder) convertView.getTag();
        }
        // Final so the click listener below can read the phone number of this row's salon.
        final SalonBean salon = mSuitableStores.get(position);
        holder.storeName.setText(salon.getStoreName());
        holder.storeAddress.setText(salon.getStoreAddress());
        holder.distance.setText(salon.getDistance());
        String phoneNumber = salon.getStorePhone();

        // Null and empty numbers both hide the icon with GONE, which removes its space from the
        // row. A recycled row that had a number loses the icon again here.
        if (phoneNumber!=null&&!phoneNumber.equals("")){
            holder.phoneIcon.setVisibility(View.VISIBLE);
            // The listener reads getStorePhone again at tap time, not the value checked above.
            holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhoneCallListener.phoneCallClick(salon.getStorePhone());
                }
            });
        }else{
            holder.phoneIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
    public interface PhoneCallClick{
        void phoneCallClick(String phone);
    }

    public  void setPhoneCallListener(PhoneCallClick phoneCallClick){
        mPhoneCallListener=phoneCallClick;

    }
}
