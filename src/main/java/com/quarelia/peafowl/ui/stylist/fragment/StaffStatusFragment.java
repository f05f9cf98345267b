/*
 * Shows the posts of the stylist whose profile is open, inside a StylistIndexActivity. If the
 * "blogCount" argument is null or "0", only a placeholder text is shown and no presenter or
 * adapter is created. Otherwise initView builds the presenters and the adapter, and getData
 * requests one page through UserPagePresenter while the host activity's loading dialog is shown.
 * successHotCirclePersonal appends the page to showDatas, the list the adapter draws. Taps open
 * the detail, forward and comment screens with the row position; onActivityResult reads that
 * position back and patches the matching entry's like, forward and comment counts before
 * redrawing.
 */
package com.quarelia.peafowl.ui.stylist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.presenter.user.UserPagePresenter;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.contract.UserPageContract;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *    类描述：发型师个人主页详情Fragment
 *
 */
public class StaffStatusFragment extends Fragment implements CommonView, UserPageContract.View {

    private FragmentActivity activity;
    private View rootView;
    /**
     * Raw count string from the arguments; null or "0" means no posts, and then mPresenter,
     * mCommonPresenter and mHotCircleAdapter all stay null.
     */
    private String mBlogCount; // 动态数量
    private TextView mStaffCircleDefault; // 默认显示

    private ListViewForScrollView mShowList; // 动态展示
    //热门圈子
    private BeautyHotCirclrAdapter mHotCircleAdapter;
    private UserPagePresenter mPresenter;
    /**
     * Neither value is changed in this class, so the single request asks for page 1 with up to 150
     * entries.
     */
    private int mCurrentPage = 1;
    private int pageSize = 150;

    /**
     * Set from the ticket when the fragment is built; the share and comment listeners overwrite it
     * on each tap.
     */
    private String mAppUserId = AppConfig.getTicket();

    /**
     * The adapter holds this same list, so positions in it are the positions sent to and returned
     * from the other screens.
     */
    private ArrayList<BrautyHotCircleBean> showDatas = new ArrayList<BrautyHotCircleBean>();  // 动态展示数据
    private SocialPresenter mCommonPresenter;

    /**
     * Borrowed from the host activity in getData; both hot-circle callbacks dismiss it.
     */
    private LoadingDialog2 mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.staff_status_fragment_lay, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // getArguments() must be non-null here; a missing "blogCount" key gives null, which is
        // treated like "0".
        mBlogCount = getArguments().getString("blogCount");

        initView();
        // Same test as in initView, so getData only runs when mPresenter was created.
        if (mBlogCount != null && !"0".equals(mBlogCount)) {

            getData();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The profile owner's id; customerId is only sent when a login ticket exists.
        String appUserId = getArguments().getString("customerAppUserId");
        HashMap<String,String> map =  new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("customerId",AppConfig.getTicket());
        }
        map.put("appUserId",appUserId);
        map.put("pageNo", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("isPersonal","0");
        mPresenter.loadHotCirclePersonal(map);
        // The cast requires the host to be a StylistIndexActivity; any other host throws
        // ClassCastException.
        mLoading = ((StylistIndexActivity)getActivity()).presenter.tipsDialog;
        mLoading.show(getActivity().getResources().getString(R.string.tips_txt));
    }

    private void initView() {

        mStaffCircleDefault = (TextView) rootView.findViewById(R.id.staff_circle_default);
        mShowList = (ListViewForScrollView) rootView.findViewById(R.id.show_list);

        if (mBlogCount != null && !"0".equals(mBlogCount)) {
            //创建一个presenter
            mPresenter = new UserPagePresenter(getActivity(),this);
            mCommonPresenter = new SocialPresenter(this,getActivity());
            // The adapter wraps showDatas itself, so addAll followed by notifyDataSetChanged is
            // enough to redraw.
            mHotCircleAdapter = new BeautyHotCirclrAdapter(getActivity(),showDatas,"5");
            mShowList.setAdapter(mHotCircleAdapter);
            initClickListener(mHotCircleAdapter);

        } else {

            // Placeholder mode: the list is hidden and the default text shown instead.
            mShowList.setVisibility(View.GONE);
            mStaffCircleDefault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CommonView and UserPageContract.View callbacks left empty here; only the hot-circle success
     * and failure callbacks act.
     */
    @Override
    public void success(JsonObject jsonObject) {

    }

    @Override
    public void success(Map<String, String> map) {

    }

    @Override
    public void success(Pager<CommentInfoListBean> pager) {

    }

    @Override
    public void successHotCirclePersonal(Pager<BrautyHotCircleBean> pager) {
        if (mLoading.isShowing()) mLoading.dismiss();
        ArrayList<BrautyHotCircleBean> result = pager.getResult();
        // A null or empty page falls back to the placeholder, the same view as a count of "0".
        if (result != null && result.size() > 0) {
                showDatas.addAll(result);
                mHotCircleAdapter.notifyDataSetChanged();
                // The row click listener is attached only once data exists, so a tap always
                // indexes a filled list.
                mShowList.setOnItemClickListener(new StaffStatusFragment.ItemClick());
        } else {
            mShowList.setVisibility(View.GONE);
            mStaffCircleDefault.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void successSave(Map<String, String> map) {

    }

     /**
      * Inner, non-static class so it can read showDatas and call the fragment's
      * startActivityForResult; request code 1 selects the first branch of onActivityResult.
      */
     class ItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 圈子详情页面
            Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BrautyHotCircleBean", (Serializable) showDatas.get(position));
            intent.putExtras(bundle);
            intent.putExtra("position", position);
            // opflag carries the star state cached locally under this entry's id.
            intent.putExtra("opflag", (String) CacheUtil.getStarState(showDatas.get(position).getId(), "1"));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void successFocus(Map<String, String> map) {

    }

    @Override
    public void successVerify(Map<String, String> map) {

    }

    @Override
    public void successshareCircle(Map<String, String> map) {

    }

    @Override
    public void successdeleteCircle(Map<String, String> map) {

    }

    @Override
    public void failed() {

    }

    @Override
    public void failedFocus() {

    }

    @Override
    public void failedshareCircle() {

    }

    @Override
    public void faileddeleteCircle() {

    }

    @Override
    public void failedHotCirclePersonal() {
        // Only the dialog is closed; the list and placeholder keep their current visibility.
        if (mLoading.isShowing()) mLoading.dismiss();

    }


    /**
     * Wires the adapter's per-row like, forward and comment callbacks to the presenter and to the
     * screens below.
     */
    private void  initClickListener(BeautyHotCirclrAdapter mAdapter) {
        mAdapter .setmItemItemOnClickListener(new BeautyHotCirclrAdapter.ItemItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int position, String circleId, String flag) {
                // targetId, type "3" and the adapter's flag are sent; fromId is added only when
                // the user is logged in.
                HashMap<String,String> map = new HashMap<>();
                map.put("targetId",circleId);
                map.put("type","3");
                map.put("opflag",flag);
                String customerId = AppConfig.getTicket();
                if (!TextUtils.isEmpty(customerId)) {
                    map.put("fromId",customerId);
                }

                mCommonPresenter.like(map);
            }
        });

        mAdapter.setmItemShareOnClickListener(new BeautyHotCirclrAdapter.ItemShareOnClickListener() {
            @Override
            public void itemShareOnClickListener(String forWardId, String originalId,int position) {
                // Read at the tap, as the user may have logged in since the page opened.
                mAppUserId = AppConfig.getTicket();
                // With no ticket, only the login screen opens; the user has to tap again
                // afterwards.
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    Intent intent = new Intent(getActivity(), TransmitActivity.class);
                    intent.putExtra("forwardId", forWardId);
                    intent.putExtra("originalId", originalId);
                    intent.putExtra("appUserId", mAppUserId);
                    intent.putExtra("position", position);
                    // onActivityResult has no test for request code 3; for requests other than 1
                    // it reacts to result code 2 by raising the forward count.
                    startActivityForResult(intent, 3);
                }
            }
        });
        mAdapter.setmItemCommentOnClickListener(new BeautyHotCirclrAdapter.ItemCommentOnClickListener() {
            @Override
            public void itemCommentOnClickListener(View view, int position, String courseId) {
                mAppUserId = AppConfig.getTicket();
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    Intent intent = new Intent(getActivity(), PublishCommentActivity.class);
                    intent.putExtra("sourceId", courseId);
                    intent.putExtra("type", "1");
                    intent.putExtra("appUserId", mAppUserId);
                    intent.putExtra("position", position);
                    // Result code 1 from this screen raises the comment count of the row at the
                    // returned position.
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    private void startLogin(){
        // Started without a result, so returning from login does not refresh this list.
        Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);

        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 means the detail screen closed; any other request is handled by result
        // code alone.
        if (requestCode == 1) {

            // The row position sent in ItemClick, used as the index into showDatas.
            int position = data.getIntExtra("position", -1);
            int count_like = showDatas.get(position).getLikeCount();
            // Logged in: like state comes from "isLiked". Example: row isLiked "0", likeCount 4,
            // returned "1" gives isLiked "1" and count 5; an equal flag changes nothing.
            if (AccountManager.isLoggedIn()) {
                String flag = data.getStringExtra("isLiked");
                if (!flag.equals(showDatas.get(position).getIsLiked())) {
                    if ("1".equals(flag)) {
                        showDatas.get(position).setIsLiked("1");
                        showDatas.get(position).setLikeCount(++count_like);
                    } else {
                        showDatas.get(position).setIsLiked("0");
                        showDatas.get(position).setLikeCount(--count_like);
                    }
                    mHotCircleAdapter.notifyDataSetChanged();
                }
            } else {

                // Logged out: "yes" adds one like and "" removes one, and both reset the cached
                // star state to ""; any other non-null value only redraws.
                String isStarState = (String) data.getStringExtra("isStar");
                if (isStarState != null) {

                    if ("yes".equals(isStarState)) {
                        CacheUtil.setStarState(showDatas.get(position).getId(), "");
                        showDatas.get(position).setLikeCount(++count_like);

                    } else if ("".equals(isStarState)) {
                        CacheUtil.setStarState(showDatas.get(position).getId(), "");
                        showDatas.get(position).setLikeCount(--count_like);

                    }
                    mHotCircleAdapter.notifyDataSetChanged();
                }
            }

            // Counts only grow: a returned 7 against a stored "5" gives "7", while a missing extra
            // (-1) never beats a stored non-negative count. Stored counts must be numeric strings
            // for parseInt.
            int forwardCount = data.getIntExtra("forwardCount", -1);
            int commentCount = data.getIntExtra("commentCount", -1);
            if (forwardCount > Integer.parseInt(showDatas.get(position).getForwardCount())) {
                showDatas.get(position).setForwardCount(String.valueOf(forwardCount));
            }
            if (commentCount > Integer.parseInt(showDatas.get(position).getCommentCount())) {
                showDatas.get(position).setCommentCount(String.valueOf(commentCount));
            }
            mHotCircleAdapter.notifyDataSetChanged();
        } else if (resultCode == 1) {

            // Result code 1 means one comment was posted, so the count goes up by one, e.g. "5"
            // becomes "6".
            int position = data.getIntExtra("position", -1);
            int count = Integer.parseInt(showDatas.get(position).getCommentCount());
            showDatas.get(position).setCommentCount(String.valueOf(++count));
            mHotCircleAdapter.notifyDataSetChanged();

        } else if (resultCode == 2) {
            // Result code 2 means one forward was made; the forward count goes up by one in the
            // same way.
            int position = data.getIntExtra("position", -1);
            int count = Integer.parseInt(showDatas.get(position).getForwardCount());
            showDatas.get(position).setForwardCount(String.valueOf(++count));
            mHotCircleAdapter.notifyDataSetChanged();
        }
    }
    }
