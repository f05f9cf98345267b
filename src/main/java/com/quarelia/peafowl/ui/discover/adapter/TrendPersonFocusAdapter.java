/*
 * Binds a trend news item into a focus cell that shows only its index picture, loaded through
 * loadPerson with the default show background as placeholder. The title and other fields of the
 * bean are not displayed here.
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

public class TrendPersonFocusAdapter extends BaseAdapter<TrendPageBean.NewsListBean>{


    public TrendPersonFocusAdapter(Context context, List<TrendPageBean.NewsListBean> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }



    @Override
    protected int getItemLayoutId() {
        return R.layout.trend_person_focus_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, TrendPageBean.NewsListBean newsListBean) {
        ImageView image = (ImageView) viewHolder.getView(R.id.person_focus_image);
        // loadPerson takes the address first and the context second, and show_default_bg covers a
        // missing or loading picture.
        ImageLoader2.loadPerson(newsListBean.getIndexPic(),mContext,image, R.drawable.show_default_bg);

    }
}
