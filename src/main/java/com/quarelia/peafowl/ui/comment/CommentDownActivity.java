/*
 * Shows one existing comment, loaded by the id extra, and offers a button to book the same staff
 * member again. onCreate wires the views and asks CommentPresenter for the detail.
 * onCommentDetailLoaded fills the views and stores the staff and store fields. reserveAgain packs
 * those stored fields into a ChooseStylistBean for CustomerReserveActivity, so its data depends on
 * the detail having arrived first.
 */
package com.quarelia.peafowl.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.comment.BillingCommentBean;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.presenter.comment.CommentPresenter;
import com.quarelia.peafowl.ui.comment.view.CommentView;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.reserve.CustomerReserveActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentDownActivity extends BaseActivity2 implements View.OnClickListener, CommentView {

    private String commentId;
    private TextView titleText;//标题
    private TextView bookButton;
    private ImageView logoImage;//Logo
    private TextView nameText;//用户名
    private TextView positionText;//用户职位
    private TextView scoreText;//评分
    private RatingBar ratingBar;//等级
    private TextView infoText;//点评内容

    /**
     * Set only in onCommentDetailLoaded. Until then they are null, so a tap on the book button
     * sends a bean with null fields.
     */
    private String staffId, staffName, staffPhoto, storeId, storeName, companyId, positionName;
    private CommentPresenter commentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_comment);
        titleText = (TextView) findViewById(R.id.common_txt_title);
        titleText.setText("评价");
        initTitleBar();
        initViews();

        // Id of the comment to show, sent to the presenter under the "id" key.
        commentId = getIntent().getStringExtra("id");
        commentPresenter = new CommentPresenter(this, this);

        Map<String, String> param = new HashMap<String, String>();
        param.put("id", commentId);
        commentPresenter.loadCommentDetail(param);
    }

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.comment_detail_logo);
        nameText = (TextView) findViewById(R.id.comment_detail_name);
        positionText = (TextView) findViewById(R.id.txt_comment_detail_position);
        scoreText = (TextView) findViewById(R.id.txt_comment_detail_score);
        infoText = (TextView) findViewById(R.id.txt_comment__detail_info);
        bookButton = (TextView)findViewById(R.id.txt_comment_bottom_btn);
        bookButton.setOnClickListener(this);
        // The position label is forced visible, and the bottom button is relabelled for booking
        // again.
        positionText.setVisibility(View.VISIBLE);
        bookButton.setText("再次预约");
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bottom button is the only view registered with this listener.
        switch (id) {
            case R.id.txt_comment_bottom_btn:
                reserveAgain();
                break;
        }
    }

    private void reserveAgain() {
        ChooseStylistBean staffInfo = new ChooseStylistBean();
        staffInfo.setStaffId(staffId);
        staffInfo.setStaffPhoto(staffPhoto);
        // The staff name is passed as the bean's nick name.
        staffInfo.setNickName(staffName);
        staffInfo.setStoreId(storeId);
        staffInfo.setPositionName(positionName);
        staffInfo.setCompanyId(companyId);
        staffInfo.setStoreName(storeName);
        Intent intent = new Intent(this, CustomerReserveActivity.class);
        // The bean travels as an extra under "staffInfo", so CustomerReserveActivity reads it back
        // by that key.
        intent.putExtra("staffInfo", staffInfo);
        startActivity(intent);
    }

    @Override
    public void onCommentSubmitted(Map<String, String> result) {

    }

    @Override
    public void onLoadFailed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    /**
     * Unused callbacks from CommentView are left empty on this screen.
     */
    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onCommentPageLoaded(Pager<CommentBean> pager) {

    }

    @Override
    public void onCommentDetailLoaded(CommentedBean commentBean) {
        // A null bean is reported with the network-link toast, and every view and stored field
        // keeps its previous value.
        if(commentBean != null) {
            staffPhoto = commentBean.getStaffImg();
            ImageLoader2.loadSmallBordered(staffPhoto, this, logoImage,
                    R.drawable.common_img_customer_logo_default, R.color.salon_listitem_img_logoborder, R.dimen.x15);
            String name = commentBean.getStaffName();
            nameText.setText(name);
            positionName = commentBean.getPosition();
            positionText.setText(positionName);
            String score;
            // An empty score shows "0.0" with an empty bar. Otherwise the bar shows half the
            // stored score, which matches the doubling in CommentAddActivity: "7.0" gives 3.5
            // stars while the text keeps "7.0分".
            if(TextUtils.isEmpty(commentBean.getAvgScore())) {
                score = "0.0";
                ratingBar.setRating(Float.parseFloat(score));
            } else {
                score = commentBean.getAvgScore();
                ratingBar.setRating((Float.parseFloat(score)/2));
            }
            scoreText.setText(score + "分");
            infoText.setText(commentBean.getContent());
            // These fields exist only so reserveAgain can build the booking bean.
            staffId = commentBean.getStaffId();
            staffName = commentBean.getStaffName();
            storeId = commentBean.getStoreId();
            companyId = commentBean.getCompanyId();
            storeName = commentBean.getStoreName();
        }else {
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    @Override
    public void onBillingCommentsLoaded(ArrayList<BillingCommentBean> commentBean) {

    }

    @Override
    public void onCommentedListLoaded(ArrayList<CommentedBean> commentedBean) {

    }

    @Override
    public void onCommentInfoLoaded(Map<String, String> result) {

    }
}
