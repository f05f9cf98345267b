/*
 * Lists the time cards a customer can pick, one row per CardListBean, showing the card name and
 * either a single balance or a balance per attached project. The constructor reads the balance
 * format string, two colors and a text size once, and every row reuses them. getView chooses the
 * row shape from the card's attached projects. With none or one, it shows a single balance, which
 * is hidden when the consume mode is "2". With two or more, it clears the detail layout and calls
 * addTimesCardDetail once per project.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.payment.TimeCardAttachProject;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;

import java.util.ArrayList;
import java.util.List;

public class TimepaySelectItemsAdapter extends BaseAdapter {
    private List<TimesPayBean.CardListBean> data;
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Resolved color values: color4 colors the project names and color3 colors the project
     * balances.
     */
    private int color3, color4;
    /**
     * Pixel size from dimen x42; it is applied with COMPLEX_UNIT_PX so it is not scaled a second
     * time.
     */
    private int x42;
    /**
     * Takes one int argument and formats both the single card balance and each project balance.
     */
    private String balanceFormat;

    public TimepaySelectItemsAdapter(Context context, List<TimesPayBean.CardListBean> data) {
        this.mContext = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
        balanceFormat = mContext.getResources().getString(R.string.timecard_blance_format);
        color4 = this.mContext.getResources().getColor(R.color.c4);
        color3 = this.mContext.getResources().getColor(R.color.c3);
        x42 = (int) this.mContext.getResources().getDimension(R.dimen.x42);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_timepay_select_items, null);
            viewHolder2 = new ViewHolder2();
            viewHolder2.balanceView = (TextView) convertView.findViewById(R.id.card_balance);
            viewHolder2.nameView = (TextView) convertView.findViewById(R.id.card_name);
            viewHolder2.detailLayout = (LinearLayout) convertView.findViewById(R.id.times_card_detail);
            viewHolder2.rootLayout = (LinearLayout) convertView.findViewById(R.id.item_root_ll);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }

        TimesPayBean.CardListBean data = this.data.get(position);

        String cardName = data.getVipCardName();

        viewHolder2.nameView.setText(cardName);

        ArrayList<TimeCardAttachProject> attachProjectList = data.getTimeCardAttachProjectList();
        // Zero or one attached project counts as a plain card: a list of size 1 takes this branch,
        // while size 2 builds the per-project breakdown.
        if (attachProjectList == null || attachProjectList.size() <= 1) {
            if ("2".equals(data.getConsumeMode())) {
                viewHolder2.balanceView.setVisibility(View.GONE);
            } else {
                viewHolder2.balanceView.setVisibility(View.VISIBLE);
                // The cast to int drops any fractional part before formatting.
                int balance = (int) data.getBalance();
                viewHolder2.balanceView.setText(String.format(balanceFormat, balance));
            }

            // Hidden so a recycled row that last showed a breakdown does not keep showing it.
            viewHolder2.detailLayout.setVisibility(View.GONE);

        } else {

            // A recycled row may still hold project rows from an earlier card, so they are removed
            // before new ones are added.
            viewHolder2.detailLayout.removeAllViews();

            viewHolder2.detailLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < attachProjectList.size(); i++) {
                TimeCardAttachProject attachProject = attachProjectList.get(i);
                addTimesCardDetail(viewHolder2.detailLayout, attachProject, i);
            }
            //左侧隐藏字段
            viewHolder2.balanceView.setVisibility(View.INVISIBLE);

        }


        return convertView;
    }


    class ViewHolder2 {
        TextView balanceView;
        TextView nameView;
        LinearLayout detailLayout;
        LinearLayout rootLayout;
    }

    /**
     * Builds one horizontal row for a project. The name TextView gets weight 1 and a right margin
     * of dimen y100, and the balance TextView follows at its natural width.
     */
    private void addTimesCardDetail(LinearLayout layout, TimeCardAttachProject attachProject, int position) {
        LinearLayout detailView = new LinearLayout(mContext);
        detailView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams _lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        _lay.weight = 1;
        int _maxWidth = (int) mContext.getResources().getDimension(R.dimen.y100);//留出的右侧字段的最大宽度
        _lay.rightMargin = _maxWidth;

        TextView nameView = new TextView(mContext);
        nameView.setText(attachProject.getProjectName());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, x42);
        nameView.setTextColor(color4);
        detailView.addView(nameView, _lay);

        TextView balanceView = new TextView(mContext);

        String balance = attachProject.getBalance();
        // The balance arrives as text and goes through Integer.parseInt, so anything other than a
        // plain integer throws NumberFormatException and stops the row from being built.
        balanceView.setText(String.format(balanceFormat, Integer.parseInt(balance)));
        balanceView.setTextColor(color3);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, x42);

        detailView.addView(balanceView);

        // The first row keeps the parent's default layout parameters with no top margin. Later
        // rows fill the width and are spaced by dimen y30.
        if (position != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.y30);
            detailView.setLayoutParams(layoutParams);
        }

        layout.addView(detailView);
    }


}
