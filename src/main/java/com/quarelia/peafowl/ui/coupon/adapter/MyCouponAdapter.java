/*
 * Binds coupon rows in a load-more list using three view types: 0 for a plain coupon row,
 * TYPE_SHARE for a shareable coupon, and 1 for the footer at the last position. getItemViewType
 * picks the type from marketingType and the target phone, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sends each holder to its own setter. Both coupon setters decide
 * between a valid and an invalid background from status "0" and the target phone compared with
 * AppConfig.getPhone(). A valid share row gets a click handler that opens CommonShareActivity with
 * the coupon's share fields, and item clicks go to onItemClickListener.
 */
package com.quarelia.peafowl.ui.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.util.ArrayList;

public class MyCouponAdapter extends LoadMoreRecyclerAdapter<CouponBean> {

    /**
     * Compared with COUPON_TYPE_AVAILABLE's value to decide whether plain rows show their
     * checkbox.
     */
    private String mType;
    private int titleColor,bodyColor;
    private String priceFormat;
    /**
     * Absolute pixel size applied to the first character of the formatted price.
     */
    private int fontSize;

    /**
     * View type of a share row; 0 is a plain row and 1 is the footer.
     */
    public static final int TYPE_SHARE = 2;

    public MyCouponAdapter(Context context, ArrayList<CouponBean> dataList,String type) {
        super(context, dataList);
        this.mType = type;
        initResource(context);
    }

    /**
     * Colors, the price format and the font size are read once here, so binding does not look up
     * resources for each row.
     */
    private void initResource(Context context){
        Resources resources = context.getResources();
        titleColor = resources.getColor(R.color.c20);
        bodyColor = resources.getColor(R.color.c6);
        priceFormat = resources.getString(R.string.money_format);
        fontSize = resources.getDimensionPixelSize(R.dimen.x50);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder)holder, position);
        }else if(holder instanceof ShareItemViewHolder){
            setShareItemView((ShareItemViewHolder)holder,position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The last adapter position is always the footer, so mDatas is only read for earlier
        // positions.
        if (position + 1 == getItemCount()) {
            type = 1;
        }else{
            CouponBean bean = mDatas.get(position);
            String marketingType = bean.getMarketingType();
            String targetPhone = bean.getTargetPhone();
            // A share row needs marketingType "1" and a target phone that is empty or differs from
            // AppConfig.getPhone(). For example, type "1" whose target phone equals that value
            // is drawn as a plain row.
            boolean normal = (TextUtils.isEmpty(targetPhone) || !targetPhone.equals(AppConfig.getPhone()));
            type = ("1".equals(marketingType) && normal) ? TYPE_SHARE : 0;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type falls through to null.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.usercenter_mycoupon_detail,parent,false);
            RecyclerView.ViewHolder holder = new ItemViewHolder(view);
            return holder;
        }else if(viewType == TYPE_SHARE){
            View view = mInflater.inflate(R.layout.share_coupon_item_lay,parent,false);
            RecyclerView.ViewHolder holder = new ShareItemViewHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            FootViewHolder holder = new FootViewHolder(view);
            return holder;
        }
        return null;
    }

    private void setItemView(ItemViewHolder viewHolder, int position) {
        // Rows are bound on every recycle, so each view state below is set in both branches to
        // clear what a previous item left.
        final CouponBean bean = mDatas.get(position);
        // The valid background needs status "0" and either no target phone or one equal to
        // AppConfig.getPhone(); anything else looks invalid.
        if("0".equals(bean.getStatus()) && (TextUtils.isEmpty(bean.getTargetPhone()) || bean.getTargetPhone()
                .equals(AppConfig.getPhone()))) {
            viewHolder.couponLay.setBackgroundResource(R.drawable.valid_coupon_bg);
        }
        else {
           viewHolder.couponLay.setBackgroundResource(R.drawable.invalid_coupon_bg);
        }
        viewHolder.companyName.setText(bean.getCompanyName());
        viewHolder.companyName.setTextColor(bodyColor);
        viewHolder.couponTag.setText(bean.getTagName());
        viewHolder.couponTag.setTextColor(bodyColor);
        String tempPrice = bean.getCouponPrice();
        int format = 0;
        // An empty price or the literal text "null" counts as zero; any other value must be
        // whole-number text, since parseInt throws NumberFormatException otherwise.
        if(!TextUtils.isEmpty(tempPrice) && !tempPrice.equals("null")) {
            format = Integer.parseInt(tempPrice);
        }
        // A zero price shows empty text. For "20" the value 20 is put through priceFormat, and the
        // first character of that result, whatever the format places first, gets the larger size.
        if(format!=0) {
            tempPrice = String.format(priceFormat, format);
            SpannableString spannableString = new SpannableString(tempPrice);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(fontSize);
            spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.couponPrice.setText(spannableString);
        }
        else{
            viewHolder.couponPrice.setText("");
        }
        viewHolder.couponPrice.setTextColor(bodyColor);
        String activityStart="",activityEnd="";
        // Both dates are needed; each keeps only the text before its first space, so a date and
        // time separated by a space keep just the date. If either is empty, both stay empty and
        // only the prefix and separator show.
        if(!TextUtils.isEmpty(bean.getActivityStart()) && !TextUtils.isEmpty(bean.getActivityEnd())) {
            String[] startSplit = bean.getActivityStart().split(" ");
            String[] endSplit = bean.getActivityEnd().split(" ");
            activityStart = startSplit[0];
            activityEnd = endSplit[0];
        }
        viewHolder.couponTerm.setText("有效期："+activityStart+" 至 "+activityEnd);
        viewHolder.couponTerm.setTextColor(bodyColor);
        viewHolder.couponType.setTextColor(bodyColor);
        // 可用优惠券是否显示选择框
        if (AppConstant.COUPON_TYPE_AVAILABLE.value.equals(mType)) {
            viewHolder.couponCheckbox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.couponCheckbox.setVisibility(View.GONE);
        }
        // 可用优惠券是否选中
        if (bean.getIsSelected()) {
            viewHolder.couponCheckbox.setChecked(true);
        } else {
            viewHolder.couponCheckbox.setChecked(false);
        }
    }

    /**
     * Uses the same valid test as setItemView: a valid row gets the share background, a visible
     * share area and a click handler bound to this bean, while any other row hides the share area
     * with INVISIBLE so it keeps its space.
     */
    private void setShareItemView(ShareItemViewHolder viewHolder,int position){
        final CouponBean bean = mDatas.get(position);
        if("0".equals(bean.getStatus()) && (TextUtils.isEmpty(bean.getTargetPhone()) || bean.getTargetPhone()
                .equals(AppConfig.getPhone()))) {
            viewHolder.couponLay.setBackgroundResource(R.drawable.share_coupon_bg);
            viewHolder.shareLay.setVisibility(View.VISIBLE);
            viewHolder.shareLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(bean);
                }
            });
        }
        else {
            viewHolder.couponLay.setBackgroundResource(R.drawable.invalid_share_coupon_bg);
            viewHolder.shareLay.setVisibility(View.INVISIBLE);
        }
        viewHolder.couponName.setText(bean.getName());
        viewHolder.couponName.setTextColor(titleColor);
        viewHolder.couponNameUnderLine.setText(bean.getName());
        viewHolder.couponNameUnderLine.setTextColor(titleColor);
        // The underline view gets the title color both as its text color and as its background.
        viewHolder.couponNameUnderLine.setBackgroundColor(titleColor);
        String activityStart="",activityEnd="";
        if(!TextUtils.isEmpty(bean.getActivityStart()) && !TextUtils.isEmpty(bean.getActivityEnd())) {
            String[] startSplit = bean.getActivityStart().split(" ");
            String[] endSplit = bean.getActivityEnd().split(" ");
            activityStart = startSplit[0];
            activityEnd = endSplit[0];
        }
        viewHolder.couponTerm.setText("有效期："+activityStart+" 至 "+activityEnd);
        viewHolder.couponTerm.setTextColor(titleColor);
    }

    /**
     * Passes the image URL built by ImageLoader2 at the middle image size, the page URL, the title
     * and the summary to CommonShareActivity as intent extras.
     */
    private void shareTo(final CouponBean bean){
        Intent intent = new Intent(mContext, CommonShareActivity.class);
        intent.putExtra("image_url", ImageLoader2.buildUrl(bean.getShareImgUrl(),
                AppConstant.IMAGE_TYPE_MIDDLE.name));
        // baseHost and the share page path are joined with no separator added, so the path must
        // bring any slash it needs.
        intent.putExtra("target_url", new StringBuffer("").append(RetrofitClient.baseHost).append(bean.getShareHtmlUrl()).toString());
        intent.putExtra("title", bean.getShareTitle());
        intent.putExtra("summry", bean.getShareContent());
        intent.putExtra("weibo_show", false);
        mContext.startActivity(intent);
    }

    /**
     * Holds the views of a plain coupon row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout couponLay;

        TextView couponPrice;

        TextView couponTerm;

        TextView couponType;

        TextView companyName;

        TextView couponTag;

        CheckBox couponCheckbox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The click listener is only attached if onItemClickListener is already set when the
            // holder is created; one set later does not reach holders built before it.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION comes back while the holder's item is being removed or a
                        // layout is pending, so such clicks are dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            couponLay = (LinearLayout) itemView.findViewById(R.id.coupon_lay);
            couponPrice = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            couponTag = (TextView) itemView.findViewById(R.id.tag_name);
            couponTerm = (TextView) itemView.findViewById(R.id.tv_coupon_vaild_date);
            couponType = (TextView) itemView.findViewById(R.id.coupon_type);
            couponCheckbox = (CheckBox) itemView.findViewById(R.id.coupon_checkbox);

        }
    }

    /**
     * Holds the views of a share row; besides the item click, shareLay gets its own handler in
     * setShareItemView.
     */
    private class ShareItemViewHolder extends RecyclerView.ViewHolder{

        LinearLayout couponLay;
        TextView couponName;
        TextView couponNameUnderLine;
        TextView couponTerm;
        LinearLayout shareLay;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            couponLay = (LinearLayout) itemView.findViewById(R.id.coupon_lay);
            couponName = (TextView) itemView.findViewById(R.id.coupon_name);
            couponNameUnderLine = (TextView)itemView.findViewById(R.id.coupon_name_underline);
            couponTerm = (TextView) itemView.findViewById(R.id.tv_coupon_vaild_date);
            shareLay = (LinearLayout)itemView.findViewById(R.id.share_lay);
        }
    }


}
