/*
 * Lists the media folders in a picker. Each row shows the folder name, an item count with the 张
 * suffix, and a cover taken from the folder's top image or, failing that, its top video. Exactly
 * one position is marked as chosen with a checkbox. mSelectedPos starts at 0, so the first row is
 * checked until setSelectedItemPosition moves the mark and refreshes the list.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.discover.contract.FolderBean;

import java.io.File;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {
    private List<FolderBean> mFolderListData;
    private Context mContext;
    protected LayoutInflater mInflater;
    private int mSelectedPos;

    public FolderListAdapter(Context context, List<FolderBean> data) {
        mFolderListData = data;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFolderListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mFolderListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderBean folderBean = mFolderListData.get(position);
        ViewHolder2 vh;

        // A new row is inflated and its views cached in the tag. A reused row reads its cached
        // holder back.
        if (convertView == null) {
            vh = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.folder_list_item, null);
            vh.groupImage = (ImageView) convertView.findViewById(R.id.group_image);
            vh.playIcon = (ImageView) convertView.findViewById(R.id.video_play_icon);
            vh.title = (TextView) convertView.findViewById(R.id.group_title);
            vh.count = (TextView) convertView.findViewById(R.id.group_count);
            // The checkbox id comes from the rclayout library's R class, not the app's own R.
            vh.checkBox = (CheckBox) convertView.findViewById(com.gcssloop.rclayout.R.id.checkbox);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder2) convertView.getTag();
        }

        vh.title.setText(folderBean.getFolderName());
        // For example, 12 items show as "12张".
        String nums = Integer.toString(folderBean.getItemCounts());
        vh.count.setText(nums + "张");
        String imgPath = folderBean.getTopImagePath();
        // An image cover wins over a video. The play icon is shown only when the cover is a video.
        if (!TextUtils.isEmpty(imgPath)) {
            vh.playIcon.setVisibility(View.GONE);
            ImageLoader2.loadUri(mContext, Uri.fromFile(new File(imgPath)), vh.groupImage);
        } else if (!TextUtils.isEmpty(folderBean.getTopVideoPath())) {
            vh.playIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(mContext, folderBean.getTopVideoPath(), vh.groupImage);
        }

        // Only the row equal to mSelectedPos is checked. A position outside the list leaves every
        // row unchecked.
        if (position == mSelectedPos) {
            vh.checkBox.setChecked(true);
        } else {
            vh.checkBox.setChecked(false);
        }

        return convertView;
    }

    public void setSelectedItemPosition(int pos) {
        mSelectedPos = pos;
        // Redrawing every row clears the old checked row as well as marking the new one.
        notifyDataSetChanged();
    }

    class ViewHolder2 {
        ImageView groupImage;
        ImageView playIcon;
        TextView title;
        TextView count;
        CheckBox checkBox;
    }
}
