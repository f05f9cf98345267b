/*
 * Binds a list of recommended staff to the pages of a recycling pager and passes image taps to a
 * listener supplied by the caller. getCount reports ten times the list size, and getView folds
 * each page position back into the list, so the staff repeat in a cycle as the user swipes.
 * Recycled views reuse a holder kept in the view's tag. Each bind attaches a new click listener
 * that carries that page's staff bean. setOnActionClickListener must be called before any page
 * image is tapped.
 */
package com.quarelia.peafowl.ui.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.homepage.RecommendStaffBean;
import com.quarelia.peafowl.ui.stylist.adapter.RecyclingPagerAdapter;

import java.util.ArrayList;

public class HomePageRecommendAdapter extends RecyclingPagerAdapter{

    private Context mContext;
    private ArrayList<RecommendStaffBean> mDatas;
    private String mReserverCountFormat;
    private LayoutInflater mInflate;
    private OnActionClick onActionClickListener;

    public HomePageRecommendAdapter(Context context , ArrayList<RecommendStaffBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        mInflate = LayoutInflater.from(context);
        // The reserve-count format is read once here and reused on every bind in getView.
        mReserverCountFormat = mContext.getResources().getString(R.string.home_staff_reserve_count);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup container) {
        RecommendViewHolder viewHolder = null;
        // A view is inflated and its children looked up only when no recycled view is offered;
        // otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.home_page_recommend_item_lay , null);
            viewHolder = new RecommendViewHolder();
            viewHolder.mainImage = (ImageView)convertView.findViewById(R.id.main_image);
            viewHolder.reserveIcon = (ImageView)convertView.findViewById(R.id.staff_reserve_icon);
            viewHolder.staffName = (TextView)convertView.findViewById(R.id.staff_name);
            viewHolder.reserveCount = (TextView)convertView.findViewById(R.id.staff_reserve_count);
            viewHolder.storeName = (TextView)convertView.findViewById(R.id.store_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecommendViewHolder) convertView.getTag();
        }
        // Maps the pager position onto the list. With 3 staff, position 7 becomes 7 % 3 = 1, the
        // second bean.
        i = i % mDatas.size();
        RecommendStaffBean staff = mDatas.get(i);

        ImageLoader2.loadMiddle(staff.getStaffPhoto(), mContext, viewHolder.mainImage, R.drawable.staff_default_icon_big);
        // A new listener is set on each bind, so a recycled view reports the staff it now shows,
        // not the staff it held before.
        viewHolder.mainImage.setOnClickListener(new StaffClickListener(staff));
        viewHolder.staffName.setText(Uri.decode(staff.getNickName()));
        String rsCount = staff.getReserveCount();
        // A missing count, an empty count or the literal text "null" is shown as 0.
        String rc = "0";
        if (rsCount != null && !rsCount.equals("") && !rsCount.equals("null")){
            rc = rsCount;
        }
        String rcText = String.format(mReserverCountFormat , rc);
        viewHolder.reserveCount.setText(rcText);
        viewHolder.storeName.setText(staff.getStoreName());

        return convertView;
    }


    @Override
    public int getCount() {
        // Ten passes over the list: for example, 4 staff give 40 pages. An empty list gives 0
        // pages.
        return mDatas.size() * 10;
    }

    public void setOnActionClickListener (OnActionClick onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    class StaffClickListener implements View.OnClickListener {

        RecommendStaffBean staff = null;

        StaffClickListener (RecommendStaffBean staff) {
            this.staff = staff;
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the tapped view's id. getView attaches this listener only to the main
            // image. The stored action listener is called without a null check.
            switch (view.getId()) {
                case R.id.location_lay:
                    HomePageRecommendAdapter.this.onActionClickListener.onLocationClick(staff);
                    break;
                case R.id.main_image:
                    HomePageRecommendAdapter.this.onActionClickListener.onStaffClick(staff);
                    break;
            }
        }
    }

    public class RecommendViewHolder{
        private ImageView mainImage;
        private ImageView reserveIcon;
        private TextView staffName;
        private TextView reserveCount;
        private TextView storeName;
    }

    public interface OnActionClick {
        void onReserveClick(RecommendStaffBean staff);
        void onLocationClick(RecommendStaffBean staff);
        void onStaffClick(RecommendStaffBean staff);
    }
}
