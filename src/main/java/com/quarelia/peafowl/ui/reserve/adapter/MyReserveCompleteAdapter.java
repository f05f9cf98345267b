/*
 * Shows finished reservations in a RecyclerView list whose rows are either a reservation card or a
 * load-more footer. onCreateViewHolder picks the layout by view type, and onBindViewHolder sends
 * cards to setItemView, which reads the MyReserveBean at that position and fills texts, avatar,
 * status badge and click handlers. Taps go to two listener fields that the owning screen sets
 * after construction: one for the avatar and nickname views, one for the resumeStaff and chat
 * buttons. The footer only mirrors the inherited loadMoreStatus.
 */
package com.quarelia.peafowl.ui.reserve.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.TextViewUtils;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.reserve.MyReserveBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.util.List;

public class MyReserveCompleteAdapter extends LoadMoreRecyclerAdapter<MyReserveBean> {

    /**
     * Receives resumeStaff and chat taps; both handlers check it for null, so those taps are
     * dropped while it is unset.
     */
    private OnBtnClickListener onBtnClickListener;
    /**
     * Receives taps on the avatar and on both nickname copies.
     */
    private OnCustomerImageClick onCustomerImageClick;

    public MyReserveCompleteAdapter(Context context, List<MyReserveBean> datas) {
        super(context, datas);
    }

    /**
     * Cards are refilled for their position on every bind; the footer only receives the current
     * loadMoreStatus, so a new status appears after the footer is rebound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 0 yields a reservation card and 1 the footer; any other value returns a null
        // holder.
        if (viewType == 0) {
            View item = mInflater.inflate(R.layout.usercenter_myreserve_item_complete, parent, false);
            holder = new ItemViewHolder(item);
        } else if (viewType == 1) {
            View viewLoad = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            //创建一个FootViewHolder
            holder = new FootViewHolder(viewLoad);
        }
        return holder;
    }

    /**
     * Caches one card's views so binding needs no lookups; nickname and salon name each exist
     * twice, once in the normal layout and once in the layout used when the two texts are too wide
     * together.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nickName1;//普通情况下的我的约
        private TextView nickName2;//很长的昵称的我的约
        private TextView salonName1;//普通情况下的我的约
        private TextView salonName2;//很长的昵称的我的约
        private TextView reserveTime;
        private TextView reserveAddress;
        private Button resumeStaff;
        private TextView reservedImage;
        private TextView chatBtn;
        private TextView mTxtRemark;
        private LinearLayout mIntentionLay;

        private LinearLayout rlNameSalonNormal;//正常情况下的我的约的昵称和店名的view
        private LinearLayout rlNameSalonLong;//昵称和店名过长时候


        public ItemViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.head_img);
            nickName1 = (TextView) itemView.findViewById(R.id.myreserve_staffname1);
            nickName2 = (TextView) itemView.findViewById(R.id.myreserve_staffname2);
            salonName1 = (TextView) itemView.findViewById(R.id.myreserve_salonname1);
            salonName2 = (TextView) itemView.findViewById(R.id.myreserve_salonname2);

            reserveTime = (TextView) itemView.findViewById(R.id.myreserve_time);
            reserveAddress = (TextView) itemView.findViewById(R.id.myreserve_address);
            resumeStaff = (Button) itemView.findViewById(R.id.resume_staff);
            reservedImage = (TextView) itemView.findViewById(R.id.resume_status);
            chatBtn = (TextView) itemView.findViewById(R.id.myreserve_comment_aliyx_btn);
            mTxtRemark = (TextView) itemView.findViewById(R.id.myreserve_remark);
            mIntentionLay = (LinearLayout) itemView.findViewById(R.id.reserve_intention_lay);

            rlNameSalonNormal = (LinearLayout) itemView.findViewById(R.id.rl_name_salon_normal);
            rlNameSalonLong = (LinearLayout) itemView.findViewById(R.id.rl_name_salon_long);
        }
    }


    /**
     * The bean and position are captured in final locals, so every anonymous listener set below
     * reports this row as it was at bind time.
     */
    private void setItemView(ItemViewHolder holder, final int position) {
        final MyReserveBean bean = mDatas.get(position);

        String staffPhoto = bean.getStaffPhoto();
        String staffName = bean.getStaffNickName();
        String salonName = bean.getStoreName();
        String reserveTime = bean.getReserveTime();
        String reserveAddress = bean.getStoreAddress();
        bean.getAppraiseStatus();
        String remark = bean.getRemark();

        // Percent-decodes the nickname, e.g. "a%20b" becomes "a b"; this runs before measuring so
        // the width is that of the shown text.
        staffName = Uri.decode(staffName);

        // Both widths come from the normal-layout views, so the layout choice below depends on
        // those views' text styles.
        float staffNameSize = TextViewUtils.measureTextWidth(holder.nickName1, staffName);
        float salonNameSize = TextViewUtils.measureTextWidth(holder.salonName1, salonName);

        // A combined width above 585 switches to the long layout: 300 + 300 = 600 shows the long
        // one, 280 + 300 = 580 keeps the normal one; exactly one of the two is visible afterwards.
        if (staffNameSize + salonNameSize > 585) {
            holder.rlNameSalonNormal.setVisibility(View.GONE);
            holder.rlNameSalonLong.setVisibility(View.VISIBLE);
        } else {
            holder.rlNameSalonNormal.setVisibility(View.VISIBLE);
            holder.rlNameSalonLong.setVisibility(View.GONE);
        }

        // 获取预约意向
        if (remark != null && !remark.equals("")) {
            // The intention block is shown only for a non-null, non-empty remark and hidden
            // otherwise, so a recycled card never shows the remark of a previous reservation.
            holder.mIntentionLay.setVisibility(View.VISIBLE);
            holder.mTxtRemark.setText(remark);
        } else {
            holder.mIntentionLay.setVisibility(View.GONE);
        }

        ImageLoader2.loadSmallBordered(staffPhoto, mContext, holder.headerImage, R.drawable.staff_default_icon, R.color.c6,
                R.dimen.x15);
        // Avatar and both nickname views share one action: report the relation staff app user id
        // and the store id.
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomerImageClick.onImageClick(bean.getRelationStaffAppUserId(), bean.getStoreId());
            }
        });

        holder.nickName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomerImageClick.onImageClick(bean.getRelationStaffAppUserId(), bean.getStoreId());
            }
        });

        holder.nickName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomerImageClick.onImageClick(bean.getRelationStaffAppUserId(), bean.getStoreId());
            }
        });

        // Both layout copies get the same texts, so the visibility switch above never needs to
        // reset text.
        holder.nickName1.setText(staffName);
        holder.salonName1.setText(salonName);
        holder.nickName2.setText(staffName);
        holder.salonName2.setText(salonName);
        // Keeps the first 16 characters of the reservation time; a shorter string makes
        // subSequence throw.
        holder.reserveTime.setText(reserveTime.subSequence(0, 16));
        holder.reserveAddress.setText(reserveAddress);

        // Badge by status code: "2" served, "1" cancelled, "5" cancelled on timeout; other codes
        // leave the badge background as it was.
        String status = bean.getStatus();
        if (status.equals("2")) {        //已服务
            holder.reservedImage.setBackgroundResource(R.drawable.resume_complete);

        } else if (status.equals("1")) {   //已取消
            holder.reservedImage.setBackgroundResource(R.drawable.resume_cancle);

        } else if (status.equals("5")) {   //超时取消
            holder.reservedImage.setBackgroundResource(R.drawable.resume_expire);
        }

        // A new listener on each bind replaces the old one, so a recycled button reports the
        // current bean and position.
        holder.resumeStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onClickResumeStaff(bean, position);
                }
            }
        });

        // The chat button is shown only when the bean has a non-empty main staff id; its listener
        // is attached only in that case.
        String alyChatCustomerId = bean.getMainStaffId();
        if (alyChatCustomerId == null || "".equals(alyChatCustomerId)) {
            holder.chatBtn.setVisibility(View.GONE);
        } else {
            holder.chatBtn.setVisibility(View.VISIBLE);
            holder.chatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onBtnClickListener != null) {
                        // Sends the staff id together with the main staff id, which the interface
                        // receives as alyChatId.
                        onBtnClickListener.onClickChatBtn(bean.getStaffId(), bean.getMainStaffId());
                    }
                }
            });
        }
    }

    /**
     * The field is read when a tap happens, not at bind time, so setting it later also applies to
     * cards already bound.
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnCustomerImageClick(OnCustomerImageClick onCustomerImageClick) {
        this.onCustomerImageClick = onCustomerImageClick;
    }

    /**
     * Avatar and nickname callback; customerId receives the relation staff app user id and
     * merchantId the store id.
     */
    public interface OnCustomerImageClick {
        void onImageClick(String customerId, String merchantId);
    }

    /**
     * Button callbacks; onClickResumeStaff gets the bean and its bind-time position.
     */
    public interface OnBtnClickListener {
        void onClickResumeStaff(MyReserveBean reserve, int position);

        void onClickChatBtn(String staffId, String alyChatId);
    }

}
