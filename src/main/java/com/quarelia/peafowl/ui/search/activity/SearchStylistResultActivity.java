/*
 * Shows paged stylist search results under three sort orders (distance, new, hot). Each sort has
 * its own page counter, request lock and cached list, and all three share one StylistLstAdapter
 * and ListView. onCreate must run initView before handleIntentData, which picks the starting sort,
 * and must create the presenter before initData sends the first request. Each time scrolling comes
 * to rest, the presenter is asked for the shown sort's next page; successStylist, failed and
 * releaseLock update the matching cache, lock and counter. Tapping a row either opens the
 * stylist's page or, when the screen was opened for selection, stores the stylist in
 * GlobalData.selectorResults and finishes.
 */
package com.quarelia.peafowl.ui.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.GlobalData;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.presenter.search.SearchPresenter;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.CommonNavActivity;
import com.quarelia.peafowl.ui.search.adapter.StylistLstAdapter;
import com.quarelia.peafowl.ui.search.contract.SearchContract;
import com.quarelia.peafowl.ui.stylist.activity.StaffIndexActivity;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果的发型师界面
 *
 */
public class SearchStylistResultActivity extends CommonNavActivity implements SearchContract.View {

    /**
     * Set when the shown sort returns an empty page. It is shared by all sorts and cleared only
     * when a different sort tab is chosen.
     */
    private boolean isLastPage = false;

    private RelativeLayout mRlBack;

    private String keywords;

    private LinearLayout mLlHead;

    private ListView lstSearchStylistList;

    /**
     * One-based page counters, one per sort: currentPage for new, currentPageHot for hot and
     * currentDistance for distance. A scroll request raises the counter first, and releaseLock
     * lowers it again if that request fails.
     */
    private int currentPage = 1;

    private int currentPageHot = 1;

    private int currentDistance = 1;


    private String sort;

    /**
     * A lock is set after a page request and cleared in successStylist for a non-empty page
     * or a caught exception, or when the request fails. Until then, scrolling asks for nothing
     * more on that sort.
     */
    private boolean lock = false;

    /**
     * Plays the same role as lock, for the hot sort; lockDistance does the same for distance.
     */
    private boolean lockHot = false;

    /**
     * Index of the chosen sort tab, matching the tab view tags: 0 distance, 1 new, 2 hot. It
     * starts at 0.
     */
    private int tab;

    private boolean lockDistance = false;

    /**
     * Store ids read from the cached point; they are sent as storeIds only with distance requests.
     */
    private String storeIdFrom;

    /**
     * True when the screen is opened from reserve to pick a stylist; row taps then return a
     * selection instead of opening the stylist page.
     */
    private boolean forOthers = false;

    private RelativeLayout mRlDefaltTip;

    private TextView txtNear, txtNew, txtHot;

    private StylistLstAdapter adapter;

    /**
     * Pages received so far for each sort, kept so that switching tabs can show them without a new
     * request.
     */
    private ArrayList<ChooseStylistBean> stylistBeans = new ArrayList<>();

    private ArrayList<ChooseStylistBean> stylistHotBeans = new ArrayList<>();

    private ArrayList<ChooseStylistBean> distanceBeans = new ArrayList<>();

    private SearchPresenter presenter;

    /**
     * True once an adapter is attached to the list; until then, an empty page replaces the list
     * with the empty-result tip.
     */
    private boolean isFirstLoad;

    /**
     * True once the hot sort's first page has been requested, so later hot tab taps use
     * stylistHotBeans.
     */
    private boolean isFirst;

    private LoadingDialog2 loadingLayer;

    private int tag;

    public String baseCategoryId;

    /**
     * Taken from the first stylist of the latest distance page, or of a new page when the near bar
     * is hidden; it is appended to the selection string.
     */
    private String companyId;

    private RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_stylist_search);
        loadingLayer = new LoadingDialog2(this);
        // The dialog stays up until successStylist or failed dismisses it.
        loadingLayer.show(getResources().getString(R.string.tips_txt));
        initView();
        handleIntentData();
        presenter = new SearchPresenter(this, this);
        initData();
    }


    private void initData() {
        callSearchStylist(sort, currentPage);
    }


    /**
     * Builds the request for one page: pageSize is fixed at 6, the category at "39", and the sort
     * name goes out as both sort and orderby. The presenter reports back through successStylist,
     * failed or netWorkError.
     */
    private void callSearchStylist(String sortType, int pageNo) {
        Map<String, String> params = new HashMap<>();
        if (keywords != null) {
            params.put("searchKey", keywords);
        }
        params.put("baseCategoryId", "39");
        params.put("sort", sortType);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "6");
        params.put("orderby",sortType);

        if ("distance".equals(sortType) && !TextUtils.isEmpty(storeIdFrom)) {
            params.put("storeIds", storeIdFrom);
        }

        presenter.searchStylist(params);
    }


    private void handleIntentData() {
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        // When opened from reserve with type stylist, the sort header is hidden and only the new
        // sort is used.
        if ("reserve".equals(from) && "stylist".equals(type)) {
            forOthers = true;
            sort = "new";
            mLlHead.setVisibility(View.GONE);
        } else {
            mLlHead.setVisibility(View.VISIBLE);
            // Otherwise a cached point holding store ids starts on distance. An empty value, or no
            // cached point at all, starts on new, highlights that tab and hides the near bar.
            if (CacheUtil.contains("point")) {
                storeIdFrom = (String) CacheUtil.get("point", "-1");
                if (TextUtils.isEmpty(storeIdFrom)) {
                    sort = "new";
                    txtNew.setTextColor(getResources().getColor(R.color.c2));
                    findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_near_bar).setVisibility(View.GONE);
                } else {
                    sort = "distance";
                }
            } else {
                sort = "new";
                findViewById(R.id.ll_near_bar).setVisibility(View.GONE);
                txtNew.setTextColor(getResources().getColor(R.color.c2));
                findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.VISIBLE);
            }
        }

        keywords = intent.getStringExtra("kw");
        // A missing or whitespace-only keyword shows the default title, but a whitespace-only
        // keyword is still sent as searchKey because callSearchStylist checks only for null.
        if (keywords == null || keywords.trim().length() == 0) {
            setTitleContent(getString(R.string.search_result_default_title));
        } else {
            setTitleContent(keywords);
        }
    }

    private void initView() {
        initStatusView();
        mLlHead = (LinearLayout) findViewById(R.id.search_result_works_sort);
        mRlDefaltTip = (RelativeLayout) findViewById(R.id.rl_staff_works_type_defalt_icon);
        lstSearchStylistList = (ListView) findViewById(R.id.lst_search_stylist_list);
        mRlBack = (RelativeLayout) findViewById(R.id.common_btn_go_back);
        mRlBack.setVisibility(View.VISIBLE);
        // Hands the launching intent back with back=searchResult and RESULT_OK; onKeyDown does the
        // same for the back key.
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("back", "searchResult");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        txtNear = (TextView) findViewById(R.id.txt_btn_sort_near);
        txtNew = (TextView) findViewById(R.id.beauty_btn_sort_new);
        txtHot = (TextView) findViewById(R.id.beauty_btn_sort_hot);

        lstSearchStylistList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every change to the idle state, whatever the scroll position. The shown
                // sort's lock and the shared last-page flag decide whether to ask for the next
                // page, and the lock is set right after the request so that later idle states wait
                // for the reply.
                boolean lockTemp = false;
                if ("hot".equals(sort)) {
                    lockTemp = lockHot;
                } else if ("distance".equals(sort)) {
                    lockTemp = lockDistance;
                } else {
                    lockTemp = lock;
                }

                if (!lockTemp && !isLastPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if ("hot".equals(sort)) {
                        currentPageHot++;
                        callSearchStylist(sort, currentPageHot);
                        lockHot = true;
                    } else if ("distance".equals(sort)) {
                        currentDistance++;
                        callSearchStylist(sort, currentDistance);
                        lockDistance = true;
                    } else {
                        currentPage++;
                        callSearchStylist(sort, currentPage);
                        lock = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        lstSearchStylistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows built by StylistLstAdapter carry a StylistViewHolder tag whose name view
                // tag holds the staff id; views without a tag are ignored.
                if (view.getTag() != null) {
                    StylistLstAdapter.StylistViewHolder holder = (StylistLstAdapter.StylistViewHolder) view.getTag();
                    if (!forOthers) { //发型师主页的直接跳转发型师的主页
                        Intent intent = new Intent();
                        intent.setClass(SearchStylistResultActivity.this, StaffIndexActivity.class);
                        intent.putExtra("staffId", holder.nameText.getTag().toString());
                        startActivity(intent);
                    } else { // 用于其它页面跳转过来
                        // The source extra chooses which selectorResults key receives the pick;
                        // any source other than beauty_publish_selector uses reserve_selector.
                        String key = "reserve_selector";
                        if ("beauty_publish_selector".equals(getIntent().getStringExtra("source"))) {
                            key = "beauty_publish_selector";
                        }
                        // Fields are joined with '#' in the order staffId, name, store id,
                        // position, baseCategoryId, companyId. A '#' inside any field shifts the
                        // fields for the reader that splits them.
                        GlobalData.selectorResults.put(key, holder.nameText.getTag().toString() + "#" + holder.nameText.getText() + "#" + holder.positionText.getTag() + "#" + holder.positionText.getText() + "#" + baseCategoryId+"#"+companyId);
                        finish();
                    }
                }
            }
        });

    }


    /**
     * Takes a sort tab view whose tag is "0", "1" or "2"; a non-numeric tag makes parseInt throw.
     * Tapping the chosen tab does nothing, and because tab starts at 0, a tag of 0 also returns
     * here until another tab has been chosen. Otherwise all three tabs are reset to the plain
     * colour and the tapped one is highlighted. Its cached list is then shown, or the empty tip
     * appears.
     */
    public void sortButtonClick(View obj) {

        Object tag1 = obj.getTag();
        if (tag1 != null && Integer.parseInt(tag1.toString()) == tab) {
            return;
        }

        isLastPage = false;
        if (tag1 != null) {
            txtNear.setTextColor(getResources().getColor(R.color.c4));
            findViewById(R.id.beauty_btn_sort_near_bl).setVisibility(View.GONE);
            txtNew.setTextColor(getResources().getColor(R.color.c4));
            findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.GONE);
            txtHot.setTextColor(getResources().getColor(R.color.c4));
            findViewById(R.id.beauty_btn_sort_hot_bl).setVisibility(View.GONE);
        }

        // Distance shows only what is already cached and sends no request itself.
        if ("0".equals(tag1)) {
            tab = 0;
            txtNear.setTextColor(getResources().getColor(R.color.c2));
            findViewById(R.id.beauty_btn_sort_near_bl).setVisibility(View.VISIBLE);
            sort = "distance";
            if (distanceBeans != null && distanceBeans.size() > 0) {
                mRlDefaltTip.setVisibility(View.GONE);
                adapter.setData(distanceBeans);
            } else {
                mRlDefaltTip.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(tag1)) {
            tab = 1;
            txtNew.setTextColor(getResources().getColor(R.color.c2));
            findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.VISIBLE);
            sort = "new";
            if (stylistBeans != null && stylistBeans.size() > 0) {
                mRlDefaltTip.setVisibility(View.GONE);
                adapter.setData(stylistBeans);
            } else {
                mRlDefaltTip.setVisibility(View.VISIBLE);
                // New requests its current page only when nothing is cached and no request is
                // pending, then locks so that scrolling waits.
                if (!lock) {
                    callSearchStylist(sort, currentPage);
                    lock = true;
                }
            }
        } else if ("2".equals(tag1)) {
            tab = 2;
            txtHot.setTextColor(getResources().getColor(R.color.c2));
            findViewById(R.id.beauty_btn_sort_hot_bl).setVisibility(View.VISIBLE);
            sort = "hot";
            // The first hot tap loads page currentPageHot behind the loading dialog without
            // setting lockHot; later taps show the cached hot list or the empty tip.
            if (!isFirst) {
                loadingLayer.show(getResources().getString(R.string.tips_txt));
                callSearchStylist(sort, currentPageHot);
                isFirst = true;
            } else {
                if (stylistHotBeans != null && stylistHotBeans.size() > 0) {
                    mRlDefaltTip.setVisibility(View.GONE);
                    adapter.setData(stylistHotBeans);
                } else {
                    mRlDefaltTip.setVisibility(View.VISIBLE);
                }

            }
        }

    }


    @Override
    public void success(Pager<WorksBean> pager) {
    }

    /**
     * Handles every stylist page reply. The sort in the pager's request params tells which sort
     * the page belongs to, because the user may have switched tabs while the request was pending.
     */
    @Override
    public void successStylist(Pager<ChooseStylistBean> pager) {
        statusLayout.hideNetWorkErrView();
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        // A null pager releases the current sort's lock.
        if (pager == null) {
            ToastUtils.showToast(R.string.net_link_exception);
            releaseLock();
            return;
        } else {
            // A page of a sort no longer shown joins that sort's list, which shows when the sort
            // is chosen again, and that sort may ask for more.
            String asked = (String) pager.getParams().get("sort");
            if (!asked.equals(sort)) {
                if ("hot".equals(asked)) {
                    stylistHotBeans.addAll(pager.getResult());
                    lockHot = false;
                } else if ("distance".equals(asked)) {
                    distanceBeans.addAll(pager.getResult());
                    lockDistance = false;
                } else {
                    stylistBeans.addAll(pager.getResult());
                    lock = false;
                }
                return;
            }
            try {
                ArrayList<ChooseStylistBean> result = pager.getResult();
                // An empty page marks the end of the shown sort and returns before the lock is
                // cleared, so scrolling stops asking. If no adapter is attached yet, the list is
                // replaced by the empty tip.
                if (result.size() == 0) {
                    isLastPage = true;
                    if (!isFirstLoad) {
                        mRlDefaltTip.setVisibility(View.VISIBLE);
                        lstSearchStylistList.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    mRlDefaltTip.setVisibility(View.GONE);
                    lstSearchStylistList.setVisibility(View.VISIBLE);
                }
                // Each sort appends the page to its own list and hands that list to the shared
                // adapter, creating the adapter on the first non-empty page.
                if ("hot".equals(sort)) {
                    stylistHotBeans.addAll(result);
                    if (adapter == null) {
                        adapter = new StylistLstAdapter(SearchStylistResultActivity.this, stylistHotBeans);
                        lstSearchStylistList.setAdapter(adapter);
                        isFirstLoad = true;
                    } else {
                        adapter.setData(stylistHotBeans);
                    }
                } else if ("new".equals(sort)) {
                    stylistBeans.addAll(result);
                    // A hidden header means the reserve flow, where new is the only sort.
                    if (mLlHead.getVisibility() == View.GONE) {
                        if (this.adapter == null) {
                            adapter = new StylistLstAdapter(SearchStylistResultActivity.this, stylistBeans);
                            lstSearchStylistList.setAdapter(adapter);
                            isFirstLoad = true;
                        } else {
                            this.adapter.setData(stylistBeans);
                        }
                    } else {
                        // With the near bar hidden there is no store point, so new was the
                        // starting sort: its first stylist supplies companyId, and the first page
                        // creates the adapter.
                        if (findViewById(R.id.ll_near_bar).getVisibility() == View.GONE) {
                            companyId = result.get(0).getCompanyId();
                            if (!isFirstLoad) {
                                adapter = new StylistLstAdapter(SearchStylistResultActivity.this, stylistBeans);
                                lstSearchStylistList.setAdapter(adapter);
                                isFirstLoad = true;
                            }
                        }
                        if (this.adapter == null) {
                            adapter = new StylistLstAdapter(SearchStylistResultActivity.this, stylistBeans);
                            lstSearchStylistList.setAdapter(adapter);
                            isFirstLoad = true;
                        } else {
                            this.adapter.setData(stylistBeans);
                        }
                    }
                } else {
                    distanceBeans.addAll(result);
                    // result holds at least one stylist here, since empty pages returned above.
                    companyId = result.get(0).getCompanyId();
                    if (!isFirstLoad) {
                        adapter = new StylistLstAdapter(SearchStylistResultActivity.this, distanceBeans);
                        lstSearchStylistList.setAdapter(adapter);
                        isFirstLoad = true;
                    } else {
                        adapter.setData(distanceBeans);
                    }
                }
            } catch (Exception ex) {
                // An exception while binding is only printed, and the lock below is still cleared.
                ex.printStackTrace();
            }
            // Only the shown sort, which asked for this page, is unlocked.
            if ("hot".equals(sort)) {
                lockHot = false;
            } else if ("distance".equals(sort)) {
                lockDistance = false;
            } else {
                lock = false;
            }
        }

    }

    @Override
    public void failed() {
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        releaseLock();
    }

    /**
     * Undoes the shown sort's pending request. If its lock is set, the counter raised for that
     * request drops by one and the lock clears, so the next scroll or retry asks for the same
     * page. For example, scrolling from page 2 asks for 3; after a failure currentPage is 2 again,
     * and the next scroll asks for 3. The new sort's counter never drops below 1.
     */
    private void releaseLock() {
        if ("hot".equals(sort)) {
            if (lockHot) {
                currentPageHot--;
                lockHot = false;
            }
        } else if ("distance".equals(sort)) {
            if (lockDistance) {
                currentDistance--;
                lockDistance = false;
            }
        } else if (lock) {
            if (currentPage > 1) {
                currentPage--;
            }
            lock = false;
        }
    }


    @Override
    public void netWorkError() {
        // successStylist hides this view again on the next reply.
        statusLayout.showNetWorksView();
    }

    @Override
    public void retry() {
        // Asks again for the shown sort's current page; the new sort goes through initData, which
        // uses currentPage.
        if ("hot".equals(sort)) {
            callSearchStylist(sort, currentPageHot);
        } else if ("distance".equals(sort)) {
            callSearchStylist(sort, currentDistance);
        } else {
            initData();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key first dismisses a showing loading dialog. The back key then returns the same
        // result as the back button and is consumed.
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            intent.putExtra("back", "searchResult");
            setResult(RESULT_OK, intent);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are reported to the Umeng analytics agent under the same page name, so
        // each visible period is paired.
        MobclickAgent.onPageStart("搜索发型师结果界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索发型师结果界面");
    }

    @Override
    protected void onDestroy() {
        // Swapping in an empty layout detaches the result views before the fields holding them are
        // cleared and super.onDestroy runs.
        setContentView(R.layout.empty_layout);
        this.mainLayout = null;
        lstSearchStylistList = null;
        mRlBack = null;
        storeIdFrom = null;
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        loadingLayer = null;
        stylistBeans = null;
        presenter = null;
        stylistBeans = null;
        stylistHotBeans = null;
        txtNear = null;
        txtHot = null;
        txtNew = null;
        lstSearchStylistList = null;
        adapter = null;

        super.onDestroy();
    }


}
