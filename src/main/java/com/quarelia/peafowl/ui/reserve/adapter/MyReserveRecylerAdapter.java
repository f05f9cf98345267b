/*
 * Shows reservations that have not started yet in a RecyclerView list whose rows are either a
 * reservation card or a load-more footer. onCreateViewHolder chooses the layout by view type, and
 * onBindViewHolder passes cards to setItemView, which fills them from the MyReserveBean at that
 * position. Avatar and nickname taps go to one listener, cancel and chat taps to another; the
 * owning screen sets both through setters. The footer only reflects the inherited loadMoreStatus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.TextViewUtils;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.reserve.MyReserveBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.util.List;

public class MyReserveRecylerAdapter extends LoadMoreRecyclerAdapter<MyReserveBean> {

    /**
     * Receives cancel and chat taps; its handlers check for null, so taps do nothing until it is
     * set.
     */
    private OnBtnClickListener onBtnClickListener;
    /**
     * Receives taps on the avatar and both nickname copies.
     */
    private OnCustomerImageClick onCustomerImageClick;

    public MyReserveRecylerAdapter(Context context, List<MyReserveBean> datas) {
        super(context, datas);
    }

    /**
     * Cards are filled per position each time they bind; the footer only takes loadMoreStatus, so
     * a status change shows once the footer rebinds.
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
        // Type 0 inflates the not-started card and 1 the footer; other values return null.
        if (viewType == 0) {
            View item = mInflater.inflate(R.layout.usercenter_myreserve_not_start_item, parent, false);
            holder = new ItemViewHolder(item);
        } else if (viewType == 1) {
            View viewLoad = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            //创建一个FootViewHolder
            holder = new FootViewHolder(viewLoad);
        }
        return holder;
    }

    /**
     * Holds one card's views; nickname and salon name appear in a normal layout and in a second
     * layout used when both texts are too wide together.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nickName1;//普通情况下的我的约
        private TextView nickName2;//很长的昵称的我的约
        private TextView salonName1;//普通情况下的我的约
        private TextView salonName2;//很长的昵称的我的约
        private TextView reserveTime;
        private TextView reserveAddress;
        private Button cancelBtn;
        private TextView chatBtn;
        private TextView mTxtRemark;
        private LinearLayout mIntentionLay;

        private RelativeLayout rlNameSalonNormal;//正常情况下的我的约的昵称和店名的view
        private RelativeLayout rlNameSalonLong;//昵称和店名过长时候


        public ItemViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.head_img);
            nickName1 = (TextView) itemView.findViewById(R.id.myreserve_staffname1);
            nickName2 = (TextView) itemView.findViewById(R.id.myreserve_staffname2);
            salonName1 = (TextView) itemView.findViewById(R.id.myreserve_salonname1);
            salonName2 = (TextView) itemView.findViewById(R.id.myreserve_salonname2);

            reserveTime = (TextView) itemView.findViewById(R.id.myreserve_time);
            reserveAddress = (TextView) itemView.findViewById(R.id.myreserve_address);
            cancelBtn = (Button) itemView.findViewById(R.id.myreserve_cancel);
            chatBtn = (TextView) itemView.findViewById(R.id.myreserve_comment_aliyx_btn);
            mTxtRemark = (TextView) itemView.findViewById(R.id.myreserve_remark);
            mIntentionLay = (LinearLayout) itemView.findViewById(R.id.reserve_intention_lay);

            rlNameSalonNormal = (RelativeLayout) itemView.findViewById(R.id.rl_name_salon_normal);
            rlNameSalonLong = (RelativeLayout) itemView.findViewById(R.id.rl_name_salon_long);
        }
    }


    /**
     * Bean and position are final so the anonymous listeners created here report the row as bound.
     */
    private void setItemView(ItemViewHolder holder, final int position) {
        final MyReserveBean bean = mDatas.get(position);

        String staffPhoto = bean.getStaffPhoto();
        String staffName = bean.getStaffNickName();
        String salonName = bean.getStoreName();
        String reserveTime = bean.getReserveTime();
        String reserveAddress = bean.getStoreAddress();
        String remark = bean.getRemark();

        // Percent-decodes the nickname before measuring, e.g. "a%20b" becomes "a b", so the width
        // matches the shown text.
        staffName = Uri.decode(staffName);

        // Widths are taken from the normal-layout text views, so their text styles decide the
        // layout choice.
        float staffNameSize = TextViewUtils.measureTextWidth(holder.nickName1, staffName);
        float salonNameSize = TextViewUtils.measureTextWidth(holder.salonName1, salonName);

        // If both widths together exceed 585 the long layout is shown: 400 + 200 = 600 is long,
        // 300 + 250 = 550 stays normal; only one layout stays visible.
        if (staffNameSize + salonNameSize > 585) {
            holder.rlNameSalonNormal.setVisibility(View.GONE);
            holder.rlNameSalonLong.setVisibility(View.VISIBLE);
        } else {
            holder.rlNameSalonNormal.setVisibility(View.VISIBLE);
            holder.rlNameSalonLong.setVisibility(View.GONE);
        }

        // 获取预约意向
        if (remark != null && !remark.equals("")) {
            // Shown only for a non-null, non-empty remark; the else branch hides it so a reused
            // card does not keep another reservation's remark.
            holder.mIntentionLay.setVisibility(View.VISIBLE);
            holder.mTxtRemark.setText(remark);
        } else {
            holder.mIntentionLay.setVisibility(View.GONE);
        }

        ImageLoader2.loadSmallBordered(staffPhoto, mContext, holder.headerImage, R.drawable.staff_default_icon, R.color.c6,
                R.dimen.x15);
        // Avatar and both nickname copies call the same callback with the relation staff app user
        // id and the store id.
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

        // Each text is set in both layouts, so whichever layout is visible already holds it.
        holder.nickName1.setText(staffName);
        holder.salonName1.setText(salonName);
        holder.nickName2.setText(staffName);
        holder.salonName2.setText(salonName);
        // Shows only the first 16 characters of the time string; fewer than 16 characters makes
        // subSequence throw.
        holder.reserveTime.setText(reserveTime.subSequence(0, 16));
        holder.reserveAddress.setText(reserveAddress);

        // The cancel listener is replaced on each bind, so the callback always gets this card's
        // bean and position.
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onClickCancelBtn(bean, position);
                }
            }
        });

        // Chat is offered only when the main staff id is non-empty; only then is its click handler
        // attached.
        String alyChatCustomerId = bean.getMainStaffId();
        if (alyChatCustomerId == null || "".equals(alyChatCustomerId)) {
            holder.chatBtn.setVisibility(View.GONE);
        } else {
            holder.chatBtn.setVisibility(View.VISIBLE);
            holder.chatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onBtnClickListener != null) {
                        // Passes the staff id and the main staff id, the latter arriving as
                        // alyChatId.
                        onBtnClickListener.onClickChatBtn(bean.getStaffId(), bean.getMainStaffId());
                    }
                }
            });
        }
    }

    /**
     * The listener is looked up on each tap, so a later call still reaches cards bound before it.
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnCustomerImageClick(OnCustomerImageClick onCustomerImageClick) {
        this.onCustomerImageClick = onCustomerImageClick;
    }

    /**
     * customerId receives the relation staff app user id, merchantId the store id.
     */
    public interface OnCustomerImageClick {
        void onImageClick(String customerId, String merchantId);
    }

    /**
     * onClickCancelBtn gets the bean and the position it had at bind time.
     */
    public interface OnBtnClickListener {
        void onClickCancelBtn(MyReserveBean reserve, int position);

        void onClickChatBtn(String staffId, String alyChatId);
    }

}
