/*
 * Fills each row of a stylist list from ChooseStylistBean items, using the usual recycled-row and
 * view-holder pattern so a reused row skips looking up its child views again. getView reads the
 * bean at the position and hides or shows the price block. It loads the avatar through
 * ImageLoader2, falls back from nickname to staff name for the label, and writes the popularity
 * and score text. setArtisanPrice styles the price suffix with the font size read once in the
 * constructor. setData swaps the whole list and asks the list to redraw.
 */
package com.quarelia.peafowl.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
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

public class StylistLstAdapter extends BaseAdapter {

    private ArrayList<ChooseStylistBean> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Pixel size of R.dimen.x42, read once in the constructor; setArtisanPrice applies it only to
     * the text after the price figure.
     */
    private int fontSize;

    public StylistLstAdapter(Activity context, ArrayList<ChooseStylistBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        fontSize = this.context.getResources().getDimensionPixelSize(R.dimen.x42);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count always reflects the caller's current list;
        // setData is how a different list is brought in.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when setData brings in a
        // reordered or different list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StylistViewHolder holder;
        // A null view means there is no row to recycle. The code inflates one, looks up its
        // children once and stores the holder on the view's tag, which the else branch reads back
        // on reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.item_stylist_lst, null);
            holder = new StylistViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.circle_img_stylist);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name_stylist);
            holder.positionText = (TextView) view.findViewById(R.id.txt_position_stylist);
            holder.popCountText = (TextView) view.findViewById(R.id.pop_count);
            holder.commentText = (TextView) view.findViewById(R.id.txt_comment);
            holder.priceLayout = (LinearLayout) view.findViewById(R.id.ll_start_price);
            holder.startPriceText = (TextView) view.findViewById(R.id.start_price);
            view.setTag(holder);
        } else {
            holder = (StylistViewHolder) view.getTag();
        }
        ChooseStylistBean bean = data.get(position);
        String prieceTxt = bean.getServicePrice();
        // An empty price, or one that StaffRecyclerAdapter.parsePrice turns into a value not
        // greater than zero, hides the price block. Both branches set visibility because a
        // recycled row keeps whatever state the previous item left on it.
        if (TextUtils.isEmpty(prieceTxt) || !(StaffRecyclerAdapter.parsePrice(prieceTxt) > 0)) {
            holder.priceLayout.setVisibility(View.GONE);
        } else {
            holder.startPriceText.setText(prieceTxt);
            // The plain text set on the line above is replaced at once by the styled text from
            // setArtisanPrice.
            setArtisanPrice(holder.startPriceText, bean.getTypeBaseId(), prieceTxt);
            holder.priceLayout.setVisibility(View.VISIBLE);
        }

        String customerAppUserId = bean.getStaffAppUserId();
        String staffPhoto = bean.getStaffPhoto();
        String storeId = bean.getStoreId();
        ImageLoader2.loadSmallBordered(staffPhoto, context, holder.avatar, R.drawable.staff_default_icon, R.color.c6,
                R.dimen.x8);
        String nickName = bean.getNickName();
        // The label falls back from the nickname to the staff name, then to a fixed placeholder
        // when both are empty.
        if (TextUtils.isEmpty(nickName)) {
            nickName = bean.getStaffName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = "匿名用户";
            }
        }

        // Percent-escapes in the chosen name are decoded just before display; the placeholder
        // passes through unchanged.
        nickName = Uri.decode(nickName);

        holder.nameText.setText(nickName);
        // The staff user id and the store id ride on these two views' tags; nothing in this
        // adapter reads them back.
        holder.nameText.setTag(customerAppUserId);

        holder.positionText.setText(bean.getPositionName());
        holder.positionText.setTag(storeId);

        holder.popCountText.setText(context.getString(R.string.pop_count) + bean.getPopCount());
        String score = String.valueOf(bean.getScore());
        // Only an empty string becomes "0"; any other text from String.valueOf is shown as it is.
        score = TextUtils.isEmpty(score) ? "0" : score;
        holder.commentText.setText("评分 :" + score);


        return view;
    }

    /**
     * Holds the child views found once per inflated row, so getView can skip findViewById when a
     * row is reused.
     */
    public class StylistViewHolder {
        private ImageView avatar; //头像
        public TextView nameText; // 姓名
        public TextView positionText; // 职位
        private TextView popCountText;
        private TextView commentText; // 评分
        private LinearLayout priceLayout; // 价格
        private TextView startPriceText;
    }


    /**
     * Builds the price followed by one suffix for the stylist type id and another for every other
     * type. It then applies the fixed pixel size and a normal style to the suffix alone. For price
     * "88" both spans start at index 2, the length of "88", and run to the end of the built
     * string, so the figure keeps the TextView's own size and style.
     */
    private void setArtisanPrice(TextView priceText, String typeBaseId, String price) {
        StringBuffer priceBuffer = new StringBuffer();
        if (AppConstant.ARTISAN_TYPE_STYLIST.value.equals(typeBaseId)) {
            priceBuffer.append(price);
            priceBuffer.append("/洗剪吹");
        } else {
            priceBuffer.append(price);
            priceBuffer.append("起");
        }
        SpannableString spannableString = new SpannableString(priceBuffer.toString());
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), price.length(), priceBuffer.length(), 0x21);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), price.length(), priceBuffer.length(), 0x21);
        priceText.setText(spannableString);
    }

    //设置数据
    public void setData(ArrayList<ChooseStylistBean> data) {
        // Replaces the list reference and triggers a redraw; the previous list is left untouched.
        this.data = data;
        notifyDataSetChanged();
    }
}
