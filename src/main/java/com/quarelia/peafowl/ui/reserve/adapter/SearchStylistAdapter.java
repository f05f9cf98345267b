/*
 * Lists stylists as rows with photo, decoded nickname, popularity count, an optional start price,
 * position and store. getView reuses rows through a StylistHolder kept as the view tag and fills
 * it from the ChooseStylistBean at that position. setArtisanPrice builds the price label, sizing
 * and styling only the suffix after the price. Taps on the reserve-now text go to the
 * ItemClickListener given to the constructor, and setData replaces the list and redraws it.
 */
package com.quarelia.peafowl.ui.reserve.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.ui.stylist.adapter.StaffRecyclerAdapter;

import java.util.ArrayList;

public class SearchStylistAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChooseStylistBean> beans;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    /**
     * Pixel size of dimension x42, read once in the constructor and applied only to the price
     * suffix.
     */
    private int fontSize;

    public SearchStylistAdapter(Context context, ArrayList<ChooseStylistBean> beans, ItemClickListener itemClickListener) {
        this.beans = beans;
        this.context = context;
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
        fontSize = (int) context.getResources().getDimensionPixelSize(R.dimen.x42);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View converitView, ViewGroup parent) {
        StylistHolder holder = null;
        // A new row is inflated and its holder saved as the tag; recycled rows take the holder
        // back from the tag.
        if (converitView == null) {
            converitView = inflater.inflate(R.layout.item_reserve_choose_staff, null);

            holder = new StylistHolder();
            holder.staffIcon = (ImageView) converitView.findViewById(R.id.img_staff_icon);
            holder.staffName = (TextView) converitView.findViewById(R.id.txt_staff_name);
            holder.priceText = (TextView) converitView.findViewById(R.id.txt_staff_price);
            holder.positionText = (TextView) converitView.findViewById(R.id.txt_staff_position);
            holder.popCount = (TextView) converitView.findViewById(R.id.pop_count);
            holder.distanceText = (TextView) converitView.findViewById(R.id.txt_staff_distance);
            holder.workStoreText = (TextView) converitView.findViewById(R.id.txt_staff_work_store);
            holder.reserveNowBtn = (TextView) converitView.findViewById(R.id.txt_reserve_now);
            holder.startPriceLayout = (LinearLayout) converitView.findViewById(R.id.ll_start_price);
            converitView.setTag(holder);
        } else {
            holder = (StylistHolder) converitView.getTag();
        }

        final ChooseStylistBean bean = beans.get(position);
        ImageLoader2.loadSmallBordered(bean.getStaffPhoto(), context, holder.staffIcon, R.drawable.staff_default_icon, R.color.c6,
                R.dimen.y8);

        // The nickname is percent-decoded, e.g. "a%20b" shows as "a b".
        holder.staffName.setText(Uri.decode(bean.getNickName()));
        String popCount = bean.getPopCount();
        holder.popCount.setText(context.getResources().getString(R.string.pop_count) + popCount);

        String price = bean.getServicePrice();
        // Text that is not a number counts as zero. Zero and negative values hide the
        // start-price block.
        if (!TextUtils.isEmpty(price) && StaffRecyclerAdapter.parsePrice(price) > 0) {
            // The price is shown only if it is non-empty and parses to a value above zero.
            setArtisanPrice(holder.priceText, bean.getTypeBaseId(), price);
            holder.startPriceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.startPriceLayout.setVisibility(View.GONE);
            // Clearing the text keeps a recycled row from holding the previous stylist's price.
            holder.priceText.setText("");
        }

        holder.positionText.setText(bean.getPositionName());
        holder.workStoreText.setText(bean.getStoreName());

        // A fresh listener on each bind makes the tap report this row's bean rather than one from
        // an earlier use of the view.
        holder.reserveNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.clickBtn(bean);
            }
        });
        return converitView;
    }

    /**
     * Stylist type gets the suffix "/洗剪吹", every other type, a null typeBaseId included, gets "起";
     * both spans run from the end of the price to the end of the text, so for "88" plus "起" they
     * cover index 2 to 3 and leave the price digits unchanged.
     */
    private void setArtisanPrice(TextView priceText, String typeBaseId, String lowestPrice) {
        StringBuffer buffer = new StringBuffer();
        if (AppConstant.ARTISAN_TYPE_STYLIST.value.equals(typeBaseId)) {
            buffer.append(lowestPrice);
            buffer.append("/洗剪吹");
        } else {
            buffer.append(lowestPrice);
            buffer.append("起");
        }
        SpannableString span = new SpannableString(buffer.toString());
        // AbsoluteSizeSpan sets the suffix to fontSize pixels and StyleSpan to normal style,
        // independent of the TextView's own size and style.
        span.setSpan(new AbsoluteSizeSpan(fontSize), lowestPrice.length(), buffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.NORMAL), lowestPrice.length(), buffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(span);
    }


    public class StylistHolder {
        private ImageView staffIcon;
        private TextView staffName;
        private TextView priceText;
        private TextView positionText;
        private TextView popCount;
        private TextView distanceText;
        private TextView workStoreText;
        private TextView reserveNowBtn;
        private LinearLayout startPriceLayout;
    }

    /**
     * Keeps the passed list itself as the data and redraws all rows.
     */
    public void setData(ArrayList<ChooseStylistBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Called with the row's bean when its reserve-now text is tapped.
     */
    public interface ItemClickListener {
        void clickBtn(ChooseStylistBean bean);
    }
}
