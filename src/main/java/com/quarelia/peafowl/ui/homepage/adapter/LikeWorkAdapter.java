/*
 * Shows works in an adapter view. Each cell has the work's main image, its name and its like
 * count. The list from the constructor is used until setData replaces it and asks the view to
 * rebind. The work id is left on the image view's tag, apart from the holder kept on the row's
 * tag.
 */
package com.quarelia.peafowl.ui.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.ArrayList;

public class LikeWorkAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<WorksBean> data;

    public LikeWorkAdapter (Context context , ArrayList<WorksBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the WorksBean. A caller that wants the bean must index
        // the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LikeWorkViewHolder holder = null;

        // Inflates the cell and caches its three child views in a holder only when no recycled
        // view is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_type_modelling_gv_item, null);
            holder = new LikeWorkViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.search_result_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.txt_modelling_type_name);
            holder.likeCount = (TextView) convertView.findViewById(R.id.modelling_type_like_count);
            convertView.setTag(holder);
        }else {
            holder = (LikeWorkViewHolder) convertView.getTag();
        }

        WorksBean bean = data.get(position);

        ImageLoader2.loadMiddle(bean.getMainImage(), this.context, holder.image, R.drawable.common_img_stylist_default1);
        // The id goes on the image view's tag because the row view's tag already holds the holder,
        // so the two never overwrite each other.
        holder.image.setTag(bean.getWorksId());
        holder.name.setText(bean.getWorksName());
        // Shows the count followed by a fixed suffix; for example, 12 is shown as "12人气".
        holder.likeCount.setText(bean.getLikeCount() + "人气");

        return convertView;
    }

    public void setData (ArrayList<WorksBean> data) {
        // Swaps the list reference and then notifies observers. From the next bind on, getCount
        // and getView read the new list.
        this.data = data;
        this.notifyDataSetChanged();
    }
    public class LikeWorkViewHolder{
        public ImageView image;
        public TextView name;
        TextView likeCount;
    }
}
