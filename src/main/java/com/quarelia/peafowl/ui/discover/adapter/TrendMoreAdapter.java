/*
 * Binds trend articles into list cards: a picture, the date portion of the publish time, a
 * subtitle and a title. A tap on the card's read-more button passes that article to the
 * OnReadMoreClick callback.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.data.model.discover.TrendListBean;

import java.util.List;

/**
 * des：
 * 更多趋势adapter
 */
public class TrendMoreAdapter extends BaseAdapter<TrendListBean.ResultBean> {

    /**
     * Set through setOnReadMoreClick, and it must be present before a read-more tap because the
     * handler calls it directly.
     */
    private OnReadMoreClick onReadMoreClick;

    public TrendMoreAdapter(Context context, List<TrendListBean.ResultBean> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_trend_more;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final TrendListBean.ResultBean trendMoreBean) {
        ImageView image = (ImageView) viewHolder.getView(R.id.item_trend_more);
        ImageLoader2.loadMiddle(trendMoreBean.getListPic(), mContext, image, R.drawable.show_default_bg);
        // When publishTime is null the time text is not touched, so a recycled row keeps the text
        // from its previous binding.
        if (trendMoreBean.getPublishTime() != null) {
            // Only the part of publishTime before its first space is shown, and a value without a
            // space shows whole.
            viewHolder.setText(R.id.trend_publish_time, trendMoreBean.getPublishTime().split(" ")[0]);
        }

        viewHolder.setText(R.id.trend_subtitle, trendMoreBean.getSubtitle());
        viewHolder.setText(R.id.trend_title, trendMoreBean.getTitle());
        // The bean is captured per bind, so a recycled row reports the article it currently shows.
        viewHolder.getView(R.id.read_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadMoreClick.clickReadMore(trendMoreBean);
            }
        });
    }

    public void setOnReadMoreClick(OnReadMoreClick onReadMoreClick) {
        this.onReadMoreClick = onReadMoreClick;
    }

    public interface OnReadMoreClick {
        void clickReadMore(TrendListBean.ResultBean trendMoreBean);
    }
}
