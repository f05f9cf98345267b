/*
 * Footer row for a RecyclerView list that shows the loading state below the items. The adapter
 * picks one of four int states and calls setStatus, which toggles the container, the progress
 * spinner and the hint text to match. Because holders are reused, each visible state sets every
 * property it depends on.
 */
package com.quarelia.peafowl.ui.common;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

public class FootViewHolder extends RecyclerView.ViewHolder{

    /**
     * Values accepted by setStatus; any other int matches no case and leaves the footer as it was.
     */
    public final static int PULLUP_LOAD_MORE =0;
    public final static int LOADING_MORE =1;
    public final static int LOADED_DONE=2;
    public final static int BUY_CARD=3;


    private TextView tipTv;
    private ProgressBar progressBar;
    private LinearLayout mainLay;

    public FootViewHolder(View itemView) {
        super(itemView);
        mainLay = (LinearLayout)itemView.findViewById(R.id.main_lay);
        progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
        tipTv = (TextView)itemView.findViewById(R.id.foot_view_item_tv);
    }

    public void setStatus(int status){
        switch (status){
            case PULLUP_LOAD_MORE:
                mainLay.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Clears an underline left by an earlier BUY_CARD state, since the same TextView
                // is reused.
                tipTv.getPaint().setUnderlineText(false);
                tipTv.setText("上拉加载更多...");
                break;
            case LOADING_MORE:
                mainLay.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tipTv.getPaint().setUnderlineText(false);
                tipTv.setText("正在加载更多数据...");
                break;
            case LOADED_DONE:
                // Only the container is hidden. The spinner and text keep their last settings
                // until another state shows them again.
                mainLay.setVisibility(View.GONE);
                break;
            case BUY_CARD:
                mainLay.setVisibility(View.VISIBLE);
                // The load-more states show the spinner again and clear the underline.
                progressBar.setVisibility(View.GONE);
                tipTv.setText("在线开卡");
                // setFlags replaces every paint flag with the underline flag, which drops
                // anti-aliasing, so the next line turns it back on.
                tipTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tipTv.getPaint().setAntiAlias(true);
                break;
        }
    }
}
