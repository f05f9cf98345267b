package com.quarelia.peafowl.ui.discover.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.OnItemClickListeners;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.TrendPageBean;
import com.quarelia.peafowl.data.model.discover.TrendTransmitBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;
import com.quarelia.peafowl.presenter.trend.TrendPagePresenter;
import com.quarelia.peafowl.ui.common.AdsPageView;
import com.quarelia.peafowl.ui.discover.activity.TrendDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendMoreActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendWaterfallActivity;
import com.quarelia.peafowl.ui.discover.adapter.LeisureLifeShowAdapter;
import com.quarelia.peafowl.ui.discover.adapter.TrendPersonFocusAdapter;
import com.quarelia.peafowl.ui.discover.adapter.TrendShowAdapter;
import com.quarelia.peafowl.ui.discover.contract.TrendPageContract;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现页面里的趋势列表
 */

public class TrendFragment extends Fragment implements View.OnClickListener, AdsPageView.OnPageClickListener, TrendPageContract.View {

    /**
     * Each section has a READ/UNREAD code pair. A section's tag is shown only while its AppConfig
     * field equals the UNREAD code, and tapping that section's "more" writes the READ code.
     */
    private static final String TAG = "TrendFragment";
    public static String SHOW_READ = "11";
    public static String SHOW_UNREAD = "12";
    public static String LIFE_READ = "13";
    public static String LIFE_UNREAD = "14";
    public static String PERSON_READ = "15";
    public static String PERSON_UNREAD = "16";
    public static String BRAND_READ = "17";
    public static String BRAND_UNREAD = "18";
    public static String SPECIAL_READ = "19";
    public static String SPECIAL_UNREAD = "20";
    private View view;
    private Intent intent;
    private Activity mContext;
    private Unbinder unbinder;
    private TrendPagePresenter pagePresenter;
    private List<TrendPageBean> trendData;

    @BindView(R.id.trend_slide)
    AdsPageView trendSlide;
    @BindView(R.id.show_more)
    TextView showMore;
    @BindView(R.id.show_recycler)
    RecyclerView showRecycler;
    @BindView(R.id.leisure_life_more)
    TextView leisureLifeMore;
    @BindView(R.id.leisure_life_recycler)
    RecyclerView leisureLifeRecycler;
    @BindView(R.id.person_focus_more)
    TextView personFocusMore;
    @BindView(R.id.person_focus_recycler)
    RecyclerView personFocusRecycler;
    @BindView(R.id.brand_new_more)
    TextView brandNewMore;
    @BindView(R.id.brand_new_rl)
    LinearLayout brandNewRl;
    @BindView(R.id.special_report_more)
    TextView specialReportMore;
    @BindView(R.id.special_report_rl)
    LinearLayout specialReportRl;
    @BindView(R.id.trend_swipe)
    MySwipeRefreshLayout trendSwipe;
    @BindView(R.id.show_read_tag)
    ImageView showReadTag;
    @BindView(R.id.life_read_tag)
    ImageView lifeReadTag;
    @BindView(R.id.person_read_tag)
    ImageView personReadTag;
    @BindView(R.id.brand_read_tag)
    ImageView brandReadTag;
    @BindView(R.id.special_read_tag)
    ImageView specialReadTag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trend_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = getActivity();
        initView();
        initData();
    }

    /**
     * infoType "1" to "5" picks the show, life, person, brand or special section and re-checks
     * only that section's tag. Any other infoType changes nothing.
     */
    @Subscribe
    public void onEventMainThread(TrendTransmitBean data) {
        data.getType();
        String infoType = data.getInfoType();
        if ("1".equals(infoType)) {
            if (AppConfig.showReadTag.equals(SHOW_UNREAD)) {
                showReadTag.setVisibility(View.VISIBLE);
            } else {
                showReadTag.setVisibility(View.GONE);
            }
        } else if ("2".equals(infoType)) {
            if (AppConfig.lifeReadTag.equals(LIFE_UNREAD)) {
                lifeReadTag.setVisibility(View.VISIBLE);
            } else {
                lifeReadTag.setVisibility(View.GONE);
            }
        } else if ("3".equals(infoType)) {
            if (AppConfig.personReadTag.equals(PERSON_UNREAD)) {
                personReadTag.setVisibility(View.VISIBLE);
            } else {
                personReadTag.setVisibility(View.GONE);
            }
        } else if ("4".equals(infoType)) {
            if (AppConfig.brandReadTag.equals(BRAND_UNREAD)) {
                brandReadTag.setVisibility(View.VISIBLE);
            } else {
                brandReadTag.setVisibility(View.GONE);
            }
        } else if ("5".equals(infoType)) {
            if (AppConfig.specialReadTag.equals(SPECIAL_UNREAD)) {
                specialReadTag.setVisibility(View.VISIBLE);
            } else {
                specialReadTag.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The page is requested with an empty parameter map. The outcome arrives in successTrendPage,
     * failed or netWorkError, and each of these stops the spinner.
     */
    private void initData() {
        pagePresenter = new TrendPagePresenter(mContext, this);
        pagePresenter.loadTrendPage(new HashMap<String, Object>());
    }

    /**
     * Tag visibility is read from AppConfig rather than kept in the fragment, so a recreated view
     * shows the same read state.
     */
    private void initView() {
        if (AppConfig.showReadTag.equals(SHOW_UNREAD)) {
            showReadTag.setVisibility(View.VISIBLE);
        } else {
            showReadTag.setVisibility(View.GONE);
        }
        if (AppConfig.personReadTag.equals(PERSON_UNREAD)) {
            personReadTag.setVisibility(View.VISIBLE);
        } else {
            personReadTag.setVisibility(View.GONE);
        }
        if (AppConfig.lifeReadTag.equals(LIFE_UNREAD)) {
            lifeReadTag.setVisibility(View.VISIBLE);
        } else {
            lifeReadTag.setVisibility(View.GONE);
        }

        if (AppConfig.brandReadTag.equals(BRAND_UNREAD)) {
            brandReadTag.setVisibility(View.VISIBLE);
        } else {
            brandReadTag.setVisibility(View.GONE);
        }

        if (AppConfig.specialReadTag.equals(SPECIAL_UNREAD)) {
            specialReadTag.setVisibility(View.VISIBLE);
        } else {
            specialReadTag.setVisibility(View.GONE);
        }


        // setData appends ImageViews to these two layouts on every load, so they are emptied when
        // a load succeeds, before setData runs, or every item would show twice. The three recyclers
        // get fresh adapters and need no clearing.
        trendSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pagePresenter.loadTrendPage(new HashMap<String, Object>());
            }
        });
        // This shows the spinner for the first load started in initData. It stays on until one of
        // the presenter callbacks turns it off.
        trendSwipe.setRefreshing(true);

        showMore.setOnClickListener(this);
        leisureLifeMore.setOnClickListener(this);
        personFocusMore.setOnClickListener(this);
        brandNewMore.setOnClickListener(this);
        specialReportMore.setOnClickListener(this);

        trendSlide.setVisibleFirst(true);
        trendSlide.setEmptyImage(R.drawable.slide_defalt_icon);
        trendSlide.setOnPageClickListener(this);

        // The span counts of 3, 3 and 4 match the thresholds setData uses to decide whether "more"
        // is shown for these grids.
        GridLayoutManager showLayoutManager = new GridLayoutManager(getActivity(), 3);
        showRecycler.setLayoutManager(showLayoutManager);

        GridLayoutManager leisureLayoutManager = new GridLayoutManager(getActivity(), 3);
        leisureLifeRecycler.setLayoutManager(leisureLayoutManager);

        GridLayoutManager personLayoutManager = new GridLayoutManager(getActivity(), 4);
        personFocusRecycler.setLayoutManager(personLayoutManager);
    }

    /**
     * param is the comma-joined string built in setData: newsId, readAmount, listPic, summary or
     * subtitle, title. For example, "42,7,a.jpg,text,Hi" opens news 42 with readAmount "7".
     */
    @Override
    public void adsItemClick(String param) {
        String[] parts = param.split(",", -1);
        String newsId = parts[0];
        // A null newsId concatenated into the string becomes the text "null", so that text is
        // rejected along with empty.
        if (newsId != null && !"null".equals(newsId) && !"".equals(newsId)) {
            String readAmount = parts[1];
            String imageUrl = parts[2];
            String summry = TextUtils.join(",", Arrays.asList(parts).subList(3, parts.length - 1));
            String title = parts[parts.length - 1];
            startDetailActivity(title, newsId, readAmount, imageUrl, summry);
        }
    }

    private void initSlideData(ArrayList<SlideBean> trendSlideList) {
        trendSlide.initAdsData(trendSlideList);
    }

    /**
     * The page name passed to onPageStart here must match the one passed to onPageEnd in onPause,
     * or the analytics session is not paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        trendSlide.onResume();
        MobclickAgent.onPageStart("发现");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
        trendSlide.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AppConfig.trendPageShown = false;
        } else {
            AppConfig.trendPageShown = true;
        }
    }

    /**
     * Clicks before the first successful load are ignored. After that, indexes 1 to 5 require the
     * list to have at least six entries in the fixed section order.
     */
    @Override
    public void onClick(View v) {
        if (trendData == null || trendData.size() == 0)
            return;
        switch (v.getId()) {
            case R.id.show_more:
                //秀动 更多
                AppConfig.showReadTag = SHOW_READ;
                showReadTag.setVisibility(View.GONE);
                intent = new Intent(mContext, TrendMoreActivity.class);
                intent.putExtra("tagId", trendData.get(1).getTagId());
                intent.putExtra("typeName", trendData.get(1).getTypeName());
                startActivity(intent);
                break;
            case R.id.leisure_life_more:
                AppConfig.lifeReadTag = LIFE_READ;
                lifeReadTag.setVisibility(View.GONE);
                intent = new Intent(mContext, TrendWaterfallActivity.class);
                intent.putExtra("tagId", trendData.get(2).getTagId());
                // Both waterfall sections send a fixed title, not the server's typeName.
                intent.putExtra("typeName", "风尚TOP");
                startActivity(intent);
                break;
            case R.id.person_focus_more:
                AppConfig.personReadTag = PERSON_READ;
                personReadTag.setVisibility(View.GONE);
                intent = new Intent(mContext, TrendWaterfallActivity.class);
                intent.putExtra("tagId", trendData.get(3).getTagId());
                intent.putExtra("typeName", "Fashion Style");
                startActivity(intent);
                break;
            case R.id.brand_new_more:
                AppConfig.brandReadTag = BRAND_READ;
                brandReadTag.setVisibility(View.GONE);
                intent = new Intent(mContext, TrendMoreActivity.class);
                intent.putExtra("tagId", trendData.get(4).getTagId());
                intent.putExtra("typeName", trendData.get(4).getTypeName());
                startActivity(intent);
                break;
            case R.id.special_report_more:
                AppConfig.specialReadTag = SPECIAL_READ;
                specialReadTag.setVisibility(View.GONE);
                intent = new Intent(mContext, TrendMoreActivity.class);
                intent.putExtra("tagId", trendData.get(5).getTagId());
                intent.putExtra("typeName", trendData.get(5).getTypeName());
                startActivity(intent);
                break;
        }
    }

    /**
     * The list is kept so onClick can read each section's tagId later.
     */
    @Override
    public void successTrendPage(List<TrendPageBean> data) {
        trendSwipe.setRefreshing(false);
        //1轮播 2秀动 3生活 4Trend 5新品 6特约 单次请求
        specialReportRl.removeAllViews();
        brandNewRl.removeAllViews();
        trendData = data;
        setData(trendData);

    }

    /**
     * This reads indexes 0 to 5 without a size check, so a list with fewer than six entries throws
     * IndexOutOfBoundsException.
     */
    private void setData(List<TrendPageBean> data) {
        //轮播
        ArrayList<SlideBean> trendSlideList = new ArrayList<>();
        for (int i = 0; i < data.get(0).getNewsList().size(); i++) {
            TrendPageBean.NewsListBean newsListBean = data.get(0).getNewsList().get(i);
            String title = newsListBean.getTitle();
            SlideBean slideBean = new SlideBean();
            slideBean.setImgUrl(newsListBean.getIndexPic());
            // The summary is used when present, otherwise the subtitle. The field order must stay
            // in step with the splits in adsItemClick.
            if (newsListBean.getSummary() != null) {
                slideBean.setSilderParams(newsListBean.getNewsId() + "," + newsListBean.getReadAmount() + ","
                        + newsListBean.getListPic() + "," + newsListBean.getSummary() + "," + title);
            } else {
                slideBean.setSilderParams(newsListBean.getNewsId() + "," + newsListBean.getReadAmount() + ","
                        + newsListBean.getListPic() + "," + newsListBean.getSubtitle() + "," + title);
            }
            trendSlideList.add(slideBean);
        }
        initSlideData(trendSlideList);

        // num is the section's total count. "More" appears only when it exceeds the 3 columns of
        // this grid.
        if (data.get(1).getNum() > 3)
            showMore.setVisibility(View.VISIBLE);
        else
            showMore.setVisibility(View.GONE);
        //秀动
        List<TrendPageBean.NewsListBean> newsList = data.get(1).getNewsList();
        TrendShowAdapter trendShowAdapter = new TrendShowAdapter(mContext, newsList, false);
        trendShowAdapter.setOnItemClickListener(new OnItemClickListeners<TrendPageBean.NewsListBean>() {
            @Override
            public void onItemClick(ViewHolder holder, TrendPageBean.NewsListBean item, int position) {
                openNewsItem(holder, item, position);
            }

            // The same body is repeated for all three grids. readAmount is an int, and "" + turns
            // it into the String that startDetailActivity takes.
            public void openNewsItem(ViewHolder holder, TrendPageBean.NewsListBean item, int position) {
                String title = item.getTitle();
                String newsId = item.getNewsId();
                String imageUrl = item.getListPic();
                String summry = item.getSummary() != null ? item.getSummary() : item.getSubtitle();
                if (newsId != null && !"null".equals(newsId) && !"".equals(newsId)) {
                    String readAmount = "" + item.getReadAmount();
                    startDetailActivity(title, newsId, readAmount, imageUrl, summry);
                }

            }
        });
        showRecycler.setAdapter(trendShowAdapter);
        //风尚
        if (data.get(2).getNum() > 3)
            leisureLifeMore.setVisibility(View.VISIBLE);
        else
            leisureLifeMore.setVisibility(View.GONE);
        List<TrendPageBean.NewsListBean> newsList1 = data.get(2).getNewsList();
        LeisureLifeShowAdapter leisureLifeShowAdapter = new LeisureLifeShowAdapter(mContext, newsList1, false);
        leisureLifeShowAdapter.setOnItemClickListener(new OnItemClickListeners<TrendPageBean.NewsListBean>() {
            @Override
            public void onItemClick(ViewHolder holder, TrendPageBean.NewsListBean item, int position) {
                openNewsItem(holder, item, position);
            }

            public void openNewsItem(ViewHolder holder, TrendPageBean.NewsListBean item, int position) {
                String title = item.getTitle();
                String newsId = item.getNewsId();
                String imageUrl = item.getListPic();
                String summry = item.getSummary() != null ? item.getSummary() : item.getSubtitle();
                if (newsId != null && !"null".equals(newsId) && !"".equals(newsId)) {
                    String readAmount = "" + item.getReadAmount();
                    startDetailActivity(title, newsId, readAmount, imageUrl, summry);
                }

            }
        });
        leisureLifeRecycler.setAdapter(leisureLifeShowAdapter);
        //时风
        if (data.get(3).getNum() > 4)
            personFocusMore.setVisibility(View.VISIBLE);
        else
            personFocusMore.setVisibility(View.GONE);
        List<TrendPageBean.NewsListBean> newsList2 = data.get(3).getNewsList();
        TrendPersonFocusAdapter personFocusAdapter = new TrendPersonFocusAdapter(mContext, newsList2, false);
        personFocusAdapter.setOnItemClickListener(new OnItemClickListeners<TrendPageBean.NewsListBean>() {
            @Override
            public void onItemClick(ViewHolder holder, TrendPageBean.NewsListBean item, int position) {
                openNewsItem(holder, item, position);
            }

            public void openNewsItem(ViewHolder holder, TrendPageBean.NewsListBean item, int position) {
                String title = item.getTitle();
                String newsId = item.getNewsId();
                String imageUrl = item.getListPic();
                String summry = item.getSummary() != null ? item.getSummary() : item.getSubtitle();
                if (newsId != null && !"null".equals(newsId) && !"".equals(newsId)) {
                    String readAmount = "" + item.getReadAmount();
                    startDetailActivity(title, newsId, readAmount, imageUrl, summry);
                }
            }
        });
        personFocusRecycler.setAdapter(personFocusAdapter);
        //品牌
        if (data.get(4).getNum() > 1)
            brandNewMore.setVisibility(View.VISIBLE);
        else
            brandNewMore.setVisibility(View.GONE);
        final List<TrendPageBean.NewsListBean> brandList = data.get(4).getNewsList();
        // Each item becomes a full-width image 648 px tall with a 25 px bottom margin. Both values
        // are raw pixels, not dp.
        for (int i = 0; i < brandList.size(); i++) {
            final String title = brandList.get(i).getTitle();
            ImageView brandImage = new ImageView(mContext);
            LinearLayout.LayoutParams brandParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 648);
            brandParams.bottomMargin = 25;
            brandImage.setScaleType(ImageView.ScaleType.FIT_XY);
            brandImage.setLayoutParams(brandParams);
            // The index and title are copied into finals so each click listener opens its own
            // item.
            final int position = i;
            brandImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newsId = brandList.get(position).getNewsId();
                    // Only a null id is filtered in this handler.
                    if (newsId != null) {
                        int readAmount = brandList.get(position).getReadAmount();
                        String imageUrl = brandList.get(position).getListPic();
                        String summry = brandList.get(position).getSummary() != null ? brandList.get(position).getSummary() : brandList.get(position).getSubtitle();
                        startDetailActivity(title, newsId, readAmount + "", imageUrl, summry);
                    }

                }
            });
            ImageLoader2.loadLarge(brandList.get(i).getIndexPic(), mContext, brandImage, R.drawable.brand_default_bg);
            brandNewRl.addView(brandImage);
        }
        //特约
        if (data.get(5).getNum() > 1)
            specialReportMore.setVisibility(View.VISIBLE);
        else
            specialReportMore.setVisibility(View.GONE);
        final List<TrendPageBean.NewsListBean> specialList = data.get(5).getNewsList();
        for (int i = 0; i < specialList.size(); i++) {
            final String title = specialList.get(i).getTitle();
            ImageView specialImage = new ImageView(mContext);
            LinearLayout.LayoutParams structureParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 648);
            structureParams.bottomMargin = 25;
            specialImage.setScaleType(ImageView.ScaleType.FIT_XY);
            specialImage.setLayoutParams(structureParams);
            final int position = i;
            specialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newsId = specialList.get(position).getNewsId();
                    if (newsId != null) {
                        int readAmount = specialList.get(position).getReadAmount();
                        String imageUrl = specialList.get(position).getListPic();
                        String summry = specialList.get(position).getSummary() != null ? specialList.get(position).getSummary() : specialList.get(position).getSubtitle();
                        startDetailActivity(title, newsId, readAmount + "", imageUrl, summry);
                    }
                }
            });
            ImageLoader2.loadLarge(specialList.get(i).getIndexPic(), mContext, specialImage, R.drawable.brand_default_bg);
            specialReportRl.addView(specialImage);
        }

    }

    /**
     * On failure the spinner stops and whatever the last load drew stays on screen.
     */
    @Override
    public void failed() {
        trendSwipe.setRefreshing(false);
    }

    @Override
    public void netWorkError() {
        trendSwipe.setRefreshing(false);
    }

    /**
     * The detail URL is baseHost plus the encoded id. "from" is always "TrendWaterfallActivity",
     * whichever section opened the page.
     */
    public void startDetailActivity(String title, String newsId, String readAmount, String imageUrl, String summry) {
        intent = new Intent(mContext, TrendDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", RetrofitClient.baseHost + "news/html/details?id=" + IdEncoder.encode(newsId));
        String detailUrl = RetrofitClient.baseHost + "news/html/details?id=" + IdEncoder.encode(newsId);
        intent.putExtra("from", "TrendWaterfallActivity");
        intent.putExtra("newsId", newsId);
        intent.putExtra("readAmount", readAmount);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("summry", summry);
        startActivity(intent);
    }

    /**
     * Unbinding nulls every bound view. Calling it a second time throws, because the binding
     * clears its target on the first call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
