/*
 * Shows one work's page: it loads the work details and pages of its comments through presenters,
 * then fills the image pager, the stylist info, the reserve, works and like counts, the liker
 * avatars and up to four other works. The worksId from the intent extras drives every request, and
 * loadData must run before any callback arrives because it binds the views and builds the
 * presenters. Liking is a toggle kept in flag and isLike: both are set from the server in
 * success(WorkPageBean) and flipped locally when a like request returns the success code. Comments
 * load five per page through mPage, and a footer either fetches the next page or collapses back to
 * the first five. Saving or deleting a comment resets the list to page one.
 */
package com.quarelia.peafowl.ui.works.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.common.LikeListBean;
import com.quarelia.peafowl.data.model.workpage.WorkPageBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.presenter.works.WorksPresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.contract.DeleteCommentContract;
import com.quarelia.peafowl.ui.discover.dialog.WorksCommentChoseDailog;
import com.quarelia.peafowl.ui.discover.dialog.WorksCommentDailog;
import com.quarelia.peafowl.ui.discover.presenter.DeleteCommentPresenter;
import com.quarelia.peafowl.ui.search.adapter.WorksGVAdapter;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.quarelia.peafowl.ui.works.adapter.CommentsAdapter;
import com.quarelia.peafowl.ui.works.contract.WorksContract;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 作品主页
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak", "InflateParams"})
public class WorksIndexActivity extends CommonNavActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CommonView, DeleteCommentContract.View, WorksContract.View {
    /**
     * 作品页面:美发师头像
     */
    private ImageView avatarImgView;
    /**
     * 作品页面:作品描述
     */
    private TextView worksDescTxtView;
    /**
     * 作品页面:美发师姓名
     */
    private TextView nickNameTxtView;
    /**
     * 作品页面:美发师职称
     */
    private TextView staffPositionTxtView;
    /**
     * 作品页面:页数
     */
    private TextView txtPage;
    /**
     * 作品页面:作品图片
     */
    private ViewPager worksImgViewPager;
    /**
     * 作品分享url
     */
    public String shareUrl;
    /**
     * 作品的详细内容的集合
     */
    private List<View> worksPics;
    /**
     * 填充器
     */
    private LayoutInflater inflater;
    // Requests the work details through loadWorkPage.
    private WorksPresenter presenter;
    // Handles comment paging, comment saving and like requests for this screen.
    private SocialPresenter commonPresenter;
    /**
     * 列表的集合
     */
    private ArrayList<WorksBean> moreWorkDatas;
    /**
     * 更多作品布局
     */
    private GridView gvMoreWork;
    private TextView titleTxtView; //作品名称标题
    // Sends the delete requests built in showDeleteVerify.
    private  DeleteCommentPresenter deleteCommentPresenter;
    /**
     * 点赞状态标志
     */
    private String flag;
    /**
     * 是否赞过
     */
    private boolean isLike;
    // Image key of the main picture, taken from the details result; shareTo turns it into a
    // middle-size URL. It stays null until the details arrive.
    String shareImageKey = null;
    /**
     * 后台返回的作品详情对象
     */
    private WorkPageBean mBean;
    /**
     * 美发师发型师ID
     */
    private String mStaffAppUserId;
    private TextView mTxtReserveCount;
    private TextView mTxtShowCount;
    private TextView mTxtLikeCount;
    // Refilled by createLikeUserIco with one avatar per liker.
    private LinearLayout mLlLikeCusIcon;
    /**
     * 点赞客户的集合
     */
    private ArrayList<LikeListBean> likeListBeans = new ArrayList<>();
    // Share icon in the title bar; a click routes to shareTo.
    private ImageView mImgShare;
    /**
     * 作品详情传过来的工作id
     */
    private String worksId;

    /**
     *评论反馈list
     */
    private ArrayList<CommentInfoListBean> showData = new ArrayList<>();
    //评论反馈list
    private ListViewForScrollView mListview;
    //评论反馈listAdapter
    private CommentsAdapter mCommentsAdapter;
    //底部向上箭头LoadMore
    private TextView mTvLoadmore;
    // Clickable row inside mFooterView; its clicks reach the ll_loadmore case in onClick.
    private LinearLayout mLlLoadmore;
    // Footer attached only when a work has more than five comments; mFooterViewNoDefault is used
    // instead when page one comes back empty.
    private View mFooterView;
    private View mFooterViewNoDefault;
    // Container for the comment list, hidden while the work has no comments.
    private LinearLayout mLlListAndWorks;
    // True once showData holds all totalItems, so the next footer click collapses the list instead
    // of loading another page.
    private boolean isLast;
    private LinearLayout mLlLike;
    // 1-based page number sent as pageNo; it is reset to 1 after a save, a delete or a collapse.
    private int mPage = 1;
    // Page size of 5. The collapse in onClick trims the list back to 5 items and success(Pager)
    // shows the footer only above 5, so these three values must change together.
    private String mPageSize = "5";
    // Work name, used as the screen title and as the share title.
    private String mWorkNameStr;
    // Built by initOnItenClickListener and set on the comment list.
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * 没有更多作品时的提示
     */
    private TextView txtDefaltTip;

    // Keeps the "current/total" page counter in step with the image pager.
    private final class SlideImgChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // An index past the end sends the pager back to the first page; the counter below
            // still uses the reported index.
            if (arg0 >= worksPics.size()) {
                worksImgViewPager.setCurrentItem(0);
            }
            // For example, the third of four images gives arg0 = 2 and shows "3/4".
            txtPage.setText((arg0 + 1) + "/" + worksPics.size());
        }

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("WorksIndexActivity", this.toString());
        setContentView(R.layout.works_index);
        // The inflater must exist before loadData, because initSlideViewPager uses it once the
        // details arrive.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Binds the views, creates the presenters and sends the first requests.
        loadData();
    }

    /**
     * 持有控件的引用
     */
    private void initView() {
        initStatusView();
        titleTxtView = (TextView) findViewById(R.id.common_txt_title);
        showGoBackButton();
        mLlLike = (LinearLayout) findViewById(R.id.ll_praise);
        mLlLike.setOnClickListener(this);
        mTxtLikeCount = (TextView) findViewById(R.id.txt_praise_count);
        mLlLikeCusIcon = (LinearLayout) findViewById(R.id.ll_custom_img);
        //预约数量
        mTxtReserveCount = (TextView) findViewById(R.id.txt_reserve_count);
        //作品数量显示（所有作品）
        mTxtShowCount = (TextView) findViewById(R.id.txt_show_count);
        //listview作品列表的容器
        mLlListAndWorks = (LinearLayout) findViewById(R.id.ll_list_and_works);
        worksImgViewPager = (ViewPager) findViewById(R.id.works_layout_index_img_mainimage);
        txtPage = (TextView) findViewById(R.id.txt_page);
        worksDescTxtView = (TextView) findViewById(R.id.works_layout_index_txt_desc);
        avatarImgView = (ImageView) findViewById(R.id.works_index_img_staff_avatar);
        nickNameTxtView = (TextView) findViewById(R.id.works_index_img_staff_name);
        staffPositionTxtView = (TextView) findViewById(R.id.works_index_img_staff_position);
        mImgShare = (ImageView) findViewById(R.id.common_image_right);
        mImgShare.setVisibility(View.VISIBLE);
        mImgShare.setImageResource(R.drawable.icon_share);
        mImgShare.setOnClickListener(this);
        //评论反馈的listview
        mListview = (ListViewForScrollView) findViewById(com.alibaba.mobileim.R.id.listview);
        //评论反馈的Adapter
        mCommentsAdapter = new CommentsAdapter(this, showData);
        //最热评论的header
        View view = View.inflate(this, R.layout.item_comments_hot, null);
        //最热评论的header添加到Listview
        if (mListview.getHeaderViewsCount() == 0) {
            mListview.addHeaderView(view);
        }
        //评论反馈的适配器添加到Listview
        mListview.setAdapter(mCommentsAdapter);
        //建立作品评论的点击监听
        initOnItenClickListener();
        // Row positions include the header, so the listener shifts each position by one.
        mListview.setOnItemClickListener(onItemClickListener);
        view.findViewById(R.id.add_comments).setOnClickListener(this);//添加评论
        // Both footers are only inflated here; success(Pager) decides which one to attach.
        mFooterView = View.inflate(this, R.layout.item_work_detail_comments_last, null);
        mFooterViewNoDefault = View.inflate(this, R.layout.item_work_detail_comments_no_default, null);
        mTvLoadmore = (TextView) mFooterView.findViewById(R.id.tv_loadmore);
        mLlLoadmore = (LinearLayout) mFooterView.findViewById(R.id.ll_loadmore);
        mLlLoadmore.setOnClickListener(this);
        gvMoreWork = (GridView) findViewById(R.id.gv_more_works);
        txtDefaltTip = (TextView) findViewById(R.id.txt_defalt_work_index);
        //判断进入作品详情的身份，如果是发型师，则隐藏预约按钮
        if(AppConstant.USER_TYPE_STAFF.value.equals(AppConfig.userType)){
            findViewById(R.id.works_layout_index_btn_reserve).setVisibility(View.GONE);
        }else{
            findViewById(R.id.works_layout_index_btn_reserve).setVisibility(View.VISIBLE);
        }
    }
    /**
     * 持有Presenter
     * 加载数据
     */
    private void loadData() {
        // The intent must carry extras with worksId, or getExtras returns null here and the call
        // throws.
        worksId = getIntent().getExtras().getString("worksId");
        // Views are bound before the presenters exist, so every callback finds its widgets.
        initView();
        presenter = new WorksPresenter(this, this);
        commonPresenter = new SocialPresenter(this, this);
        deleteCommentPresenter = new DeleteCommentPresenter(this,this);
        Map<String, String> params = new HashMap<>();
        params.put("worksId", worksId);
        // Visitors without a ticket send only worksId.
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            params.put("customerId", AppConfig.getTicket());
        }
        // The details and the first comment page are requested together; their callbacks fill
        // separate views.
        presenter.loadWorkPage(params);
        loadComments();
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        // type "2" is also sent in like requests and inside saved comments.
        HashMap<String, String> data2 = new HashMap<>();
        data2.put("type", "2");
        data2.put("worksId", worksId);
        // Callers set mPage before calling, which selects the page to fetch.
        data2.put("pageNo", String.valueOf(mPage));
        data2.put("pageSize", mPageSize);
        commonPresenter.loadDiscoverComments(data2);
    }

    /**
     * 跳转到预约页面
     */
    private void jumpToReserve() {
        // mBean is null until the details arrive, so a reserve tap before that does nothing.
        if (mBean == null) {
            return;
        }
        String strUri = "mgg://customer_reserve?staffAppUserId=" + mStaffAppUserId + "&storeId=" + mBean.getStoreId() + "&staffId=" + mBean.getStaffId();

        Intent xieyi_intent = new Intent();
        xieyi_intent.setAction("android.intent.action.VIEW");
        Uri xieyi_content_url = Uri.parse(strUri);
        xieyi_intent.setData(xieyi_content_url);
        startActivity(xieyi_intent);
    }

    // Handles taps on the stylist info area and on the reserve button.
    public void clickHandle(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.works_index_layout_staff_info://作品详情页面,美发师信息
                intent = new Intent();
                intent.setClass(WorksIndexActivity.this, StylistIndexActivity.class);
                Bundle  bundles  = new Bundle();
                // The stylist's app user id is sent both as sourceId and as staffAppUserId,
                // together with type "2" and the work id.
                bundles.putString("sourceId", mStaffAppUserId);
                bundles.putString("type", "2");
                bundles.putString("worksId", worksId);
                bundles.putString("staffAppUserId", mStaffAppUserId);
                intent.putExtras(bundles);
                startActivity(intent);
                break;
            case R.id.works_layout_index_btn_reserve://作品详情页面,点击预约,判断身份,如果是客户角色才可以预约
                //统计用户的行为
                MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_WORDS_RESERVE.name);

                if (AccountManager.isLoggedIn()) {
                    // A logged-in user is sent to reservation only when their ticket differs from
                    // the stylist's app user id, so stylists cannot reserve their own work.
                    if (!AppConfig.getTicket().equals(mStaffAppUserId)) {
                        jumpToReserve();
                    }
                } else {
                    // Copies the current intent so the login screen receives the original extras,
                    // plus fromActivity and worksId.
                    intent = new Intent(getIntent());
                    intent.setClass(this, LoginAndRegisterActivity.class);
                    intent.putExtra("fromActivity", getClass().getName());
                    intent.putExtra("worksId", worksId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void success(WorkPageBean result) {
        // Kept for jumpToReserve, which needs the store and staff ids.
        mBean = result;
        statusLayout.hideNetWorkErrView();
        String countStr = result.getReserveCount();
        // An empty reserve count, or the literal text "null", shows as 0.
        if (!TextUtils.isEmpty(countStr) && !"null".equals(countStr)) {
            mTxtReserveCount.setText(countStr);
        } else {
            mTxtReserveCount.setText("0");
        }
        String trim = result.getStaffAllWorksCount();
        if (TextUtils.isEmpty(trim)) {
            mTxtShowCount.setText("0");
        } else {
            mTxtShowCount.setText(trim);
        }
        // The like count is stored as view text; the like callback parses this text back to update
        // it.
        mTxtLikeCount.setText(result.getLikeCount() + "");
        mStaffAppUserId = result.getStaffAppUserId();

        //更多作品
        ArrayList<WorksBean> dataList = result.getOtherWorksList();
        // Shows at most four other works: seven works show the first four, three works show all
        // three.
        if (dataList != null && dataList.size() > 0) {
            txtDefaltTip.setVisibility(View.GONE);
            gvMoreWork.setVisibility(View.VISIBLE);
            // Rebuilt on each result; onItemClick indexes this list by grid position.
            moreWorkDatas = new ArrayList<>();
            if (dataList.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    moreWorkDatas.add(dataList.get(i));
                }
            } else {
                moreWorkDatas.addAll(dataList);
            }
            WorksGVAdapter worksGVAdapter = new WorksGVAdapter(this, moreWorkDatas);
            gvMoreWork.setAdapter(worksGVAdapter);
            gvMoreWork.setOnItemClickListener(this);

        } else {
            txtDefaltTip.setVisibility(View.VISIBLE);
            gvMoreWork.setVisibility(View.GONE);
        }

        String headImgStr = result.getStaffPhoto();
        isLike = result.getIsLike();
        // flag is the opflag for the next like request: "-1" when the user has already liked the
        // work, "1" otherwise.
        if (isLike) {
            flag = "-1";
        } else {
            flag = "1";
        }

        List<LikeListBean> likeList = result.getLikeInfoList();
        // Cleared first so a retry does not duplicate avatars.
        likeListBeans.clear();
        if (likeList != null && likeList.size() > 0) {
            for (int i = 0; i < likeList.size(); i++) {
                // Server likers are appended to likeListBeans, which is cleared first.
                likeListBeans.add(likeList.get(i));
            }
        }

        createLikeUserIco(likeListBeans);

        // The same main image key serves the share screen and the first page of the pager.
        shareImageKey = result.getMainImage();
        initSlideViewPager(result.getMainImage(), result.getImageUrls());

        mWorkNameStr = result.getWorksName();
        titleTxtView.setText(mWorkNameStr);
        showContent(result.getDescription());

        // 加载美发师头像
        ImageLoader2.loadSmallBordered(headImgStr, this, avatarImgView, R.drawable.staff_default_icon, R.color.c6, R.dimen.x8);
        // The stylist name is URL-decoded before display.
        nickNameTxtView.setText(Uri.decode(result.getStaffName()));

        String tStr = result.getPositionName();
        staffPositionTxtView.setText(tStr);
        shareUrl = result.getShareUrl();
    }

    /**
     * 显示图片描述信息
     *
     * @param content
     */
    private void showContent(String content) {
        // An empty description, or the literal text "null", hides the text view.
        if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
            worksDescTxtView.setVisibility(View.VISIBLE);
            worksDescTxtView.setText(content);
        } else {
            worksDescTxtView.setVisibility(View.GONE);
        }
    }

    @Override
    public void success(Map<String, String> result) {
        statusLayout.hideNetWorkErrView();
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.get("code"))) {
            // Reads the "form" extra; when the screen was opened from CollectionsFragment, it
            // posts "collect_work" on the EventBus for subscribers.
            String formName = getIntent().getExtras().getString("form");
            if (!TextUtils.isEmpty(formName) && formName.equals("CollectionsFragment")) {
                EventBus.getDefault().post("collect_work");
            }
            String countCommentStr = mTxtLikeCount.getText().toString();
            int countComment = 0;
            // For example, "12" parses to 12; empty text or "null" leaves the count at 0.
            if ((countCommentStr.length() > 0) && (!"null".equals(countCommentStr))) {
                countComment = Integer.parseInt(mTxtLikeCount.getText().toString());
            }

            // Unlike: decrement the count and remove the first liker whose fromId equals the
            // current ticket.
            if (isLike) {
                isLike = false;
                flag = "1";
                countComment--;
                for (int i = 0; i < likeListBeans.size(); i++) {
                    if (likeListBeans.get(i).getFromId().equals(AppConfig.getTicket())) {
                        likeListBeans.remove(i);
                        break;
                    }
                }
            } else {
                // Like: append the user's own entry, then reverse the whole list so it comes
                // first. For example, [A, B] becomes [A, B, me] and then [me, B, A].
                flag = "-1";
                LikeListBean myTicketId = new LikeListBean();
                myTicketId.setAppUserImgUrl(AppConfig.customerImage);
                myTicketId.setLikeUserType(AppConfig.userType);
                myTicketId.setFromId(AppConfig.getTicket());
                likeListBeans.add(myTicketId);
                ArrayList<LikeListBean> likeList = new ArrayList<>();
                for (int i = likeListBeans.size() - 1; i > -1; i--) {
                    likeList.add(likeListBeans.get(i));
                }
                likeListBeans = likeList;
                isLike = true;
                countComment++;
            }
            // Rewritten as text, which the next call reads back.
            mTxtLikeCount.setText(countComment + "");
            createLikeUserIco(likeListBeans);
        }
    }


    @Override
    public void failed() {
        // Any presenter failure shows a generic data-error toast.
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void successshareCircle(Map<String, String> result) {
    }

    @Override
    public void failedshareCircle() {
    }

    @Override
    public void successdeleteCircle(Map<String, String> result) {
    }

    @Override
    public void faileddeleteCircle() {
    }

    @Override
    public void netWorkError() {
        // Shows the network error view; its retry calls loadData again.
        statusLayout.showNetWorksView();
    }

    @Override
    public void success(Pager<CommentInfoListBean> result) {
        ArrayList<CommentInfoListBean> list = result.getResult();
        //有数据，说明是有评论
        if (list != null && list.size() > 0) {
            if (mPage == 1) {
                //每次加载重新拿值不要重复，重新拿值清空原来的值
                showData.clear();
                //如果是无评论的界面，清掉param无评论的界面，并且重新添加评论界面的ui
                if (mLlListAndWorks.getVisibility() == View.GONE) {
                    mLlListAndWorks.setVisibility(View.VISIBLE);
                    mListview.removeFooterView(mFooterViewNoDefault);
                }
                //当总条数大于5时，才会显示“更多评论”，当总条数等于5时，不显示“更多评论”
                if (result.getTotalItems() > 5 && mListview.getFooterViewsCount() == 0) {
                    mListview.addFooterView(mFooterView);
                }

                // With a footer present, it is reset to the "more comments" state.
                if (mListview.getFooterViewsCount() == 1) {
                    isLast = false;
                    changeLoadmoreUiLoadmore();
                }
            }
            showData.addAll(list);
            mCommentsAdapter.notifyDataSetChanged();

            // For example, with 12 comments, pages of 5, 5 and 2 bring showData to 12; isLast
            // becomes true and the footer switches to collapse text with an up arrow.
            if (showData.size() == result.getTotalItems()) {//如果当前的总条数=当前获取条数，说明加载完了，变为“再次点击收起”
                isLast = true;
                mTvLoadmore.setText("没有更多了,点我收起评论");
                Drawable iconUp = getResources().getDrawable(R.drawable.arrow_up);
                iconUp.setBounds(0, 0, iconUp.getMinimumWidth(), iconUp.getMinimumHeight());

                mTvLoadmore.setCompoundDrawables(null, null, iconUp, null);
            }
        } else {//没评论
            //第一页，没有数据
            if (mPage == 1) {
                //每次加载重新拿值不要重复，重新拿值清空原来的值
                showData.clear();
                //由于没评论，清除掉评论数量listAdapter
                mCommentsAdapter.notifyDataSetChanged();
                //移除有评论的“更多评论”的ui底部
                mListview.removeFooterView(mFooterView);
                //添加无评论的ui
                mListview.addFooterView(mFooterViewNoDefault);
                mLlListAndWorks.setVisibility(View.GONE);
            }
        }
    }


    private void initOnItenClickListener() {
        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the header at position 0 and the footer at showData.size() + 1. With five
                // comments, rows are at positions 1 to 5 and the footer is at 6.
                if (position < mListview.getHeaderViewsCount() || position == showData.size() + 1) {
                    return;
                }
                // Subtracting one maps past the single header into showData.
                final CommentInfoListBean bean = showData.get(position - 1);
                final String nickName = bean.getNickName();
                final String content = bean.getContent();
                // The dialog shows "nickname:content" after URL decoding.
                final WorksCommentChoseDailog dailog = new WorksCommentChoseDailog(WorksIndexActivity.this, Uri.decode(nickName + ":" + content), content);
                dailog.setAddWorksComments(new WorksCommentChoseDailog.AddWorksComments() {
                    @Override
                    public void addWorksComments() {
                        dailog.dismiss();
                        // Replying needs a ticket; without one the login screen opens.
                        if (AppConfig.getTicket() == null) {
                            WorksIndexActivity.this.startActivity(new Intent(WorksIndexActivity.this, LoginAndRegisterActivity.class));
                        } else {
                            // A reply carries the comment id, its author's id, and the author's
                            // nickname as the hint.
                            showCommentsDialog("cover_comments", bean.getId(), bean.getCustomerId(), nickName);
                        }
                    }
                });
                final String ticket = AppConfig.getTicket();
                // The delete option appears only on comments whose author matches the current
                // ticket.
                if (!TextUtils.isEmpty(ticket) && ticket.equals(bean.getCustomerId())){
                    dailog.mCommentDelete.setVisibility(View.VISIBLE);
                    dailog.setDeleteWorksComments(new WorksCommentChoseDailog.DeleteWorksComments() {
                        @Override
                        public void deleteWorksComments() {
                            showDeleteVerify(dailog, bean);
                        }
                    });
                }else {
                    dailog.mCommentDelete.setVisibility(View.GONE);
                }
                dailog.show();
            }
        };
    }
    /**
     * 显示删除评论时的校验提示
     * @param dailog
     */
    private void showDeleteVerify(final WorksCommentChoseDailog dailog, final CommentInfoListBean bean) {
        // The confirm button uses color c10 and the cancel button uses c4.
        int color1 = getResources().getColor(R.color.c10);
        int color2 = getResources().getColor(R.color.c4);
        new CommonDialog.Builder(this)
                .setMessage("删除后不可恢复，确认删除当前回复？")
                .setCancelAction("取消", color2)
                .setConfirmAction("删除", color1)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除作品分享评论
                        dailog.dismiss();
                        Map<String,String> params = new HashMap<String,String>();
                        params.put("id",bean.getId());
                        deleteCommentPresenter.deleteComment(params);
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    @Override
    public void successSave(Map<String, String> result) {
        ToastUtils.showTextToast("评论成功");
        // Reloads page one so the new comment appears.
        mPage = 1;
        loadComments();
        String from = getIntent().getExtras().getString("from_stylist");
        // When the screen was opened from a stylist page, result code 1 tells that caller to
        // refresh its comments.
        if ("from_stylist".equals(from)) {
            //返回给发型师详情,通知评论列表刷新
            setResult(1, null);
        }
    }

    @Override
    public void successFocus(Map<String, String> result) {
    }

    @Override
    public void failedFocus() {
    }

    @Override
    public void successVerify(Map<String, String> result) {
    }

    /**
     * 初始化轮播图片
     *
     * @param mainImage
     * @param imagesStr
     */
    private void initSlideViewPager(String mainImage, String imagesStr) {
        // The main image is kept only when imagesStr is null or empty. Otherwise it is dropped and
        // the pages come from the comma-separated URLs, with blank entries skipped, so "a,,b"
        // gives two pages.
        worksPics = new ArrayList<>();
        ImageView mImageView = (ImageView) inflater.inflate(R.layout.works_index_item_image, null);
        worksPics.add(mImageView);
        ImageLoader2.loadLarge(mainImage, this, mImageView, R.drawable.common_img_default_works);

        //拆分字符串生成imageView
        if (imagesStr != null) {
            String[] moreImgUrl = imagesStr.split(",");
            if (imagesStr.length() > 0) {
                worksPics.remove(0);
            }
            for (int i = 0; i < moreImgUrl.length; i++) {
                String imgUrl = moreImgUrl[i];
                if (imgUrl != null && imgUrl.length() > 0) {
                    ImageView mContentView = (ImageView) inflater.inflate(R.layout.works_index_item_image, null);
                    worksPics.add(mContentView);
                    ImageLoader2.loadLarge(imgUrl, this, mContentView, R.drawable.common_img_default_works);
                }
            }
        }
        SlideImgAdapter mViewPagerAdapter = new SlideImgAdapter(worksPics);
        worksImgViewPager.setAdapter(mViewPagerAdapter);
        // The counter starts at "1/n"; SlideImgChangeListener updates it from then on.
        txtPage.setText(1 + "/" + worksPics.size());
        worksImgViewPager.setOnPageChangeListener(new SlideImgChangeListener());
    }

    // Pages over prebuilt views; each page's key object is the view itself, which is why
    // isViewFromObject compares by identity.
    private final class SlideImgAdapter extends PagerAdapter {
        private List<View> itemViews = null;

        public SlideImgAdapter(List<View> views) {
            itemViews = views;
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object arg2) {
            ((ViewPager) container).removeView(itemViews.get(position));
        }

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(itemViews.get(position));
            return itemViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening another work starts a new instance of this activity with that work's id.
        Intent intent = new Intent(WorksIndexActivity.this, WorksIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("worksId", String.valueOf(moreWorkDatas.get(position).getId()));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void successDelete(Object result) {
        ToastUtils.showTextToast("删除成功");
        mPage = 1;
        loadComments();
    }

    @Override
    public void failedDelete() {
        ToastUtils.showTextToast("删除失败");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.common_image_right:
                shareTo();
                break;
            case R.id.add_comments://最热评论，写评论
                // Writing a comment needs a ticket; without one the login screen opens.
                if (AppConfig.getTicket() == null) {
                    WorksIndexActivity.this.startActivity(new Intent(WorksIndexActivity.this, LoginAndRegisterActivity.class));
                } else {
                    showCommentsDialog("add_comments", null, null, null);
                }
                break;
            case R.id.ll_loadmore:
                // Before the last page the next page loads; after it, the list collapses back to
                // page one.
                if (!isLast) {
                    mPage++;
                    loadComments();
                } else {
                    int num = showData.size();
                    // Removing index 5 repeatedly trims the list to five: for 12 items the loop
                    // runs seven times, leaving 5.
                    for (int i = 5; i < num; i++) {
                        showData.remove(5);
                    }
                    mCommentsAdapter.notifyDataSetChanged();
                    isLast = false;
                    mPage = 1;
                    changeLoadmoreUiLoadmore();
                }
                break;
            case R.id.ll_praise://点赞
                // A user who is not logged in goes to login with the current extras plus worksId
                // and fromActivity.
                if (!AccountManager.isLoggedIn()) {
                    intent = new Intent(getIntent());
                    intent.setClass(this, LoginAndRegisterActivity.class);
                    bundle = intent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("worksId", worksId);
                    bundle.putString("fromActivity", getClass().getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // flag decides between like and unlike; success(Map) applies the result
                    // locally.
                    Map<String, String> params = new HashMap<>();
                    params.put("targetId", worksId);
                    params.put("opflag", flag);
                    params.put("type", "2");
                    params.put("fromId", AppConfig.getTicket());
                    commonPresenter.like(params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换为“更多评论”状态
     */
    private void changeLoadmoreUiLoadmore() {
        // Resets the footer to "more comments" with a down arrow.
        mTvLoadmore.setText("更多评论");
        Drawable iconDown = getResources().getDrawable(R.drawable.arrow_down);
        iconDown.setBounds(0, 0, iconDown.getMinimumWidth(), iconDown.getMinimumHeight());
        mTvLoadmore.setCompoundDrawables(null, null, iconDown, null);
    }

    /**
     * 显示评论对话框
     */
    private void showCommentsDialog(final String type, final String commentId, final String customerId, String hint) {
        // Type "add_comments" posts a new comment; any other type posts a reply that links to
        // commentId and customerId.
        final WorksCommentDailog commentDailog = new WorksCommentDailog(this, hint);
        commentDailog.setAddWorksComments(new WorksCommentDailog.AddWorksComments() {
            @Override
            public void addWorksComments(String content) {
                // Content that is blank after trimming is rejected with a toast.
                if ("".equals(content.trim())) {
                    ToastUtils.showTextToast("评论内容不能为空");
                } else {
                    if ("add_comments".equals(type)) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("customerId", AppConfig.getTicket());
                        item.put("worksId", worksId);
                        item.put("content", content);
                        item.put("type", "2");
                        // The comment is sent as one JSON string under the "comment" parameter.
                        JSONObject obj = new JSONObject(item);
                        Map<String, String> params = new HashMap<>();
                        params.put("comment", obj.toString());
                        commonPresenter.saveComment(params);
                        commentDailog.dismiss();
                        // Page one reloads right after the request is sent, and successSave
                        // reloads it again once the save succeeds.
                        mPage = 1;
                        loadComments();
                    }else {
                        Map<String, Object> item = new HashMap<>();
                        item.put("customerId", AppConfig.getTicket());
                        item.put("worksId", worksId);
                        item.put("content", content);
                        item.put("type", "2");
                        // Reply links are added only when both the comment id and the author id
                        // are present.
                        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(customerId)) {
                            item.put("relationCommentId", commentId);
                            item.put("relationUserId", customerId);
                        }
                        JSONObject obj = new JSONObject(item);
                        Map<String, String> params = new HashMap<>();
                        params.put("comment", obj.toString());
                        commonPresenter.saveComment(params);
                        commentDailog.dismiss();
                    }
                }
            }
        });
        commentDailog.show();
    }

    /**
     * 分享到社交圈
     */
    private void shareTo() {
        // Opens the share screen with a middle-size image URL, the share URL, the work name as
        // title and a single space as the summary.
        Intent intent = new Intent(this, CommonShareActivity.class);
        intent.putExtra("image_url", ImageLoader2.buildUrl(shareImageKey, AppConstant.IMAGE_TYPE_MIDDLE.name));
        intent.putExtra("target_url", shareUrl);
        intent.putExtra("title", mWorkNameStr);
        intent.putExtra("summry", " ");
        startActivity(intent);
    }

    /**
     * 动态创建点赞客户Ico
     *
     * @param likeListBeans
     */
    public void createLikeUserIco(ArrayList<LikeListBean> likeListBeans) {
        // Old avatars are cleared first, so each call shows exactly the list it is given.
        mLlLikeCusIcon.removeAllViews();

        for (int i = 0; i < likeListBeans.size(); i++) {
            ImageView imageView = new ImageView(this);
            final LikeListBean likeBean = likeListBeans.get(i);
            // Each avatar is an x93 square with right and bottom margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x93), (int) getResources().getDimension(R.dimen.x93));
            params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.x22), (int) getResources().getDimension(R.dimen.y5));
            imageView.setLayoutParams(params);
            likeListBeans.get(i).getAppUserNickName();

            String loginHead = likeListBeans.get(i).getAppUserImgUrl();
            String roleType = likeListBeans.get(i).getAppUserRoleType();

            imageView.setImageResource(R.drawable.common_img_customer_logo_default);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Role "2" and the other roles differ only in their placeholder: with no URL, an empty
            // key is passed together with the placeholder for that role.
            if ("2".equals(roleType)) {
                if (loginHead != null && !"".equals(loginHead)) {
                    ImageLoader2.loadSmallBordered(loginHead, this, imageView, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x4);
                } else {
                    ImageLoader2.loadSmallBordered("", this, imageView, R.drawable.staff_default_icon, R.color.c6, R.dimen.x4);
                }
            } else {
                if (loginHead != null && !"".equals(loginHead)) {
                    ImageLoader2.loadSmallBordered(loginHead, this, imageView, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x4);
                } else {
                    ImageLoader2.loadSmallBordered("", this, imageView, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x4);
                }

            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //客户或发型师的userId
                    String userId = likeBean.getFromId();
                    //userType
                    String userType = likeBean.getAppUserRoleType();
                    //发型师APPuserId
                    String staffAppUserId = likeBean.getRelationStaffAppUserId();
                    Bundle data = new Bundle();
                    //点击自己跳自己
                    if (userId.equals(AppConfig.getTicket())) {
                        userType = AppConfig.getAppUserRoleType();
                        staffAppUserId = AppConfig.getRelationStaffAppUserId();
                    }
                    Intent intent;
                    // Role "2" opens the stylist page by staffAppUserId; any other role opens the
                    // user page by targetId.
                    if ("2".equals(userType)) {//上发型师主页
                        intent = new Intent(WorksIndexActivity.this, StylistIndexActivity.class);
                        data.putString("staffAppUserId", staffAppUserId);
                    } else {//上用户主页
                        intent = new Intent(WorksIndexActivity.this, UserPageActivity.class);
                        data.putString("targetId", userId);
                    }
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });
            mLlLikeCusIcon.addView(imageView);
        }
    }

    @Override
    public void retry() {
        // Reruns the whole load, including view binding; the header check in initView prevents
        // duplicates.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing; this start call is paired with the end call in onPause under the
        // same page name.
        MobclickAgent.onPageStart("作品主页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作品主页");
    }
}
