/*
 * Shows a card's consumption records as a list that loads more pages as the user scrolls.
 * onActivityCreated reads cardId and companyId from the arguments, builds the presenter and
 * adapter, and requests page 1. The scroll listener asks for the next page when the list comes to
 * rest with its last row visible and hasMore is set. The presenter answers through successDetail,
 * which appends to mData (the list the adapter shows) and switches between the list and the
 * default layout. failed and netWorkError step the page number back. initView looks views up in
 * mView, so onCreateView must have run first.
 */
package com.quarelia.peafowl.ui.vipcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.vipcard.adapter.VipCardConsumeAdapter;
import com.quarelia.peafowl.ui.vipcard.bean.SuitProjectBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardInfoContract;
import com.quarelia.peafowl.ui.vipcard.presenter.CardInfoPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:会员卡消费详情列表
 */

public class CardConsumeDetailFragment extends BaseFragment implements CardInfoContract.View {

    private Context mContext;
    private View mView;
    private ListView mConsumeListView;
    private RelativeLayout mDefaultLay;

    /**
     * Page number sent with each request; it starts at 1, the scroll listener raises it, and a
     * failure lowers it again but never below 1.
     */
    private int mCurrentPage = 1;
    private String mCardId;
    private String mCompanyId;
    /**
     * Recomputed on every onScroll and read when scrolling stops.
     */
    private boolean isLastRow = false;
    /**
     * The same list object is handed to the adapter, so rows appear only through addAll here plus
     * notifyDataSetChanged; it is never cleared.
     */
    private ArrayList<VipCardDetailBean> mData = new ArrayList<>();
    private VipCardConsumeAdapter mAdapter;
    private CardInfoPresenter presenter;
    /**
     * Gates paging; any null or empty page turns it off.
     */
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.card_consume_detail_lay,null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initView();
        // The first request always uses page 1.
        requestData(mCurrentPage);
    }

    private void initView(){
        // Both ids are sent unchanged with every page request.
        mCardId = getArguments().getString("cardId");
        mCompanyId = getArguments().getString("companyId");
        presenter = new CardInfoPresenter(mContext,this);
        mDefaultLay = (RelativeLayout) mView.findViewById(R.id.default_lay);
        mConsumeListView = (ListView) mView.findViewById(R.id.consume_list);
        mAdapter = new VipCardConsumeAdapter(mContext,mData);
        mConsumeListView.setAdapter(mAdapter);
        mConsumeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (hasMore && isLastRow && scrollState == OnScrollListener.SCROLL_STATE_IDLE){
                    // The page is advanced before the request is sent and is rolled back if
                    // the request fails.
                    mCurrentPage ++;
                    requestData(mCurrentPage);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the adapter's last item is on screen, e.g. first 5, visible 10, total
                // 15 gives 5+10 == 15.
                isLastRow = ((firstVisibleItem + visibleItemCount) == totalItemCount);
            }
        });
    }

    private void requestData(int p){
        Map<String, String> map = new HashMap<>();
        map.put("appUserId", AppConfig.getTicket());
        // The page number is sent as a string under the key "p".
        map.put("p", String.valueOf(p));
        map.put("cardId",mCardId);
        map.put("companyId",mCompanyId);
        presenter.loadCardDetail(map);
    }

    @Override
    public void successDetail(Pager<VipCardDetailBean> pager) {
        // A null pager or result shows the default layout and stops paging, even if earlier pages
        // were already listed.
        if (null != pager && null != pager.getResult()){
            ArrayList<VipCardDetailBean> datas = pager.getResult();
            if (datas.size() > 0){
                hasMore = true;
                mDefaultLay.setVisibility(View.GONE);
                mConsumeListView.setVisibility(View.VISIBLE);

                mData.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }else if (mData.isEmpty()){
                hasMore = false;

                mDefaultLay.setVisibility(View.VISIBLE);
                mConsumeListView.setVisibility(View.GONE);
            }else{
                hasMore = false;
            }
        }else{
            hasMore = false;

            mDefaultLay.setVisibility(View.VISIBLE);
            mConsumeListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void successSuitProject(Pager<SuitProjectBean> pager) {

    }

    @Override
    public void failed() {
        // Undoes the scroll listener's increment, e.g. page 3 failing returns to 2, so the next
        // scroll asks for 3 again; page 1 stays 1.
        if (mCurrentPage > 1) mCurrentPage --;
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        // Same rollback as failed, but without a toast.
        if (mCurrentPage > 1) mCurrentPage --;
    }
}
