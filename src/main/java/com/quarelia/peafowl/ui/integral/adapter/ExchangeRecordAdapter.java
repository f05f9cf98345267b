/*
 * Shows a user's exchange history in one ListView with two row layouts, goods records and coupon
 * records, chosen per item from the bean's type. getItemViewType and getViewTypeCount tell the
 * list which layout each row uses, so a recycled row comes back with the matching holder in its
 * tag. getView then fills that holder. Goods rows list every store from a JSON array, while coupon
 * rows show the first store and add a more-stores entry when there are several. Taps on that entry
 * go to an OnClickMoreBtnListener set through setOnClickMoreBtnListener.
 */
package com.quarelia.peafowl.ui.integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.integral.IntegralExchangRecordBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 兑换记录adapter
 */

public class ExchangeRecordAdapter extends BaseAdapter {
    private ArrayList<IntegralExchangRecordBean> datas;
    private LayoutInflater inflater;
    private Context context;

    public ExchangeRecordAdapter(Context context, ArrayList<IntegralExchangRecordBean> datas) {
        this.context = context;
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
        return i;
    }

    /**
     * Type "1" maps to 1 (goods) and "0" maps to 0 (coupon). Any other value falls back to
     * BaseAdapter, which returns 0, so such records are drawn as coupons.
     */
    @Override
    public int getItemViewType(int position) {

        IntegralExchangRecordBean bean = datas.get(position);
        String type = bean.getType();
        if ("1".equals(type)) {
            return 1;
        } else if ("0".equals(type)) {
            return 0;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts; the list keeps a separate recycle pool for each, and every value from
        // getItemViewType must stay below this count.
        return 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final IntegralExchangRecordBean bean = datas.get(i);

        // 1: 商品, 0: 优惠券
        int type = getItemViewType(i);

        // Only the holder for this row's type is set; the other stays null and is not touched in
        // this call.
        ExchangeRecordProductViewHolder productHolder = null;
        ExchangeRecordCouponViewHolder couponHolder = null;
        if (null == convertView) {

            // The layout and holder class follow the view type, and the holder is stored in the
            // tag so later binds of the same type find it.
            if (type == 1) {
                productHolder = new ExchangeRecordProductViewHolder();
                convertView = inflater.inflate(R.layout.integral_exchange_product_record_item, null);
                productHolder.image = (ImageView) convertView.findViewById(R.id.img_integral_record_product);
                productHolder.name = (TextView) convertView.findViewById(R.id.txt_integral_record_product_name);
                productHolder.price = (TextView) convertView.findViewById(R.id.txt_integral_record_product_price);
                productHolder.store = (TextView) convertView.findViewById(R.id.txt_integral_record_product_store);
                productHolder.number = (TextView) convertView.findViewById(R.id.txt_integral_record_product_number);
                productHolder.status = (TextView) convertView.findViewById(R.id.txt_integral_record_product_status);
                productHolder.score = (TextView) convertView.findViewById(R.id.txt_integral_record_product_score);
                productHolder.date = (TextView) convertView.findViewById(R.id.txt_integral_record_product_date);
                productHolder.statusText = (TextView) convertView.findViewById(R.id.txt_status);
                convertView.setTag(productHolder);

            } else if (type == 0) {
                couponHolder = new ExchangeRecordCouponViewHolder();
                convertView = inflater.inflate(R.layout.integral_exchange_coupon_record_item, null);

                couponHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_exchange_coupon_item_top);
                couponHolder.name = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_name);
                couponHolder.price = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_price);
                couponHolder.validDate = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_valid_date);
                couponHolder.project = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_project);
                couponHolder.store = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_store);
                couponHolder.exchangeNumber = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_exchang_number);
                couponHolder.exchangeStatus = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_exchange_status);
                couponHolder.exchangeStore = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_exchange_store);
                couponHolder.bottomValidDate = (TextView) convertView.findViewById(R.id.txt_exchange_coupon_item_botton_valid_date);
                couponHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_integral_record_more);
                convertView.setTag(couponHolder);
            }
        } else {
            // A recycled view comes from the pool for the same type, so casting its tag to that
            // type's holder matches what was stored.
            if (type == 1) {
                productHolder = (ExchangeRecordProductViewHolder) convertView.getTag();
            } else if (type == 0) {
                couponHolder = (ExchangeRecordCouponViewHolder) convertView.getTag();
            }
        }
        // 显示数据
        if (type == 1) {

            // 商品名称
            String itemName = bean.getItemName();
            // 商品图片
            ImageLoader2.loadLarge(bean.getItemImagePath(), context, productHolder.image, R.drawable.beauty_img_default);
            // 商品价格
            String price = bean.getDetails().getItemPrice();
            // 商品门店
            String storeName = bean.getStoreName();
            // Builds the store line from a JSON array of objects, taking each "name" followed by
            // three spaces. If the text is not a valid array, the error is printed and whatever
            // names were gathered, possibly none, are shown.
            String storeNames = "";
            try {
                JSONArray jsonArray = new JSONArray(storeName);
                for (int index = 0; index < jsonArray.length(); index ++){
                    JSONObject object = jsonArray.optJSONObject(index);
                    storeNames += object.optString("name") + "   ";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 兑换所需积分
            String score = bean.getScore();
            // 兑换码
            String code = bean.getCode();
            // 兑换状态
            String status = bean.getConvertStatus();
            // Status "0" and "1" become display words and also choose the caption for the date;
            // other values are shown as received.
            if ("0".equals(status)) {
                status = "未兑换";
                productHolder.statusText.setText(context.getResources().getString(R.string.exchange_date));
            } else if ("1".equals(status)) {
                status = "已兑换";
                productHolder.statusText.setText(context.getResources().getString(R.string.exchange_time));
            }
            // 兑换日期
            String date = bean.getUpdateTime().split(" ")[0];

            String dateTemp = date.split(" ")[0];

            productHolder.name.setText(itemName);
            productHolder.price.setText(context.getString(R.string.original_price) + price);
            productHolder.store.setText(context.getString(R.string.exchange_store) + storeNames);
            productHolder.score.setText(score + "分");
            productHolder.number.setText(code);
            productHolder.status.setText(status);
            productHolder.date.setText(dateTemp);

        } else if (type == 0) {

            // 优惠券名称
            String itemName = bean.getItemName();
            // 优惠券状态
            String status = bean.getConvertStatus();
            // 处理两种状态
            if ("1".equals(status)) {
                // Same status words as goods rows; other values pass through unchanged.
                status = "已兑换";
            } else if ("0".equals(status)) {
                status = "未兑换";
            }

            // 优惠券兑换积分
            String score = bean.getScore();
            // 兑换码
            String code = bean.getCode();
            // 兑换日期(兑换时间)
            String updateTime = bean.getUpdateTime();
            // The first token before a space is shown as the bottom date.
            String[] split = updateTime.split(" ");
            String date = split[0];

            IntegralExchangRecordBean.ExchangeRecordDetail details = bean.getDetails();

            // 优惠券价格
            String price = details.getItemPrice();
            // 优惠券类型
            String type1 = details.getItemType();
            // 优惠券开始时间
            String times = details.getStartTime();
            // 优惠券结束时间
            String endTimes = details.getEndTime();
            // 优惠券时间拼接
            String startTimeTemp = times.split(" ")[0];
            String endTimeTemp = endTimes.split(" ")[0];
            // Each end of the validity range keeps its text before the first space, and the two
            // ends are joined with 至.
            String time = startTimeTemp + "至" + endTimeTemp;
            // 适用项目
            String projectName = details.getProjectName();
            // An empty project or the literal "null" reads as the generic label.
            projectName = TextUtils.isEmpty(projectName) || "null".equals(projectName) ? "通用" : projectName;
            // 消费门店
            String itemConsumeStore = details.getItemConsumeStore();
            String storeName = "";
            // A store list given as "[]", as empty text or as "null" means any store, so the
            // all-stores label is shown and the more entry is hidden.
            if ("[]".equals(itemConsumeStore) || TextUtils.isEmpty(itemConsumeStore) || "null".equals(itemConsumeStore)){
                storeName = "所有门店";
                couponHolder.moreLayout.setVisibility(View.GONE);
            }else {
                String ids = "";
                try {
                    JSONArray array = new JSONArray(itemConsumeStore);
                    // The first store's name is shown on the row, while the ids of every store are
                    // gathered for the more entry.
                    storeName = array.getJSONObject(0).optString("name");
                    for (int index = 0; index < array.length(); index ++){
                        // An entry that is not an object is skipped after printing the error, so
                        // the id list can be shorter than the array.
                        try {
                            JSONObject object = array.getJSONObject(index);
                            ids += object.optString("id") + ",";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 如果门店多于一个,更多按钮显示出来
                    if (array.length() > 1) {
                        // Removes the comma the loop leaves at the end, e.g. "12,34," becomes
                        // "12,34".
                        final String storeIds = ids.substring(0, ids.length() - 1);
                        // The "more" entry is shown only when there is more than one store.
                        // One id "12" gives "12," and stays hidden; "12,34," is shown.
                        couponHolder.moreLayout.setVisibility(View.VISIBLE);

                        // Set on every bind so it holds this row's ids; it does nothing until
                        // setOnClickMoreBtnListener is called.
                        couponHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != onClickMoreBtnListener) {
                                    onClickMoreBtnListener.onClickMoreBtn(storeIds);
                                }
                            }
                        });
                    } else {
                        couponHolder.moreLayout.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    // If the text cannot be read as an array of objects, the store label stays
                    // empty and the more entry keeps whatever visibility it had.
                    e.printStackTrace();
                }
            }



            // Types "0", "2" and "3" show the amount followed by 元 on the money background. Other
            // types clear the price, so a recycled row shows no old amount, and use the project
            // background.
            if (type1.equals("0") || type1.equals("2") || type1.equals("3")) {
                couponHolder.price.setText(price + "元");
                couponHolder.topLayout.setBackgroundResource(R.drawable.usercenter_mycoupon_moneycouponvalid);
            } else {
                couponHolder.price.setText("");
                couponHolder.topLayout.setBackgroundResource(R.drawable.usercenter_mycoupon_projectcouponvalid);
            }

            couponHolder.name.setText(itemName);
            couponHolder.store.setText(storeName);
            // The points spent, followed by 分, go into the exchangeStore view.
            couponHolder.exchangeStore.setText(score + "分");
            couponHolder.validDate.setText(time);
            couponHolder.project.setText(projectName);
            couponHolder.exchangeNumber.setText(code);
            couponHolder.exchangeStatus.setText(status);
            couponHolder.bottomValidDate.setText(date);
        }

        return convertView;
    }


    public void setOnClickMoreBtnListener(OnClickMoreBtnListener onClickMoreBtnListener) {
        this.onClickMoreBtnListener = onClickMoreBtnListener;
    }


    private class ExchangeRecordProductViewHolder {

        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView store;
        private TextView number;
        private TextView status;
        private TextView score;
        private TextView date;
        private TextView statusText;
    }

    private class ExchangeRecordCouponViewHolder {

        private LinearLayout topLayout;
        private TextView name;
        private TextView price;
        private TextView validDate;
        private TextView project;
        private TextView store;
        private TextView exchangeNumber;
        private TextView exchangeStatus;
        private TextView exchangeStore;
        private TextView bottomValidDate;
        private LinearLayout moreLayout;
    }

    public interface OnClickMoreBtnListener {
        void onClickMoreBtn(String id);
    }

    /**
     * One receiver for more-entry taps, shared by all coupon rows; it is null until set.
     */
    private OnClickMoreBtnListener onClickMoreBtnListener;
}
