/*
 * Lists the user's member cards of one type, savings or times, in a RecyclerView with swipe
 * refresh and paging on scroll. From the list the user can open a card's detail or recharge
 * screen. initData reads the card_type argument and the store and staff extras from the host
 * activity's intent. It runs before initView because initView picks the adapter by mCardType.
 * onResume, the swipe refresh and refresh() all reset to page 1 and call loadData, while the
 * scroll listener moves to the next page. The presenter's success, failed and netWorkError
 * callbacks update mCardData (shared with the adapter), isLastRow, the adapter's more status and
 * the default layout.
 */
package com.quarelia.peafowl.ui.vipcard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.vipcard.CardConsumeDetailActivity;
import com.quarelia.peafowl.ui.vipcard.CardRechargeDetailActivity;
import com.quarelia.peafowl.ui.vipcard.CardStoreListActivity;
import com.quarelia.peafowl.ui.vipcard.adapter.TimesCardRecylerAdapter;
import com.quarelia.peafowl.ui.vipcard.adapter.VipCardRecylerAdapter;
import com.quarelia.peafowl.ui.vipcard.contract.CardRechargeListener;
import com.quarelia.peafowl.ui.vipcard.contract.VipcardContract;
import com.quarelia.peafowl.ui.vipcard.presenter.VipCardPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment acts as click, refresh, item-click and recharge listener and as the presenter's
 * view, so all of these callbacks land on this one object.
 */
public class MyCardFragment extends BaseFragment implements View.OnClickListener ,OnRefreshClickListener,LoadMoreRecyclerAdapter.OnItemClickListener
        ,CardRechargeListener,VipcardContract.View {
    private Context mContext;
    private VipCardPresenter presenter;
    private View mView;
    //声明 swiperefreshlayout
    private SwipeRefreshLayout mySwiperefreshlayout;

    //我的会员卡列表
    private List<VipCardBean> mCardData = new ArrayList<>();
    private StateRecyclerView mCardRv;
    private LinearLayoutManager mRvLayoutManager;
    private LoadMoreRecyclerAdapter<VipCardBean> mCurrentAdapter;
    /**
     * True when no further page is expected; the scroll listener checks it before paging.
     */
    private boolean isLastRow = false;
    /**
     * Sent as pageNo; reset to 1 on any refresh, raised by the scroll listener, lowered by failed
     * when above 1.
     */
    private int mCurrPage = 1;
    /**
     * Also the threshold in success: a page with at least this many cards means another page may
     * follow.
     */
    private int pageSize = 15;
    /**
     * Written in onScrolled and read when scrolling stops.
     */
    private int lastVisibleItem;

    private RelativeLayout mDefaultLay;
    private String mCardType;

    private String mStoreName;
    private String mStoreId;
    private String mStaffId;
    private String mStaffName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        initData();
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.my_card_fragment_lay, null);
        return mView;
    }

    private void initView(){
        mDefaultLay = (RelativeLayout) mView.findViewById(R.id.default_lay);
        mView.findViewById(R.id.txt_tip_lay).setOnClickListener(this);
        TextView textView = (TextView) mView.findViewById(R.id.online_buy_card);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);

        mCardRv = (StateRecyclerView) mView.findViewById(R.id.card_list);
        mCardRv.setRefreshClickListener(this);
        mRvLayoutManager = new LinearLayoutManager(mContext);
        mRvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCardRv.setLayoutManager(mRvLayoutManager);
        mCardRv.setOnScrollListener(new RecyclerViewScroll());
        // The adapter is chosen by card type; both adapters report recharge clicks to
        // cardRechargeFlag here.
        if (mCardType.equals(AppConstant.CARD_TYPE_SAVINGS.value)){
            mCurrentAdapter = new VipCardRecylerAdapter(mContext,mCardData);
            ((VipCardRecylerAdapter)mCurrentAdapter).setCardRechargeListener(this);
        }else if(mCardType.equals(AppConstant.CARD_TYPE_TIMES.value)){
            mCurrentAdapter = new TimesCardRecylerAdapter(mContext,mCardData);
            ((TimesCardRecylerAdapter)mCurrentAdapter).setCardRechargeListener(this);
        }
        // Item clicks arrive at onItemClick, which indexes mCardData by adapter position.
        mCurrentAdapter.setOnItemClickListener(this);
        mCardRv.setAdapter(mCurrentAdapter);

        //设置刷新
        mySwiperefreshlayout = (SwipeRefreshLayout) mView.findViewById(R.id.my_swiperefreshlayout);
        mySwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With the page reset to 1, success clears the old cards before adding the new
                // ones.
                mCurrPage = 1;
                loadData();
            }
        });
    }

    private void initData(){
        presenter = new VipCardPresenter(mContext,this);
        mCardType = getArguments().getString("card_type");
        // These values come from the activity's intent rather than the fragment arguments and are
        // only forwarded to the recharge screen.
        Intent intent = getActivity().getIntent();
        mStoreName = intent.getStringExtra("storeName");
        mStaffId = intent.getStringExtra("staffId");
        mStaffName = intent.getStringExtra("staffName");
        mStoreId = intent.getStringExtra("storeId");
    }

    private void loadData(){
        Map<String,String> map = new HashMap<>();
        map.put("appUserId",""+ AppConfig.getTicket());
        map.put("pageNo", String.valueOf(mCurrPage));
        map.put("cardType",mCardType);
        map.put("pageSize",String.valueOf(pageSize));
        presenter.loadVipCardList(map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads from page 1, so success() clears the list before adding the fresh one.
        mySwiperefreshlayout.setRefreshing(true);
        mCurrPage = 1;
        loadData();
    }

    @Override
    public void onItemClick(View v, int position) {
        jumpToConsumeDetail(mCardData.get(position));
    }

    private void jumpToConsumeDetail(VipCardBean bean){
        MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CARD_QUERY.name);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The key names match those the two fragments above read from their arguments; companyId
        // is put as a String, as they read it.
        bundle.putString("cardId",bean.getVipCardNo());
        bundle.putInt("cardType",bean.getCardType());
        bundle.putString("companyId",String.valueOf(bean.getCompanyId()));
        bundle.putInt("consumeMode",bean.getConsumeMode());
        bundle.putSerializable("data",bean);
        intent.putExtras(bundle);
        intent.setClass(this.mContext, CardConsumeDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void cardRechargeFlag(VipCardBean cardBean,int pos) {
        Intent intent = new Intent(mContext,CardRechargeDetailActivity.class);
        intent.putExtra("card_info",cardBean);
        intent.putExtra("index",pos);
        intent.putExtra("storeName",mStoreName);
        intent.putExtra("staffId",mStaffId);
        intent.putExtra("staffName",mStaffName);
        intent.putExtra("storeId",mStoreId);
        // Unlike jumpToConsumeDetail, companyId is put here with its own type, not converted to a
        // String.
        intent.putExtra("companyId",cardBean.getCompanyId());
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // Called from the recycler's refresh action; it shows the spinner and reloads from page 1,
        // like a swipe.
        mySwiperefreshlayout.setRefreshing(true);
        mCurrPage = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_tip_lay:
                startActivity(new Intent(getActivity(), CardStoreListActivity.class));
                break;
        }
    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Kept as an adapter position so it can be compared with the item count.
            lastVisibleItem = mRvLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    (lastVisibleItem + 1) == mCurrentAdapter.getItemCount()) {
                // Stops once the last page has come in, and ignores the case where only position 0
                // is the last visible item.
                if (!isLastRow && lastVisibleItem != 0) {
                    // The status is set before the request; success or failed then sets it to 0 or
                    // 3.
                    mCurrentAdapter.changeMoreStatus(1);
                    mCurrPage++;
                    loadData();
                }

            }
        }
    }

    @Override
    public void success(Pager<VipCardBean> pager) {
        // Any answer clears the recycler's network error state and stops the spinner.
        mCardRv.setNetWorkError(false);
        mySwiperefreshlayout.setRefreshing(false);
        if (pager != null){
            ArrayList<VipCardBean> cardData = pager.getResult();
            // The list is cleared whenever page 1 returns, so an empty page 1 removes the old cards.
            if (mCurrPage == 1){
                mCardData.clear();
            }
            if (cardData != null && cardData.size() > 0){

                mCardRv.setVisibility(View.VISIBLE);
                mDefaultLay.setVisibility(View.GONE);
                mCardData.addAll(cardData);
                // E.g. 15 cards with pageSize 15 keeps paging open; 9 cards means this was the
                // last page.
                if (pageSize <= cardData.size()){
                    mCurrentAdapter.changeMoreStatus(0);
                    isLastRow = false;
                }else{
                    mCurrentAdapter.changeMoreStatus(3);
                    isLastRow = true;
                }
            }else{
                // A null or empty result ends paging; cards from earlier pages stay.
                mCurrentAdapter.changeMoreStatus(3);
                isLastRow = true;
            }
        }

        // This is checked after merging, so the default layout shows only when the list holds no
        // card.
        if (mCardData.size() <= 0){
            isLastRow = true;
            mCurrentAdapter.changeMoreStatus(3);

            mCardRv.setVisibility(View.GONE);
            mDefaultLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void success(BackResult pager) {

    }

    @Override
    public void successBinding(BackResult<Map<String, String>> result) {

    }

    @Override
    public void failed() {
        mySwiperefreshlayout.setRefreshing(false);
        // Undoes the scroll increment and resets the status to 0, so the next scroll retries the
        // same page; a page-1 failure keeps the current list.
        if (mCurrPage > 1){
            mCurrPage--;
            mCurrentAdapter.changeMoreStatus(0);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        mySwiperefreshlayout.setRefreshing(false);
        // With no cards, the recycler shows its network error state, whose refresh action calls
        // refresh(); otherwise the toast and rollback of failed apply.
        if (mCardData.size() <= 0){
            mCardRv.setNetWorkError(true);
        }else{
            failed();
        }
    }
}
