/*
 * Feeds a grid of locally picked images for a post, followed by one extra "add" cell while fewer
 * than maxCount images are chosen. Each image cell shows a progress bar until its bean carries an
 * uploaded key. Taps go to the OnImgItemClickListener: the add cell calls onImgAdd, and an image
 * cell calls onImgClick with its position. The list is the caller's own ArrayList, so the caller
 * changes it and then notifies the adapter.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.discover.contract.UploadImageBean;

import java.io.File;
import java.util.ArrayList;

public class PublishImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<UploadImageBean> mImgPathList;
    private OnImgItemClickListener mAddClickListener;
    private int maxCount;

    public PublishImageAdapter(Context context, ArrayList<UploadImageBean> pathList) {
        mContext = context;
        mImgPathList = pathList;
        mInflater = LayoutInflater.from(context);
        // The limit comes from a string constant, so a value that isn't an integer makes parseInt
        // throw during construction.
        maxCount = Integer.parseInt(AppConstant.BEAUTY_MAX_IMAGE_COUNT.value);

    }


    @Override
    public int getCount() {
        // With a limit of 9, three images give 4 cells (the last is the add cell), and nine images
        // give exactly 9 cells with no add cell.
        int listSize = mImgPathList.size();
        if (listSize < maxCount) {
            listSize += 1;
        }
        return listSize;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers must index mImgPathList to
        // get the image.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnImgItemClickListener(OnImgItemClickListener listener) {
        mAddClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageHolder holder;
        // The holder is cached in the view tag, so a recycled view skips inflation and the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = mInflater.inflate(R.layout.beauty_publish_item_lay, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }



        // Only the position just past the last image is the add cell, and getCount creates that
        // position only while the list is below maxCount.
        if (position == mImgPathList.size()) {
            holder.progressBar.setVisibility(View.GONE);

            ImageLoader2.loadResource(mContext, R.drawable.image_add_icon, holder.imageView);

            // The listener is reassigned on every call because a recycled view may have held an
            // image cell before.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddClickListener.onImgAdd();
                }
            });
        } else {
            UploadImageBean imageBean = mImgPathList.get(position);
            String imgPath = imageBean.getImageUrl();

            // imageUrl is treated as a local file path and wrapped in a file Uri, not loaded as a
            // remote address.
            ImageLoader2.loadUri(mContext, Uri.fromFile(new File(imgPath)), holder.imageView);

            // A null or empty uploaded key means the upload has not finished, so the spinner
            // shows. Any key hides it.
            if(TextUtils.isEmpty(imageBean.getUploadedKey())){
                holder.progressBar.setVisibility(View.VISIBLE);
            }else{
                holder.progressBar.setVisibility(View.GONE);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured per bind, so each listener reports the cell
                    // it was attached for.
                    mAddClickListener.onImgClick(position);
                }
            });
        }

        return convertView;
    }

    class ImageHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }

    public interface OnImgItemClickListener {
        void onImgAdd();

        void onImgClick(int position);
    }
}
