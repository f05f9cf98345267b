/*
 * Fills a media-picker grid, one ChoiceImageView per ResourceBean. A photo is loaded from its
 * local file path and is shown as selected when that path is in the caller's selection list. A
 * video shows its duration and a thumbnail loaded from its URL. The selection list is kept by
 * reference, not copied, so after changing it the caller must call notifyDataSetChanged for the
 * marks to update.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.discover.contract.ResourceBean;
import com.quarelia.peafowl.ui.discover.view.ChoiceImageView;

import java.io.File;
import java.util.ArrayList;

public class ChoiceImageAdapter extends BaseAdapter {
    private ArrayList<ResourceBean> mData = null;
    private Context mContext;
    private ArrayList<String> mSelectedList;

    public ChoiceImageAdapter(Context context, ArrayList<ResourceBean> data,
                              ArrayList<String> selectedList) {
        mContext = context;
        mData = data;
        mSelectedList = selectedList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View frameView;
        ViewHolder2 vh;

        // The cell is built in code rather than inflated, and its image and checkbox are found by
        // id inside it.
        if (convertView == null) {
            vh = new ViewHolder2();
            frameView = new ChoiceImageView(mContext);
            vh.image = (ImageView) frameView.findViewById(R.id.item_image);
            vh.indicator = (CheckBox) frameView.findViewById(R.id.indicate_icon);
            frameView.setTag(vh);
        } else {
            frameView = convertView;
            vh = (ViewHolder2) frameView.getTag();
        }

        ResourceBean bean = mData.get(position);
        // The view type is set before the branch, so a recycled cell switches between photo and
        // video mode for its new item.
        int type = bean.getType();
        ((ChoiceImageView) frameView).setViewType(type);
        // type 0 is a photo, anything else a video
        if (type == 0) {
            ImageLoader2.loadUri(mContext, Uri.fromFile(new File(bean.getImageUrl())), vh.image);
            // contains compares with String.equals, so only an exact path match marks the photo.
            // Each check scans the whole list.
            if (mSelectedList.contains(bean.getImageUrl())) {
                ((ChoiceImageView) frameView).setSelectedStatus(true);
            } else {
                ((ChoiceImageView) frameView).setSelectedStatus(false);
            }
        } else {
            ((ChoiceImageView) frameView).setVideoDuration(bean.getVideoDuration());
            // This branch loads the thumbnail from the video URL and does not look at
            // mSelectedList.
            ImageLoader2.loadUrl(mContext, bean.getVideoUrl(), vh.image);
        }
        return frameView;
    }

    class ViewHolder2 {
        ImageView image;
        CheckBox indicator;
    }
}
