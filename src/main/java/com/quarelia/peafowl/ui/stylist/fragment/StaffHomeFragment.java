/*
 * Shows a staff member's home page inside StylistIndexActivity. The page holds a card pager of
 * store cards, up to two résumé entries with up to three photos, a comment score with a link to
 * more comments, and a paged grid of works. onCreateView inflates the layout, binds the views and
 * reads the StaffInfoBean argument. onActivityCreated then builds the pager, fills each section
 * and starts the comment request and the first works request. Results come back through the
 * CommentView and StylistContract.View callbacks, and the activity's scroll-to-bottom hook asks
 * for later works pages, using currPage, totalPage and worksLoadFinish to hold off while a page is
 * still pending.
 */
package com.quarelia.peafowl.ui.stylist.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.VerticalStepView;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.thridpart.view.GridViewForScrollview;
import com.quarelia.peafowl.ui.comment.CommentListActivity;
import com.quarelia.peafowl.ui.comment.contract.CommentView;
import com.quarelia.peafowl.ui.comment.presenter.MyCommentPresenter;
import com.quarelia.peafowl.ui.salon.ImageShowDialog;
import com.quarelia.peafowl.ui.search.adapter.WorksGVAdapter;
import com.quarelia.peafowl.ui.stylist.ScalePageTransformer;
import com.quarelia.peafowl.ui.stylist.activity.StaffRecordDetailActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.stylist.adapter.ClipViewPager;
import com.quarelia.peafowl.ui.stylist.adapter.StaffRecordImageAdapter;
import com.quarelia.peafowl.ui.stylist.adapter.TubatuAdapter;
import com.quarelia.peafowl.ui.stylist.contract.StylistContract;
import com.quarelia.peafowl.ui.stylist.info.StylistPresenter;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * The fragment is both the comment view and the stylist view, so the presenters created in
 * getComment and getStylistWorks report their results back to this same instance.
 */
public class StaffHomeFragment extends Fragment implements CommentView, StylistContract.View {
    /**
     * The same pager that initView looks up again into mViewPager. initData and jumpToWorkInfo set
     * and read the position through this field.
     */
    @BindView(com.alibaba.mobileim.R.id.viewpager)
    ClipViewPager viewpager;
    @BindView(R.id.page_container)
    RelativeLayout pageContainer;
    @BindView(R.id.vertical_view)
    VerticalStepView verticalView;
    @BindView(R.id.arrow_icon)
    ImageView arrowIcon;
    @BindView(R.id.staff_record_more_lay)
    RelativeLayout staffRecordMoreLay;
    @BindView(R.id.staff_record_lay)
    LinearLayout staffRecordLay;
    @BindView(R.id.customer_comment_txt)
    TextView customerCommentTxt;
    @BindView(R.id.comment_score)
    TextView commentScore;
    @BindView(R.id.ratingbar)
    MaterialRatingBar ratingbar;
    @BindView(R.id.more_comment_tv)
    TextView moreCommentTv;
    @BindView(R.id.project_txt)
    TextView projectTxt;
    @BindView(R.id.staff_layout_index_workslist)
    GridViewForScrollview staffLayoutIndexWorkslist;
    @BindView(R.id.txt_staff_detail_tip_title)
    TextView txtStaffDetailTipTitle;
    @BindView(R.id.staff_works_default)
    RelativeLayout staffWorksDefault;
    @BindView(R.id.staff_works_lay)
    LinearLayout staffWorksLay;
    @BindView(R.id.more_comment)
    LinearLayout moreComment;
    /**
     * Shows at most three résumé photos. Tapping one opens all of them in ImageShowDialog,
     * starting at the tapped one.
     */
    @BindView(R.id.staff_record_image)
    GridView mStaffRecordGridView;
    @BindView(R.id.resume_line)
    View resumeLine;

    /**
     * ButterKnife sends clicks on both views here. The view id picks between the full comment list
     * and the full résumé screen.
     */
    @OnClick({R.id.staff_record_more_lay, R.id.more_comment})
    void click(View view) {
        switch (view.getId()) {
            case R.id.more_comment:
                jumpToCommentList();
                break;
            case R.id.staff_record_more_lay:
                jumpToStaffDetail();
                break;
        }
    }

    private View rootView;
    private Unbinder unBind;

    /**
     * Set in initView, which must run before initData uses it.
     */
    private ClipViewPager mViewPager;
    /**
     * Receives the trimmed résumé entries in setStaffRecord.
     */
    private ArrayList<StaffInfoBean.CurriculumVitaeInfoBean> contentList = new ArrayList<>();
    /**
     * Cast from getActivity in onActivityCreated, so any host other than StylistIndexActivity
     * fails there with ClassCastException.
     */
    private StylistIndexActivity activity;
    private StaffInfoBean staffInfo;
    private TubatuAdapter mPagerAdapter;
    private WorksGVAdapter adapter;
    /**
     * Stays null until the first non-empty works page arrives. success then creates it together
     * with the grid adapter, later pages append to it, and onDestroyView nulls it so the next view
     * builds a new adapter.
     */
    private ArrayList<WorksBean> stylistAllWorks;
    /**
     * currPage is the 1-based works page last requested. totalPage is worked out from the server's
     * item count. worksLoadFinish is false while a works request is pending.
     */
    private int currPage = 1;
    private int pageSize = 50;
    private boolean worksLoadFinish = true;
    private int totalPage;
    /**
     * Holds each photo map's "photo" value in grid order and is handed to ImageShowDialog when a
     * photo is tapped.
     */
    private String[] mImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.staff_home_fragment_lay, container, false);
        unBind = ButterKnife.bind(this, rootView);
        // The arguments bundle must exist, or this line throws. If the "StaffInfoBean" entry is
        // missing, staffInfo is null and onActivityCreated then skips all data loading.
        staffInfo = (StaffInfoBean) getArguments().getSerializable("StaffInfoBean");
        return rootView;
    }

    private void initView() {
        mViewPager = (ClipViewPager) rootView.findViewById(com.alibaba.mobileim.R.id.viewpager);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        // Touches anywhere on the surrounding container are forwarded to the pager, so swipes that
        // start outside the pager's own bounds still move it.
        rootView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mViewPager.dispatchTouchEvent(motionEvent);
            }
        });
        mPagerAdapter = new TubatuAdapter(activity);
        mViewPager.setAdapter(mPagerAdapter);
        staffLayoutIndexWorkslist.setFocusable(false);
    }

    /**
     * Opens the comment list only when a staff user id exists; otherwise the tap does nothing.
     * Uri.decode turns any percent-escapes in the nick name back into characters before the name
     * is passed on.
     */
    private void jumpToCommentList() {
        if (staffInfo != null) {
            Intent intent = new Intent(activity, CommentListActivity.class);
            Bundle bundle = new Bundle();
            if (staffInfo.getStaffAppUserId() != null) {
                bundle.putString("sourceId", staffInfo.getStaffAppUserId());
                bundle.putString("score", staffInfo.getTotalScore());
                bundle.putString("staff_name", Uri.decode(staffInfo.getNickName()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Passes the whole StaffInfoBean as one Serializable extra under "staffInfo".
     */
    private void jumpToStaffDetail() {
        if (staffInfo != null) {
            Intent intent = new Intent(activity, StaffRecordDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("staffInfo", staffInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Loads the store cards into the pager, with the offscreen limit capped at 5. The start
     * position is the card count times 50, which always maps back to the first card: with 4 cards
     * the pager starts at 200, and 200 % 4 = 0. A null card list leaves the pager empty.
     */
    private void initData() {
        ArrayList<StaffInfoBean.StoreCardListBean> pageStoreCardList = staffInfo.getStoreCardList();
        if (pageStoreCardList != null) {
            mViewPager.setOffscreenPageLimit(Math.min(pageStoreCardList.size(), 5));
            int initPosition = pageStoreCardList.size() * 50;
            mPagerAdapter.addAll(pageStoreCardList);
            viewpager.setCurrentItem(initPosition);
        }
    }

    /**
     * Runs after onCreateView, so the bound views and staffInfo are ready here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (StylistIndexActivity) getActivity();
        // Registered before anything loads. It asks for the next page only when more pages remain
        // and no works request is pending.
        activity.setmScrollBottom(new StylistIndexActivity.ScrollBottom() {
            @Override
            public void onScrollBottom() {
                if (currPage < totalPage && worksLoadFinish) {
                    currPage += 1;
                    getStylistWorks(currPage);
                }
            }
        });
        // Must come before initData, which uses mViewPager and mPagerAdapter.
        initView();
        // Without staff info nothing is loaded, and every section stays as the layout defines it.
        if (staffInfo != null) {
            initData();
            setStaffRecord();
            setCommentScore();
            getComment();
            getStylistWorks(currPage);
        }
    }

    /**
     * Requests comments for this staff user with pageNo "0" and type "0". Only the total count is
     * used, in successComment.
     */
    private void getComment() {
        MyCommentPresenter myCommentPresenter = new MyCommentPresenter(activity, this);
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "0");
        map.put("type", "0");
        map.put("sourceId", staffInfo.getStaffAppUserId());//美容师id
        myCommentPresenter.loadMyComments(map);
    }

    /**
     * Marks a works request as pending before sending it; success, failed or netWorkError clear
     * the flag again. Each call builds a new presenter and asks for pageSize (50) items of the
     * given page, with orderBy "new".
     */
    private void getStylistWorks(int page) {
        worksLoadFinish = false;
        StylistPresenter stylistPresenter = new StylistPresenter(activity, this);
        Map<String, String> map = new HashMap<>();
        map.put("staffAppUserId", staffInfo.getStaffAppUserId());
        map.put("pageNo", String.valueOf(page));
        map.put("orderBy", "new");
        map.put("pageSize", String.valueOf(pageSize));
        stylistPresenter.loadStylistWorks(map);
    }

    /**
     * Halves the text score for the star bar, so "8.6" shows as 8.6 and 4.3 stars. A missing score
     * or the literal text "null" shows "6" and 3 stars. Any other non-numeric text makes
     * parseFloat throw NumberFormatException.
     */
    private void setCommentScore() {
        String scoreString = staffInfo.getTotalScore();
        if (TextUtils.isEmpty(scoreString) || "null".equals(scoreString)) {
            commentScore.setText("6");
            ratingbar.setRating(3);
        } else {
            commentScore.setText(scoreString);
            Float score = Float.parseFloat(scoreString);
            ratingbar.setRating(score / 2);
        }
    }

    /**
     * Builds the résumé section from at most the first two entries and three photos. The section
     * and its divider line are hidden when there is no résumé list, or when both trimmed lists are
     * empty.
     */
    private void setStaffRecord() {
        ArrayList<StaffInfoBean.CurriculumVitaeInfoBean> workInfo = new ArrayList<>();
        if (staffInfo.getCurriculumVitaeInfo() == null) {
            staffRecordLay.setVisibility(View.GONE);
            resumeLine.setVisibility(View.GONE);
            return;
        }
        workInfo.addAll(staffInfo.getCurriculumVitaeInfo());
        int size = workInfo.size();
        // Removes from the end down to index 2, keeping indexes 0 and 1, so 5 entries become 2.
        if (size > 2) {
            for (int i = size - 1; i >= 2; i--) {
                workInfo.remove(i);
            }
        }
        ArrayList<Map<String, String>> photosList = new ArrayList<>();
        if (staffInfo.getCurriculumVitaePhoto() != null && !staffInfo.getCurriculumVitaePhoto().isEmpty()) {
            photosList.addAll(staffInfo.getCurriculumVitaePhoto());
            if (photosList.size() > 3) {
                photosList.subList(3, photosList.size()).clear();
            }
            StaffRecordImageAdapter adapter = new StaffRecordImageAdapter(getActivity(), photosList);
            mStaffRecordGridView.setAdapter(adapter);
            // The listener reads mImages only when a photo is tapped, and setImages fills it just
            // below, so tap positions match the photo order.
            mStaffRecordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageShowDialog dialog = new ImageShowDialog(getActivity(), mImages);
                    dialog.setCurrentLocation(position);
                    dialog.show();
                }
            });
            setImages(photosList);
        }
        // 如果没有照片也没有经历
        if (workInfo.size() <= 0 && photosList.size() <= 0) {
            staffRecordLay.setVisibility(View.GONE);
            resumeLine.setVisibility(View.GONE);
        } else {
            staffRecordLay.setVisibility(View.VISIBLE);
            resumeLine.setVisibility(View.VISIBLE);

            ArrayList<String> leftStrList = new ArrayList<>();
            for (int i = 0; i < workInfo.size(); i++) {
                String content = workInfo.get(i).getCurriculumVitaeContent();
                // A "#" in an entry's text becomes a line break in the step view.
                if (content.contains("#")) {
                    content = content.replaceAll("#", "\n");
                }
                leftStrList.add(content);
            }
            // 时间只取前四位
            ArrayList<String> rightStrList = new ArrayList<>();
            // Only the first four characters of each time string are kept. A string shorter than
            // four characters throws StringIndexOutOfBoundsException.
            for (int i = 0; i < workInfo.size(); i++) {
                rightStrList.add(workInfo.get(i).getCurriculumVitaeTime().substring(0, 4));
            }

            contentList.addAll(workInfo);
            // The times (right list) are passed first and the contents (left list) second.
            verticalView.setData(rightStrList, leftStrList);
        }
    }

    /**
     * Copies each photo map's "photo" value into mImages in list order. A map without that key
     * leaves a null entry.
     */
    private void setImages(ArrayList<Map<String, String>> imageList) {
        int imageSize = imageList.size();
        mImages = new String[imageSize];
        for (int i = 0; i < imageSize; i++) {
            mImages[i] = imageList.get(i).get("photo");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and removes the two click listeners.
        unBind.unbind();
        // The next view starts the works list again from the first page.
        stylistAllWorks = null;
        currPage = 1;
    }

    /**
     * Shows the more-comments link with the total count only when the pager reports more than zero
     * items. Null data or a count of zero hides the link.
     */
    @Override
    public void successComment(Pager<CommentBean> data) {
        if (data == null) {
            moreComment.setVisibility(View.GONE);
        } else {
            int commentNum = data.getTotalItems();
            if (commentNum > 0) {
                moreCommentTv.setText("查看" + commentNum + "条评价");
                moreComment.setVisibility(View.VISIBLE);
            } else {
                moreComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty; this screen uses only the paged result in successComment.
     */
    @Override
    public void success(CommentedBean data) {
    }

    /**
     * Does nothing; the fragment takes its staff info from its arguments instead.
     */
    @Override
    public void successStaffInfo(StaffInfoBean info) {

    }

    /**
     * Clears the pending flag first, so after any reply the next scroll can load again. totalPage
     * is the item count divided by the server's page size, rounded up: 120 items at 50 per page
     * gives 2 with remainder 20, so 3 pages, while 100 items gives 2. A zero page size leaves
     * totalPage unchanged.
     */
    @Override
    public void success(Pager<WorksBean> bean) {
        worksLoadFinish = true;
        if (bean == null) {
            staffWorksLay.setVisibility(View.GONE);
        } else {
            staffWorksLay.setVisibility(View.VISIBLE);
            int pageSize = bean.getPageSize();
            int totalNum = bean.getTotalItems();
            if (pageSize != 0 && totalNum % pageSize == 0) {
                totalPage = totalNum / pageSize;
            } else if (pageSize != 0 && totalNum % pageSize != 0) {
                totalPage = (totalNum / pageSize) + 1;
            }
            ArrayList<WorksBean> results = bean.getResult();
            if (results.size() > 0) {
                // The first non-empty page creates the backing list, the adapter and the click
                // listener. Later pages append to the list and notify the adapter, so the grid
                // keeps one adapter across all pages.
                if (stylistAllWorks == null) {
                    stylistAllWorks = new ArrayList<>();
                    stylistAllWorks.addAll(results);
                    adapter = new WorksGVAdapter(activity, stylistAllWorks);
                    staffLayoutIndexWorkslist.setAdapter(adapter);
                    staffLayoutIndexWorkslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads stylistAllWorks at tap time, so works from appended pages can
                            // be opened as well.
                            jumpToWorkInfo(stylistAllWorks.get(position).getId() + "");
                        }
                    });
                } else {
                    stylistAllWorks.addAll(results);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty page shows the placeholder only when nothing has been shown yet. An
                // empty later page leaves the earlier works in place.
                if (stylistAllWorks == null || stylistAllWorks.size() <= 0) {
                    staffLayoutIndexWorkslist.setVisibility(View.GONE);
                    staffWorksDefault.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends the works id together with the staff id of the store card now shown. The pager
     * position modulo the card count picks that card: position 203 with 4 cards gives card index
     * 3.
     */
    private void jumpToWorkInfo(String worksId) {
        Intent intent = new Intent();
        intent.setClass(activity, WorksIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("worksId", worksId);
        int page = viewpager.getCurrentItem() % staffInfo.getStoreCardList().size();
        String staffId = staffInfo.getStoreCardList().get(page).getStaffId();
        bundle.putString("stylistId", staffId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * resetWorksLoading acts only while a works request is pending, so any other failure just
     * shows the toast.
     */
    @Override
    public void failed() {
        resetWorksLoading();
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        resetWorksLoading();
        ToastUtils.showToast(R.string.get_data_exception);
    }

    /**
     * Rolls currPage back so the next scroll asks for the failed page again: a failure on page 3
     * leaves currPage at 2, and the next scroll requests page 3. currPage never drops below 1.
     */
    private void resetWorksLoading() {
        if (!worksLoadFinish) {
            worksLoadFinish = true;
            if (currPage > 1) {
                currPage -= 1;
            }
        }
    }

    /**
     * Returns the index of the store card now shown, from 0 to size-1. It needs staffInfo and a
     * non-empty card list, because an empty list makes the modulo throw ArithmeticException.
     */
    public int getCurrentItem() {
        return viewpager.getCurrentItem() % staffInfo.getStoreCardList().size();
    }
}
