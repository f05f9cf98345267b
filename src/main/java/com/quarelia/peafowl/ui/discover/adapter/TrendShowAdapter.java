/*
 * Binds a trend news item into a show card with its title, subtitle and index picture. The picture
 * loads at the small size through loadSmall, with the default show background as placeholder, and
 * the cell has no click handling.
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

public class TrendShowAdapter extends BaseAdapter<TrendPageBean.NewsListBean>{


    public TrendShowAdapter(Context context, List<TrendPageBean.NewsListBean> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }



    @Override
    protected int getItemLayoutId() {
        return R.layout.trend_show_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, TrendPageBean.NewsListBean newsListBean) {
        viewHolder.setText(R.id.show_title,newsListBean.getTitle());
        viewHolder.setText(R.id.show_subtitle,newsListBean.getSubtitle());
        ImageView image = (ImageView) viewHolder.getView(R.id.show_image_one);
        // loadSmall takes the same argument order as loadPerson and loadMiddle, with the address
        // first and the placeholder drawable last.
        ImageLoader2.loadSmall(newsListBean.getIndexPic(),mContext,image, R.drawable.show_default_bg);

    }
}
