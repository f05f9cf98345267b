/*
 * Shows one stylist's home page, picked by the staffId extra, and lets the visitor message, book,
 * follow or browse that stylist. onCreate builds two presenters and starts three separate loads:
 * the profile, the first page of works and the comment count. Each presenter later calls back into
 * this activity, and each callback fills its own section of the layout. Works load page by page.
 * The scroll listener asks for the next page, and the fields currPage, totalPage and
 * worksLoadFinish make sure only one request is pending at a time. A retry after a network error
 * resets paging and repeats all three loads.
 */
package com.quarelia.peafowl.ui.stylist.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.FollowOptCallBack;
import com.quarelia.peafowl.common.FollowManager;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.VerticalStepView;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.thridpart.view.GridViewForScrollview;
import com.quarelia.peafowl.ui.comment.CommentListActivity;
import com.quarelia.peafowl.ui.comment.presenter.MyCommentPresenter;
import com.quarelia.peafowl.ui.comment.contract.CommentView;
import com.quarelia.peafowl.ui.common.BaseActivity;
import com.quarelia.peafowl.ui.common.view.StickyScrollView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.reserve.CustomerReserveActivity;
import com.quarelia.peafowl.ui.salon.ImageShowDialog;
import com.quarelia.peafowl.ui.salon.SalonDetailActivity;
import com.quarelia.peafowl.ui.search.adapter.WorksGVAdapter;
import com.quarelia.peafowl.ui.stylist.info.StylistPresenter;
import com.quarelia.peafowl.ui.stylist.contract.StylistContract;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 发型师主页
 * StaffIndexActivity
 */

public class StaffIndexActivity extends BaseActivity
        implements View.OnClickListener, FollowOptCallBack, CommentView, StickyScrollView.StickyScrollListener, StylistContract.View {
    private VerticalStepView stepView;
    private TextView mCommentScoreTv;
    private MaterialRatingBar mScoreRatingBar;
    private String staffId;
    /**
     * Page number of the last works request. It starts at 1 and is moved only by scrollBottom and
     * retry.
     */
    private int currPage = 1;
    private String mStaffIconUrl;

    private StylistPresenter presenter;
    private TextView nickNameView, staffPositionView, focusStatusTv;
    private TextView addressView;
    private GridViewForScrollview gvWorks;
    private RelativeLayout staffWorksDefault;
    /**
     * Every works item loaded so far, across all pages. It is created on the first non-empty page
     * and shared with the grid adapter, so appending to it and notifying the adapter shows the new
     * items.
     */
    private ArrayList<WorksBean> stylistAllWorks;
    private ImageView mStaffIconImg;
    private TextView staffPriceText;
    private String defaltName;
    /**
     * Number of works pages, found from the server's paging data in success. It stays 0 until a
     * page arrives, so scrollBottom asks for nothing before then.
     */
    private int totalPage;
    /**
     * Null until the profile arrives. Most click actions do nothing while it is null.
     */
    private StaffInfoBean staffInfo;
    /**
     * Local follow state. It is seeded from the profile and flipped on each follow click.
     */
    private boolean isFollowed;
    private WorksGVAdapter adapter;
    /**
     * False while a works request is pending, which stops scrollBottom from asking for the same
     * page twice.
     */
    private boolean worksLoadFinish = true;
    private LinearLayout mStaffWorksLay;
    private MyCommentPresenter commentPresenter;
    private TextView mMoreCommentTv;
    private LinearLayout mStaffRecordLay;
    private RelativeLayout mStaffRecordMoreLay;
    /**
     * Work history entries shown in the step view. They are appended on each profile load and
     * never cleared.
     */
    private ArrayList<StaffInfoBean.CurriculumVitaeBean> contentList = new ArrayList<StaffInfoBean.CurriculumVitaeBean>();
    private int pageSize = 30;//每页数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_index_lay);
        // The launching intent must carry extras with a staffId string, because every request on
        // this screen is keyed on it.
        staffId =  getIntent().getExtras().getString("staffId");
        initView();
        // Both presenters must exist before the three loads below, since each load calls into one
        // of them.
        presenter = new StylistPresenter(this,this);
        commentPresenter = new MyCommentPresenter(this, this);
        getStylistInfo();
        getStylistWorks(currPage);
        getComment();
    }

    private void getStylistInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("staffId", staffId);
        // A visitor with no ticket sends only staffId.
        if (!TextUtils.isEmpty(AppConfig.getTicket()))
            params.put("customerId", AppConfig.getTicket());
        presenter.loadStylistInfo(params);
    }

    private void getStylistWorks(int currPage) {
        // Cleared here and set again in success, so a second scroll-to-bottom before the reply
        // cannot start another request.
        worksLoadFinish = false;
        Map<String, String> params = new HashMap<>();
        params.put("staffId", staffId);
        // For example, the second page sends pageNo "2" and pageSize "30".
        params.put("pageNo", String.valueOf(currPage));
        params.put("pageSize", String.valueOf(pageSize));
        presenter.loadStylistWorks(params);
    }



    private void initView() {
        initStatusView();
        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.staff_location_lay).setOnClickListener(this);
        focusStatusTv = (TextView) findViewById(R.id.focus_status);
        focusStatusTv.setOnClickListener(this);
        mStaffIconImg = (ImageView) findViewById(R.id.staff_icon);
        mStaffIconImg.setOnClickListener(this);
        stepView = (VerticalStepView) findViewById(R.id.vertical_view);
        mCommentScoreTv = (TextView) findViewById(R.id.comment_score);
        mScoreRatingBar = (MaterialRatingBar) findViewById(R.id.ratingbar);
        defaltName = getResources().getString(R.string.beauty_show_customer_anonymous);
        nickNameView = (TextView) findViewById(R.id.staff_index_txt_staffname);
        staffPositionView = (TextView) findViewById(R.id.staff_index_txt_staffposition);
        gvWorks = (GridViewForScrollview) findViewById(R.id.staff_layout_index_workslist);
        staffWorksDefault = (RelativeLayout) findViewById(R.id.staff_works_default);
        mMoreCommentTv = (TextView) findViewById(R.id.more_comment_tv);
        staffPriceText = (TextView) findViewById(R.id.txt_staff_price);
        addressView = (TextView) findViewById(R.id.salon_detail_txt_addr);
        mStaffWorksLay = (LinearLayout) findViewById(R.id.staff_works_lay);
        mStaffRecordLay = (LinearLayout) findViewById(R.id.staff_record_lay);
        mStaffRecordMoreLay = (RelativeLayout) findViewById(R.id.staff_record_more_lay);
        findViewById(R.id.staff_message).setOnClickListener(this);
        findViewById(R.id.staff_reserve).setOnClickListener(this);
    }

    /**
     * 发消息
     */
    private void sendMessage() {
        // Does nothing until the profile has loaded. Logged-out users go to the login screen
        // instead.
        if (null != staffInfo) {
            if (AccountManager.isLoggedIn()) {
                startAliIm(staffInfo.getMainStaffId());
            } else {
                // Copies this screen's intent, so the staffId extra goes along to the login
                // screen, and adds this class name as fromActivity.
                Intent intent = new Intent(getIntent());
                intent.setClass(this, LoginAndRegisterActivity.class);
                intent.putExtra("fromActivity", getClass().getName());
                startActivity(intent);
            }
        }
    }

    /**
     * 跳转到发型师详情
     */
    private void jumpToStaffDetail() {
        if (null != staffInfo) {
            Intent intent = new Intent(this, StaffDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("staffInfo",  staffInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 跳转到预约
     */
    private void jumpToReserve() {
        if (null != staffInfo) {
            if (AccountManager.isLoggedIn()) {
                // When the logged-in ticket equals this staffId, the tap does nothing.
                if (!AppConfig.getTicket().equals(staffId)) {
                    ChooseStylistBean chooseStylistBean = new ChooseStylistBean();
                    chooseStylistBean.setStaffId(staffId);
                    chooseStylistBean.setStaffPhoto(staffInfo.getStaffPhoto());
                    chooseStylistBean.setNickName(staffInfo.getNickName());
                    chooseStylistBean.setStoreId(staffInfo.getStoreId());
                    chooseStylistBean.setCompanyId(staffInfo.getCompanyId());
                    chooseStylistBean.setStoreName(staffInfo.getStoreName());
                    chooseStylistBean.setPositionName(staffInfo.getPositionName());
                    Intent intent = new Intent(this, CustomerReserveActivity.class);
                    intent.putExtra("staffInfo", chooseStylistBean);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getIntent());
                intent.setClass(this, LoginAndRegisterActivity.class);
                intent.putExtra("fromActivity", getClass().getName());
                startActivity(intent);
            }
        }

    }

    private void startAliIm(String userId) {
        String appkey = "YOUR_IM_APP_KEY";

        // The chat target is the main staff id with "_1" added, so "123" becomes "123_1".
        String  tageId= userId+"_1";
        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
        // If the IM kit has not been set up, the tap does nothing.
        if(mIMKit!=null) {
            Intent  intent = mIMKit.getChattingActivityIntent(tageId, appkey);
            startActivity(intent);
        }
    }

    /**
     * 获取评论
     */
    private void getComment() {
        Map<String, String> params = new HashMap<>();
        // Only getTotalItems of the reply is used, in successComment, to label the more-comments
        // link.
        params.put("pageNo", "0");
        params.put("type", "0");
        params.put("sourceId", staffId);
        commentPresenter.loadMyComments(params);
    }

    private void setStaffRecord(){
        List<StaffInfoBean.CurriculumVitaeBean> curriculumList = new ArrayList<>();
        // Works on a copy so trimming it leaves the bean's own list unchanged. getCurriculumVitae
        // must not be null.
        curriculumList.addAll(staffInfo.getCurriculumVitae());
        int postionId;
        postionId=curriculumList.size();

        // Keeps at most the first two entries. With five entries the loop removes indexes 4, 3 and
        // 2, leaving 0 and 1. Going from the end means no index shifts under the loop.
        if(postionId>2){
            for(int n=postionId-1;n>=2;n--){
                curriculumList.remove(n);
            }
        }

        if(curriculumList.size()>0){
            mStaffRecordMoreLay.setOnClickListener(this);
            mStaffRecordLay.setVisibility(View.VISIBLE);
            ArrayList<String> content=new ArrayList<>(),title=new ArrayList<>();
            for (int i=0;i<curriculumList.size();i++){
                String contentStr = curriculumList.get(i).getContent();
                // Each '#' in an entry becomes a line break in the step view.
                if(contentStr.contains("#")){
                    // 产生换行
                    contentStr = contentStr.replaceAll("#", "\n");
                }
                content.add(contentStr);
            }
            for (int i=0;i<curriculumList.size();i++){
                // The step title is the first four characters of each date, so every date must be
                // at least four characters long.
                title.add(curriculumList.get(i).getDate().substring(0, 4));
            }
            contentList.addAll(curriculumList);
            stepView.setData(title,content);
        }else{
            mStaffRecordLay.setVisibility(View.GONE);
        }
    }

    /**
     * 设置地址
     */
    private void setStaffAddress() {
        String storeName = staffInfo.getStoreName();
        if (null != storeName && storeName.length() > 0) {
            int length = storeName.length();
            StringBuffer sb = new StringBuffer();
            // Two spaces and a placeholder "i" follow the store name, and the icon replaces the
            // "i". For "Salon" the length is 5, the text is "Salon  i", and the span covers index
            // 7 to 8.
            sb.append(storeName).append("  i");

            SpannableString spannablePrice = new SpannableString(sb);
            Drawable shoucang_star = getResources().getDrawable(R.drawable.map_position);
            // Gives the drawable its natural size as bounds, which ImageSpan needs in order to
            // draw it.
            shoucang_star.setBounds(0, 0, shoucang_star.getIntrinsicWidth(), shoucang_star.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(shoucang_star, ImageSpan.ALIGN_BASELINE);
            spannablePrice.setSpan(span, length + 2, length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressView.setText(spannablePrice);
        }
    }

    @Override
    public void successStaffInfo(StaffInfoBean staffInfo) {
        // A profile reply, even a null one, takes down any network error view.
        statusLayout.hideNetWorkErrView();
        if (null != staffInfo) {
            this.staffInfo = staffInfo;
            setStaffRecord();
            setStaffAddress();
            // The nickname arrives URL-encoded and is decoded before it is shown.
            String nickName = Uri.decode(this.staffInfo.getNickName());
            mStaffIconUrl =  this.staffInfo.getStaffPhoto();
            String totalScore = this.staffInfo.getTotalScore();
            // The literal "null" counts as no score. The stars show half the score, so "8.4" gives
            // 4.2. Any other text must be a number or parseFloat throws. With no score, the page
            // shows 6 and three stars.
            if (!TextUtils.isEmpty(totalScore) && !"null".equals(totalScore)) {
                mCommentScoreTv.setText(totalScore);
                Float ratio = Float.parseFloat(totalScore);
                mScoreRatingBar.setRating(ratio / 2f);
            } else {
                mCommentScoreTv.setText("6");
                mScoreRatingBar.setRating(3f);
            }

            ImageLoader2.loadSmallBordered(mStaffIconUrl, this, mStaffIconImg, R.drawable.staff_default_icon, R.color.c20, R.dimen.x8);

            // The name falls back from nickname to staff name, and then to the anonymous string
            // loaded in initView.
            if (TextUtils.isEmpty(nickName) || "".equals(nickName)) {
                String staffName = Uri.decode(this.staffInfo.getStaffName());
                if (TextUtils.isEmpty(staffName) || "null".equals(staffName)) {
                    nickNameView.setText(defaltName);
                } else {
                    nickNameView.setText( staffName);
                }
            } else {
                nickNameView.setText(nickName);

            }
            staffPositionView.setText(this.staffInfo.getPositionName());
            // Passes the callback's own argument, which is the same object just stored in the
            // field.
            setStaffServicePrice(staffInfo);

            // The label text here matches the text set by the follow callbacks below.
            isFollowed = this.staffInfo.isWasFollowed();
            if (isFollowed) {
                focusStatusTv.setText("已关注");
            } else {
                focusStatusTv.setText(" + 关注");
            }
        } else {
            ToastUtils.showToast(R.string.system_isbusy);
        }
    }

    /**
     * 设置发型师服务价格
     *
     * @param staffInfo
     */
    private void setStaffServicePrice(StaffInfoBean staffInfo) {
        // 该标记为 true 时不显示首页价格
        boolean isAuTrue = AppConfig.isSwitchOn("stylist_homeprice" + staffInfo.getCompanyId());
        int servicePrice = 0;
        String servicePriceStr = staffInfo.getServicePrice();
        // A null, "null" or empty price counts as 0. Any other value must be a whole number, or
        // parseInt throws.
        if (null == servicePriceStr || servicePriceStr.equals("null") || servicePriceStr.equals("")) {
            servicePrice = 0;
        } else {
            servicePrice = Integer.parseInt(servicePriceStr);
        }
        // The price is hidden when the per-company switch is on or when the price is 0.
        if (isAuTrue || servicePrice == 0) {
            staffPriceText.setText("");
        } else {
            String priceStr = String.format(getResources().getString(R.string.price_format), servicePrice + "");
            int siz = getResources().getDimensionPixelSize(R.dimen.x30);
            SpannableString ss = new SpannableString(
                    priceStr);
            // Only the first character of the formatted price gets the larger x30 size.
            ss.setSpan(new AbsoluteSizeSpan(siz), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            staffPriceText.setText(ss);
        }
    }

    @Override
    public void success(Pager<WorksBean> worksBeanPager) {
        // Set first, even for a null reply, so scrolling can ask for more again.
        worksLoadFinish = true;
        if (null == worksBeanPager) {
            mStaffWorksLay.setVisibility(View.GONE);
        } else {
            mStaffWorksLay.setVisibility(View.VISIBLE);
            int pageSize = worksBeanPager.getPageSize();
            int totalItems = worksBeanPager.getTotalItems();
            // This rounds up. For 65 items at 30 per page, 65 % 30 = 5, so totalPage = 2 + 1 = 3.
            // If pageSize is 0, totalPage keeps its old value.
            if (pageSize != 0 && totalItems % pageSize == 0) {
                totalPage = totalItems / pageSize;
            } else if (pageSize != 0 && totalItems % pageSize != 0) {
                totalPage = totalItems / pageSize + 1;
            }
            // getResult must not be null, because its size is read next.
            ArrayList<WorksBean> worksList = worksBeanPager.getResult();
            if (worksList.size() > 0) {
                // The first non-empty page builds the list, the adapter and the click listener
                // once. Later pages only append and notify.
                if (stylistAllWorks == null) {
                    stylistAllWorks = new ArrayList<>();
                    stylistAllWorks.addAll(worksList);
                    adapter = new WorksGVAdapter(this, stylistAllWorks);
                    gvWorks.setAdapter(adapter);
                    gvWorks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position indexes stylistAllWorks, the same list the adapter shows.
                            jumpToWorkInfo("" + stylistAllWorks.get(position).getId());
                        }
                    });
                } else {
                    stylistAllWorks.addAll(worksList);
                    adapter.notifyDataSetChanged();
                }

            } else if (stylistAllWorks == null || stylistAllWorks.size() <= 0) {
                gvWorks.setVisibility(View.GONE);
                staffWorksDefault.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void netWorkError() {
        statusLayout.showNetWorksView();
    }

    @Override
    public void retry() {
        // Starts paging again from page 1. The adapter is always non-null here, because it is
        // created together with stylistAllWorks.
        currPage = 1;
        if (stylistAllWorks != null) {
            stylistAllWorks.clear();
            adapter.notifyDataSetChanged();
        }
        getStylistInfo();
        getStylistWorks(currPage);
        getComment();
    }

    private void jumpToCommentList() {
        // Passes the score and the name currently shown, so the comment list can show the same
        // header.
        if (staffInfo != null ) {
            Intent intent = new Intent(this, CommentListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sourceId", staffId);
            bundle.putString("score", staffInfo.getTotalScore());
            bundle.putString("staff_name", nickNameView.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 跳转到作品详情
     *
     * @param worksId
     */
    private void jumpToWorkInfo(String worksId) {
        Intent intent = new Intent();
        intent.setClass(this, WorksIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("worksId", worksId);
        bundle.putString("stylistId", staffId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void successComment(Pager<CommentBean> commentPager) {
        // The more-comments link shows only when the reply reports at least one comment, and its
        // text includes the count.
        if (null == commentPager) {
            mMoreCommentTv.setVisibility(View.GONE);
        } else {
            int totalItems = commentPager.getTotalItems();
            if (totalItems > 0) {
                mMoreCommentTv.setText("查看" + totalItems + "条评价");
                mMoreCommentTv.setOnClickListener(this);
                mMoreCommentTv.setVisibility(View.VISIBLE);
            } else {
                mMoreCommentTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void success(CommentedBean commentedBean) {

    }

    @Override
    public void failed() {
        // Shows one shared toast for failures reported through this callback.
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the analytics agent times
        // each visible stretch.
        MobclickAgent.onPageStart("发型师主页");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发型师主页");
    }

    @Override
    public void onDestroy() {
        // Drops the view and profile references before the base class tears down.
        nickNameView = null;
        staffPositionView = null;
        gvWorks = null;
        staffInfo = null;

        super.onDestroy();
    }

    @Override
    public void scrollBottom() {
        // Asks for the next page only while pages remain and no request is pending. With currPage
        // 1 and totalPage 3, page 2 is requested.
        if (currPage < totalPage &&  worksLoadFinish) {
            currPage++;
            getStylistWorks(currPage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_comment_tv://跳转到评论列表
                jumpToCommentList();
                break;

            case R.id.staff_record_more_lay://工作经历更多
                jumpToStaffDetail();
                break;
            case R.id.staff_message://私信
                sendMessage();
                break;
            case R.id.staff_reserve://预约
                jumpToReserve();
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.staff_location_lay:
                // Opens the stylist's store, using the store id from the loaded profile.
                if (null != staffInfo) {
                    Intent intent = new Intent(this, SalonDetailActivity.class);
                    intent.putExtra("salonId", staffInfo.getStoreId());
                    startActivity(intent);
                }
                break;
            case R.id.focus_status://关注
                // Flips isFollowed as soon as the request is sent. The label changes only when
                // FollowManager calls addFollowCallBack or canelFollowCallBack.
                FollowManager followHelper = new FollowManager(this, this);
                if (isFollowed) {
                    followHelper.cancelFollow(AppConfig.getTicket(), staffId, AppConstant.FANS_TYPE_STYLIST.value, "staff");
                    isFollowed = false;
                } else {
                    followHelper.addFollow(AppConfig.getTicket(), staffId, AppConstant.FANS_TYPE_STYLIST.value, "staff");
                    isFollowed = true;
                }
                break;

            case R.id.staff_icon:
                // The enlarged view opens only when the profile gave a photo URL, and it shows
                // that one image.
                if (!TextUtils.isEmpty(mStaffIconUrl)) {
                    String[] imgs = new String[]{mStaffIconUrl};
                    ImageShowDialog imageShowDialog = new ImageShowDialog(this, imgs);
                    imageShowDialog.setCurrentLocation(0);
                    imageShowDialog.show();
                }
                break;
        }
    }

    @Override
    public void addFollowCallBack() {
        // Same label text as successStaffInfo sets for a followed stylist.
        focusStatusTv.setText("已关注");

    }

    @Override
    public void canelFollowCallBack() {
        focusStatusTv.setText(" + 关注");
    }
}
