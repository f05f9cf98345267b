/*
 * Screen listing the user's member cards under two tabs, savings cards and times cards, each with
 * its own ListView, adapter, card list and page counters. loadCards sends a paged request through
 * the presenter, and onCardsLoaded sorts each reply by the cardType echoed in its params, appends
 * it to the matching list and stores the page count. Scrolling to the end while idle asks for the
 * next page. Savings cards load at start and times cards on the first tab switch. Both tabs share
 * one empty-state view, and onDestroy nulls the lists so that late replies are dropped.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.presenter.vipcard.VipCardPresenter;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;
import com.quarelia.peafowl.ui.adapter.ShowTimesCardAdapter;
import com.quarelia.peafowl.ui.adapter.ShowVipCardAdapter;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.vipcard.contract.CardRechargeListener;
import com.quarelia.peafowl.ui.vipcard.view.VipCardDetailView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyVipCardActivity extends BaseActivity2 implements View.OnClickListener,VipCardDetailView,CardRechargeListener{
	
    private ListView savingsListView;
    private ShowVipCardAdapter savingsAdapter;
    /**
     * Shared by both tabs, so whichever update runs last decides whether it shows.
     */
    private RelativeLayout emptyView; // 无卡布局
    // 储值卡
    private TextView savingsTabTitle ; //储值卡标题
    private TextView savingsTabLine ; //储值卡标题下划线
    
    // 次数卡
    private TextView timesTabTitle ; //次数卡标题
    private TextView timesTabLine ; //次数卡标题下划线
    private ListView timesListView;
    private ShowTimesCardAdapter timesAdapter;

    /**
     * Built in onCreate after initViews; loadCards must not run before that.
     */
    private VipCardPresenter cardPresenter;

    /**
     * Page the counters go back to after a card is added.
     */
    private final int defaultPage = 1;

    /**
     * Each page counter holds the last page requested, raised before its reply arrives. Each page
     * count stays 0 until a reply for that type comes in, so no next-page load can start before
     * then.
     */
    private int savingsPage = 1;
    private int savingsPageCount = 0;
    private int timesPage = 1;
    private int timesPageCount = 0;

    /**
     * These same instances go to the adapters in initViews. They are filled with addAll and
     * emptied with clear, each time followed by notifyDataSetChanged, and are never swapped for
     * new lists.
     */
    private ArrayList<VipCardBean> savingsCards = new ArrayList<>();
    private ArrayList<VipCardBean> timesCards = new ArrayList<>(); 
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myvipcard_list);
        initViews();

        // The first request goes out only after the views and the presenter exist, because the
        // reply touches emptyView and the adapters.
        cardPresenter = new VipCardPresenter(this, this);
        loadCards(savingsPage, AppConstant.CARD_TYPE_SAVINGS.value);
    }

    /**
     * A non-empty cardType is sent and the server's default page size applies. An empty one sends
     * no type and asks for 100 per page instead. The reply comes back through onCardsLoaded or
     * onLoadError.
     */
    private void loadCards(int page, String cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("appUserId", "" + AppConfig.getTicket());
        params.put("pageNo", "" + page);
        if (cardType.length() > 0) {
            params.put("cardType", cardType);
        } else {
            params.put("pageSize", "100");
        }
        cardPresenter.getVipCardList(params);
    }

    private void initViews() {
    	
    	setTitleText(getString(R.string.my_vipcard_title));
        initTitleBar();

        // 添加会员卡
        TextView commonBtnAddVipcard = (TextView)findViewById(R.id.common_btn_addVipcard);
        commonBtnAddVipcard.setVisibility(View.VISIBLE);
        commonBtnAddVipcard.setOnClickListener(new View.OnClickListener(){
               @Override
                public void onClick(View v) {
                   Intent intent = new Intent(MyVipCardActivity.this, VipCardAddActivity.class);
                    MyVipCardActivity.this.startActivityForResult(intent, 1);
                }
            });
        emptyView = (RelativeLayout) findViewById( R.id.rl_my_vip_card_defalt_icon ); // 无卡布局

        // 储值卡
        savingsListView = (ListView) findViewById(R.id.usercenter_save_caed_deplay_layout);

        // Only scroll-state changes are used. When scrolling stops with the last row showing and
        // pages remain, the next page is asked for. Example: savingsPage 1 and savingsPageCount 3
        // request page 2; once savingsPage reaches 3 nothing more loads.
        savingsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (savingsPage < savingsPageCount) {//还有数据
                    //滑动到最后一个
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadCards(++savingsPage, AppConstant.CARD_TYPE_SAVINGS.value);
                    }
                    }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                
            }
        });

        // The row position indexes savingsCards directly, since the list has no header rows.
        savingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                openSavingsDetail(position);
			}
		});

        
        findViewById(R.id.usercenter_save_card_title_layout).setOnClickListener(this);
        // 储值卡标题
        savingsTabTitle = (TextView)findViewById(R.id.usercenter_save_card_title_txt);
        savingsTabLine = (TextView)findViewById(R.id.usercenter_save_card_titleindext_line);
        
        // 次数卡
        findViewById(R.id.usercenter_count_card_title_layout).setOnClickListener(this);
        // 次数卡标题
        timesTabTitle = (TextView)findViewById(R.id.usercenter_count_card_title_txt);
        timesTabLine = (TextView)findViewById(R.id.usercenter_count_card_titleindext_line);
        timesListView = (ListView) findViewById(R.id.usercenter_count_card_deplay_layout);

        timesListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (timesPage < timesPageCount) {//还有数据
                    //滑动到最后一个
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadCards(++timesPage, AppConstant.CARD_TYPE_TIMES.value);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        timesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                openTimesDetail(position);
            }
        });
        
        timesAdapter = new ShowTimesCardAdapter(MyVipCardActivity.this, "times", timesCards, null);        
        timesListView.setAdapter(timesAdapter);

        savingsAdapter = new ShowVipCardAdapter(MyVipCardActivity.this, "vip", savingsCards, null);
        savingsListView.setAdapter(savingsAdapter);

        // Recharge taps in either list come back to cardRechargeFlag.
        timesAdapter.setCardRechargeListener( this );
        savingsAdapter.setCardRechargeListener( this );
    }

    /**
     * Sends the card number and the whole bean to the consumption list screen. The times tab opens
     * the same screen the same way, but also logs an analytics event.
     */
    private void openSavingsDetail(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("cardId", savingsCards.get(position).getVipCardNo());
        bundle.putSerializable("data", savingsCards.get(position));
        intent.putExtras(bundle);
        intent.setClass(MyVipCardActivity.this, MyVipCardConsumeListAcitvity.class);
        startActivity(intent);
    }

    private void openTimesDetail(int position) {
        MobclickAgent.onEvent(MyVipCardActivity.this, AppConstant.UMENG_ACTION_MY_CARD_QUERY.name);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("cardId", timesCards.get(position).getVipCardNo());
        bundle.putSerializable("data", timesCards.get(position));
        intent.putExtras(bundle);
        intent.setClass(MyVipCardActivity.this, MyVipCardConsumeListAcitvity.class);
        startActivity(intent);
    }

    /**
     * Called by either adapter. The bean and its type go on unchanged as "card_info" and "index".
     */
    @Override
    public void cardRechargeFlag( VipCardBean bean,  int type ){
        Intent intent = new Intent( this, CardRechargeDetailActivity.class );
        intent.putExtra( "card_info", bean );
        intent.putExtra( "index", type );
        startActivity( intent );
    }


    /**
     * Handles replies for both tabs. After destroy savingsCards is null and the reply is ignored,
     * and a null pager shows a busy message.
     */
    @Override
    public void onCardsLoaded(Pager<VipCardBean> pager) {
        // The lists are dropped at destroy; an answer that comes after that has nothing to fill.
        if (savingsCards == null) {
            return;
        }
        if (pager == null) {
            ToastUtils.showToast(R.string.system_isbusy);
            return ;
        }
        int pageSize = pager.getPageSize();
        int totalItems = pager.getTotalItems();

        int pageCount;
        // Ceiling division: 23 items at 10 per page gives 23 / 10 = 2, plus 1 for the remainder,
        // so 3 pages; 20 items give exactly 2.
        if (totalItems % pageSize == 0) {
            pageCount = totalItems / pageSize;
        } else {
            pageCount = totalItems / pageSize + 1;
        }

        ArrayList<VipCardBean> listBeansDate = pager.getResult();

        // Sorts the reply by the cardType it was requested with, read back from the pager's
        // params. A type matching neither constant changes nothing.
        String cardType = (String) pager.getParams().get("cardType");
        if (AppConstant.CARD_TYPE_SAVINGS.value.equals(cardType)) {
            savingsPageCount = pageCount;

            // An empty page shows the empty view only when the list holds no cards at all, so a
            // late empty page leaves the rows already shown. A reply for either type sets the
            // shared emptyView, even while the other tab is showing.
            if (listBeansDate.size() > 0) {
                emptyView.setVisibility(View.GONE);
                savingsCards.addAll(listBeansDate);
                savingsAdapter.notifyDataSetChanged();
            } else if (savingsCards.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (AppConstant.CARD_TYPE_TIMES.value.equals(cardType)) {
            timesPageCount = pageCount;

            if (listBeansDate.size() > 0) {
                emptyView.setVisibility(View.GONE);
                timesCards.addAll(listBeansDate);
                timesAdapter.notifyDataSetChanged();
            } else if (timesCards.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Required by VipCardDetailView; this screen does nothing with card details.
     */
    @Override
    public void onDetailsLoaded(Pager<VipCardDetailBean> pager) {

    }

    /**
     * Required by VipCardDetailView; no action here.
     */
    @Override
    public void onBackResult(BackResult result) {
        
    }

    /**
     * Required by VipCardDetailView; map results are not used here.
     */
    @Override
    public void onMapResult(Map<String, String> result) {
    }

    /**
     * A null emptyView means the activity is destroyed, so nothing is updated. The savings check
     * runs last and decides the shared empty view, whichever tab is showing.
     */
    @Override
    public void onLoadError() {
        if (emptyView == null) {
            return;
        }
        updateTimesEmptyView();
        updateSavingsEmptyView();
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the add-card button. Only the success status in "returnStatus"
        // triggers a reload.
        if (1 == requestCode && data != null && !data.getExtras().isEmpty()) {
            String vCardNo = data.getExtras().getString("returnStatus");
            if (AppConstant.USERCENTER_TYPE_ADDVIPCARD_SUCCESS.value.equals(vCardNo)) {
                // 添加会员卡成功，重置卡列表，重新加载
                savingsPage = defaultPage;
                timesPage = defaultPage;
                savingsCards.clear();
                timesCards.clear();
                savingsAdapter.notifyDataSetChanged();
                timesAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                loadCards(savingsPage, AppConstant.CARD_TYPE_SAVINGS.value);
            }
        }
    }

    @Override
    public void onResume() {
           super.onResume();
           // This page name must match the onPageEnd call in onPause so the analytics pair up.
           MobclickAgent.onPageStart("我的会员卡界面"); //统计页面
       }
     
       @Override
       public void onPause() {
           super.onPause();
           MobclickAgent.onPageEnd("我的会员卡界面");
       }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usercenter_save_card_title_layout:
                // 友盟统计
                MobclickAgent.onEvent(MyVipCardActivity.this, AppConstant.UMENG_ACTION_MY_CARD_NEW.name);
                
                // Highlights the savings tab, greys the times tab and swaps which list is shown,
                // then sets the empty view from the savings list alone.
                savingsTabTitle.setTextColor(getResources().getColor(R.color.c2));
                savingsTabLine.setTextColor(getResources().getColor(R.color.c2));
                savingsTabLine.setVisibility(View.VISIBLE);
                timesTabTitle.setTextColor(getResources().getColor(R.color.gray_title));
                timesTabLine.setVisibility(View.GONE);
                timesListView.setVisibility(View.GONE);
                savingsListView.setVisibility(View.VISIBLE);
                updateSavingsEmptyView();
                break;
            case R.id.usercenter_count_card_title_layout:
                // An empty times list, whether never loaded, reset or empty on the server,
                // triggers a request at timesPage, and the reply sets the empty view. Otherwise
                // the existing rows decide it at once.
                if (timesCards.size() == 0) { // 若次数卡列表还未加载，加载数据
                    loadCards(timesPage, AppConstant.CARD_TYPE_TIMES.value);
                } else {
                    updateTimesEmptyView();
                }

                timesTabTitle.setTextColor(getResources().getColor(R.color.c2));
                timesTabLine.setTextColor(getResources().getColor(R.color.c2));
                timesTabLine.setVisibility(View.VISIBLE);
                savingsTabTitle.setTextColor(getResources().getColor(R.color.gray_title));
                savingsTabLine.setVisibility(View.GONE);
                savingsListView.setVisibility(View.GONE);
                timesListView.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }

    }

    /**
     * The null check covers calls after onDestroy has dropped the list.
     */
    private void updateSavingsEmptyView() {
        if (savingsCards != null && savingsCards.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void updateTimesEmptyView() {
        if (timesCards != null && timesCards.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Fields are nulled before super.onDestroy so that callbacks arriving later fail the null
        // checks in onCardsLoaded and onLoadError and return early.
        MobclickAgent.onEvent(MyVipCardActivity.this, AppConstant.UMENG_ACTION_MY_CARD_OUT.name);
        savingsCards = null;
        savingsListView = null;
        savingsAdapter = null;
        emptyView = null;
        savingsTabTitle = null;
        savingsTabLine = null;
        timesTabTitle = null;
        timesTabLine = null;
        timesCards = null;
        timesListView = null;
        super.onDestroy();
    }
}
