/*
 * Feeds a list of ReserveIntentionBean items to an AdapterView, with one row per item showing the
 * bean's name, an image and a selected marker. getView inflates a row only when no recycled view
 * is passed in. It caches the row's child views in a ViewHolder2 kept as the view tag, then
 * rebinds every field from the bean at that position. The selected flag decides both the image
 * resource and whether the marker is shown.
 */
package com.quarelia.peafowl.ui.reserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;

public class ReserveProjectAdapter extends BaseAdapter {

    private ArrayList<ReserveIntentionBean> beans;
    private LayoutInflater inflater;
    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to it show
     * up once the AdapterView refreshes.
     */
    public ReserveProjectAdapter(Context mContext, ArrayList<ReserveIntentionBean> mBeans){
        this.beans = mBeans;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if it moves in the list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder2;
        if (convertView==null){
            holder2 = new ViewHolder2();
            convertView = inflater.inflate(R.layout.reserve_vp_type_item, null);
            holder2.typeImage = (ImageView) convertView.findViewById(R.id.n_img_item_type);
            holder2.typeName = (TextView) convertView.findViewById(R.id.txt_item_type);
            holder2.selectedIcon = (TextView) convertView.findViewById(R.id.reserve_icon_selected);
            convertView.setTag(holder2);
        }else {holder2 = (ViewHolder2) convertView.getTag();}
        ReserveIntentionBean bean =  beans.get(i);
        String name = bean.getName();
        holder2.typeName.setText(name);

                // Both branches set the image and the visibility, because a recycled row may still
                // show the previous item's selected state.
                if(bean.getIsSelected()){
                    holder2.typeImage.setImageResource(bean.getSelectedDrawableId());
                    holder2.selectedIcon.setVisibility(View.VISIBLE);
                }else {
                    holder2.typeImage.setImageResource(bean.getDrawableId());
                    holder2.selectedIcon.setVisibility(View.GONE);
                }

        return convertView;
    }

    class ViewHolder2{
        private ImageView typeImage;
        private TextView typeName;
        private TextView selectedIcon;
    }
}
