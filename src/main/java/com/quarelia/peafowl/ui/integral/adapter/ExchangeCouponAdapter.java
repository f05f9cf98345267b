/*
 * Binds a list of coupons that can be bought with points to ListView rows, and reuses inflated
 * rows through a holder kept in each row's tag. Each bind copies one IntegralExchangeBean into its
 * row: name, price, first store, points cost, validity range and project. It also picks a
 * background from the coupon type. Taps on the exchange button or the more-stores entry go to one
 * OnClickExchangeBtnListener given through setOnClickExchangeBtnListener, and until one is given,
 * taps do nothing.
 */
package com.quarelia.peafowl.ui.integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;

import java.util.ArrayList;

/**
 * Describe:积分兑换优惠券适配器
 */

public class ExchangeCouponAdapter extends BaseAdapter{
    /**
     * Held by reference exactly as passed in; getCount, getItem and getView all index it directly.
     */
    private ArrayList<IntegralExchangeBean> datas;
    private LayoutInflater inflater;
    /**
     * Receives both kinds of tap; it may stay null, and both click handlers check for that before
     * calling it.
     */
    private OnClickExchangeBtnListener onClickExchangeBtnListener;
    public ExchangeCouponAdapter(Context context, ArrayList<IntegralExchangeBean> datas){
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ExchangeCouponViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows get the same
        // holder back from their tag.
        if(null == convertView){
            holder = new ExchangeCouponViewHolder();
            convertView = inflater.inflate(R.layout.intagral_exchage_coupon_item, null);
            holder.topBg = (LinearLayout) convertView.findViewById(R.id.ll_integral_exchange_top_bg);
            holder.name = (TextView) convertView.findViewById(R.id.txt_integral_exchange_name);
            holder.price = (TextView) convertView.findViewById(R.id.txt_integral_exchange_price);
            holder.date = (TextView) convertView.findViewById(R.id.txt_integral_exchange_date);
            holder.project = (TextView) convertView.findViewById(R.id.txt_integral_exchange_project);
            holder.store = (TextView) convertView.findViewById(R.id.txt_integral_exchange_store);
            holder.score = (TextView) convertView.findViewById(R.id.txt_integral_exchange_score);
            holder.exchangeButton = (TextView) convertView.findViewById(R.id.txt_exchange_btn);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_more);
            holder.saleDownText = (TextView) convertView.findViewById(R.id.txt_sale_down);

            convertView.setTag(holder);
        }else{
            holder = (ExchangeCouponViewHolder) convertView.getTag();
        }

        final IntegralExchangeBean bean = datas.get(i);

        // 优惠券名称
        String name = bean.getName();
        // 优惠券价格
        String price = bean.getItemPrice();
        // 门店名称
        final ArrayList<String> storeNames = bean.getStoreNameList();
        // 门店id
        String storeId = bean.getItemConsumeStoreId();



        // More than one store name turns on the more-stores entry. Its listener is set again on
        // every bind, so it carries this row's ids and not those of the row the view was recycled
        // from.
        if (storeNames.size() > 1){
            holder.moreLayout.setVisibility(View.VISIBLE);

            // Drops the first and last characters of the store id text, so "[12,34]" becomes
            // "12,34", which is what onClickMoreBtn receives.
            String zhuan = storeId.substring(1, storeId.length() - 1);
            final String finalStoreId = zhuan;
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onClickExchangeBtnListener){
                        onClickExchangeBtnListener.onClickMoreBtn(finalStoreId);
                    }
                }
            });
        }else {
            holder.moreLayout.setVisibility(View.GONE);

        }

        // Zero or negative stock shows the sold-out text instead of the button; both branches set
        // both views, so a recycled row never keeps the previous row's state.
        if (bean.getAvailableCount() <= 0 ){
            holder.saleDownText.setVisibility(View.VISIBLE);
            holder.exchangeButton.setVisibility(View.GONE);
        }else {
            holder.exchangeButton.setVisibility(View.VISIBLE);
            holder.saleDownText.setVisibility(View.GONE);
        }


        // 优惠券兑换所需积分
        String score = bean.getCostPoint();
        // 优惠券起始时间
        String startTime = bean.getStartTime();
        // 优惠券结束时间
        String endTime = bean.getEndTime();
        // 优惠券时间格式及拼接
        String temp = "";
        // The range is shown only when both ends are present. Each end keeps only its text before
        // the first space, so "A B" and "C D" give "A至C"; otherwise the date stays empty.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
            String[] split = startTime.split(" ");
            String startTemp = split[0];
            String[] split1 = endTime.split(" ");
            String endTemp = split1[0];
            temp = startTemp + "至" + endTemp;
        }
        String date =  temp;
        // 适用物品
        String projectName =  bean.getProjectName();
        // An empty project or the literal text "null" is shown as the generic label.
        String project = TextUtils.isEmpty(projectName) || "null".equals(projectName) ? "通用" : projectName;

        // 优惠券类型
        String type = bean.getItemType();

        // Types "0", "2" and "3" show the amount followed by 元 on the money background. Any other
        // type clears the price, so a recycled row shows no old amount, and uses the project
        // background.
        if (type.equals("0") || type.equals("2") || type.equals("3")){
            holder.price.setText(price + "元");
            holder.topBg.setBackgroundResource(R.drawable.usercenter_mycoupon_moneycouponvalid);
        }else {
            holder.price.setText("");
            holder.topBg.setBackgroundResource(R.drawable.usercenter_mycoupon_projectcouponvalid);
        }

        holder.name.setText(name);
        // Only the first store name is shown; the full set of ids is reached through the
        // more-stores entry.
        holder.store.setText(storeNames.get(0));
        holder.score.setText(score);
        holder.date.setText(date);
        holder.project.setText(project);

        // Reattached on every bind, so the id and cost passed on belong to the bean now in this
        // row.
        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickExchangeBtnListener){
                    onClickExchangeBtnListener.onClickExchangeBtn(bean.getId() + "", bean.getCostPoint());
                }
            }
        });

        return convertView;
    }

    public void setOnClickExchangeBtnListener(OnClickExchangeBtnListener onClickExchangeBtnListener) {
        this.onClickExchangeBtnListener = onClickExchangeBtnListener;
    }


    private class ExchangeCouponViewHolder{

        private LinearLayout topBg;
        private TextView name;
        private TextView price;
        private TextView date;
        private TextView project;
        private TextView store;
        private TextView score;
        private TextView exchangeButton;
        private LinearLayout moreLayout;
        private TextView saleDownText;
    }


    public interface OnClickExchangeBtnListener{
        /**
         * 点击兑换按钮
         * @param id
         * @param score
         */
        void onClickExchangeBtn(String id, String score);

        /**
         * 点击更多
         * @param storeIds
         */
        void onClickMoreBtn(String storeIds);
    }
}
