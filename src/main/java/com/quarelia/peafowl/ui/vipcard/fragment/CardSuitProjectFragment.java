/*
 * Lists the projects a card can be used on, showing five at first and a footer that reveals the
 * rest. initView reads cardType and consumeMode to decide whether the balance text and card prices
 * are shown, and attaches an adapter over mSubData. initData then requests a single page of up to
 * 50 projects. successSuitProject keeps all results in mData and copies either all of them or the
 * first five into mSubData. A click on the footer appends the remainder and removes the footer.
 * initView must run before initData because the callback uses mSuitListView and mAdapter.
 */
package com.quarelia.peafowl.ui.vipcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.vipcard.adapter.CardSuitProjectAdapter;
import com.quarelia.peafowl.ui.vipcard.bean.SuitProjectBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardInfoContract;
import com.quarelia.peafowl.ui.vipcard.presenter.CardInfoPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:会员卡可用项目
 */

public class CardSuitProjectFragment extends BaseFragment implements CardInfoContract.View {

    private Context mContext;
    private View mView;

    private TextView mCardBalanceTv;
    private ListView mSuitListView;
    /**
     * Created only when more than five projects arrive, and removed again once clicked.
     */
    private View mFootView;

    /**
     * mData holds every loaded project; mSubData is the adapter's list and equals the first part
     * of mData until the footer is clicked.
     */
    private ArrayList<SuitProjectBean> mData = new ArrayList<>();
    private ArrayList<SuitProjectBean> mSubData = new ArrayList<>();
    private CardSuitProjectAdapter mAdapter;
    private CardInfoPresenter mPresenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initView();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.card_suit_project_lay, null);
        return mView;
    }

    private void initView(){
        mCardBalanceTv = (TextView) mView.findViewById(R.id.card_balance_tv);
        mSuitListView = (ListView) mView.findViewById(R.id.suit_project_list);

        // Bundle.getInt returns 0 for a missing key, which matches neither value below, so a
        // missing type keeps balance and prices visible.
        int cardType = getArguments().getInt("cardType");
        int consumeMode = getArguments().getInt("consumeMode");

        boolean showCardPrice = true;
        // Consume mode 2 with card type 1 or 2 hides the balance and the adapter's card prices;
        // e.g. type 3 with mode 2 still shows them.
        if ((1 == cardType && 2 == consumeMode) ||
                (2 == cardType && 2 == consumeMode)) {
            mCardBalanceTv.setVisibility(View.GONE);
            showCardPrice = false;

        }
        mAdapter = new CardSuitProjectAdapter(mContext,mSubData,showCardPrice);
        mSuitListView.setAdapter(mAdapter);
        mSuitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView places footers after the adapter rows, so with five rows the footer is
                // at position 5; the footer count check keeps row clicks from matching once the
                // footer is gone.
                if (mSuitListView.getFooterViewsCount() > 0 && position == mSubData.size()){
                    // Appends everything after the first five, e.g. 12 results add indices 5 to
                    // 11, seven rows, so the list grows to 12.
                    mSubData.addAll(mData.subList(5,mData.size()));
                    mSuitListView.removeFooterView(mFootView);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData(){
        String cardId = getArguments().getString("cardId");
        mPresenter = new CardInfoPresenter(mContext,this);
        HashMap<String,String> params  = new HashMap<>();
        params.put("cardId",cardId);
        // Only page 1 of size 50 is ever requested; no later pages are fetched.
        params.put("pageNo","1");
        params.put("pageSize","50");
        mPresenter.loadSuitProjects(params);
    }

    @Override
    public void successDetail(Pager<VipCardDetailBean> pager) {

    }

    @Override
    public void successSuitProject(Pager<SuitProjectBean> pager) {
        // Leaves the list untouched and only shows the error toast.
        if (null == pager || null == pager.getResult()){
            ToastUtils.showToast(R.string.get_data_exception);
            return;
        }
        ArrayList<SuitProjectBean> results = pager.getResult();
        // An empty result adds nothing and shows no message.
        if (results.size() > 0){
            mData.addAll(results);
            // Up to 5 results, all are shown. With more than 5, the first 5 are shown and a "more"
            // footer is added. With exactly 5, no footer is added.
            if (mData.size() <= 5){
                mSubData.addAll(mData);
            }else{
                mSubData.addAll(mData.subList(0,5));
                mFootView = LayoutInflater.from(mContext).inflate(R.layout.suit_project_more_lay,null);
                mSuitListView.addFooterView(mFootView);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failed() {
        // Only failed shows a toast; netWorkError below does nothing.
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {

    }
}
