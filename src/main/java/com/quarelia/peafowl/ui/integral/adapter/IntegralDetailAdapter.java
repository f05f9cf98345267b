/*
 * Lists point records in a ListView, and reuses rows through a holder saved in each row's tag.
 * Each bind names the record from getScore, shows its title, and prints its code as a signed
 * amount coloured by its sign. The first row is made taller, with extra top padding. Every other
 * row is put back to wrap-content height and to the padding captured when it was inflated, because
 * a recycled view may have served as the first row.
 */
package com.quarelia.peafowl.ui.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.integral.IntegralInfoBean;

import java.util.ArrayList;

public class IntegralDetailAdapter extends BaseAdapter {
    private ArrayList<IntegralInfoBean.Records.RecordItem> datas;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Keeps the given list by reference, and the context for dimensions and colours.
     */
    public IntegralDetailAdapter(Context context, ArrayList<IntegralInfoBean.Records.RecordItem> datas) {
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        IntegralDetailViewHolder holder;
        if (null == convertView){
            holder = new IntegralDetailViewHolder();
            convertView = inflater.inflate(R.layout.intagral_detail_item, null);

            // The name's padding is read right after inflation, before any bind changes it, so it
            // can be restored later.
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_main_layout);
            holder.name = (TextView) convertView.findViewById(R.id.txt_get_intagral_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.txt_get_intagral_item_time);
            holder.count = (TextView) convertView.findViewById(R.id.txt_get_integral_count);
            holder.padLeft = holder.name.getPaddingLeft();
            holder.padTop = holder.name.getPaddingTop();
            holder.padRight = holder.name.getPaddingRight();
            holder.padBottom = holder.name.getPaddingBottom();

            convertView.setTag(holder);
        }else {
            holder = (IntegralDetailViewHolder) convertView.getTag();
        }

        // Position 0 gets a new params object with a fixed height from y280 and a top padding from
        // y70, with the other sides set to zero.
        if (position == 0){
            // 第一条记录整体布局高一些
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.y280));
            holder.layout.setLayoutParams(layoutParams);
            holder.name.setPadding(0, (int) context.getResources().getDimension(R.dimen.y70),0,0);
        } else {
            // Other rows reset the height to wrap content only when it differs, and always restore
            // the saved padding, which undoes first-row changes on a reused view.
            ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
            if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.layout.setLayoutParams(layoutParams);
            }
            holder.name.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);
        }
        IntegralInfoBean.Records.RecordItem recordItem = datas.get(position);

        int score = recordItem.getScore();
        // getScore is used as the source kind: values 1 to 7 map to fixed labels, and any other
        // value shows an empty label.
        switch (score){
            case 1:
                holder.name.setText("APP注册");
                break;
            case 2:
                holder.name.setText("APP订单支付");
                break;
            case 3:
                holder.name.setText("门店订单");
                break;

            case 4:
                holder.name.setText("保留");
                break;
            case 5:
                holder.name.setText("开卡、充值");
                break;
            case 6:
                holder.name.setText("开卡充值");
                break;
            case 7:
                holder.name.setText("发布秀美丽");
                break;
            default:
                holder.name.setText("");
                break;

        }

        // The title is shown in the time field.
        String title = recordItem.getTitle();
        String code = recordItem.getCode();

        holder.time.setText(title);

        // A code containing a minus sign is shown as it is, in colour c4. Any other code gets a
        // plus sign and colour c9, so "-20" stays "-20" and "15" becomes "+15".
        if (code.contains("-")){
            holder.count.setText(code);
            holder.count.setTextColor(context.getResources().getColor(R.color.c4));
        }else {
            holder.count.setText("+"+code);
            holder.count.setTextColor(context.getResources().getColor(R.color.c9));
        }
        return convertView;
    }

    /**
     * padLeft to padBottom hold the name's padding as it was when inflated.
     */
    private class IntegralDetailViewHolder{
        private RelativeLayout layout;
        private TextView name;
        private TextView time;
        private TextView count;
        private int padLeft, padTop, padRight, padBottom;
    }
}
