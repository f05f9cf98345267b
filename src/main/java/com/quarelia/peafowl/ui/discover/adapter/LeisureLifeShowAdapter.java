/*
 * Binds each news item from the trend page to a row showing its title and a small index picture.
 * Holder creation and load-more are left to the project's BaseAdapter, which calls convert once
 * for each item.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.data.model.discover.TrendPageBean;

import java.util.List;

public class LeisureLifeShowAdapter extends BaseAdapter<TrendPageBean.NewsListBean> {
    public LeisureLifeShowAdapter(Context context, List<TrendPageBean.NewsListBean> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.trend_leisure_life_item;
    }

    @Override
    protected void convert(ViewHolder holder, TrendPageBean.NewsListBean bean) {
        holder.setText(R.id.leisure_title,bean.getTitle());
        ImageView leisureLifeImage = holder.getView(R.id.leisure_life_image);
        // show_default_bg is shown until the picture loads, or if it fails to load.
        ImageLoader2.loadSmall(bean.getIndexPic(),mContext,leisureLifeImage,R.drawable.show_default_bg);
    }
}
