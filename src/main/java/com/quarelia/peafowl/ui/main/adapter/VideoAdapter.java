/*
 * Binds each VideoBannerBean.DataBean to an item_video_activity row: the base adapter gets the row
 * layout from getItemLayoutId and calls convert for each item. convert fills the title and
 * description text and loads a local drawable, found from the bean's image value, into the video
 * image view. A listener for image clicks can be stored through setOnVideoImage.
 */
package com.quarelia.peafowl.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.alibaba.mobileim.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.util.DrawableUtils;
import com.quarelia.peafowl.data.model.homepage.VideoBannerBean;
import com.quarelia.peafowl.ui.main.HomeVideoActivity;

import java.util.List;

public class VideoAdapter extends BaseAdapter<VideoBannerBean.DataBean> {

    Activity activity;
    private OnVideoImageClick videoImageClick;

    public VideoAdapter(Context context, List<VideoBannerBean.DataBean> mData, boolean useAnim) {
        super(context, mData, useAnim);
        // The cast means the context passed in must be a HomeVideoActivity, or construction throws
        // ClassCastException.
        activity = (HomeVideoActivity) context;
    }

    @Override
    protected void convert(ViewHolder holder, final VideoBannerBean.DataBean data) {
        // These ids resolve through com.alibaba.mobileim.R. The image id and the layout resolve
        // through com.quarelia.peafowl.android.R.
        holder.setText(R.id.title, data.getVideoTitle());
        holder.setText(R.id.description, data.getVideoDesc());
        ImageView videoImage = holder.getView(com.quarelia.peafowl.android.R.id.video_image);
        // The image is loaded by resource id, which DrawableUtils derives from the bean's image
        // value, not from a remote address.
        ImageLoader2.loadResource(activity, DrawableUtils.getDrawableId(data.getVideoImage()), videoImage);

    }

    @Override
    protected int getItemLayoutId() {
        return com.quarelia.peafowl.android.R.layout.item_video_activity;
    }

    public void setOnVideoImage(OnVideoImageClick videoImageClick) {
        this.videoImageClick = videoImageClick;
    }

    public interface OnVideoImageClick {

        public void clickVideoImage(VideoBannerBean.DataBean data);
    }

}
