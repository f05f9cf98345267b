/*
 * Shows one card's summary (date, balance, store or name, remark) from the intent extras, above a
 * paged consumption history fetched through VipCardPresenter. onCreate binds the views, fills the
 * summary, creates the presenter and then requests page 1. Each page arrives in onDetailsLoaded,
 * which recomputes totalPage and appends the rows. The scroll listener reads currPage, totalPage
 * and loadingPageFinish to decide whether an idle scroll asks for the next page. A placeholder
 * layout stays visible until a page with rows arrives.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;
import com.quarelia.peafowl.presenter.vipcard.VipCardPresenter;
import com.quarelia.peafowl.ui.common.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.adapter.VipCardConsumeAdapter;
import com.quarelia.peafowl.ui.vipcard.view.VipCardDetailView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyVipCardConsumeListAcitvity extends CommonNavActivity implements VipCardDetailView {
    private ListView conSumeHistoryView;
    private VipCardConsumeAdapter adapter;
    /**
     * These start on page 1 with totalPage 0, so no further page is requested until a response
     * sets totalPage.
     */
    private int currPage = 1;
    private int totalPage = 0;
    private boolean isLastRow = false;
    private boolean loadingPageFinish = true;
    private boolean isFirst;
    private ArrayList<VipCardDetailBean> datas;
    private VipCardPresenter presenter;
    private RelativeLayout mDefaultLay;
    private String type;
    private String cardId;

    @BindView(R.id.txt_card_date)
    TextView txtCardDate;
    @BindView(R.id.txt_card_balance)
    TextView txtCardBalance;
    @BindView(R.id.txt_card_range)
    TextView txtCardRange;
    @BindView(R.id.txt_card_remark)
    TextView txtCardRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myvipcardconsume_list);
        // Binding must come before initData, because initData writes into the bound TextViews.
        ButterKnife.bind(this);
        setTitleContent(getResources().getString(R.string.my_vipcardconsume_title));
        (findViewById(R.id.common_btn_go_back)).setVisibility(View.VISIBLE);
        initView();
        initData();
        presenter = new VipCardPresenter(this, this);
        // The first request goes out only after the presenter exists, since requestData calls it.
        requestData(currPage);
    }

    private void requestData(int page) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("appUserId", AppConfig.getTicket());
        // Page numbers are sent as text under "p", with the user ticket as appUserId.
        request.put("p", page + "");
        request.put("cardId", "" + cardId);
        presenter.getConsumeDetail(request);
    }

    private void initView() {
        conSumeHistoryView = (ListView) findViewById(R.id.myvipcardconsume_deplay_layout);
        mDefaultLay = (RelativeLayout) findViewById(R.id.default_lay);
        //给ListView添加滑到底部的事件
        conSumeHistoryView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isLastRow ends up true when currPage >= totalPage, and otherwise equals
                // !loadingPageFinish. For example, with currPage 1, totalPage 3 and
                // loadingPageFinish true, it is false, so the next idle scroll asks for page 2.
                // This is recomputed on every scroll callback, wherever the list is positioned.
                isLastRow = currPage < totalPage;
                isLastRow = !isLastRow ? true : !loadingPageFinish;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (!isLastRow) {
                    if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // The pre-increment makes currPage hold the page just requested before the
                        // response arrives.
                        requestData(++currPage);
                    }
                }
            }
        });
    }

    private void initData() {
        Bundle bd = getIntent().getExtras();
        // With no extras, the summary keeps the layout's text and cardId stays null.
        if (bd != null) {
            type = bd.getString("type");
            cardId = bd.getString("cardId");
            if ("payVipCard".equals(type)) {
                GeneralPayBean.CardListBean card = (GeneralPayBean.CardListBean) bd.getSerializable("data");
                // Card type 1 shows the balance after the currency symbol. Any other type shows it
                // followed by "(克/次)", so a balance of 50 becomes "50(克/次)".
                if (card.getCardType() == 1) {
                    txtCardBalance.setText(getResources().getString(R.string.money_unit_symbol) + card.getBalance());
                } else {
                    txtCardBalance.setText(card.getBalance() + "(克/次)");
                }
                txtCardDate.setText(card.getCreateTime());
                txtCardRange.setText(card.getStoreName());
                // An empty remark is replaced by the placeholder "暂无".
                if (TextUtils.isEmpty(card.getRemark())) {
                    txtCardRemark.setText("暂无");
                } else {
                    txtCardRemark.setText(card.getRemark());
                }
            } else if ("payTimesCard".equals(type)) {
                TimesPayBean.CardListBean card = (TimesPayBean.CardListBean) bd.getSerializable("data");
                if (card.getCardType() == 1) {
                    txtCardBalance.setText(getResources().getString(R.string.money_unit_symbol) + card.getBalance());
                } else {
                    txtCardBalance.setText(card.getBalance() + "(克/次)");
                }
                txtCardDate.setText(card.getCreateTime());
                txtCardRange.setText(card.getStoreName());
                if (TextUtils.isEmpty(card.getRemark())) {
                    txtCardRemark.setText("暂无");
                } else {
                    txtCardRemark.setText(card.getRemark());
                }
            } else {
                // Any other type reads "data" as a VipCardBean. The card type is compared as text,
                // so the check works whatever numeric type getCardType returns.
                VipCardBean card = (VipCardBean) getIntent().getSerializableExtra("data");
                if ("1".equals("" + card.getCardType())) {
                    txtCardBalance.setText(getResources().getString(R.string.money_unit_symbol) + card.getBalance());
                } else {
                    txtCardBalance.setText(card.getBalance() + "(克/次)");
                }
                String date = "";
                if (!TextUtils.isEmpty(card.getCreateTime())) {
                    // Only the text before the first space is kept, so a value like "D T" shows as
                    // "D".
                    date = card.getCreateTime().split(" ")[0];
                }
                txtCardDate.setText(date);
                txtCardRange.setText(card.getName());
                String remark = card.getRemark();
                // The literal text "null" is also treated as a missing remark.
                if (TextUtils.isEmpty(remark) || "null".equals(remark)) {
                    remark = "暂无";
                }
                txtCardRemark.setText(remark);
            }
        }
    }

    /**
     * Card-list results are not used on this screen; only detail pages are handled.
     */
    @Override
    public void onCardsLoaded(Pager<VipCardBean> vipCardBeanPager) {

    }

    @Override
    public void onDetailsLoaded(Pager<VipCardDetailBean> vipCardBeanPager) {
        // On the first callback the list is hidden behind the placeholder, and it is shown again
        // only when a page brings rows.
        if (!isFirst && conSumeHistoryView != null) {
            mDefaultLay.setVisibility(View.VISIBLE);
            conSumeHistoryView.setVisibility(View.GONE);
            isFirst = true;
        }
        if (vipCardBeanPager == null) {
            // A null pager shows a network error and leaves the list and the page counters
            // unchanged.
            ToastUtils.showToast(R.string.net_link_exception);
        } else {
            try {
                ArrayList<VipCardDetailBean> result = vipCardBeanPager.getResult();
                // Rounds up to whole pages, so paging stops at the last one.
                int pageSize = vipCardBeanPager.getPageSize();
                int totalItems = vipCardBeanPager.getTotalItems();
                // For example, 25 items with a page size of 10 give 25 % 10 = 5, so the total is 2
                // + 1 = 3 pages. A page size of 0 gives 0 pages and avoids dividing by zero.
                totalPage = pageSize == 0 ? 0 : totalItems % pageSize == 0 ? totalItems / pageSize : totalItems / pageSize + 1;
                // An empty page changes no rows, so on the first response the placeholder stays
                // visible.
                if (result.size() > 0) {
                    mDefaultLay.setVisibility(View.GONE);
                    conSumeHistoryView.setVisibility(View.VISIBLE);
                    // The first page with rows creates the backing list and the adapter. Later
                    // pages append to that same list and notify the adapter instead of replacing
                    // it.
                    if (datas == null) {
                        datas = new ArrayList<>();
                        datas.addAll(result);
                        adapter = new VipCardConsumeAdapter(this, datas);
                        conSumeHistoryView.setAdapter(adapter);
                    } else {
                        datas.addAll(result);
                        adapter.notifyDataSetChanged();
                        loadingPageFinish = true;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the page is only logged, leaving the list as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackResult(BackResult stringBackResult) {

    }

    @Override
    public void onMapResult(Map<String, String> backResult) {

    }

    @Override
    public void onLoadError() {
        // A failed load shows a toast and leaves currPage at the page that was requested.
        ToastUtils.showToast(R.string.get_data_exception);
    }

    public void netWorkError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This label pairs with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("我的会员卡消费历史界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的会员卡消费历史界面"); //统计页面
    }

    @Override
    protected void onDestroy() {
        // Cleared here so the null check in onDetailsLoaded skips the first-response view swap after
        // destroy.
        conSumeHistoryView = null;
        mDefaultLay = null;
        super.onDestroy();
    }

}
