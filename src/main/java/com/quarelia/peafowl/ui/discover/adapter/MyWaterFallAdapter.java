/*
 * Binds each trend item into a waterfall cell: the list picture scales into a ScaleImageView, and
 * the title and summary go into text views. A tap on the cell's detail button hands that item to
 * the OnDetailClick callback.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.view.View;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.view.ScaleImageView;
import com.quarelia.peafowl.data.model.discover.TrendListBean;

import java.util.List;

/**
 * des：
 * 更多趋势adapter
 */
public class MyWaterFallAdapter extends BaseAdapter<TrendListBean.ResultBean> {
    /**
     * Must be set through setOnDetailClick before any detail button is tapped, because the click
     * handler calls it with no null check.
     */
    public OnDetailClick onDetailClick;

    public MyWaterFallAdapter(Context context, List<TrendListBean.ResultBean> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.water_fall_layout;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final TrendListBean.ResultBean trendMoreBean) {

        ScaleImageView scaleImageView = (ScaleImageView) viewHolder.getView(R.id.image_scale);
        // loadScaled fills a ScaleImageView, so the cell height follows the loaded picture rather
        // than a fixed size.
        ImageLoader2.loadScaled(mContext, trendMoreBean.getListPic(),scaleImageView);
        viewHolder.setText(R.id.trend_more_title, trendMoreBean.getTitle());
        viewHolder.setText(R.id.textView, trendMoreBean.getSummary());
        // A new listener is attached on every bind, so a recycled cell always reports the item it
        // currently shows.
        viewHolder.getView(R.id.fg_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailClick.onDetailBtnClick(trendMoreBean);
            }
        });
    }

    public void setOnDetailClick(OnDetailClick onDetailClick) {
        this.onDetailClick = onDetailClick;
    }

    public interface OnDetailClick {
        void onDetailBtnClick(TrendListBean.ResultBean trendMoreBean);
    }
}
